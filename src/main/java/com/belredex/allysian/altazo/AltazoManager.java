/*
 * Keeps one eagerly created instance. Its send methods forward straight to the SDK, and
 * forceSaveAnalytics takes the logged-in user's batch from the application's BatchAnalyticsManager
 * and posts it to the analytics API.
 */
package com.belredex.allysian.altazo;

import com.altazo.common.legacy.api.AltazoApiHelper;
import com.altazo.sdk.Altazo;
import com.altazo.sdk.interfaces.IOnFinished;
import com.altazo.sdk.responses.AltazoResponse;
import com.belredex.allysian.SkylabApplication;
import com.belredex.allysian.data.database.user.UserDBEntity;

/**
 * Hands analytics to the SDK, whose listener batches them per user, and saves the logged-in
 * user's batch.
 */
public class AltazoManager {
    private static final AltazoManager instance = new AltazoManager();

    public static AltazoManager getInstance() {
        return instance;
    }

    public void sendAnalytic(String rankType, String extra) {
        Altazo.getInstance().sendAnalytic(rankType, extra);
    }

    public void sendAnalytics(String category, String action, String label) {
        Altazo.getInstance().sendAnalytics(category, action, label);
    }

    public void forceSaveAnalytics(boolean displayUi, boolean displayErrorUi, IOnFinished<AltazoResponse> onFinished) {
        SkylabApplication app = SkylabApplication.getInstance();
        Long userId = UserDBEntity.loggedInId();
        // takeBatch removes the batch from the store as the request is built, so a later call does
        // not resend it; with nothing batched, an empty list is posted.
        AltazoApiHelper.set(app).displayUi(displayUi).displayErrorUi(displayErrorUi).accountId(userId)
                .analyticApi().performSaveAnalytics(app.batchAnalyticsManager().takeBatch(userId), onFinished);
    }
}
