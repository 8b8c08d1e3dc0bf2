package com.belredex.allysian.data.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of a training tier, each read from its album's metadata.
 */
public class TierPost {
    public List<Post> posts = new ArrayList<>();

    public static class Post {
        public Long albumId;
        public String title;
        public String description;
        public Long questionId;
        public String questionTitle;
        public String leaderboardViewedRankType;
        public String leaderboardCompletedRankType;
        public boolean opened;
        public boolean completed;
    }
}
