/* Stand-in for the Altazo SDK's location, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

public class LocationResponse extends AltazoResponse {
    public Long locationId;
    public String name;
    public String type;
    public double latitude;
    public double longitude;

    public String getType() {
        return type;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
