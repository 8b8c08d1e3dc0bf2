package com.belredex.allysian.data.database.training;

import org.json.JSONArray;

import java.util.List;

/**
 * A training tier: its rank types, badge tags, and its posts as DataMapper.parseTrainingPosts
 * stores them.
 */
public class Tier {
    public String levelId;
    public String tierId;
    public String leaderboardCompletedRankType;
    public String leaderboardViewedRankType;
    public List<String> badgeTags;
    public JSONArray posts = new JSONArray();

    public List<String> getBadgeTags() {
        return badgeTags;
    }
}
