/* Stand-in for the Altazo SDK's location search result, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

import java.util.List;

public class LocationSearchResponse extends AltazoResponse {
    public List<LocationResponse> locations;
    public int total;

    public List<LocationResponse> getLocations() {
        return locations;
    }
}
