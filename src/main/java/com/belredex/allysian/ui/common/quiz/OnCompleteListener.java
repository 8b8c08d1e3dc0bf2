/*
 * Callback fired when a quiz answer is chosen, carrying the question id and the chosen answer.
 */
package com.belredex.allysian.ui.common.quiz;

import com.altazo.sdk.responses.AnswerResponse;

public interface OnCompleteListener {
    void onAnswerSelected(Long questionId, AnswerResponse answer);
}
