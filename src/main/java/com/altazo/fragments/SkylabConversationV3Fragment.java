/*
 * Shows one conversation: a header built from its members, its notes as rows typed by attachment,
 * and an input for text, video chat links, file attachments and recorded audio. onCreateView reads
 * the conversation id, requests the header and loads the first page of notes. New notes from
 * postNote go to index 0, which the reversed layout draws at the bottom, while each page from
 * onMoreClick is appended at the end and drawn above. Every kind of sending ends in postNote;
 * files and recordings first go through upload. The one ExoPlayer is created with the view, handed
 * to every video or audio row and stopped with the view.
 */
package com.altazo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altazo.common.help.ToastHelp;
import com.altazo.common.legacy.api.AltazoApiHelper;
import com.altazo.common.legacy.view.holders.IncomingMessageViewHolder;
import com.altazo.common.tasks.DownloadFileFromURL;
import com.altazo.sdk.responses.ConversationResponse;
import com.altazo.sdk.responses.ProfileResponse;
import com.altazo.view.holder.SkylabChatKitNoteFullResponse;
import com.altazo.view.holder.SkylabIncomingChatPhotoMessageViewHolder;
import com.altazo.view.holder.SkylabIncomingChatVideoAudioMessageViewHolder;
import com.altazo.view.holder.SkylabIncomingContactMessageViewHolder;
import com.altazo.view.holder.SkylabIncomingFileMessageViewHolder;
import com.belredex.allysian.altazo.AltazoSettings;
import com.belredex.allysian.data.database.user.UserDBEntity;
import com.belredex.allysian.ui.chat.details.one2one.ChatInfoOneToOneActivity;
import com.belredex.allysian.ui.user.profile.ProfileActivity;
import com.belredex.allysian.ui.view.RichEditorView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.skylab.royal.R;
import com.stfalcon.chatkit.commons.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import okio.Okio;

/**
 * A conversation: its header, its notes in the Skylab rows, newest at the bottom, and the input.
 */
public class SkylabConversationV3Fragment extends Fragment {
    /**
     * Argument key for the conversation id, read as a long.
     */
    public static final String ARG_CONVERSATION_ID = "conversation_id";
    /**
     * Number of notes asked for per page; the offset of each request is the count already held.
     */
    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_ATTACH = 1;
    /**
     * View-type codes returned by getItemViewType; PHOTO is the fallback for a note with no file,
     * contact, video or audio attached.
     */
    private static final int FILE = 0, CONTACT = 1, VIDEO_AUDIO = 2, PHOTO = 3;

    TextView title;
    TextView subtitle;
    FrameLayout layout3Images;
    FrameLayout layoutNumberOtherUser;
    ImageView imvNumberOtherUser;
    AppCompatTextView tvNumberOtherUser;
    ImageView imvFirstAvatar;
    ImageView imvSecondAvatar;
    ImageView imvBigAvatar;
    RichEditorView edtMessage;
    RelativeLayout rlInput;
    AppCompatTextView tvSend;
    ImageView ivVideoChat;
    ImageView ivBackArrow;

    /**
     * Adapter positions index this list directly; index 0 holds the most recently posted note.
     */
    private final List<SkylabChatKitNoteFullResponse> notes = new ArrayList<>();
    /**
     * Members other than the logged-in user, filled by showHeader and used for the title, avatars
     * and chat info.
     */
    private final List<ProfileResponse> others = new ArrayList<>();
    private Long conversationId;
    private Unbinder unbinder;
    /**
     * Non-null only while a recording runs; onRecordAudioClick uses it to decide between starting
     * and stopping.
     */
    private MediaRecorder recorder;
    /**
     * File the current or last recording is written to, uploaded when recording stops.
     */
    File recording;
    /**
     * Built in onCreateView, shared by all video and audio rows, stopped in onDestroyView.
     */
    private SimpleExoPlayer player;

    /** Loads a row's image from its URL through the cache dir; a note without one loads nothing. */
    private final ImageLoader imageLoader = (imageView, url, payload) -> {
        if (TextUtils.isEmpty(url)) return;
        // The cache file name comes from the URL's hash, so the same URL always maps to the same
        // file, for example "chat_" followed by the hash digits; the callback decodes whatever was
        // written at that path.
        new DownloadFileFromURL(new File(imageView.getContext().getCacheDir(), "chat_" + url.hashCode()).getPath(),
                path -> imageView.setImageBitmap(BitmapFactory.decodeFile(path))).execute(url);
    };

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            // Checks run in priority order: a note with both a file and an audio clip gets FILE,
            // and one with a contact and a video gets CONTACT.
            SkylabChatKitNoteFullResponse note = notes.get(position);
            if (note.hasAttachedFile()) return FILE;
            if (note.hasAttachedContact()) return CONTACT;
            return note.hasAttachedVideoClip() || note.hasAttachedAudioClip() ? VIDEO_AUDIO : PHOTO;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Each type gets its own row layout and holder, all sharing the one image loader.
            switch (viewType) {
                case FILE:
                    return new SkylabIncomingFileMessageViewHolder(inflater.inflate(R.layout.item_incoming_file_message, parent, false), imageLoader);
                case CONTACT:
                    return new SkylabIncomingContactMessageViewHolder(inflater.inflate(R.layout.item_incoming_contact_message, parent, false), imageLoader);
                case VIDEO_AUDIO:
                    return new SkylabIncomingChatVideoAudioMessageViewHolder(inflater.inflate(R.layout.item_incoming_video_audio_message, parent, false), imageLoader);
                default:
                    return new SkylabIncomingChatPhotoMessageViewHolder(inflater.inflate(R.layout.item_incoming_photo_message, parent, false), imageLoader);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((IncomingMessageViewHolder) holder).onBind(notes.get(position));
            // Only video and audio rows get the shared player, passed anew on every bind.
            if (holder instanceof SkylabIncomingChatVideoAudioMessageViewHolder) {
                ((SkylabIncomingChatVideoAudioMessageViewHolder) holder).playVideoAudio(requireContext(), notes.get(position), player);
            }
        }

        @Override
        public int getItemCount() {
            return notes.size();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_skylab_conversation, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The player must exist before any row binds, because bound video and audio rows receive
        // it.
        player = new SimpleExoPlayer.Builder(requireContext()).build();
        // requireArguments throws when the fragment has no arguments, and getLong returns 0 when
        // the key is absent.
        conversationId = requireArguments().getLong(ARG_CONVERSATION_ID);
        RecyclerView list = view.findViewById(R.id.messagesList);
        // reverseLayout true draws position 0 at the bottom, so the note inserted at 0 appears
        // lowest and appended pages stack above it.
        list.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true));
        list.setAdapter(adapter);
        // The header arrives asynchronously; a null conversation leaves the header views as
        // inflated.
        api().chatApi().performGetConversation(conversationId, (status, conversation, e, data) -> {
            if (conversation != null) showHeader(conversation);
        });
        // The first page request has offset 0 because notes is still empty here.
        onMoreClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        // Stopping halts playback from rows that are going away; a fresh player is built on the
        // next onCreateView.
        player.stop();
        super.onDestroyView();
    }

    /**
     * A new helper is made on each call, tagged "conversation" and bound to the logged-in user's
     * id.
     */
    private AltazoApiHelper api() {
        return AltazoApiHelper.set(requireContext(), "conversation").accountId(UserDBEntity.loggedInId());
    }

    private void showHeader(ConversationResponse conversation) {
        // Each member is compared to the logged-in id by value, so only other people land in
        // others.
        for (ProfileResponse member : conversation.members) {
            if (!member.getAccountId().equals(UserDBEntity.loggedInId())) others.add(member);
        }
        // The first other member's name is used only when the conversation has no title and
        // someone else is present; otherwise the conversation's own title is shown, even when
        // null.
        title.setText(conversation.title != null || others.isEmpty() ? conversation.title : others.get(0).getName());
        subtitle.setText(conversation.subtitle);
        // With four others: the big avatar is gone, the three-image layout and the count are
        // shown, and the count text is formatted with 4 − 2 = 2. With one other, only the big
        // avatar shows and the count text is set to −1 but stays hidden.
        imvBigAvatar.setVisibility(others.size() == 1 ? View.VISIBLE : View.GONE);
        layout3Images.setVisibility(others.size() > 1 ? View.VISIBLE : View.GONE);
        layoutNumberOtherUser.setVisibility(others.size() > 2 ? View.VISIBLE : View.GONE);
        tvNumberOtherUser.setText(getString(R.string.more_users, others.size() - 2));
    }

    /**
     * Creates the note on the server and, only when it comes back, inserts it at index 0 so it
     * shows at the bottom; a null note is dropped without a message.
     */
    private void postNote(String comment, String metaData, String attachmentType, String attachedAssetURL) {
        api().chatApi().performCreateNote(conversationId, comment, metaData, attachmentType, attachedAssetURL,
                SkylabChatKitNoteFullResponse.class, (status, note, e, data) -> {
                    if (note == null) return;
                    notes.add(0, note);
                    adapter.notifyItemInserted(0);
                });
    }

    /** Uploads a picked file or a recording, then posts the URL that the server answers. */
    private void upload(Uri file, String attachmentType) {
        // The last path segment is both the upload's file name and the posted note's comment.
        String name = file.getLastPathSegment();
        // The whole content is read into memory inside the try, so closing the stream here does
        // not affect the upload that follows.
        try (InputStream in = requireContext().getContentResolver().openInputStream(file)) {
            api().chatApi().performUploadFile(name, Okio.buffer(Okio.source(in)).readByteArray(), (status, url, e, data) -> {
                if (url != null) postNote(name, null, attachmentType, url);
            });
        } catch (IOException e) {
            // Failures both to open and to read the content land here, because
            // FileNotFoundException is an IOException.
            ToastHelp.textUnknownErrorPleaseTryAgain();
        }
    }

    void onSubmitClick() {
        // Null text counts as empty, and whitespace-only input sends nothing.
        String comment = edtMessage.getText() == null ? "" : edtMessage.getText().toString().trim();
        if (comment.isEmpty()) return;
        postNote(comment, null, null, null);
        // The input is cleared right after the request is made, before the server answers.
        edtMessage.setText(null);
    }

    /**
     * Posts a link of server host, "videochat/" and the conversation id, with metadata that
     * SkylabChatKitNoteFullResponse reads back through isVideoChat and isHeyyepVideoChat.
     */
    void onVideoChatClicked() {
        postNote(AltazoSettings.serverHost() + "videochat/" + conversationId,
                "{\"video_chat\":true,\"video_chat_provider\":\"heyyep\"}", null, null);
    }

    void onCloseClicked() {
        requireActivity().finish();
    }

    void onChatInfoClicked() {
        // Does nothing until showHeader has found at least one other member; the first one's id is
        // opened.
        if (others.isEmpty()) return;
        startActivity(new Intent(requireContext(), ChatInfoOneToOneActivity.class)
                .putExtra(ProfileActivity.EXTRA_USER_ID, others.get(0).getAccountId()));
    }

    void onMoreClick() {
        // The offset is the number of notes held, so with 40 loaded the next request asks for 20
        // starting at 40.
        api().chatApi().performSearchNotes(conversationId, notes.size(), PAGE_SIZE, SkylabChatKitNoteFullResponse.class, (status, page, e, data) -> {
            if (page == null) return;
            // The start is taken before addAll so the notification covers exactly the appended
            // positions.
            int start = notes.size();
            notes.addAll(page);
            adapter.notifyItemRangeInserted(start, page.size());
        });
    }

    @SuppressWarnings("deprecation")
    void onAttachClick() {
        // The chooser lists any openable content of any MIME type; the pick comes back in
        // onActivityResult under REQUEST_ATTACH.
        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE), getString(R.string.attach)), REQUEST_ATTACH);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying a content URI is uploaded, as attachment type "file".
        if (requestCode == REQUEST_ATTACH && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            upload(data.getData(), "file");
        }
    }

    void onRecordAudioClick() {
        // The first click starts recording and the next one stops it and uploads the file.
        if (recorder == null) {
            // The timestamp gives each recording a new file in the cache directory.
            recording = new File(requireContext().getCacheDir(), "audio_" + System.currentTimeMillis() + ".m4a");
            recorder = new MediaRecorder();
            // MediaRecorder needs the source set before the output format, and the format before
            // the encoder and output file, all before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recording.getPath());
            try {
                recorder.prepare();
                recorder.start();
            } catch (IOException e) {
                recorder.release();
                recorder = null;
            }
        } else {
            recorder.stop();
            recorder.release();
            recorder = null;
            // The recording is uploaded from its file URI with attachment type "audio".
            upload(Uri.fromFile(recording), "audio");
        }
    }
}
