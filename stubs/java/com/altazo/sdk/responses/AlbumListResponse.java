/* Stand-in for the Altazo SDK's album search result, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

import java.util.List;

public class AlbumListResponse extends AltazoResponse {
    public List<AlbumFullResponse> items;
    public int total;

    public List<AlbumFullResponse> getItems() {
        return items;
    }
}
