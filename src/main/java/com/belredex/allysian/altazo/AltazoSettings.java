/*
 * Holds the Altazo connection settings and sets up the Altazo SDK and HTTP caching. Each getter
 * fills a static field lazily from shared preferences, with a string resource as the default, and
 * each setter updates both the field and the stored preference. initAltazo reads the host and both
 * keys through those getters, so the SDK gets the values in effect at the moment of the call. It
 * then sets listener hooks and initializes the SDK. The two interceptor factories return OkHttp
 * interceptors that adjust cache headers by network state: one rewrites outgoing requests and the
 * other rewrites incoming responses.
 */
package com.belredex.allysian.altazo;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.belredex.allysian.R;
import com.belredex.allysian.SkylabApplication;
import com.belredex.allysian.data.database.user.UserDBEntity;
import com.belredex.allysian.preferences.AppSharedPreferences;
import com.altazo.common.help.AppHelp;
import com.altazo.sdk.ServerInfo;
import com.altazo.sdk.Altazo;
import com.altazo.sdk.data.AnalyticShortResponse;
import com.altazo.sdk.interfaces.IAltazo;
import com.altazo.sdk.interfaces.IAltazoListener;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Static caches for the Altazo settings, backed by shared preferences, with string resources as
 * the fallback default.
 */
public class AltazoSettings {

    /**
     * Static caches shared by all callers; a null or empty value means not yet loaded, so the
     * matching getter reloads it.
     */
    private static String PUBLIC_API_KEY;

    private static String PRIVATE_API_KEY;

    private static String SERVER_HOST;

    private static String PASSWORD_RESET_REFERRER;


    public static String publicApiKey() {
        // An empty cached value, including one stored through a setter, is not kept: it triggers
        // another preference read on each call.
        if (TextUtils.isEmpty(PUBLIC_API_KEY)) {
            PUBLIC_API_KEY = AppSharedPreferences.getInstance().getString(AppSharedPreferences.PREF_KEY.ALTAZO_PUBLIC_API_KEY,
                    SkylabApplication.getInstance().getString(R.string.altazo_app_key));
        }
        return PUBLIC_API_KEY;
    }

    public static void setPublicApiKey(String publicApiKey) {
        PUBLIC_API_KEY = publicApiKey;
        // The field and the preference are written together, so the value outlives the process and
        // later reads in this process skip storage.
        AppSharedPreferences.getInstance().putString(AppSharedPreferences.PREF_KEY.ALTAZO_PUBLIC_API_KEY,
                PUBLIC_API_KEY);
    }

    public static String privateApiKey() {
        if (TextUtils.isEmpty(PRIVATE_API_KEY)) {
            PRIVATE_API_KEY = AppSharedPreferences.getInstance().getString(AppSharedPreferences.PREF_KEY.ALTAZO_PRIVATE_API_KEY,
                    SkylabApplication.getInstance().getString(R.string.altazo_private_key));
        }
        return PRIVATE_API_KEY;

    }

    public static void setPrivateApiKey(String privateApiKey) {
        PRIVATE_API_KEY = privateApiKey;
        AppSharedPreferences.getInstance().putString(AppSharedPreferences.PREF_KEY.ALTAZO_PRIVATE_API_KEY,
                PRIVATE_API_KEY);
    }

    /**
     * Unlike the other setters, this only writes the preference; this class has no getter or cache
     * for the rest key.
     */
    public static void setRestKey(String restKey) {
        AppSharedPreferences.getInstance().putString(AppSharedPreferences.PREF_KEY.ALTAZO_REST_KEY, restKey);
    }

    public static String serverHost() {
        if (TextUtils.isEmpty(SERVER_HOST)) {
            SERVER_HOST = AppSharedPreferences.getInstance().getString(AppSharedPreferences.PREF_KEY.ALTAZO_SERVER_HOST,
                    SkylabApplication.getInstance().getString(R.string.altazo_host));
        }
        return SERVER_HOST;
    }

    public static void setServerHost(String serverHost) {
        SERVER_HOST = serverHost;
        AppSharedPreferences.getInstance().putString(AppSharedPreferences.PREF_KEY.ALTAZO_SERVER_HOST,
                SERVER_HOST);
    }


    public static String passwordResetReferrer() {
        if (TextUtils.isEmpty(PASSWORD_RESET_REFERRER)) {
            PASSWORD_RESET_REFERRER = AppSharedPreferences.getInstance().getString(AppSharedPreferences.PREF_KEY.ALTAZO_PASSWORD_RESET_REFERRER,
                    SkylabApplication.getInstance().getString(R.string.altazo_password_reset_referrer));
        }
        return PASSWORD_RESET_REFERRER;
    }

    public static void setPasswordResetReferrer(String passwordResetReferrer) {
        PASSWORD_RESET_REFERRER = passwordResetReferrer;
        AppSharedPreferences.getInstance().putString(AppSharedPreferences.PREF_KEY.ALTAZO_PASSWORD_RESET_REFERRER,
                PASSWORD_RESET_REFERRER);
    }


    public static void initAltazo() {
        Bundle args = new Bundle();
        ArrayList<ServerInfo> servers = new ArrayList<>();
        // The same name labels the single server entry and is passed as Current_Server_Name, so
        // the current-server name refers to the entry in Server_List.
        String defaultServerName = "DefaultServer";
        servers.add(new ServerInfo(defaultServerName, serverHost(), publicApiKey(), privateApiKey()));
        args.putString("Current_Server_Name", defaultServerName);
        args.putBoolean("Log_Enabled", true);
        // Each timeout value is 6000 × 1000 = 6,000,000, in whatever unit the SDK reads for these
        // keys.
        args.putLong("Connect_Timeout", 6000L * 1000L);
        args.putLong("Read_Timeout", 6000L * 1000L);
        args.putLong("Write_Timeout", 6000L * 1000L);
        args.putLong("Call_Timeout", 6000L * 1000L);
        args.putFloat("Api_Version", 3.18F);
        args.putString("App_Version", "700.0.00 (7000000)");
        args.putParcelableArrayList("Server_List", servers);
        // The listener is set before initialize is called below, so its hooks are already
        // registered when initialization runs.
        Altazo.getInstance().setAltazoListener(new IAltazoListener() {
            @Override
            public boolean onInternalAnalyticGenerated(IAltazo iAltazo, Long batchId, AnalyticShortResponse requestObj) {
                // Each analytic the SDK generates is queued in the app's batch manager under the
                // logged-in user's id.
                SkylabApplication.getInstance().batchAnalyticsManager().addAnalyticToBatch(UserDBEntity.loggedInId(), requestObj);
                return true;
            }

            @Override
            public GsonBuilder onGsonBuilder(GsonBuilder gsonBuilder) {
                // Accepts booleans sent as true/false, "true"/"false" or 1/0; anything else maps to null
                gsonBuilder.registerTypeAdapter(Boolean.class, (JsonDeserializer<Boolean>) (json, typeOfT, context) -> {
                    // A JSON object or array here fails this cast with ClassCastException, so only
                    // primitive values are handled.
                    JsonPrimitive jsonPrimitive = (JsonPrimitive) json;
                    if (jsonPrimitive.isBoolean()) {
                        return json.getAsBoolean();
                    } else if (jsonPrimitive.isString()) {
                        // The match ignores case, so "TRUE" gives true, while "yes" or an empty
                        // string gives null.
                        String value = json.getAsString();
                        if (value.equalsIgnoreCase("true"))
                            return true;
                        else if (value.equalsIgnoreCase("false"))
                            return false;
                        return null;
                    } else {
                        // Any other primitive is read as an integer: 0 gives false, 1 gives true,
                        // and for example 2 gives null.
                        Integer value = json.getAsInt();
                        if (value == 0) {
                            return false;
                        } else if (value == 1) {
                            return true;
                        }
                        return null;
                    }
                });
                return gsonBuilder;
            }

            @Override
            public OkHttpClient.Builder onOkHttpClientBuilder(OkHttpClient.Builder okHttpClientBuilder) {
                // Returned unchanged, so this hook adds no interceptors or settings to the SDK's
                // client.
                return okHttpClientBuilder;
            }
        });
        Altazo.getInstance().initialize(SkylabApplication.getInstance(), args);
    }

    @SuppressWarnings("ConstantConditions")
    public static Interceptor provideOfflineInterceptor(SkylabApplication context) {
        // Acts on the request before it goes out; while the network is available the request
        // passes through untouched.
        return chain -> {
            Request request = chain.request();

            if (!AppHelp.isNetworkAvailable(context)) {
                // A max-stale of 7 days lets a cached response up to 604,800 seconds past its
                // expiry answer the request when there is no network.
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxStale(7, TimeUnit.DAYS)
                        .build();

                request = request.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .cacheControl(cacheControl)
                        .build();
            }

            return chain.proceed(request);
        };
    }

    @SuppressWarnings("ConstantConditions")
    public static Interceptor provideOnlineInterceptor(SkylabApplication context) {
        return chain -> {
            // The network state is checked after the response arrives, and the rewritten header is
            // what later cache lookups see for this response.
            Response originalResponse = chain.proceed(chain.request());

            CacheControl cacheControl;

            if (AppHelp.isNetworkAvailable(context)) {
                // A max-age of 0 makes a stored copy stale at once, so while online it is
                // revalidated rather than served directly.
                cacheControl = new CacheControl.Builder()
                        .maxAge(0, TimeUnit.SECONDS)
                        .build();
            } else {
                // Offline, the response is marked usable for up to 7 days stale, matching the
                // offline request interceptor.
                cacheControl = new CacheControl.Builder()
                        .maxStale(7, TimeUnit.DAYS)
                        .build();
            }

            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", cacheControl.toString())
                    .build();
        };
    }
}
