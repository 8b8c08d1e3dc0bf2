/*
 * Stand-in for the Altazo common library's API helper: runs an SDK call against AltazoServer,
 * parses the answer with the SDK's Gson and answers through IOnFinished, with a progress dialog
 * while it runs and a toast of the error when asked for.
 */
package com.altazo.common.legacy.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.widget.Toast;

import com.altazo.common.legacy.chat.ChatKitNoteFullResponse;
import com.altazo.sdk.Altazo;
import com.altazo.sdk.AltazoServer;
import com.altazo.sdk.api.AltazoApiCall.Status;
import com.altazo.sdk.data.AnalyticShortResponse;
import com.altazo.sdk.enums.AccountType;
import com.altazo.sdk.enums.AlbumApiMap;
import com.altazo.sdk.enums.Ownership;
import com.altazo.sdk.enums.RankApiMap;
import com.altazo.sdk.enums.RankMode;
import com.altazo.sdk.enums.SearchIndexMode;
import com.altazo.sdk.exceptions.AltazoException;
import com.altazo.sdk.interfaces.IOnFinished;
import com.altazo.sdk.responses.AlbumFullResponse;
import com.altazo.sdk.responses.AlbumListResponse;
import com.altazo.sdk.responses.AltazoResponse;
import com.altazo.sdk.responses.ConversationResponse;
import com.altazo.sdk.responses.GroupResponse;
import com.altazo.sdk.responses.LocationSearchResponse;
import com.altazo.sdk.responses.ProfileResponse;
import com.altazo.sdk.responses.RankingSearchResponse;
import com.altazo.sdk.responses.WrappedQuestionResponse;
import com.altazo.sdk.responses.WrappedScoreResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AltazoApiHelper {
    private final Context context;
    private final String tag;
    private boolean displayUi = true;
    private boolean displayErrorUi = true;
    private Long accountId;

    private AltazoApiHelper(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public static AltazoApiHelper set(Context context) {
        return new AltazoApiHelper(context, null);
    }

    public static AltazoApiHelper set(Context context, String tag) {
        return new AltazoApiHelper(context, tag);
    }

    public AltazoApiHelper displayUi(boolean displayUi) {
        this.displayUi = displayUi;
        return this;
    }

    public AltazoApiHelper displayErrorUi(boolean displayErrorUi) {
        this.displayErrorUi = displayErrorUi;
        return this;
    }

    public AltazoApiHelper accountId(Long accountId) {
        this.accountId = accountId;
        return this;
    }

    private interface ServerCall {
        JsonElement run(AltazoServer server) throws AltazoException;
    }

    private <T> void call(Type type, ServerCall serverCall, IOnFinished<T> onFinished, Object... userData) {
        ProgressDialog dialog = displayUi && context instanceof Activity ? ProgressDialog.show(context, null, tag) : null;
        T response = null;
        AltazoException error = null;
        try {
            if (Altazo.getInstance().getServer() == null) throw new AltazoException(Status.Invalid, "No server selected");
            response = Altazo.getInstance().getGson().fromJson(serverCall.run(AltazoServer.getInstance()), type);
        } catch (AltazoException e) {
            error = e;
        } catch (JsonParseException | ClassCastException | IllegalStateException e) {
            error = new AltazoException(Status.Invalid, "Unreadable answer: " + e);
        }
        if (dialog != null) dialog.dismiss();
        if (error != null && displayErrorUi) Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        onFinished.onFinished(error == null ? Status.Valid : error.getStatus(), response, error, userData);
    }

    public AccountApi accountApi() {
        return new AccountApi();
    }

    public LocationApi locationApi() {
        return new LocationApi();
    }

    public AlbumApi albumApi() {
        return new AlbumApi();
    }

    public RankingApi rankingApi() {
        return new RankingApi();
    }

    public QuestionApi questionApi() {
        return new QuestionApi();
    }

    public ScoreApi scoreApi() {
        return new ScoreApi();
    }

    public ChatApi chatApi() {
        return new ChatApi();
    }

    public AnalyticApi analyticApi() {
        return new AnalyticApi();
    }

    public class AccountApi {
        public void performLoginAsGuest(String deviceType, String memberAccount, AccountType accountType, IOnFinished<AltazoResponse> onFinished) {
            AltazoApiHelper.this.<ProfileResponse>call(ProfileResponse.class, server -> server.loginAsGuest(memberAccount, accountType.name()),
                    (status, response, e, data) -> onFinished.onFinished(status, response, e, status == Status.Valid));
        }

        public void performGetProfile(Long profileId, IOnFinished<ProfileResponse> onFinished) {
            call(ProfileResponse.class, server -> server.getProfile(profileId), onFinished);
        }

        public void performRegisterDevice(String deviceId, IOnFinished<AltazoResponse> onFinished) {
            call(AltazoResponse.class, server -> server.registerDevice(accountId, deviceId), onFinished);
        }

        public void performAddFriend(Long friendId, IOnFinished<AltazoResponse> onFinished) {
            call(AltazoResponse.class, server -> server.addFriend(accountId, friendId), onFinished);
        }

        public void performUpdateLocation(double latitude, double longitude, IOnFinished<ProfileResponse> onFinished) {
            call(ProfileResponse.class, server -> server.updateLocation(accountId, latitude, longitude), onFinished);
        }

        public void performGetGroup(Long groupId, IOnFinished<GroupResponse> onFinished) {
            call(GroupResponse.class, server -> server.getGroup(groupId), onFinished);
        }

        public void performGetConnections(IOnFinished<List<ProfileResponse>> onFinished) {
            call(TypeToken.getParameterized(List.class, ProfileResponse.class).getType(), server -> server.getConnections(accountId), onFinished);
        }

        public void performPasswordResetRequest(String email, String referrer, IOnFinished<AltazoResponse> onFinished) {
            call(AltazoResponse.class, server -> server.passwordResetRequest(email), onFinished);
        }
    }

    public class LocationApi {
        public void performSearchLocations(Location point, String name, String address, String type, Double radiusKm, boolean useGeocode,
                                           int start, int limit, IOnFinished<LocationSearchResponse> onFinished) {
            call(LocationSearchResponse.class, server -> server.searchLocations(point.getLatitude(), point.getLongitude(), radiusKm, start, limit), onFinished);
        }
    }

    public class AlbumApi {
        public void performGetAlbum(long albumId, IOnFinished<AlbumFullResponse> onFinished) {
            call(AlbumFullResponse.class, server -> server.getAlbum(albumId), onFinished);
        }

        /** The filters other than the album ids are taken and not applied by the stand-in. */
        public void performSearchAlbums(String query, String type, List<Long> albumIds, List<Long> accountIds, List<Ownership> ownerships,
                                        Object filter1, Object filter2, Object filter3, AlbumApiMap sortBy, boolean descending, int start, int limit,
                                        Object filter4, Object filter5, Object filter6, Object filter7, Object filter8, Object filter9,
                                        Object filter10, Object filter11, Object filter12, SearchIndexMode indexMode, boolean withDeleted,
                                        Object filter13, Object filter14, Object filter15, Object filter16, Object filter17, Object filter18,
                                        Object filter19, Object filter20, Object filter21, Object filter22,
                                        IOnFinished<AlbumListResponse> onFinished) {
            call(AlbumListResponse.class, server -> server.searchAlbums(albumIds, start, limit), onFinished);
        }
    }

    public class RankingApi {
        public void performSearchRankings(List<Long> accountIds, List<String> rankTypes, RankMode rankMode, String period, boolean withUserRank,
                                          RankApiMap sortBy, boolean descending, int start, int limit, IOnFinished<RankingSearchResponse> onFinished) {
            call(RankingSearchResponse.class, server -> server.searchRankings(accountId, rankTypes, start, limit), onFinished);
        }
    }

    public class QuestionApi {
        public void performGetQuestion(Long questionId, IOnFinished<WrappedQuestionResponse> onFinished) {
            call(WrappedQuestionResponse.class, server -> server.getQuestion(questionId), onFinished);
        }
    }

    public class ScoreApi {
        public void performCreateScore(Long albumId, Long postId, String tag, Long questionId, Long answerId, int value, String extra,
                                       IOnFinished<WrappedScoreResponse> onFinished) {
            call(WrappedScoreResponse.class, server -> server.createScore(accountId, questionId, answerId, value), onFinished);
        }
    }

    public class ChatApi {
        public void performCreateConversation(List<Long> memberIds, IOnFinished<ConversationResponse> onFinished) {
            call(ConversationResponse.class, server -> server.createConversation(accountId, memberIds), onFinished);
        }

        public void performGetConversation(Long conversationId, IOnFinished<ConversationResponse> onFinished) {
            call(ConversationResponse.class, server -> server.getConversation(conversationId), onFinished);
        }

        /** Notes newest first, parsed as the given note type. */
        public <N extends ChatKitNoteFullResponse> void performSearchNotes(Long conversationId, int start, int limit, Class<N> noteType,
                                                                          IOnFinished<List<N>> onFinished) {
            call(TypeToken.getParameterized(List.class, noteType).getType(), server -> server.searchNotes(conversationId, start, limit), onFinished);
        }

        public <N extends ChatKitNoteFullResponse> void performCreateNote(Long conversationId, String comment, String metaData, String attachmentType,
                                                                         String attachedAssetURL, Class<N> noteType, IOnFinished<N> onFinished) {
            call(noteType, server -> server.createNote(accountId, conversationId, comment, metaData, attachmentType, attachedAssetURL), onFinished);
        }

        /** Uploads a file and answers its URL. */
        public void performUploadFile(String fileName, byte[] bytes, IOnFinished<String> onFinished) {
            call(String.class, server -> server.uploadFile(fileName, bytes), onFinished);
        }
    }

    public class AnalyticApi {
        public void performSaveAnalytics(List<AnalyticShortResponse> analytics, IOnFinished<AltazoResponse> onFinished) {
            call(AltazoResponse.class, server -> server.saveAnalytics(accountId, analytics), onFinished);
        }
    }
}
