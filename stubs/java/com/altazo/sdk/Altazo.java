/*
 * Stand-in for the Altazo SDK's entry point: keeps the server chosen from the settings, the other
 * settings, and the Gson and OkHttp client built through the listener. Its calls are answered by
 * AltazoServer, which holds the records in memory.
 */
package com.altazo.sdk;

import android.content.Context;
import android.os.Bundle;

import com.altazo.sdk.data.AnalyticShortResponse;
import com.altazo.sdk.interfaces.IAltazo;
import com.altazo.sdk.interfaces.IAltazoListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Altazo implements IAltazo {
    private static final Altazo instance = new Altazo();

    private IAltazoListener listener;
    private ServerInfo server;
    private Bundle settings = new Bundle();
    private Gson gson = new Gson();
    private OkHttpClient client;
    private Context context;
    private long batchId;

    public static Altazo getInstance() {
        return instance;
    }

    public void setAltazoListener(IAltazoListener listener) {
        this.listener = listener;
    }

    public void initialize(Context context, Bundle args) {
        this.context = context.getApplicationContext();
        settings = args;
        server = null;
        ArrayList<ServerInfo> servers = args.getParcelableArrayList("Server_List");
        String name = args.getString("Current_Server_Name");
        if (servers != null) {
            for (ServerInfo info : servers) {
                if (info.getName().equals(name)) server = info;
            }
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gson = (listener == null ? gsonBuilder : listener.onGsonBuilder(gsonBuilder)).create();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(args.getLong("Connect_Timeout"), TimeUnit.MILLISECONDS)
                .readTimeout(args.getLong("Read_Timeout"), TimeUnit.MILLISECONDS)
                .writeTimeout(args.getLong("Write_Timeout"), TimeUnit.MILLISECONDS)
                .callTimeout(args.getLong("Call_Timeout"), TimeUnit.MILLISECONDS);
        client = (listener == null ? clientBuilder : listener.onOkHttpClientBuilder(clientBuilder)).build();
    }

    @Override
    public ServerInfo getServer() {
        return server;
    }

    public Bundle getSettings() {
        return settings;
    }

    public Gson getGson() {
        return gson;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Context getContext() {
        return context;
    }

    public void sendAnalytic(String rankType, String extra) {
        AnalyticShortResponse analytic = new AnalyticShortResponse();
        analytic.rankType = rankType;
        analytic.extra = extra;
        generated(analytic);
    }

    public void sendAnalytics(String category, String action, String label) {
        AnalyticShortResponse analytic = new AnalyticShortResponse();
        analytic.category = category;
        analytic.action = action;
        analytic.label = label;
        generated(analytic);
    }

    private void generated(AnalyticShortResponse analytic) {
        if (listener != null) listener.onInternalAnalyticGenerated(this, ++batchId, analytic);
    }
}
