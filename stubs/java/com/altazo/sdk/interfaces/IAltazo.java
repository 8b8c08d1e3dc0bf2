/* Stand-in for the Altazo SDK's instance interface. */
package com.altazo.sdk.interfaces;

import com.altazo.sdk.ServerInfo;

public interface IAltazo {
    ServerInfo getServer();
}
