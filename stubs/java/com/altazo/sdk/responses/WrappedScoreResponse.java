/* Stand-in for the Altazo SDK's wrapped score, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

public class WrappedScoreResponse extends AltazoResponse {
    public ScoreResponse item;
}
