/*
 * Builds a Tier from the intent extras, passes it to the presenter to load posts, and lists those
 * posts. The presenter calls back through the view methods, and updateViewPosts reads tier.posts
 * as a JSON array of objects. Tapping a row shows that post's title and description below the
 * list, plus a quiz view when the post has a questionId. A view analytic is sent on the tap and a
 * completion analytic on a correct answer, using the rank types stored on the post; pending
 * analytics are saved on pause.
 */
package com.belredex.allysian.ui.training.details;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.belredex.allysian.R;
import com.belredex.allysian.altazo.AltazoManager;
import com.belredex.allysian.data.database.training.Tier;
import com.belredex.allysian.domain.repository.TrainingRepository;
import com.belredex.allysian.ui.base.BaseActivity;
import com.belredex.allysian.ui.common.quiz.QuizHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A training tier's posts with their opened and completed marks; a tapped post shows below, with
 * its quiz when it has one.
 */
public class TrainingDetailActivity extends BaseActivity implements TrainingDetailPresenter.View {
    public static final String EXTRA_LEVEL_ID = "level_id";
    public static final String EXTRA_TIER_ID = "tier_id";
    public static final String EXTRA_COMPLETED_RANK_TYPE = "completed_rank_type";
    public static final String EXTRA_VIEWED_RANK_TYPE = "viewed_rank_type";
    public static final String EXTRA_BADGE_TAGS = "badge_tags";

    /**
     * The same tier instance is passed to the presenter in onCreate and read back by
     * updateViewPosts and onItemClick.
     */
    private final TrainingDetailPresenter presenter = new TrainingDetailPresenter(new TrainingRepository());
    private final Tier tier = new Tier();
    private View loadingView;
    private ListView postsView;
    private NestedScrollView postScroll;
    private LinearLayout postContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_detail);
        loadingView = findViewById(R.id.training_loading);
        postsView = findViewById(R.id.training_posts);
        postScroll = findViewById(R.id.training_post_scroll);
        postContent = findViewById(R.id.training_post_content);
        // The activity is the click listener; see onItemClick.
        postsView.setOnItemClickListener(this);
        tier.levelId = getIntent().getStringExtra(EXTRA_LEVEL_ID);
        tier.tierId = getIntent().getStringExtra(EXTRA_TIER_ID);
        tier.leaderboardCompletedRankType = getIntent().getStringExtra(EXTRA_COMPLETED_RANK_TYPE);
        tier.leaderboardViewedRankType = getIntent().getStringExtra(EXTRA_VIEWED_RANK_TYPE);
        tier.badgeTags = getIntent().getStringArrayListExtra(EXTRA_BADGE_TAGS);
        // The view is attached and the loading state shown before the request, so the presenter's
        // callbacks have a view to reach.
        presenter.attachView(this);
        showLoadingView();
        presenter.getTrainingPosts(tier.levelId, tier.tierId, tier);
    }

    @Override
    protected void onPause() {
        // Forces a save of pending analytics each time the screen leaves the foreground; the
        // callback ignores the result.
        AltazoManager.getInstance().forceSaveAnalytics(false, false, (status, response, e, data) -> {
        });
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void updateViewPosts() {
        List<String> rows = new ArrayList<>();
        // Each row is the title followed by the opened and completed marks where those flags are
        // true. For example, a title of Intro with opened true and completed false gives Intro
        // plus the opened string only. Row positions match array indexes, which onItemClick relies
        // on.
        for (int i = 0; i < tier.posts.length(); i++) {
            JSONObject post = tier.posts.optJSONObject(i);
            rows.add(post.optString("title")
                    + (post.optBoolean("opened") ? getString(R.string.post_opened) : "")
                    + (post.optBoolean("completed") ? getString(R.string.post_completed) : ""));
        }
        postsView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject post = tier.posts.optJSONObject(position);
        // With a null fallback, optString returns null only when the key is absent, so a post
        // without a viewed rank type sends no view analytic.
        String viewed = post.optString("leaderboardViewedRankType", null);
        String completed = post.optString("leaderboardCompletedRankType", null);
        if (viewed != null) AltazoManager.getInstance().sendAnalytic(viewed, null);
        // Removes the previously shown post, so only the tapped post is displayed.
        postContent.removeAllViews();
        TextView title = new TextView(this);
        title.setText(post.optString("title") + "\n" + post.optString("description"));
        postContent.addView(title);
        // The quiz view also receives the scroll view. Its answer callback sends the completed
        // analytic only for a correct answer and only when the post has a completed rank type.
        if (post.has("questionId")) {
            postContent.addView(QuizHelper.getInstance(this).getQuizView(post.optLong("questionId"), post.optString("questionTitle"),
                    postScroll, (questionId, answer) -> {
                        if (answer.isCorrect() && completed != null) AltazoManager.getInstance().sendAnalytic(completed, null);
                    }));
        }
    }
}
