/* Stand-in for the Altazo SDK enum AccountType. */
package com.altazo.sdk.enums;

public enum AccountType {
    MEMBER, GUEST
}
