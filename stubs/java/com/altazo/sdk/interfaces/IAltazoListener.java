/* Stand-in for the Altazo SDK's listener: analytics it generates, and its Gson and OkHttp builders. */
package com.altazo.sdk.interfaces;

import com.altazo.sdk.data.AnalyticShortResponse;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

public interface IAltazoListener {
    boolean onInternalAnalyticGenerated(IAltazo iAltazo, Long batchId, AnalyticShortResponse requestObj);

    GsonBuilder onGsonBuilder(GsonBuilder gsonBuilder);

    OkHttpClient.Builder onOkHttpClientBuilder(OkHttpClient.Builder okHttpClientBuilder);
}
