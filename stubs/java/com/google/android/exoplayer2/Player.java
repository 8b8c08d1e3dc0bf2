/* Stand-in for ExoPlayer (not served by a registry): a plain player that keeps its state and renders nothing. */
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_READY = 3;

    void addListener(Listener listener);

    void removeListener(Listener listener);

    int getPlaybackState();

    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {
        }
    }
}
