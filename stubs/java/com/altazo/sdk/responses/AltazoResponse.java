/* Stand-in for the Altazo SDK's base response, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

public class AltazoResponse {
}
