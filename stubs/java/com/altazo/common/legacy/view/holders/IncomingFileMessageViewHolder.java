/* Stand-in for the Altazo common library's incoming chat rows: the common views of a row, found by id in the app's row layouts, and its item. */
package com.altazo.common.legacy.view.holders;

import android.view.View;

import com.altazo.common.legacy.chat.ChatKitNoteFullResponse;

public class IncomingFileMessageViewHolder extends IncomingMessageViewHolder {

    public IncomingFileMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
    }

    @Override
    protected void onClickBubble(ChatKitNoteFullResponse message) {
        onFileClick(message);
    }

    protected void onFileClick(ChatKitNoteFullResponse message) {
    }
}
