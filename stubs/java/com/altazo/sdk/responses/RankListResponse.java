/* Stand-in for the Altazo SDK's ranking of one rank type, with the call's account's rank, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

public class RankListResponse extends AltazoResponse {
    public String rankType;
    public UserRank userRank;

    public String getRankType() {
        return rankType;
    }

    public UserRank getUserRank() {
        return userRank;
    }

    public static class UserRank {
        public Long accountId;
        public long count;

        public long getCountValue() {
            return count;
        }
    }
}
