/*
 * Holds the running Application in a static set during onCreate, which other classes use as their
 * context, and owns the single analytics batch store.
 */
package com.belredex.allysian;

import android.app.Application;

import com.belredex.allysian.altazo.AltazoSettings;
import com.belredex.allysian.altazo.BatchAnalyticsManager;

public class SkylabApplication extends Application {
    private static SkylabApplication instance;
    private final BatchAnalyticsManager batchAnalyticsManager = new BatchAnalyticsManager();

    public static SkylabApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initAltazo, so anything run during that call already sees the instance;
        // before onCreate getInstance returns null.
        instance = this;
        AltazoSettings.initAltazo();
    }

    public BatchAnalyticsManager batchAnalyticsManager() {
        return batchAnalyticsManager;
    }
}
