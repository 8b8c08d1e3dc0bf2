/*
 * Turns the JSON metadata carried by SDK records into the app's objects with the SDK's Gson. Chat
 * notes and training tiers are read this way, and a tier's albums are matched to their items to
 * build its posts.
 */
package com.belredex.allysian.altazo;

import android.text.TextUtils;

import com.altazo.responses.ChatNoteMetaData;
import com.altazo.responses.TrainingTierAlbumMetaData;
import com.altazo.sdk.Altazo;
import com.altazo.sdk.responses.AlbumFullResponse;
import com.belredex.allysian.data.entities.TierPost;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the app's objects out of the JSON metadata the SDK's records carry.
 */
public class AltazoProxy {

    /**
     * Empty or null text and malformed JSON both give null, so callers check only for null.
     */
    private static <T> T fromMetaData(String metaData, Class<T> type) {
        if (TextUtils.isEmpty(metaData)) return null;
        try {
            return Altazo.getInstance().getGson().fromJson(metaData, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static TrainingTierAlbumMetaData toTrainingTierAlbumMetaData(String metaData, Long albumId) {
        TrainingTierAlbumMetaData tierMeta = fromMetaData(metaData, TrainingTierAlbumMetaData.class);
        // A tier without an albumIds list counts as unreadable.
        if (tierMeta == null || tierMeta.albumIds == null) return null;
        // The album id comes from the caller, not the JSON.
        tierMeta.albumId = albumId;
        return tierMeta;
    }

    /**
     * The posts in the order the tier lists their albums.
     */
    public static TierPost toTrainingTierPostObject(List<AlbumFullResponse> items, AlbumFullResponse channel,
                                                    TrainingTierAlbumMetaData tierMeta) {
        TierPost tierPost = new TierPost();
        // Outer loop over the tier's ids fixes the order: ids [3, 1] with items for 1 and 3 give
        // the post for 3 first. An id with no matching item gives no post, and two items sharing
        // an id give two posts.
        for (Long albumId : tierMeta.getAlbumIds()) {
            for (AlbumFullResponse item : items) {
                if (!albumId.equals(item.getAlbumId())) continue;
                TierPost.Post post = fromMetaData(item.getMetaData(), TierPost.Post.class);
                // An item with unreadable metadata still yields a post carrying its album id and
                // its name as title.
                if (post == null) post = new TierPost.Post();
                post.albumId = albumId;
                if (post.title == null) post.title = item.name;
                tierPost.posts.add(post);
            }
        }
        return tierPost;
    }

    public static ChatNoteMetaData toChatNoteMetaData(String metaData, Long noteId) {
        ChatNoteMetaData noteMeta = fromMetaData(metaData, ChatNoteMetaData.class);
        // The note id is stamped only on a successful parse.
        if (noteMeta != null) noteMeta.noteId = noteId;
        return noteMeta;
    }

    /**
     * The audience by name, for looking up the user an @mention names.
     */
    public static Map<String, Long> toAudienceItemMap(Map<String, String> audienceDictionary) {
        Map<String, Long> userIdsByName = new HashMap<>();
        // Inverts id→name into name→id; when two users share a name only one survives, and a
        // non-numeric key throws NumberFormatException. The dictionary must not be null.
        for (Map.Entry<String, String> user : audienceDictionary.entrySet()) {
            userIdsByName.put(user.getValue(), Long.valueOf(user.getKey()));
        }
        return userIdsByName;
    }
}
