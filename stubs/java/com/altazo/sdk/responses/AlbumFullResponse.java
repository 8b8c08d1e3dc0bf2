/* Stand-in for the Altazo SDK's album, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

public class AlbumFullResponse extends AltazoResponse {
    public Long albumId;
    public String name;
    public String metaData;

    public Long getAlbumId() {
        return albumId;
    }

    public String getMetaData() {
        return metaData;
    }
}
