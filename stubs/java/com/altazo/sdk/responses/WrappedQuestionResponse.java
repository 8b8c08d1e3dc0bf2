/* Stand-in for the Altazo SDK's wrapped question with its answers and scores, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

import java.util.List;

public class WrappedQuestionResponse extends AltazoResponse {
    public Question item;

    public Question getItem() {
        return item;
    }

    public static class Question {
        public Long id;
        public String question;
        public List<AnswerResponse> answers;
        public Scores scores;

        public Long getId() {
            return id;
        }

        public List<AnswerResponse> getAnswers() {
            return answers;
        }

        public Scores getScores() {
            return scores;
        }
    }

    public static class Scores {
        public List<ScoreResponse> items;

        public List<ScoreResponse> getItems() {
            return items;
        }
    }
}
