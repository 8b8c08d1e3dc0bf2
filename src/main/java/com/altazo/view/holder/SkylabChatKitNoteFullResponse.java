/*
 * Reads a chat note's JSON metadata through AltazoProxy and keeps the parsed result until the
 * metadata text changes. Every accessor goes through meta(), so a note whose metadata is missing
 * or unreadable answers false or null instead of failing.
 */
package com.altazo.view.holder;

import android.text.TextUtils;

import com.altazo.common.legacy.chat.ChatKitNoteFullResponse;
import com.altazo.responses.ChatNoteMetaData;
import com.belredex.allysian.altazo.AltazoProxy;

import java.util.Objects;

/**
 * A chat note with what its metadata says: deep links, activity items and videos, links, location
 * and video chats.
 */
public class SkylabChatKitNoteFullResponse extends ChatKitNoteFullResponse {

    /** Parsed once per metadata text; transient, so Gson neither reads nor writes it. */
    private transient String parsedMetaData;
    private transient ChatNoteMetaData meta;

    private ChatNoteMetaData meta() {
        // A fresh parse happens the first time and whenever getMetaData() returns different text;
        // Objects.equals treats two nulls as equal.
        if (meta == null || !Objects.equals(parsedMetaData, getMetaData())) {
            ChatNoteMetaData metaData = AltazoProxy.toChatNoteMetaData(getMetaData(), getNoteId());
            // Missing or unreadable metadata gives an empty object, so every field reads as null.
            meta = metaData == null ? new ChatNoteMetaData() : metaData;
            parsedMetaData = getMetaData();
        }
        return meta;
    }

    public boolean isDeepLinkItem() {
        // Boolean.TRUE.equals makes a missing flag count as false.
        return Boolean.TRUE.equals(meta().deep_link);
    }

    public boolean isActivityItem() {
        return "activity".equals(meta().item_type);
    }

    public String getActivityId() {
        return meta().activity_id;
    }

    public boolean isActivityVideo() {
        // A video needs both the "activity" item type and a video URL.
        return isActivityItem() && meta().activity_video_url != null;
    }

    public String getActivityVideoUrl() {
        return meta().activity_video_url;
    }

    public boolean hasLinkToUrl() {
        return !TextUtils.isEmpty(meta().link_to_url);
    }

    public String getLinkToUrl() {
        return meta().link_to_url;
    }

    public String getLocationDescription() {
        return meta().location_description;
    }

    public boolean isVideoChat() {
        return Boolean.TRUE.equals(meta().video_chat);
    }

    public boolean isHeyyepVideoChat() {
        // Matching ignores case; this is the provider name the conversation screen writes for its
        // video chat notes.
        return "heyyep".equalsIgnoreCase(meta().video_chat_provider);
    }
}
