/*
 * Builds the Retrofit ServerAPI for the base URL stored in preferences, on an OkHttp client that
 * is created once per application instance and reused. The client carries a disk cache plus the
 * offline and online interceptors from AltazoSettings.
 */
package com.belredex.allysian;

import android.text.TextUtils;

import com.belredex.allysian.altazo.AltazoSettings;
import com.belredex.allysian.data.api.ServerAPI;
import com.belredex.allysian.utils.uicomponents.PreferencesManager;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class Dependencies {
    /**
     * Used when the stored base URL is blank.
     */
    private static final String DEFAULT_ENDPOINT = "http://api.staging.example/";
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes of HTTP cache.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static SkylabApplication clientApp;
    private static OkHttpClient client;

    /**
     * One client, so one cache, per application: OkHttp allows a single Cache per directory.
     */
    private static synchronized OkHttpClient client(SkylabApplication app) {
        // A client is built the first time and again only if the application instance has changed.
        if (client == null || clientApp != app) {
            client = new OkHttpClient.Builder()
                    .cache(new Cache(new File(app.getCacheDir(), "http"), CACHE_SIZE))
                    .addInterceptor(AltazoSettings.provideOfflineInterceptor(app))
                    .addNetworkInterceptor(AltazoSettings.provideOnlineInterceptor(app))
                    .build();
            clientApp = app;
        }
        return client;
    }

    public static ServerAPI getServerAPI() {
        SkylabApplication app = SkylabApplication.getInstance();
        String baseUrl = PreferencesManager.getBaseURL(app).trim();
        if (TextUtils.isEmpty(baseUrl)) baseUrl = DEFAULT_ENDPOINT;
        // Retrofit requires a base URL ending in "/", so "x/v1" becomes "x/v1/".
        if (!baseUrl.endsWith("/")) baseUrl += "/";
        // Each call builds a new Retrofit instance, but they all share the cached client.
        return new Retrofit.Builder().baseUrl(baseUrl).client(client(app)).build().create(ServerAPI.class);
    }
}
