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
    private static final String DEFAULT_ENDPOINT = "http://api.staging.example/";
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    public static ServerAPI getServerAPI() {
        SkylabApplication app = SkylabApplication.getInstance();
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(app.getCacheDir(), "http"), CACHE_SIZE))
                .addInterceptor(AltazoSettings.provideOfflineInterceptor(app))
                .addNetworkInterceptor(AltazoSettings.provideOnlineInterceptor(app))
                .build();
        String baseUrl = PreferencesManager.getBaseURL(app).trim();
        if (TextUtils.isEmpty(baseUrl)) baseUrl = DEFAULT_ENDPOINT;
        if (!baseUrl.endsWith("/")) baseUrl += "/";
        return new Retrofit.Builder().baseUrl(baseUrl).client(client).build().create(ServerAPI.class);
    }
}
