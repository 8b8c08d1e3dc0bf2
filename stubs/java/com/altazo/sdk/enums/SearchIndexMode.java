/* Stand-in for the Altazo SDK enum SearchIndexMode. */
package com.altazo.sdk.enums;

public enum SearchIndexMode {
    RDS
}
