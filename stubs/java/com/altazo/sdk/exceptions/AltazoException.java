/* Stand-in for the Altazo SDK's error: a message and the failed status it came with. */
package com.altazo.sdk.exceptions;

import com.altazo.sdk.api.AltazoApiCall;

public class AltazoException extends Exception {
    private final AltazoApiCall.Status status;

    public AltazoException(AltazoApiCall.Status status, String message) {
        super(message);
        this.status = status;
    }

    public AltazoApiCall.Status getStatus() {
        return status;
    }
}
