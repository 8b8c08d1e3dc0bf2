/* Stand-in for the Altazo SDK enum RankApiMap. */
package com.altazo.sdk.enums;

public enum RankApiMap {
    TOTAL_COUNT
}
