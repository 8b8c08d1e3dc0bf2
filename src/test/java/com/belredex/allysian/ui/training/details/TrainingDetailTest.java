/*
 * Robolectric tests that open TrainingDetailActivity against the in-process AltazoServer and check
 * what it shows and reports. Each test seeds the server with posts, a tier album whose metadata
 * lists post ids, questions and recorded analytics. It then opens the activity for that tier and
 * reads back list rows, quiz answer views and the user's server rankings. logIn runs before every
 * test and sets the logged-in user id, which record, count and the activity all act for. open
 * asserts the loading view is already hidden right after setup, so every test expects loading to
 * finish inside setup.
 */
package com.belredex.allysian.ui.training.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.altazo.sdk.AltazoServer;
import com.belredex.allysian.R;
import com.belredex.allysian.SkylabApplication;
import com.belredex.allysian.preferences.AppSharedPreferences;
import com.belredex.allysian.altazo.AltazoManager;
import com.belredex.allysian.ui.common.quiz.QuizHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainingDetailTest {
    private AltazoServer server;
    private long user;
    /**
     * Holds the controller of the most recent open call, so a later pause acts on that activity
     * only.
     */
    private ActivityController<TrainingDetailActivity> controller;

    @Before
    public void logIn() {
        // Reset comes before getInstance, so the server and account used below are the ones every
        // later call in the test sees.
        AltazoServer.reset();
        server = AltazoServer.getInstance();
        user = server.addAccount("{'memberAccount':'t@altazo.com'}");
        AppSharedPreferences.getInstance().putString(AppSharedPreferences.PREF_KEY.LOGGED_IN_USER_ID, String.valueOf(user));
    }

    /**
     * meta is wrapped in braces inside a single-quoted string, so metaData is itself a JSON text;
     * an empty meta gives the object {} with no keys.
     */
    private long post(String name, String meta) {
        return server.addAlbum("{'name':'" + name + "','metaData':'{" + meta + "}'}");
    }

    private long tier(long... posts) {
        StringBuilder ids = new StringBuilder();
        // A comma is added only once the builder has text, so ids 5 and 6 become 5,6 and no ids
        // give an empty albumIds array.
        for (long id : posts) ids.append(ids.length() > 0 ? "," : "").append(id);
        return server.addAlbum("{'name':'Tier','metaData':'{\"albumIds\":[" + ids + "]}'}");
    }

    private void record(String... rankTypes) {
        // Each rank type is sent as an analytic with no data, and the forced save then pushes them
        // to the server before the activity is opened.
        for (String rankType : rankTypes) AltazoManager.getInstance().sendAnalytic(rankType, null);
        AltazoManager.getInstance().forceSaveAnalytics(false, true, (s, r, e, d) -> { });
    }

    private long count(String rankType) {
        // Reads the count from the first ranking of a one-item search, start 0 and limit 1, for
        // this test's user and a single rank type.
        return server.searchRankings(user, Arrays.asList(rankType), 0, 1).getAsJsonObject().getAsJsonArray("rankings")
                .get(0).getAsJsonObject().getAsJsonObject("userRank").get("count").getAsLong();
    }

    private TrainingDetailActivity open(long tierId, String... tierRankTypes) {
        Intent intent = new Intent().putExtra(TrainingDetailActivity.EXTRA_LEVEL_ID, "1")
                .putExtra(TrainingDetailActivity.EXTRA_TIER_ID, String.valueOf(tierId));
        // Rank types are optional, but when given, all three are read by index: completed, then
        // viewed, then one badge tag.
        if (tierRankTypes.length > 0) {
            intent.putExtra(TrainingDetailActivity.EXTRA_COMPLETED_RANK_TYPE, tierRankTypes[0])
                    .putExtra(TrainingDetailActivity.EXTRA_VIEWED_RANK_TYPE, tierRankTypes[1])
                    .putStringArrayListExtra(TrainingDetailActivity.EXTRA_BADGE_TAGS, new ArrayList<>(Arrays.asList(tierRankTypes[2])));
        }
        controller = Robolectric.buildActivity(TrainingDetailActivity.class, intent).setup();
        TrainingDetailActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.training_loading).getVisibility());
        return activity;
    }

    private static List<String> rows(TrainingDetailActivity activity) {
        List<String> rows = new ArrayList<>();
        ListView list = activity.findViewById(R.id.training_posts);
        // The adapter is checked on every pass, so a list with no adapter gives an empty row list
        // instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) rows.add(String.valueOf(list.getAdapter().getItem(i)));
        return rows;
    }

    @Test
    public void tierPostsShowTheirMarks() {
        long tier = tier(post("Intro", "\"leaderboardViewedRankType\":\"v1\",\"leaderboardCompletedRankType\":\"c1\""),
                post("Basics", "\"leaderboardViewedRankType\":\"v2\",\"leaderboardCompletedRankType\":\"c2\""));
        // Only v1 is recorded, so the expected rows mark Intro as opened and leave Basics bare.
        record("v1");
        assertEquals(Arrays.asList("Intro · opened", "Basics"), rows(open(tier)));
        assertEquals(Arrays.asList("Plain"), rows(open(tier(post("Plain", "")))));
        // Both a tier id the test never created and an album with no albumIds are expected to show
        // no rows.
        assertTrue(rows(open(999)).isEmpty());
        assertTrue(rows(open(post("No posts", ""))).isEmpty());
    }

    @Test
    public void completedTierIsReportedOnce() {
        long tier = tier(post("Intro", "\"leaderboardCompletedRankType\":\"c1\""), post("Basics", "\"leaderboardCompletedRankType\":\"c2\""));
        record("c1", "c2");
        assertEquals(Arrays.asList("Intro · completed", "Basics · completed"), rows(open(tier, "tc", "tv", "badge")));
        // Opening the completed tier a second time must not report it again; the loop below
        // expects each tier rank type to be counted once.
        open(tier, "tc", "tv", "badge");
        for (String rankType : new String[]{"tc", "tv", "badge"}) assertEquals(rankType, 1, count(rankType));
        // Nothing may be left waiting in the batch analytics queue for the user after the two
        // opens.
        assertTrue(SkylabApplication.getInstance().batchAnalyticsManager().takeBatch(user).isEmpty());
    }

    private static int color(View answer) {
        // Reads the solid color of the answer button's GradientDrawable background; any other
        // background type would fail the cast.
        return ((GradientDrawable) answer.findViewById(R.id.flButton).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void quizMarksAnswersAndRecordsThem() throws Exception {
        // The second answer gives correct as a string rather than a boolean, and the test expects
        // it to still count as the right answer.
        long question = server.addQuestion("{'answers':[{'answerId':1,'answer':'No','correct':false},{'answerId':2,'answer':'Yes','correct':'true'}]}");
        long tier = tier(post("Quiz", "\"leaderboardViewedRankType\":\"v1\",\"leaderboardCompletedRankType\":\"c1\",\"questionId\":" + question));
        TrainingDetailActivity activity = open(tier);
        ((ListView) activity.findViewById(R.id.training_posts)).performItemClick(null, 0, 0);
        ViewGroup answers = activity.findViewById(R.id.llAnswers);
        assertEquals(View.GONE, activity.findViewById(R.id.llLoading).getVisibility());
        assertEquals(2, answers.getChildCount());

        // A wrong tap colors that answer and leaves the other answer enabled; a correct tap then
        // recolors both answers and disables them.
        answers.getChildAt(0).findViewById(R.id.flButton).performClick();
        assertEquals(0xFFC62828, color(answers.getChildAt(0)));
        assertTrue(answers.getChildAt(1).findViewById(R.id.flButton).isEnabled());
        answers.getChildAt(1).findViewById(R.id.flButton).performClick();
        assertEquals(0xFF2E7D32, color(answers.getChildAt(1)));
        assertEquals(0xFFE0E0E0, color(answers.getChildAt(0)));
        assertFalse(answers.getChildAt(0).findViewById(R.id.flButton).isEnabled());
        assertFalse(answers.getChildAt(1).findViewById(R.id.flButton).isEnabled());

        // Pausing the quiz screen is expected to report its analytics, so the reopened tier shows
        // the post opened and completed, counts tc once and holds one score per tap.
        controller.pause();
        assertEquals(Arrays.asList("Quiz · opened · completed"), rows(open(tier, "tc", "tv", "badge")));
        assertEquals(1, count("tc"));
        assertEquals(2, server.getQuestion(question).getAsJsonObject().getAsJsonObject("item").getAsJsonObject("scores").getAsJsonArray("items").size());

        // A question id the test never created is expected to give a quiz view with no answers and
        // no loading indicator.
        View failed = QuizHelper.getInstance(activity).getQuizView(999L, "Gone", null, null);
        assertEquals(0, ((ViewGroup) failed.findViewById(R.id.llAnswers)).getChildCount());
        assertEquals(View.GONE, failed.findViewById(R.id.llLoading).getVisibility());
    }
}
