package com.altazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.altazo.common.legacy.api.AltazoApiHelper;
import com.altazo.sdk.api.AltazoApiCall.Status;
import com.altazo.sdk.enums.AccountType;
import com.altazo.sdk.enums.RankApiMap;
import com.altazo.sdk.enums.RankMode;
import com.altazo.sdk.exceptions.AltazoException;
import com.altazo.sdk.interfaces.IOnFinished;
import com.altazo.sdk.responses.AlbumFullResponse;
import com.altazo.sdk.responses.AnswerResponse;
import com.altazo.sdk.responses.LocationResponse;
import com.altazo.sdk.responses.LocationSearchResponse;
import com.altazo.sdk.responses.ProfileResponse;
import com.altazo.sdk.responses.RankListResponse;
import com.altazo.sdk.responses.RankingSearchResponse;
import com.altazo.sdk.responses.WrappedQuestionResponse;
import com.belredex.allysian.SkylabApplication;
import com.belredex.allysian.altazo.AltazoManager;
import com.belredex.allysian.preferences.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AltazoSdkTest {
    private AltazoServer server;
    private Status status;
    private Object response;
    private AltazoException error;

    private <T> IOnFinished<T> answer() {
        return (s, r, e, data) -> { status = s; response = r; error = e; };
    }

    private AltazoApiHelper api(Long accountId) {
        return AltazoApiHelper.set(SkylabApplication.getInstance()).displayErrorUi(false).accountId(accountId);
    }

    @Before
    public void resetServer() {
        AltazoServer.reset();
        server = AltazoServer.getInstance();
    }

    @Test
    public void booleanAdapterOfInitAltazoParsesServerAnswers() {
        long id = server.addQuestion("{'answers':[{'correct':true},{'correct':'TRUE'},{'correct':1},"
                + "{'correct':0},{'correct':'false'},{'correct':'maybe'},{'correct':2}]}");
        api(null).questionApi().performGetQuestion(id, answer());
        List<Boolean> parsed = new ArrayList<>();
        for (AnswerResponse answer : ((WrappedQuestionResponse) response).getItem().getAnswers()) parsed.add(answer.correct);
        assertEquals(Arrays.asList(true, true, true, false, false, null, null), parsed);

        long broken = server.addQuestion("{'answers':[{'correct':{}}]}");
        api(null).questionApi().performGetQuestion(broken, answer());
        assertEquals(Status.Invalid, status);
        assertNotNull(error);
    }

    @Test
    public void savedAnalyticsGrowTheUsersRankCounts() {
        long user = server.addAccount("{'memberAccount':'a@altazo.com'}");
        AppSharedPreferences.getInstance().putString(AppSharedPreferences.PREF_KEY.LOGGED_IN_USER_ID, String.valueOf(user));
        AltazoManager.getInstance().sendAnalytic("viewed_1", null);
        AltazoManager.getInstance().forceSaveAnalytics(false, true, answer());
        assertEquals(Status.Valid, status);
        assertTrue(SkylabApplication.getInstance().batchAnalyticsManager().takeBatch(user).isEmpty());

        api(user).rankingApi().performSearchRankings(null, Arrays.asList("viewed_1", "other"), RankMode.GLOBAL, null, true,
                RankApiMap.TOTAL_COUNT, true, 0, 2, answer());
        List<RankListResponse> rankings = ((RankingSearchResponse) response).getRankings();
        assertEquals(1, rankings.get(0).getUserRank().getCountValue());
        assertEquals(0, rankings.get(1).getUserRank().getCountValue());
    }

    @Test
    public void callsAnswerFromTheRecords() {
        server.addLocation("{'name':'far','latitude':1.0,'longitude':0}");
        server.addLocation("{'name':'mid','latitude':0.2,'longitude':0}");
        server.addLocation("{'name':'near','latitude':0.01,'longitude':0}");
        Location point = new Location("");
        api(null).locationApi().performSearchLocations(point, null, null, null, 50d, false, 0, 10, answer());
        List<LocationResponse> found = ((LocationSearchResponse) response).getLocations();
        assertEquals(2, found.size());
        assertEquals("near", found.get(0).name);
        api(null).locationApi().performSearchLocations(point, null, null, null, 50d, false, 1, 1, answer());
        assertEquals("mid", ((LocationSearchResponse) response).getLocations().get(0).name);

        long album = server.addAlbum("{'name':'tier'}");
        api(null).albumApi().performGetAlbum(album, answer());
        assertEquals("tier", ((AlbumFullResponse) response).name);
        api(null).albumApi().performGetAlbum(99, answer());
        assertEquals(Status.NotFound, status);
        assertNotNull(error);

        api(null).accountApi().performLoginAsGuest("GUEST", "g@altazo.com", AccountType.MEMBER, answer());
        assertEquals("g@altazo.com", ((ProfileResponse) response).memberAccount);
        assertNotNull(((ProfileResponse) response).getAccountId());
        api(null).accountApi().performPasswordResetRequest("G@altazo.com", null, answer());
        assertEquals(Status.Valid, status);
        for (String email : new String[]{"x@altazo.com", ""}) {
            api(null).accountApi().performPasswordResetRequest(email, null, answer());
            assertEquals(Status.NotFound, status);
            assertNotNull(error);
        }

        long question = server.addQuestion("{'answers':[{'answerId':5,'answer':'yes'}]}");
        api(7L).scoreApi().performCreateScore(null, null, null, question, 5L, 1, null, answer());
        api(null).questionApi().performGetQuestion(question, answer());
        assertEquals(Long.valueOf(7), ((WrappedQuestionResponse) response).getItem().getScores().getItems().get(0).accountId);
    }
}
