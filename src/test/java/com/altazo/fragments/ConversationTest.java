/*
 * Robolectric tests of the chat screen against the in-process Altazo server. They cover the
 * message list with its row types and paging; sending text, video chat, audio and file notes;
 * downloads, chat info and back; the view-binding unbind contract; starting a conversation from
 * the connections list; and the phone call from the one-to-one info screen after the permission
 * grant. seed() runs before each test: it resets the server, adds three accounts, befriends the
 * first with the other two and stores the first as the logged-in user. Server queries then check
 * what the screen posted.
 */
package com.altazo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.altazo.sdk.AltazoServer;
import com.belredex.allysian.preferences.AppSharedPreferences;
import com.belredex.allysian.ui.chat.ChatActivity;
import com.belredex.allysian.ui.chat.details.one2one.ChatInfoOneToOneActivity;
import com.altazo.view.holder.ChatRowsTest;
import com.belredex.allysian.ui.user.profile.ProfileActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.skylab.royal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    private AltazoServer server;
    private long me, bob, carl;

    @Before
    public void seed() throws Exception {
        // reset() drops earlier state, so accounts and conversations are created fresh for each
        // test.
        AltazoServer.reset();
        server = AltazoServer.getInstance();
        me = server.addAccount("{'name':'Me'}");
        bob = server.addAccount("{'name':'Bob','phone':'5550101'}");
        carl = server.addAccount("{'name':'Carl'}");
        server.addFriend(me, bob);
        server.addFriend(me, carl);
        // The screens read the logged-in user from this preference, so me is the sender of every
        // note posted in these tests.
        AppSharedPreferences.getInstance().putString(AppSharedPreferences.PREF_KEY.LOGGED_IN_USER_ID, String.valueOf(me));
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Asks the server for one note starting at offset 0; the tests treat that note as the latest
     * one, such as the text just sent.
     */
    private JsonObject newest(long conversation) {
        return server.searchNotes(conversation, 0, 1).getAsJsonArray().get(0).getAsJsonObject();
    }

    /**
     * Creates and binds a holder for one adapter position directly, without laying out the
     * RecyclerView, so any row can be inspected even when it is off screen.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row;
    }

    /**
     * Formats the newest note as its attachment type, a space and its asset URL, which is the form
     * the regex checks match.
     */
    private String posted(long chat) {
        return newest(chat).get("attachmentType").getAsString() + " " + newest(chat).get("attachedAssetURL").getAsString();
    }

    @Test
    public void conversationListsRowsAndPostsNotes() throws Exception {
        // The fail-fast dispatcher answers every request with the same 3x3 PNG, so any number of
        // image loads succeed.
        MockWebServer images = new MockWebServer();
        Buffer png = new Buffer();
        Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        ((QueueDispatcher) images.getDispatcher()).setFailFast(new MockResponse().setBody(png));
        long chat = server.addConversation("{'memberIds':[" + me + "," + bob + "]}");
        // Eighteen older notes with createdAt 0 to 17 sort behind the four notes added below.
        for (int i = 0; i < 18; i++) server.addNote("{'conversationId':" + chat + ",'comment':'old " + i + "','createdAt':" + i + "}");
        String[] kinds = {"file", "contact", "video", null};
        for (int i = 0; i < kinds.length; i++) {
            // The four notes get createdAt 100, 99, 98 and 97 and attachment types file, contact,
            // video and JSON null, so the newest-first positions 0 to 3 map to the file, contact,
            // video and photo rows.
            server.addNote("{'conversationId':" + chat + ",'owner':{'name':'Bob'},'comment':'c.vcf','createdAt':" + (100 - i) + ",'imageUrl':'" + images.url("/p") + "','attachedAssetURL':'http://cdn.example/a','attachmentType':" + (kinds[i] == null ? null : "'" + kinds[i] + "'") + "}");
        }
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra(SkylabConversationV3Fragment.ARG_CONVERSATION_ID, chat)).setup().get();
        RecyclerView list = activity.findViewById(R.id.messagesList);
        Class<?>[] rows = {com.altazo.view.holder.SkylabIncomingFileMessageViewHolder.class, com.altazo.view.holder.SkylabIncomingContactMessageViewHolder.class,
                com.altazo.view.holder.SkylabIncomingChatVideoAudioMessageViewHolder.class, com.altazo.view.holder.SkylabIncomingChatPhotoMessageViewHolder.class};
        View[] views = new View[4];
        for (int i = 0; i < rows.length; i++) {
            RecyclerView.ViewHolder row = bind(list, i);
            assertEquals(rows[i], row.getClass());
            views[i] = row.itemView;
        }
        // Image loads finish off the main thread, so the test polls until both the photo row and
        // the video cover have drawables.
        ChatRowsTest.await(() -> ((ImageView) views[3].findViewById(R.id.image)).getDrawable() != null
                && ((ImageView) views[2].findViewById(R.id.ivBackgroundCover)).getDrawable() != null);
        SimpleExoPlayer player = (SimpleExoPlayer) ((PlayerView) views[2].findViewById(R.id.vidPreview)).getPlayer();
        assertEquals(View.VISIBLE, views[2].findViewById(R.id.vidMute).getVisibility());
        // Video rows start muted at volume 0; one tap on the mute view raises it to 1.
        assertEquals(0f, player.getVolume(), 0);
        views[2].findViewById(R.id.vidMute).performClick();
        assertEquals(1f, player.getVolume(), 0);
        // A two-member chat shows the single big avatar, not the three-image header.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imvBigAvatar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout3Images).getVisibility());
        // 22 notes exist, but the first load shows 20; tvMore fetches the other 2.
        assertEquals(20, list.getAdapter().getItemCount());
        tap(activity, R.id.tvMore);
        assertEquals(22, list.getAdapter().getItemCount());

        EditText input = activity.findViewById(R.id.edtMessage);
        input.setText("hello");
        tap(activity, R.id.tvSend);
        assertEquals("hello", newest(chat).get("comment").getAsString());
        // Sending clears the input after the note is posted.
        assertEquals("", input.getText().toString());
        tap(activity, R.id.ivVideoChat);
        assertTrue(newest(chat).get("metaData").getAsString().contains("heyyep"));
        // The first tap starts recording; creating the recording file gives the second tap, which
        // stops recording, something to upload.
        tap(activity, R.id.ivRecordAudio);
        ((SkylabConversationV3Fragment) activity.getSupportFragmentManager().getFragments().get(0)).recording.createNewFile();
        tap(activity, R.id.ivRecordAudio);
        // The uploaded audio comes back as a server files URL with a numbered folder and a
        // numbered file name.
        assertTrue(posted(chat).matches("audio http://localhost/files/\\d+/audio_\\d+.m4a"));
        tap(activity, R.id.ivAttachmentButton);
        // The attach button starts a chooser for a result, and the intent it wraps is
        // ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://docs/report.pdf");
        // The shadow resolver serves the bytes "pdf" for the picked URI, and the server then
        // stores them under the posted URL.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("pdf".getBytes()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The file keeps its name, report.pdf, in the asset URL.
        assertTrue(posted(chat).matches("file http://localhost/files/\\d+/report.pdf"));
        assertEquals("pdf", new String(server.getFile(newest(chat).get("attachedAssetURL").getAsString())));
        // Position 0 now holds the uploaded file note; tapping its bubble queues one
        // DownloadManager request.
        bind(list, 0).itemView.findViewById(R.id.bubble).performClick();
        assertEquals(1, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        // The 22 loaded notes plus the four posted here (text, video chat, audio and file) give
        // 26.
        assertEquals(26, list.getAdapter().getItemCount());

        // In a one-to-one chat, chat info opens the info screen with the other member's id, here
        // bob.
        tap(activity, R.id.ivChatInfo);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatInfoOneToOneActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(bob, info.getLongExtra(ProfileActivity.EXTRA_USER_ID, 0));
        tap(activity, R.id.ivBackArrow);
        assertTrue(activity.isFinishing());
        images.shutdown();
    }

    @Test
    public void unbindClearsTheConversationOnce() {
        // With three members, the three-image header shows and the count of other members stays
        // hidden.
        long chat = server.addConversation("{'memberIds':[" + me + "," + bob + "," + carl + "]}");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra(SkylabConversationV3Fragment.ARG_CONVERSATION_ID, chat)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout3Images).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutNumberOtherUser).getVisibility());
        SkylabConversationV3Fragment fragment = (SkylabConversationV3Fragment) activity.getSupportFragmentManager().getFragments().get(0);
        View send = activity.findViewById(R.id.tvSend);
        // Builds a second binding on the same fragment and view; unbinding it nulls the bound
        // fields and removes the click listeners from bound views.
        SkylabConversationV3Fragment_ViewBinding binding = new SkylabConversationV3Fragment_ViewBinding(fragment, fragment.getView());
        binding.unbind();
        assertNull(fragment.edtMessage);
        assertTrue(!send.hasOnClickListeners());
        // A second unbind must throw IllegalStateException; if it returns normally, the test
        // fails.
        try {
            binding.unbind();
            throw new AssertionError("second unbind passed");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void connectionsStartAConversationWithThePicked() throws Exception {
        // Without a conversation id, the chat activity shows the connections list instead of
        // messages.
        Activity activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.connections_list);
        // Row 1 of the friend list is carl.
        assertEquals("Carl", list.getAdapter().getItem(1));
        list.setItemChecked(1, true);
        tap(activity, R.id.btn_next);
        // Next creates a conversation and starts the chat with its id as an extra; the server
        // lists the members as the logged-in user followed by the picked one.
        long chat = shadowOf(activity).getNextStartedActivity().getLongExtra(SkylabConversationV3Fragment.ARG_CONVERSATION_ID, 0);
        assertEquals("[" + me + "," + carl + "]", server.getConversation(chat).getAsJsonObject().get("memberIds").toString());
        // A fresh instance checks that back on the picker finishes the activity.
        Activity other = Robolectric.buildActivity(ChatActivity.class).setup().get();
        tap(other, R.id.btn_back);
        assertTrue(other.isFinishing());
    }

    @Test
    public void chatInfoCallsAfterTheGrant() {
        Intent open = new Intent().putExtra(ProfileActivity.EXTRA_USER_ID, bob);
        ChatInfoOneToOneActivity info = Robolectric.buildActivity(ChatInfoOneToOneActivity.class, open).setup().get();
        // The first tap on the phone button asks for CALL_PHONE with request code 8; Robolectric
        // records the request as a started permissions activity.
        info.findViewById(com.belredex.allysian.R.id.profile_phone).performClick();
        assertEquals(8, shadowOf(info).getLastRequestedPermission().requestCode);
        assertTrue(shadowOf(info).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the grant, the result callback dials bob's seeded phone number as a tel: URI.
        info.onRequestPermissionsResult(8, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:5550101", shadowOf(info).getNextStartedActivity().getDataString());
        // With the permission already held, a second tap starts ACTION_CALL at once without asking
        // again.
        info.findViewById(com.belredex.allysian.R.id.profile_phone).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(info).getNextStartedActivity().getAction());
    }
}
