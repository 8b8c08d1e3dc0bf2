/*
 * Shows an incoming chat video or audio note as a cover image with min/max and mute controls on
 * top of the shared holder. onBind resets the preview to cover-only, fills the time and location
 * line, and wires the click handlers. onClickMinMax opens the note either as a deep link or in the
 * full-screen viewer. playVideoAudio, driven by the shared holder with a player, either falls back
 * to the cover or loads the media muted, with the holder registered as player listener.
 */
package com.altazo.view.holder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.belredex.allysian.ui.common.ImageViewerActivity;
import com.belredex.allysian.ui.layout.verified_user.VerifiedUserLayout;
import com.belredex.allysian.utils.NavigationDLHelper;
import com.belredex.allysian.utils.Navigator;
import com.altazo.common.legacy.chat.ChatKitNoteFullResponse;
import com.altazo.common.legacy.view.holders.IncomingChatVideoAudioMessageViewHolder;
import com.skylab.royal.R;
import com.stfalcon.chatkit.utils.DateFormatter;

public class SkylabIncomingChatVideoAudioMessageViewHolder extends IncomingChatVideoAudioMessageViewHolder {

    @BindView(R.id.llVerifiedUserLayout)
    VerifiedUserLayout verifiedUserLayout;

    /**
     * The badge layout is inflated once here, so onBind only sets the user.
     */
    public SkylabIncomingChatVideoAudioMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        verifiedUserLayout = itemView.findViewById(R.id.llVerifiedUserLayout);
        verifiedUserLayout.initWithLayout(R.layout.layout_verified_user_name_with_badge_chat_entries);
    }

    @Override
    public void onBind(ChatKitNoteFullResponse message_in) {
        super.onBind(message_in);
        // The adapter has to supply SkylabChatKitNoteFullResponse; any other type throws
        // ClassCastException.
        SkylabChatKitNoteFullResponse cKitMessage = (SkylabChatKitNoteFullResponse)message_in;
        // Storing the cast note in item lets later callbacks of the shared holder use the same
        // instance.
        item = cKitMessage;
        // getText() is trimmed without a null check. Deep-link notes and blank text hide the
        // caption.
        if (cKitMessage.isDeepLinkItem() || TextUtils.isEmpty(cKitMessage.getText().trim())) {
            if (text != null) {
                text.setVisibility(View.GONE);
            }
        } else {
            if (text != null) {
                text.setVisibility(View.VISIBLE);
            }
        }

        // Without a location the label shows only the time, for example "3:07 PM". With a
        // location, a newline is added and the location follows below it.
        if (TextUtils.isEmpty(cKitMessage.getLocationDescription())) {
            tvTime.setText(DateFormatter.format(cKitMessage.getCreatedAt(), "h:mm aa"));
        } else {
            tvTime.setText(String.format("%s\n%s", DateFormatter.format(cKitMessage.getCreatedAt(), "h:mm aa"),
                    cKitMessage.getLocationDescription()));
        }

        if (ivBackgroundCover != null) {
            if (imageLoader != null) imageLoader.loadImage(ivBackgroundCover, cKitMessage.getImageUrl(), null);
        }

        if (ivPlayButton != null) {
            // The play button shows only for activity videos whose URL contains "youtube";
            // getActivityVideoUrl() must be non-null whenever isActivityVideo() is true.
            if(cKitMessage.isActivityVideo() && cKitMessage.getActivityVideoUrl().contains("youtube"))
                ivPlayButton.setVisibility(View.VISIBLE);
            else
                ivPlayButton.setVisibility(View.GONE);

            ivPlayButton.setOnClickListener(v -> {
                onClickMinMax(cKitMessage);
            });
        }
        // A reused holder is reset to the cover-only state, so a preview or spinner left from an
        // earlier note never shows on a new bind.
        vidPreview.setVisibility(View.GONE);
        vidMute.setVisibility(View.GONE);
        ivMinMax.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Toggles between full and zero volume. Any level below 1.0, such as 0.5, goes to 1.0, and
        // 1.0 goes to 0. The icon is updated to match, and nothing happens while no player is
        // attached.
        vidMute.setOnClickListener(v -> {
            Player player = vidPreview.getPlayer();
            if (player != null) {
                SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer) player;
                if (simpleExoPlayer.getVolume() < 1.0f) {
                    simpleExoPlayer.setVolume(1.0f);
                    vidMute.setImageResource(com.ul.R.drawable.ic_unmute);
                } else {
                    simpleExoPlayer.setVolume(0.0f);
                    vidMute.setImageResource(com.ul.R.drawable.ic_mute);
                }
            }
        });

        ivMinMax.setOnClickListener(v -> {
            onClickMinMax(cKitMessage);
        });


        // getUser() and getOwner() must both be non-null for the name and badge to be set.
        tvName.setText(cKitMessage.getUser().getName());
        verifiedUserLayout.setUser(cKitMessage.getOwner());
    }

    /**
     * After the shared handling, deep links open the activity card or parsed link data. Other
     * notes pass one media URL to the viewer: video if a video clip is attached, otherwise audio.
     * A note with neither opens nothing.
     */
    @Override
    public void onClickMinMax(ChatKitNoteFullResponse message_in) {
        super.onClickMinMax(message_in);

        SkylabChatKitNoteFullResponse message = (SkylabChatKitNoteFullResponse) message_in;
        if (message.isDeepLinkItem()) {
            if(message.isActivityItem() && message.getActivityId()!= null){
                Navigator.openActivityCardDetail(itemView.getContext(), message.getActivityId());
            }else {
                NavigationDLHelper.parseDLData(bubble.getContext(), message.getText(), null);
            }
        } else {
            String videoUrl = null;
            String audioUrl = null;
            if (message.hasAttachedVideoClip()) {
                videoUrl = message.getAttachedAssetURL();
            } else if (message.hasAttachedAudioClip()) {
                audioUrl = message.getAttachedAssetURL();
            }
            if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(audioUrl)) {
                Bundle args = ImageViewerActivity.constructBundle(message.getImageUrl(),
                        null, "", videoUrl, audioUrl);
                Navigator.openImageViewerActivity(itemView.getContext(), args);
            }
        }
    }

    /**
     * When there is no asset URL or no video/audio clip, the player is stopped and detached, and
     * only the cover stays. Otherwise the media is prepared muted behind the cover, with the
     * preview still hidden.
     */
    @Override
    public void playVideoAudio(Context context, ChatKitNoteFullResponse message_in, SimpleExoPlayer player) {
        SkylabChatKitNoteFullResponse message = (SkylabChatKitNoteFullResponse) message_in;
        // The audio/video check is part of the condition, so an asset URL alone does not load
        // media.
        if (TextUtils.isEmpty(message.getAttachedAssetURL()) || (!message.hasAttachedVideoClip() && !message.hasAttachedAudioClip())) {
            player.stop();
            player.removeListener(this);
            progressBar.setVisibility(View.GONE);
            vidPreview.setVisibility(View.GONE);
            vidMute.setVisibility(View.GONE);
            ivBackgroundCover.setVisibility(View.VISIBLE);
            if (imageLoader != null) imageLoader.loadImage(ivBackgroundCover, message.getImageUrl(), null);
        } else {
            progressBar.setVisibility(View.GONE);
            vidPreview.setVisibility(View.GONE);
            vidPreview.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            vidMute.setVisibility(View.GONE);
            ivBackgroundCover.setVisibility(View.VISIBLE);
            if (imageLoader != null) imageLoader.loadImage(ivBackgroundCover, message.getImageUrl(), null);

            // The user agent sent with media requests combines the app name with the ExoPlayer
            // user-agent string.
            String userAgent = Util.getUserAgent(context, context.getString(com.ul.R.string.app_name));
            ProgressiveMediaSource videoSource;

            // A non-empty activity video URL is preferred over the attached asset URL.
            if (TextUtils.isEmpty(message.getActivityVideoUrl())) {
                videoSource = new ProgressiveMediaSource.Factory(
                        new DefaultDataSourceFactory(context, userAgent))
                        .createMediaSource(MediaItem.fromUri(Uri.parse(message.getAttachedAssetURL())));
            } else {
                videoSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(context, userAgent))
                        .createMediaSource(MediaItem.fromUri(Uri.parse(message.getActivityVideoUrl())));
            }
            // The holder listens for player events; the fallback branch removes it again, so one
            // holder does not stay registered on a player it no longer shows.
            player.addListener(this);
            vidPreview.setPlayer(player);
            // Playback starts muted with the mute icon, so the first tap on the mute button in
            // onBind turns the sound up to full.
            player.setVolume(0f);
            vidMute.setImageResource(com.ul.R.drawable.ic_mute);
            // The media source has to be set before prepare(), which then starts loading it.
            player.setMediaSource(videoSource);
            player.prepare();
        }
    }
}
