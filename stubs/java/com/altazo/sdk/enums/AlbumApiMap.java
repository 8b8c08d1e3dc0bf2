/* Stand-in for the Altazo SDK enum AlbumApiMap. */
package com.altazo.sdk.enums;

public enum AlbumApiMap {
    ALBUM_ID
}
