/* Stand-in for the Altazo SDK enum RankMode. */
package com.altazo.sdk.enums;

public enum RankMode {
    GLOBAL
}
