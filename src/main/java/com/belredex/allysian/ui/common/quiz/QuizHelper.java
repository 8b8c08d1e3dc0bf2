/*
 * Builds single-question quiz views whose answers are loaded from the question API and whose
 * clicks are scored through the score API. getQuizView returns the inflated view straight away
 * with its title set, and the answer buttons are added later by the question request's callback.
 * One shared instance serves all callers and takes the latest Context on each getInstance call;
 * inflation, colours and API calls all use that Context. Each click colours the chosen answer,
 * sends a score and notifies the listener, and a correct answer locks every button.
 */
package com.belredex.allysian.ui.common.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import com.belredex.allysian.R;
import com.belredex.allysian.data.database.user.UserDBEntity;
import com.altazo.common.help.ToastHelp;
import com.altazo.common.legacy.api.AltazoApiHelper;
import com.altazo.sdk.api.AltazoApiCall;
import com.altazo.sdk.helpers.LogCat;
import com.altazo.sdk.responses.AnswerResponse;
import com.altazo.sdk.responses.ScoreResponse;
import com.altazo.sdk.responses.WrappedQuestionResponse;

import java.util.ArrayList;
import java.util.List;

public class QuizHelper {

    private static final String TAG = "QuizHelper";
    /**
     * Created on first use and never replaced, so its fields, fID included, persist between
     * callers.
     */
    private static QuizHelper _self;

    private Context context;


    /**
     * Starts at 0 and is only ever raised by findUnusedId, so the ids it hands out keep growing
     * across calls.
     */
    int fID = 0;

    public static QuizHelper getInstance(Context context) {
        if(_self == null)
            _self = new QuizHelper();

        _self.context = context;
        return _self;
    }


    public View getQuizView(Long questionId, String questionTitle, NestedScrollView nestedScrollView, OnCompleteListener quizCompletedListener) {
        LogCat.d(TAG, "QuestionId: {0} QuestionTitle: {1}", questionId, questionTitle);

        View view = LayoutInflater.from(context).inflate(R.layout.quiz_view, null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        LinearLayout llAnswers = view.findViewById(R.id.llAnswers);
        LinearLayout llLoading = view.findViewById(R.id.llLoading);

        tvTitle.setText(questionTitle);
        // Answers are added by the request callback, not here; the loading row stays shown until
        // that callback runs.
        performGetAndSetQuizData(questionId, llAnswers, llLoading, quizCompletedListener);
        return view;
    }

    private void performGetAndSetQuizData(Long questionId, LinearLayout llAnswers, LinearLayout llLoading, OnCompleteListener quizCompletedListener) {
        llLoading.setVisibility(View.VISIBLE);
        AltazoApiHelper.set(context).accountId(UserDBEntity.loggedInId())
                .questionApi().performGetQuestion(questionId, (status, item, e, os) -> {
                    // Loading is hidden for every outcome, but answers are built only for a Valid
                    // status, so a failed request leaves the answer list empty.
                    llLoading.setVisibility(View.GONE);
                    if(status.equals(AltazoApiCall.Status.Valid)) {
                        List<AnswerResponse> listAnswers = item.getItem().getAnswers();
                        llAnswers.removeAllViews();
                        List<View> listQuizAnswersView = new ArrayList<>();
                        for(AnswerResponse answerResponse: listAnswers) {
                            View answerView = LayoutInflater.from(context).inflate(R.layout.quiz_answer_view, null);
                            FrameLayout flButton = answerView.findViewById(R.id.flButton);
                            // The tag carries the answer into the click handler, which reads it
                            // back from the clicked view.
                            flButton.setTag(answerResponse);
                            TextView tvAnswer = answerView.findViewById(R.id.tvText);
                            tvAnswer.setText(answerResponse.getAnswer());
                            flButton.setOnClickListener(v -> {
                                Object object = v.getTag();
                                if (object instanceof AnswerResponse) {
                                    AnswerResponse answer = (AnswerResponse) object;
                                    tvAnswer.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.white, context.getTheme()));
                                    //perform quiz
                                    performAnswerQuiz(item, answer);
                                    if(answer.isCorrect()) {
                                        flButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.background_quiz_answer_correct, context.getTheme()));
                                    } else {
                                        flButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.background_quiz_answer_wrong, context.getTheme()));
                                    }
                                    for(View quizAnswerView: listQuizAnswersView) {
                                        FrameLayout flButtonQ = quizAnswerView.findViewById(R.id.flButton);
                                        TextView tvAnswerQ = quizAnswerView.findViewById(R.id.tvText);
                                        // Every other button returns to the neutral look, which
                                        // clears the colours left by an earlier wrong pick.
                                        if(!flButtonQ.equals(v)) {
                                            flButtonQ.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.background_quiz_answer, context.getTheme()));
                                            tvAnswerQ.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black, context.getTheme()));
                                        }
                                        // Only a correct pick disables buttons, the clicked one
                                        // included. After a wrong pick all buttons stay enabled so
                                        // the user can try again, and each retry sends another
                                        // score.
                                        if(answer.isCorrect()) {
                                            flButtonQ.setEnabled(false);
                                        }
                                    }
                                    // Called for every click, correct or not.
                                    if(quizCompletedListener != null) {
                                        quizCompletedListener.onAnswerSelected(questionId, answerResponse);
                                    }
                                }
                            });
                            listQuizAnswersView.add(answerView);
                            llAnswers.addView(answerView);
                        }

                        for(ScoreResponse scoreResponse: item.getItem().getScores().getItems()) {

                        }

                    }
                });
    }

    /**
     * Sends the question id, the chosen answer id and the value 1 to the score API. Only a Valid
     * reply gives feedback, in the form of a success toast; other outcomes pass silently.
     */
    private void performAnswerQuiz(WrappedQuestionResponse questionResponse, AnswerResponse answerResponse) {
        AltazoApiHelper.set(context).accountId(UserDBEntity.loggedInId()).scoreApi()
                .performCreateScore(null, null,null, questionResponse.getItem().getId(), answerResponse.getAnswerId(), 1, null,
                        (status, wrappedScoreResponse, e, os) -> {
                            if(status.equals(AltazoApiCall.Status.Valid)) {
                                ToastHelp.textSuccess();
                            }
                        });
    }

    // Advances fID until it no longer matches any view inside the given hierarchy
    public int findUnusedId(View context) {
        while (context.findViewById(++fID) != null);

        // Because of the pre-increment, the first candidate is fID + 1. For example, with fID at 0
        // and ids 1 and 2 present in the hierarchy, 1 and 2 are skipped and 3 is returned and kept
        // in fID.
        return fID;
    }

}
