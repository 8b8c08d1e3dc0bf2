/* Stand-in for the Altazo common library's incoming chat rows: the common views of a row, found by id in the app's row layouts, and its item. */
package com.altazo.common.legacy.view.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altazo.common.legacy.chat.ChatKitNoteFullResponse;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ul.R;

public class IncomingChatVideoAudioMessageViewHolder extends IncomingMessageViewHolder implements Player.Listener {
    protected TextView tvName;
    protected ImageView ivBackgroundCover;
    protected ImageView ivPlayButton;
    protected PlayerView vidPreview;
    protected ImageView vidMute;
    protected ImageView ivMinMax;
    protected ProgressBar progressBar;

    public IncomingChatVideoAudioMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        tvName = itemView.findViewById(R.id.tvName);
        ivBackgroundCover = itemView.findViewById(R.id.ivBackgroundCover);
        ivPlayButton = itemView.findViewById(R.id.ivPlayButton);
        vidPreview = itemView.findViewById(R.id.vidPreview);
        vidMute = itemView.findViewById(R.id.vidMute);
        ivMinMax = itemView.findViewById(R.id.ivMinMax);
        progressBar = itemView.findViewById(R.id.progressBar);
    }

    public void onClickMinMax(ChatKitNoteFullResponse message) {
    }

    public void playVideoAudio(Context context, ChatKitNoteFullResponse message, SimpleExoPlayer player) {
    }

    /**
     * A ready player shows the preview and its mute button over the cover.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        boolean ready = playbackState == Player.STATE_READY;
        vidPreview.setVisibility(ready ? View.VISIBLE : View.GONE);
        vidMute.setVisibility(ready ? View.VISIBLE : View.GONE);
        ivBackgroundCover.setVisibility(ready ? View.GONE : View.VISIBLE);
    }
}
