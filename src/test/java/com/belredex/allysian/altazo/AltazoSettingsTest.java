/*
 * Checks AltazoSettings in two ways: its getters fall back to string resources, and its two OkHttp
 * interceptors rewrite cache headers by connectivity. The first test nulls the class's static
 * cache fields by reflection around each round of reads. Values given to setters must then survive
 * that reset, which shows they are stored and not only cached. The second test runs both
 * interceptors on one client against a MockWebServer. It compares the headers the client sees with
 * those the server recorded.
 */
package com.belredex.allysian.altazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.belredex.allysian.R;
import com.belredex.allysian.SkylabApplication;
import com.belredex.allysian.preferences.AppSharedPreferences;
import com.belredex.allysian.preferences.AppSharedPreferences.PREF_KEY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AltazoSettingsTest {

    /**
     * Nulls the four named private static fields; a renamed field makes getDeclaredField throw
     * NoSuchFieldException, which fails the test rather than silently skipping the reset.
     */
    private static void clearCache() throws Exception {
        for (String name : new String[]{"PUBLIC_API_KEY", "PRIVATE_API_KEY", "SERVER_HOST", "PASSWORD_RESET_REFERRER"}) {
            Field field = AltazoSettings.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void gettersFallBackToResourcesAndSettersPersist() throws Exception {
        SkylabApplication app = SkylabApplication.getInstance();
        // With the cache empty and nothing stored yet, each getter must return its resource
        // string.
        clearCache();
        assertEquals(app.getString(R.string.altazo_app_key), AltazoSettings.publicApiKey());
        assertEquals(app.getString(R.string.altazo_private_key), AltazoSettings.privateApiKey());
        assertEquals(app.getString(R.string.altazo_host), AltazoSettings.serverHost());
        assertEquals(app.getString(R.string.altazo_password_reset_referrer), AltazoSettings.passwordResetReferrer());

        AltazoSettings.setPublicApiKey("pub");
        AltazoSettings.setPrivateApiKey("priv");
        AltazoSettings.setServerHost("http://127.0.0.1:8080/");
        AltazoSettings.setPasswordResetReferrer("ref");
        // The rest key has no getter here, so it is read straight from app preferences under
        // ALTAZO_REST_KEY.
        AltazoSettings.setRestKey("rest");
        // Emptying the cache after the setters forces the next reads to come from storage instead
        // of fields the setters may have filled.
        clearCache();
        assertEquals("pub", AltazoSettings.publicApiKey());
        assertEquals("priv", AltazoSettings.privateApiKey());
        assertEquals("http://127.0.0.1:8080/", AltazoSettings.serverHost());
        assertEquals("ref", AltazoSettings.passwordResetReferrer());
        assertEquals("rest", AppSharedPreferences.getInstance().getString(PREF_KEY.ALTAZO_REST_KEY, null));
        // Static fields can outlive a single test, so the cache is emptied again for whatever runs
        // next.
        clearCache();
    }

    @Test
    public void interceptorsRewriteCacheHeadersOnlineAndOffline() throws Exception {
        SkylabApplication app = SkylabApplication.getInstance();
        // The offline interceptor is an application interceptor, which sees the request before
        // sending and the final response. The online one is a network interceptor, which sees the
        // request as sent and the raw server response.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(AltazoSettings.provideOfflineInterceptor(app))
                .addNetworkInterceptor(AltazoSettings.provideOnlineInterceptor(app)).build();
        try (MockWebServer server = new MockWebServer()) {
            for (int i = 0; i < 2; i++) {
                server.enqueue(new MockResponse().setBody("ok").addHeader("Pragma", "no-cache").addHeader("Cache-Control", "no-store"));
            }
            Request request = new Request.Builder().url(server.url("/")).header("Pragma", "no-cache").build();

            try (Response online = client.newCall(request).execute()) {
                assertEquals("max-age=0", online.header("Cache-Control"));
                assertNull(online.header("Pragma"));
            }
            // Online, nothing is added to the outgoing request's Cache-Control.
            assertNull(server.takeRequest().getHeader("Cache-Control"));

            // A null active network info is how the offline state is simulated for the offline
            // interceptor.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            try (Response offline = client.newCall(request).execute()) {
                // max-stale is in seconds, and 604800 is 7 × 86400, seven days.
                assertEquals("max-stale=604800", offline.header("Cache-Control"));
                assertNull(offline.header("Pragma"));
            }
            RecordedRequest sent = server.takeRequest();
            assertEquals("max-stale=604800", sent.getHeader("Cache-Control"));
            assertNull(sent.getHeader("Pragma"));
        }
    }
}
