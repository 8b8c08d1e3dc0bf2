/*
 * Robolectric tests of the SDK against the in-process server. One checks the boolean adapter used
 * when parsing question answers. The other follows a queued analytic through a forced save to the
 * user's rank counts. Callbacks store their status, response and error in fields that the tests
 * read right after each call, so the tests rely on each call finishing before it returns.
 */
package com.altazo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.altazo.common.legacy.api.AltazoApiHelper;
import com.altazo.sdk.api.AltazoApiCall.Status;
import com.altazo.sdk.enums.RankApiMap;
import com.altazo.sdk.enums.RankMode;
import com.altazo.sdk.exceptions.AltazoException;
import com.altazo.sdk.interfaces.IOnFinished;
import com.altazo.sdk.responses.AnswerResponse;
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

    /**
     * Generic, so one lambda serves any response type; the data argument is ignored, and each call
     * overwrites all three fields.
     */
    private <T> IOnFinished<T> answer() {
        return (s, r, e, data) -> { status = s; response = r; error = e; };
    }

    /**
     * Error UI is turned off, so failures reach only the callback; the question calls pass a null
     * account id.
     */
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
        // Seven answers whose correct values are of different JSON kinds.
        long id = server.addQuestion("{'answers':[{'correct':true},{'correct':'TRUE'},{'correct':1},"
                + "{'correct':0},{'correct':'false'},{'correct':'maybe'},{'correct':2}]}");
        api(null).questionApi().performGetQuestion(id, answer());
        List<Boolean> parsed = new ArrayList<>();
        for (AnswerResponse answer : ((WrappedQuestionResponse) response).getItem().getAnswers()) parsed.add(answer.correct);
        // Trace: true, "TRUE" and 1 parse to true; 0 and "false" parse to false; "maybe" and 2
        // parse to null instead of failing.
        assertEquals(Arrays.asList(true, true, true, false, false, null, null), parsed);

        // An object where a boolean is expected cannot be read at all; the whole call ends as
        // Invalid with an exception, rather than giving a null entry.
        long broken = server.addQuestion("{'answers':[{'correct':{}}]}");
        api(null).questionApi().performGetQuestion(broken, answer());
        assertEquals(Status.Invalid, status);
        assertNotNull(error);
    }

    @Test
    public void savedAnalyticsGrowTheUsersRankCounts() {
        long user = server.addAccount("{'memberAccount':'a@altazo.com'}");
        // Analytics are queued per logged-in user, so the user id is stored first.
        AppSharedPreferences.getInstance().putString(AppSharedPreferences.PREF_KEY.LOGGED_IN_USER_ID, String.valueOf(user));
        AltazoManager.getInstance().sendAnalytic("viewed_1", null);
        // The forced save sends the queued batch; afterwards the user's pending batch is empty.
        AltazoManager.getInstance().forceSaveAnalytics(false, true, answer());
        assertEquals(Status.Valid, status);
        assertTrue(SkylabApplication.getInstance().batchAnalyticsManager().takeBatch(user).isEmpty());

        // Searches rankings for two keys in global mode by total count; the test expects the first
        // ranking, for viewed_1, to count 1 and the second, for other, to count 0.
        api(user).rankingApi().performSearchRankings(null, Arrays.asList("viewed_1", "other"), RankMode.GLOBAL, null, true,
                RankApiMap.TOTAL_COUNT, true, 0, 2, answer());
        List<RankListResponse> rankings = ((RankingSearchResponse) response).getRankings();
        assertEquals(1, rankings.get(0).getUserRank().getCountValue());
        assertEquals(0, rankings.get(1).getUserRank().getCountValue());
    }
}
