/* Stand-in for the Altazo SDK's call-back of a finished call. */
package com.altazo.sdk.interfaces;

import com.altazo.sdk.api.AltazoApiCall;
import com.altazo.sdk.exceptions.AltazoException;

public interface IOnFinished<T> {
    void onFinished(AltazoApiCall.Status status, T response, AltazoException exception, Object... userData);
}
