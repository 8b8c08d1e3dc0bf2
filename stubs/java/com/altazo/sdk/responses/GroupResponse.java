/* Stand-in for the Altazo SDK's group or page, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

import com.google.gson.JsonArray;

public class GroupResponse extends AltazoResponse {
    public Long groupId;
    public String name;
    public String phone;
    public JsonArray categories;
}
