/* Stand-in for the Altazo SDK enum Ownership. */
package com.altazo.sdk.enums;

public enum Ownership {
    ALL
}
