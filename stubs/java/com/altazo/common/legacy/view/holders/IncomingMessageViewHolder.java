/* Stand-in for the Altazo common library's incoming chat rows: the common views of a row, found by id in the app's row layouts, and its item. */
package com.altazo.common.legacy.view.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altazo.common.legacy.chat.ChatKitNoteFullResponse;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.utils.DateFormatter;
import com.ul.R;

public abstract class IncomingMessageViewHolder extends RecyclerView.ViewHolder {
    protected ChatKitNoteFullResponse item;
    protected TextView text;
    protected View bubble;
    protected TextView tvTime;
    protected ImageLoader imageLoader;

    public IncomingMessageViewHolder(View itemView, Object payload) {
        super(itemView);
        text = itemView.findViewById(R.id.messageText);
        bubble = itemView.findViewById(R.id.bubble);
        tvTime = itemView.findViewById(R.id.messageTime);
        if (payload instanceof ImageLoader) imageLoader = (ImageLoader) payload;
        if (text != null) configureLinksBehavior(text);
        bubble.setOnClickListener(v -> onClickBubble(item));
    }

    public ChatKitNoteFullResponse getItem() {
        return item;
    }

    public void onBind(ChatKitNoteFullResponse message) {
        item = message;
        if (text != null) text.setText(message.getText());
        if (tvTime != null) tvTime.setText(DateFormatter.format(message.getCreatedAt(), "h:mm aa"));
    }

    protected void configureLinksBehavior(TextView text) {
    }

    protected void onClickBubble(ChatKitNoteFullResponse message) {
    }
}
