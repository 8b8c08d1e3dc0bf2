/* Stand-in for the Altazo SDK's answer of a question, parsed by the SDK's Gson from the server's JSON. */
package com.altazo.sdk.responses;

public class AnswerResponse extends AltazoResponse {
    public Long answerId;
    public String answer;
    public Boolean correct;

    public Long getAnswerId() {
        return answerId;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isCorrect() {
        return Boolean.TRUE.equals(correct);
    }
}
