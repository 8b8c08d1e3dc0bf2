/*
 * Loads one training tier's posts for a detail view through a chain of asynchronous calls. The
 * chain fetches the tier's album, reads its metadata for the post album ids, searches those
 * albums, then looks up ranking counts that mark each post as viewed or completed. Each step runs
 * only on a Valid status; on failure the chain stops and the loading indicator is hidden. Results
 * are written into the stored Tier through DataMapper before the view is told to refresh. When
 * every post is completed, isChannelCompleted checks whether the tier's own completion is already
 * recorded and, if it is not, sends the tier's analytics and forces them to be saved.
 */
package com.belredex.allysian.ui.training.details;

import android.text.TextUtils;
import android.widget.AdapterView;

import com.belredex.allysian.data.database.training.Tier;
import com.belredex.allysian.data.database.user.UserDBEntity;
import com.belredex.allysian.data.entities.TierPost;
import com.belredex.allysian.domain.repository.TrainingRepository;
import com.belredex.allysian.altazo.AltazoManager;
import com.belredex.allysian.altazo.AltazoProxy;
import com.belredex.allysian.ui.base.MvpView;
import com.belredex.allysian.ui.base.Presenter;
import com.belredex.allysian.utils.DataMapper;
import com.altazo.common.legacy.api.AltazoApiHelper;
import com.altazo.responses.TrainingTierAlbumMetaData;
import com.altazo.sdk.api.AltazoApiCall;
import com.altazo.sdk.enums.AlbumApiMap;
import com.altazo.sdk.enums.Ownership;
import com.altazo.sdk.enums.RankApiMap;
import com.altazo.sdk.enums.RankMode;
import com.altazo.sdk.enums.SearchIndexMode;
import com.altazo.sdk.helpers.LogCat;
import com.altazo.sdk.responses.AlbumFullResponse;
import com.altazo.sdk.responses.RankListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

class TrainingDetailPresenter extends Presenter<TrainingDetailPresenter.View> {
    private TrainingRepository trainingRepository;

    TrainingDetailPresenter(TrainingRepository trainingRepository) {
        this.trainingRepository = trainingRepository;
    }

    /**
     * tierId must be a decimal number, because Long.parseLong throws NumberFormatException before
     * any request is made; levelId is not read here.
     */
    void getTrainingPosts(String levelId, String tierId, Tier db_tier) {
        TrainingDetailPresenter.View view = view();
        if (view == null) return;

        AltazoApiHelper.set(view.getContext())
                .accountId(UserDBEntity.loggedInId())
                .albumApi()
                .performGetAlbum(Long.parseLong(tierId), (status, response, exception, objects) -> {
                    switch (status) {
                        case Valid:
                            // A null result means the album has no usable training metadata, so
                            // the chain ends with only the loader hidden.
                            TrainingTierAlbumMetaData albumAttachment = AltazoProxy.toTrainingTierAlbumMetaData(response.getMetaData(), response.getAlbumId());
                            if (albumAttachment != null) {
                                getTrainingPostAlbums(db_tier, response, albumAttachment);
                            } else {
                                if (view != null) {
                                    view.hideLoadingView();
                                }
                            }
                            break;
                        default:
                            if (view != null) {
                                view.hideLoadingView();
                            }
                            break;
                    }
                });
    }

    public void getTrainingPostAlbums(Tier db_tier, AlbumFullResponse channel,
                                      TrainingTierAlbumMetaData tierMeta) {
        TrainingDetailPresenter.View view = view();
        if (view == null) return;

        // The search starts at offset 0 and asks for as many results as there are ids, so a tier
        // with 5 post albums requests a single page of 5.
        List<Long> albumIds = tierMeta.getAlbumIds();

        List<Ownership> ownerships = Collections.singletonList(Ownership.ALL);

        AltazoApiHelper.set(view.getContext())
                .accountId(UserDBEntity.loggedInId())
                .albumApi()
                .performSearchAlbums(null,
                        null,
                        albumIds,
                        null,
                        ownerships,
                        null,
                        null,
                        null,
                        AlbumApiMap.ALBUM_ID,
                        true,
                        0, albumIds.size(),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        SearchIndexMode.RDS,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        (status, response, exception, objects) -> {
                            switch (status) {
                                case Valid:
                                    // Combines the found post albums, the tier album and its
                                    // metadata into one TierPost, whose posts then get their
                                    // viewed and completed flags.
                                    TierPost tierPost = AltazoProxy.toTrainingTierPostObject(response.getItems(), channel, tierMeta);
                                    performLoadTrainingPostViewedAndCompletedStatus(db_tier, tierPost);
                                    break;
                                default:
                                    if (view != null) {
                                        view.hideLoadingView();
                                    }
                                    break;
                            }
                        });
    }

    private void performLoadTrainingPostViewedAndCompletedStatus(Tier db_tier, TierPost tierPost) {
        TrainingDetailPresenter.View view = view();
        if (view == null) return;

        // Each post adds up to two rank types, so 3 posts with both types set give a list of 6;
        // null or empty types are skipped.
        ArrayList<String> rankTypes = new ArrayList<>();
        for (TierPost.Post post : tierPost.posts) {
            if (!TextUtils.isEmpty(post.leaderboardViewedRankType))
                rankTypes.add(post.leaderboardViewedRankType);
            if (!TextUtils.isEmpty(post.leaderboardCompletedRankType))
                rankTypes.add(post.leaderboardCompletedRankType);
        }

        // With no rank types there is nothing to query, so the posts are saved with their current
        // flags and the view is refreshed at once.
        if (rankTypes.size() == 0) {
            if (view != null) {
                try {
                    DataMapper.parseTrainingPosts(tierPost, db_tier, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.updateViewPosts();
                view.hideLoadingView();
            }
            return;
        }

        // The page size equals the number of rank types, so every requested ranking comes back in
        // one response.
        AltazoApiHelper.set(view.getContext())
                .accountId(UserDBEntity.loggedInId())
                .rankingApi()
                .performSearchRankings(
                        null,
                        rankTypes,
                        RankMode.GLOBAL,
                        null,
                        true,
                        RankApiMap.TOTAL_COUNT,
                        true,
                        0, rankTypes.size(),
                        (status, response, exception, objects) -> {
                            // After a failed lookup the posts keep their existing flags but are
                            // still saved and shown, so the screen does not stay in loading.
                            if (status == AltazoApiCall.Status.Valid) {

                                for (RankListResponse ranking : response.getRankings()) {
                                    // Every ranking is compared with every post. The completed
                                    // type is checked first, so a post that uses one type for both
                                    // flags only gets completed set. A count above zero sets the
                                    // flag to true, and zero sets it to false.
                                    for (TierPost.Post post : tierPost.posts) {
                                        if (ranking.getRankType().equals(post.leaderboardCompletedRankType)) {
                                            post.completed = ranking.getUserRank().getCountValue() > 0;
                                        } else if (ranking.getRankType().equals(post.leaderboardViewedRankType)) {
                                            post.opened = ranking.getUserRank().getCountValue() > 0;
                                        }
                                    }
                                }
                            }
                            // A JSONException from parsing is only printed; the view is still
                            // updated afterwards.
                            try {
                                DataMapper.parseTrainingPosts(tierPost, db_tier, null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (view != null) {
                                view.updateViewPosts();
                                view.hideLoadingView();
                                // Non-short-circuit AND over all posts: flags true, true, false
                                // end as false, and with no posts the result stays true.
                                boolean completed = true;
                                for (TierPost.Post post : tierPost.posts) {
                                    completed = completed & post.completed;
                                }
                                if (completed) {
                                    // report the tier as completed only if its completed rank isn't recorded yet
                                    isChannelCompleted(db_tier, tier -> {
                                        // The tier passed to this callback is db_tier itself; each
                                        // of its two rank-type analytics is sent only when set,
                                        // then each badge tag separately.
                                        if (!TextUtils.isEmpty(tier.leaderboardCompletedRankType)) {
                                            LogCat.d("TrainingDetailPresenter", "Sending in Training Tier completed rankType analytic: " + tier.leaderboardCompletedRankType);
                                            AltazoManager.getInstance()
                                                    .sendAnalytic(tier.leaderboardCompletedRankType, null);
                                        }
                                        if (!TextUtils.isEmpty(tier.leaderboardViewedRankType)) {
                                            LogCat.d("TrainingDetailPresenter", "Sending in Training Tier viewed rankType analytic: " + tier.leaderboardViewedRankType);
                                            AltazoManager.getInstance()
                                                    .sendAnalytic(tier.leaderboardViewedRankType, null);
                                        }
                                        if (tier.badgeTags != null) {
                                            for (String badgeTag : tier.getBadgeTags()) {
                                                LogCat.d("TrainingDetailPresenter", "Sending in Training Tier badge rankType analytic: " + badgeTag);
                                                AltazoManager.getInstance().sendAnalytic(badgeTag, null);
                                            }
                                        }
                                        // A general usage event is always sent before the forced
                                        // save, and the save's callback ignores its outcome.
                                        AltazoManager.getInstance().sendAnalytics("Usage", "Training", "Completed");
                                        AltazoManager.getInstance().forceSaveAnalytics(false, true, (status1, response1, exception1, objects1) -> {
                                        });
                                    });
                                }
                            }
                        });

    }

    /**
     * Runs the callback once for each returned ranking whose type matches the tier's completed
     * rank type and whose user count is zero or less. Nothing happens without a view, without that
     * rank type, or after a failed lookup.
     */
    void isChannelCompleted(Tier db_tier, ChannelCompleted completed) {
        TrainingDetailPresenter.View view = view();
        if (view == null) return;

        // At most one rank type is queried here, so the page size is 1, and an empty list returns
        // before any request.
        List<String> rankTypes = new ArrayList<>();
        if (!TextUtils.isEmpty(db_tier.leaderboardCompletedRankType)) {
            rankTypes.add(db_tier.leaderboardCompletedRankType);
        }

        if (rankTypes.size() == 0) {
            return;
        }

        AltazoApiHelper.set(view.getContext())
                .accountId(UserDBEntity.loggedInId())
                .rankingApi()
                .performSearchRankings(
                        null,
                        rankTypes,
                        RankMode.GLOBAL,
                        null,
                        true,
                        RankApiMap.TOTAL_COUNT,
                        true,
                        0, rankTypes.size(),
                        (status, response, exception, objects) -> {
                            switch (status) {
                                case Valid:
                                    for (RankListResponse ranking : response.getRankings()) {
                                        if (ranking.getRankType().equals(db_tier.leaderboardCompletedRankType)) {
                                            if (ranking.getUserRank().getCountValue() <= 0) {
                                                completed.onChannelCompleted(db_tier);
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }

                        });
    }

    /**
     * Receives the tier whose completion has not yet been recorded, letting the caller decide what
     * to report.
     */
    interface ChannelCompleted {
        void onChannelCompleted(Tier tier);
    }

    /**
     * The view also acts as the item click listener for the list of posts it shows.
     */
    public interface View extends MvpView, AdapterView.OnItemClickListener {
        void updateViewPosts();

        void showLoadingView();

        void hideLoadingView();
    }
}
