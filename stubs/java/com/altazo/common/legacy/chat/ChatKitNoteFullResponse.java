/* Stand-in for the Altazo common library's chat note: a note with its owner, text, metadata and attachment. */
package com.altazo.common.legacy.chat;

import android.text.TextUtils;

import com.altazo.sdk.responses.ProfileResponse;

import java.util.Date;

public class ChatKitNoteFullResponse {
    public Long noteId;
    public Long conversationId;
    public String comment;
    public String metaData;
    public String imageUrl;
    public String attachedAssetURL;
    public String attachmentType;
    public long createdAt;
    public ProfileResponse owner;

    public Long getNoteId() {
        return noteId;
    }

    public String getComment() {
        return comment;
    }

    public String getText() {
        return comment == null ? "" : comment;
    }

    public String getMetaData() {
        return metaData;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(imageUrl);
    }

    public String getAttachedAssetURL() {
        return attachedAssetURL;
    }

    public boolean hasAttachedContact() {
        return "contact".equals(attachmentType);
    }

    public boolean hasAttachedFile() {
        return "file".equals(attachmentType);
    }

    public boolean hasAttachedVideoClip() {
        return "video".equals(attachmentType);
    }

    public boolean hasAttachedAudioClip() {
        return "audio".equals(attachmentType);
    }

    public Date getCreatedAt() {
        return new Date(createdAt);
    }

    public ProfileResponse getOwner() {
        return owner;
    }

    public ProfileResponse getUser() {
        return owner;
    }
}
