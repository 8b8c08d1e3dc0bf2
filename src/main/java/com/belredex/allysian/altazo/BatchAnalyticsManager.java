/*
 * Buffers analytics in memory per user id until takeBatch hands a user's list over for saving;
 * both methods synchronize on the instance, so adds and takes from different threads do not
 * interleave.
 */
package com.belredex.allysian.altazo;

import com.altazo.sdk.data.AnalyticShortResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps generated analytics per user until they are saved.
 */
public class BatchAnalyticsManager {
    private final Map<Long, List<AnalyticShortResponse>> batches = new HashMap<>();

    public synchronized void addAnalyticToBatch(Long userId, AnalyticShortResponse analytic) {
        // The first analytic for a user creates that user's list.
        batches.computeIfAbsent(userId, id -> new ArrayList<>()).add(analytic);
    }

    public synchronized List<AnalyticShortResponse> takeBatch(Long userId) {
        // Removing means each batch is handed out once; a user with nothing buffered gets a new
        // empty list.
        List<AnalyticShortResponse> batch = batches.remove(userId);
        return batch == null ? new ArrayList<>() : batch;
    }
}
