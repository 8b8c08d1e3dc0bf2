/* Stand-in for the Altazo SDK's score, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

public class ScoreResponse extends AltazoResponse {
    public Long scoreId;
    public Long accountId;
    public Long questionId;
    public Long answerId;
    public int value;
}
