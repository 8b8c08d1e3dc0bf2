/* Stand-in for the Altazo SDK's conversation, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

import java.util.List;

public class ConversationResponse extends AltazoResponse {
    public Long conversationId;
    public String title;
    public String subtitle;
    public List<ProfileResponse> members;
}
