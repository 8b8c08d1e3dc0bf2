/* Stand-in for the Altazo common library's incoming chat rows: the common views of a row, found by id in the app's row layouts, and its item. */
package com.altazo.common.legacy.view.holders;

import android.view.View;
import android.widget.ImageView;

import com.altazo.common.legacy.chat.ChatKitNoteFullResponse;
import com.ul.R;

public class IncomingChatPhotoMessageViewHolder extends IncomingMessageViewHolder {
    protected ImageView image;

    public IncomingChatPhotoMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        image = itemView.findViewById(R.id.image);
    }

    @Override
    public void onBind(ChatKitNoteFullResponse message) {
        super.onBind(message);
        image.setVisibility(message.hasImage() ? View.VISIBLE : View.GONE);
        if (imageLoader != null && message.hasImage()) imageLoader.loadImage(image, message.getImageUrl(), null);
    }

    @Override
    protected void onClickBubble(ChatKitNoteFullResponse message) {
        onClickBackground(message);
    }

    protected void onClickBackground(ChatKitNoteFullResponse message) {
    }
}
