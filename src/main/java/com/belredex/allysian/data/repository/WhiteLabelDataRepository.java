/*
 * Provides the user ids listed in a resource int array as an Observable; because of fromCallable,
 * the resource is read each time it is subscribed, not when the repository is built.
 */
package com.belredex.allysian.data.repository;

import android.content.Context;

import com.belredex.allysian.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class WhiteLabelDataRepository {
    private final Context context;

    public WhiteLabelDataRepository(Context context) {
        this.context = context;
    }

    public Observable<List<Long>> getOnboardingUsersAddedAsFriends() {
        return Observable.fromCallable(() -> {
            List<Long> ids = new ArrayList<>();
            // Each int is widened to long to match the id type used elsewhere.
            for (int id : context.getResources().getIntArray(R.array.onboarding_users_added_as_friends)) ids.add((long) id);
            return ids;
        });
    }
}
