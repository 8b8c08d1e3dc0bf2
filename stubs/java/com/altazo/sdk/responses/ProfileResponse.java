/* Stand-in for the Altazo SDK's member profile, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

public class ProfileResponse extends AltazoResponse {
    public Long accountId;
    public String memberAccount;
    public String accountType;
    public String name;
    public String phone;
    public Double latitude;
    public Double longitude;
    public Boolean verified;

    public Long getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }
}
