/* Stand-in for ExoPlayer (not served by a registry): a plain player that keeps its state and renders nothing. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays nothing: prepare jumps straight to ready, unlike ExoPlayer, which buffers first
 * asynchronously, and listeners are notified synchronously even when the state is unchanged.
 */
public class SimpleExoPlayer implements Player {
    private final List<Listener> listeners = new ArrayList<>();
    private float volume = 1f;
    private int state = STATE_IDLE;
    private MediaItem mediaItem;

    private SimpleExoPlayer() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    @Override
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public List<Listener> getListeners() {
        return listeners;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setMediaSource(ProgressiveMediaSource source) {
        mediaItem = source.getMediaItem();
    }

    public MediaItem getCurrentMediaItem() {
        return mediaItem;
    }

    public void prepare() {
        setState(mediaItem == null ? STATE_IDLE : STATE_READY);
    }

    public void stop() {
        setState(STATE_IDLE);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    private void setState(int state) {
        this.state = state;
        for (Listener listener : new ArrayList<>(listeners)) listener.onPlaybackStateChanged(state);
    }
}
