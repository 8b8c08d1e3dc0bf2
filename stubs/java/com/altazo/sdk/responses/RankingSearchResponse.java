/* Stand-in for the Altazo SDK's ranking search result, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

import java.util.List;

public class RankingSearchResponse extends AltazoResponse {
    public List<RankListResponse> rankings;

    public List<RankListResponse> getRankings() {
        return rankings;
    }
}
