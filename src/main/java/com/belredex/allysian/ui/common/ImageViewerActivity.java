/*
 * Media viewer driven by launch extras built with constructBundle. A video or audio URL plays in
 * ExoPlayer. Otherwise a local image path is decoded directly, or an image URL is downloaded to
 * the cache and shown. fileUrl holds whichever URL was chosen. The download button, after a
 * permission check, saves that URL to the app's downloads folder and puts the file's content Uri
 * on the clipboard.
 */
package com.belredex.allysian.ui.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.altazo.common.tasks.DownloadFileFromURL;
import com.belredex.allysian.R;
import com.belredex.allysian.ui.base.BaseActivity;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

/**
 * Shows an image, or plays a video or audio clip; its download button saves the file and puts its
 * content Uri on the clipboard.
 */
public class ImageViewerActivity extends BaseActivity {
    private static final String IMAGE_URL = "image_url";
    private static final String IMAGE_PATH = "image_path";
    private static final String TITLE = "title";
    private static final String VIDEO_URL = "video_url";
    private static final String AUDIO_URL = "audio_url";

    private SimpleExoPlayer player;
    private String fileUrl;

    /**
     * Any argument may be null. onCreate uses the first usable one in this order: video, then
     * audio, then image path, then image URL.
     */
    public static Bundle constructBundle(String imageUrl, String imagePath, String title, String videoUrl, String audioUrl) {
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        args.putString(IMAGE_PATH, imagePath);
        args.putString(TITLE, title);
        args.putString(VIDEO_URL, videoUrl);
        args.putString(AUDIO_URL, audioUrl);
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        // A launch with no extras is treated as an empty bundle, so the lookups below simply
        // return null.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        setTitle(args.getString(TITLE));
        // The video URL wins when it is set. A missing or null video value falls back to the audio
        // URL.
        String media = args.getString(VIDEO_URL, args.getString(AUDIO_URL));
        // Holds the media URL if there is one, else the image URL. It stays null when neither is
        // given.
        fileUrl = media != null ? media : args.getString(IMAGE_URL);
        ImageView image = findViewById(R.id.viewer_image);
        if (media != null) {
            image.setVisibility(View.GONE);
            // The image view is hidden and the player view is shown in its place.
            player = new SimpleExoPlayer.Builder(this).build();
            player.setMediaSource(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name))))
                    .createMediaSource(MediaItem.fromUri(Uri.parse(media))));
            PlayerView playerView = findViewById(R.id.viewer_player);
            playerView.setVisibility(View.VISIBLE);
            playerView.setPlayer(player);
            // prepare starts loading the progressive source built above.
            player.prepare();
        } else if (args.getString(IMAGE_PATH) != null) {
            // A local path is decoded directly, with no download.
            image.setImageBitmap(BitmapFactory.decodeFile(args.getString(IMAGE_PATH)));
        } else if (fileUrl != null) {
            // Every viewer downloads to the same cache path, viewer_image. The callback decodes
            // whatever file was saved at that path.
            new DownloadFileFromURL(new File(getCacheDir(), "viewer_image").getPath(),
                    path -> image.setImageBitmap(BitmapFactory.decodeFile(path))).execute(fileUrl);
        }
        findViewById(R.id.viewer_download).setOnClickListener(v ->
                ImageViewerActivityPermissionsDispatcher.downloadFileAndSetToClipboardWithPermissionCheck(this));
    }

    @Override
    protected void onDestroy() {
        // Player is null when an image is shown, so this applies only to video and audio.
        if (player != null) player.stop();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImageViewerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void downloadFileAndSetToClipboard() {
        // The file name is the URL's last path segment; for example, .../media/clip.mp4 gives
        // clip.mp4. A missing segment, or one starting with a dot, becomes download.
        String name = Uri.parse(fileUrl).getLastPathSegment();
        if (name == null || name.startsWith(".")) name = "download";
        // Copied into a final local because name is reassigned above, and the lambda can capture
        // only effectively final variables.
        String label = name;
        // The file lands in the app's external downloads folder. getUriForFile throws
        // IllegalArgumentException unless the provider's path configuration covers that folder.
        new DownloadFileFromURL(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name).getPath(), path -> {
            Uri uri = FileProvider.getUriForFile(this, "com.skylab.royal.provider", new File(path));
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newUri(getContentResolver(), label, uri));
        }).execute(fileUrl);
    }
}
