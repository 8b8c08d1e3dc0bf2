/*
 * Robolectric tests of the incoming chat row holders and of the image viewer. They cover caption,
 * link and tap handling in photo rows; time text, mute, viewer and playback in video rows;
 * downloads from contact and file rows, which proceed only when the note's comment names a file;
 * and the viewer's permission-gated download to the clipboard. Rows are inflated from layouts on a
 * welcome activity host and bound with notes built in code, and opened() reads each tap's outcome
 * back as the next started activity. The scanner shadow declared at the top replaces the
 * framework's for the whole class.
 */
package com.altazo.view.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altazo.sdk.responses.ProfileResponse;
import com.belredex.allysian.R;
import com.belredex.allysian.ui.common.ImageViewerActivity;
import com.belredex.allysian.ui.welcome.WelcomeActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.stfalcon.chatkit.utils.DateFormatter;

import com.belredex.allysian.FileProviderReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatRowsTest.CompletingMediaScanner.class)
public class ChatRowsTest {
    /** The framework's scanner reports each scanned file; Robolectric's own shadow reports none. */
    @Implements(MediaScannerConnection.class)
    public static class CompletingMediaScanner {
        /**
         * Calls the completion listener once per path, synchronously and with a null URI.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) callback.onScanCompleted(path, null);
        }
    }

    /**
     * JUnit builds a new test instance for each test, so each test gets its own host and its own
     * queue of started activities.
     */
    private final WelcomeActivity host = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

    private View row(int layout) {
        // With a null parent, the root's layout parameters are not applied, which these tests do
        // not need.
        return LayoutInflater.from(host).inflate(layout, null);
    }

    /**
     * Note id, creation time and owner name are fixed; only the comment and the metadata vary per
     * call.
     */
    private static SkylabChatKitNoteFullResponse note(String comment, String meta) {
        SkylabChatKitNoteFullResponse note = new SkylabChatKitNoteFullResponse();
        note.noteId = 1L;
        note.comment = comment;
        note.metaData = meta;
        note.createdAt = 1_700_000_000_000L;
        note.owner = new ProfileResponse();
        note.owner.name = "Ann";
        return note;
    }

    /**
     * Pops the next started intent, so consecutive calls report activities in the order they were
     * started; null means nothing was started.
     */
    private String opened(String extra) {
        Intent next = shadowOf(host).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getExtras().get(extra);
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, and idles the main looper each
     * round so work posted back from other threads runs; the final assert fails the test on
     * timeout.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void photoRowCaptionsLinksAndTaps() {
        SkylabIncomingChatPhotoMessageViewHolder holder = new SkylabIncomingChatPhotoMessageViewHolder(row(R.layout.item_incoming_photo_message), null);
        TextView text = holder.itemView.findViewById(R.id.messageText);
        // A blank comment hides the caption, and so does deep_link metadata, even when the comment
        // has text.
        holder.onBind(note(" ", null));
        assertEquals(View.GONE, text.getVisibility());
        holder.onBind(note("x", "{'deep_link':true}"));
        assertEquals(View.GONE, text.getVisibility());

        // audience_dictionary maps user id 7 to the name Bob, so the mention and the URL each get
        // a span; the mention opens profile 7 and the URL opens the web view.
        holder.onBind(note("Hi @Bob see http://x.example/a", "{'audience_dictionary':{'7':'Bob'}}"));
        assertEquals(View.VISIBLE, text.getVisibility());
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) span.onClick(text);
        assertEquals(".ui.user.profile.ProfileActivity 7", opened("user_id"));
        assertEquals(".ui.webview.SkyLabWebViewActivity http://x.example/a", opened("url"));

        // A video-chat note hides its caption, and the comment URL opens from the video-chat
        // button instead.
        holder.onBind(note("https://meet.example/r", "{'video_chat':true,'video_chat_provider':'heyyep'}"));
        assertEquals(View.GONE, text.getVisibility());
        holder.itemView.findViewById(R.id.ivVideoChatPostHeyyep).performClick();
        assertEquals(".ui.webview.SkyLabWebViewActivity https://meet.example/r", opened("url"));

        View bubble = holder.itemView.findViewById(R.id.bubble);
        // Metadata without video chat hides that button again, and link_to_url becomes the
        // bubble's target.
        holder.onBind(note("", "{'link_to_url':'http://l.example'}"));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.ivVideoChatPostHeyyep).getVisibility());
        bubble.performClick();
        assertEquals(".ui.webview.SkyLabWebViewActivity http://l.example", opened("url"));
        // An activity deep link opens the server's activities page for the id, built as in
        // Navigator.openActivityCardDetail with the test host.
        holder.onBind(note("", "{'deep_link':true,'item_type':'activity','activity_id':'9'}"));
        bubble.performClick();
        assertEquals(".ui.webview.SkyLabWebViewActivity http://localhost/activities/9", opened("url"));
        // A deep link with a /groups/ path in the comment goes through the profile pattern and
        // opens group 5.
        holder.onBind(note("see https://app.example/groups/5", "{'deep_link':true}"));
        bubble.performClick();
        assertEquals(".ui.groups.profile.ProfileGroupsActivity 5", opened("group_id"));
        SkylabChatKitNoteFullResponse photo = note("", null);
        photo.imageUrl = "http://img.example/p.jpg";
        // With an image URL and no other target, the bubble opens the image viewer.
        holder.onBind(photo);
        bubble.performClick();
        assertEquals(".ui.common.ImageViewerActivity http://img.example/p.jpg", opened("image_url"));
    }

    @Test
    public void videoRowTimeMuteViewerAndPlayback() {
        SkylabIncomingChatVideoAudioMessageViewHolder holder = new SkylabIncomingChatVideoAudioMessageViewHolder(row(R.layout.item_incoming_video_audio_message), null);
        View v = holder.itemView;
        SkylabChatKitNoteFullResponse note = note("clip", "{'item_type':'activity','activity_video_url':'https://youtube.example/v','location_description':'Park'}");
        holder.onBind(note);
        // The time line is the formatted creation time, a newline and the location description.
        assertEquals(DateFormatter.format(note.getCreatedAt(), "h:mm aa") + "\nPark", ((TextView) v.findViewById(R.id.messageTime)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ivPlayButton).getVisibility());
        // The play button shows only while an activity video URL is present.
        holder.onBind(note("clip", null));
        assertEquals(View.GONE, v.findViewById(R.id.ivPlayButton).getVisibility());
        v.findViewById(R.id.ivMinMax).performClick();
        // With no media set, the enlarge button starts nothing.
        assertNull(opened("video_url"));

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(host).build();
        note.attachmentType = "video";
        note.attachedAssetURL = "http://cdn.example/a.mp4";
        holder.onBind(note);
        // The note has both an activity video URL and an attached video; playback uses the
        // activity URL.
        holder.playVideoAudio(host, note, player);
        assertEquals("https://youtube.example/v", player.getCurrentMediaItem().uri.toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.vidPreview).getVisibility());
        ImageView mute = v.findViewById(R.id.vidMute);
        // Each mute tap flips the volume between 0 and 1 and swaps the icon to match.
        mute.performClick();
        assertEquals(1f, player.getVolume(), 0);
        assertEquals(R.drawable.ic_unmute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(0f, player.getVolume(), 0);
        assertEquals(R.drawable.ic_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        v.findViewById(R.id.ivMinMax).performClick();
        // The enlarge button opens the viewer with the attached asset URL as the video.
        assertEquals(".ui.common.ImageViewerActivity http://cdn.example/a.mp4", opened("video_url"));

        SkylabChatKitNoteFullResponse attached = note("clip", null);
        attached.attachmentType = "audio";
        attached.attachedAssetURL = "http://cdn.example/a.mp3";
        // Without an activity video, the attached audio URL is played.
        holder.playVideoAudio(host, attached, player);
        assertEquals("http://cdn.example/a.mp3", player.getCurrentMediaItem().uri.toString());
        // With no media, no listener remains on the player, the cover image shows and the preview
        // hides.
        holder.playVideoAudio(host, note("clip", null), player);
        assertTrue(player.getListeners().isEmpty());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ivBackgroundCover).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.vidPreview).getVisibility());
    }

    @Test
    public void contactAndFileRowsDownloadSafeNamesOnly() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("BEGIN:VCARD\r\nVERSION:2.1\r\nFN:Bob\r\nEND:VCARD\r\n"));
            SkylabIncomingContactMessageViewHolder contact = new SkylabIncomingContactMessageViewHolder(row(R.layout.item_incoming_contact_message), null);
            // A comment of "../" gives no usable file name, so the first tap downloads nothing;
            // the request count at the end shows there was only one fetch.
            SkylabChatKitNoteFullResponse card = note("../", null);
            card.attachmentType = "contact";
            card.attachedAssetURL = server.url("/card").toString();
            card.imageUrl = "http://img.example/bob.jpg";
            contact.onBind(card);
            contact.itemView.findViewById(R.id.bubble).performClick();
            // Only the last path part is kept, so the card is saved as bob.vcf in external
            // storage.
            card.comment = "cards/bob.vcf";
            contact.itemView.findViewById(R.id.bubble).performClick();
            File file = new File(android.os.Environment.getExternalStorageDirectory(), "bob.vcf");
            await(() -> shadowOf(host).peekNextStartedActivity() != null);
            Intent view = shadowOf(host).getNextStartedActivity();
            // Once saved, the card opens through a view intent typed as a vCard.
            assertEquals("text/x-vcard", view.getType());
            assertEquals("/external/bob.vcf", view.getData().getPath());
            String written = new String(Files.readAllBytes(file.toPath()));
            // The served 2.1 card is written out as version 3.0 and includes the note's image URL.
            assertTrue(written, written.contains("VERSION:3.0") && written.contains("http://img.example/bob.jpg"));
            assertEquals(1, server.getRequestCount());
        }

        SkylabIncomingFileMessageViewHolder fileRow = new SkylabIncomingFileMessageViewHolder(row(R.layout.item_incoming_file_message), null);
        // ".." also gives no file name, so the first tap queues no download.
        SkylabChatKitNoteFullResponse doc = note("..", null);
        doc.attachmentType = "file";
        doc.attachedAssetURL = "http://files.example/report.pdf";
        fileRow.onBind(doc);
        fileRow.itemView.findViewById(R.id.bubble).performClick();
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        doc.comment = "docs/report.pdf";
        fileRow.itemView.findViewById(R.id.bubble).performClick();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Again only the last path part is kept, and the file is saved under Download.
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().toString().endsWith("Download/report.pdf"));
    }

    @Test
    public void imageViewerDownloadsToClipboardWithPermission() throws Exception {
        FileProviderReset.clear();
        try (MockWebServer server = new MockWebServer()) {
            for (int i = 0; i < 4; i++) server.enqueue(new MockResponse().setBody("png"));
            String url = server.url("/pic.png").toString();
            ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                    new Intent().putExtras(ImageViewerActivity.constructBundle(url, null, "Pic", null, null))).setup().get();
            ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
            viewer.findViewById(R.id.viewer_download).performClick();
            // Without the storage permission, the download button asks for it with request code 17
            // and puts nothing on the clipboard yet.
            assertEquals(17, shadowOf(viewer).getLastRequestedPermission().requestCode);
            assertFalse(clipboard.hasPrimaryClip());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The grant result starts the download; the clip appears once the download finishes.
            viewer.onRequestPermissionsResult(17, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            await(clipboard::hasPrimaryClip);
            // The clip holds a file provider content URI for the saved copy, not the remote URL.
            assertEquals("content://com.skylab.royal.provider/external_files/Download/pic.png",
                    clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
            // The copy is written to the app's external Download folder under the URL's file name.
            assertTrue(new File(viewer.getExternalFilesDir("Download"), "pic.png").exists());
        }
    }
}
