package com.belredex.allysian.data.api;

/**
 * The app's REST API, created by Retrofit in Dependencies.
 */
public interface ServerAPI {
}
