/* Stand-in for the Altazo common library's incoming chat rows: the common views of a row, found by id in the app's row layouts, and its item. */
package com.altazo.common.legacy.view.holders;

import android.view.View;

import com.altazo.common.legacy.chat.ChatKitNoteFullResponse;

public class IncomingContactMessageViewHolder extends IncomingMessageViewHolder {

    public IncomingContactMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
    }

    @Override
    protected void onClickBubble(ChatKitNoteFullResponse message) {
        onContactClick(message);
    }

    protected void onContactClick(ChatKitNoteFullResponse message) {
    }
}
