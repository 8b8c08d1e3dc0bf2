/*
 * Turns a TierPost's posts into a JSON array of flat objects and stores it on a Tier. Each object
 * is keyed by field name, such as title, opened and completed.
 */
package com.belredex.allysian.utils;

import com.belredex.allysian.data.database.training.Tier;
import com.belredex.allysian.data.entities.TierPost;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataMapper {

    /**
     * Stores the posts with their opened and completed flags in the tier. Each entry starts from a
     * copy of defaults when given.
     */
    public static void parseTrainingPosts(TierPost tierPost, Tier tier, JSONObject defaults) throws JSONException {
        // A fresh array is built on each call and posts keep their input order, so index i holds
        // the i-th post.
        JSONArray posts = new JSONArray();
        for (TierPost.Post post : tierPost.posts) {
            // Copying defaults through its JSON text gives each entry its own object, so keys
            // added to one entry never change defaults or any other entry.
            JSONObject entry = defaults == null ? new JSONObject() : new JSONObject(defaults.toString());
            // Post fields override default keys that have the same name. Passing a null object
            // value to put removes that key instead, so a default for that key does not survive a
            // null field.
            entry.put("albumId", post.albumId)
                    .put("title", post.title)
                    .put("description", post.description)
                    .put("questionId", post.questionId)
                    .put("questionTitle", post.questionTitle)
                    .put("leaderboardViewedRankType", post.leaderboardViewedRankType)
                    .put("leaderboardCompletedRankType", post.leaderboardCompletedRankType)
                    .put("opened", post.opened)
                    .put("completed", post.completed);
            posts.put(entry);
        }
        // The new array replaces any posts the tier held before rather than adding to them.
        tier.posts = posts;
    }
}
