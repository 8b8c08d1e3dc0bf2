/* Stand-in for the Altazo SDK's API call: the status a call answers with. */
package com.altazo.sdk.api;

public class AltazoApiCall {
    public enum Status {
        Valid, Invalid, NotFound, Unauthorized, Error
    }
}
