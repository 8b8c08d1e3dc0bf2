package com.altazo.responses;

import java.util.Map;

/**
 * The JSON metadata of a chat note.
 */
public class ChatNoteMetaData {
    public Long noteId;
    /** Mentionable users: user id to name. */
    public Map<String, String> audience_dictionary;
    public Boolean deep_link;
    public String item_type;
    public String activity_id;
    public String activity_video_url;
    public String link_to_url;
    public String location_description;
    public Boolean video_chat;
    public String video_chat_provider;

    public Map<String, String> getAudience_dictionary() {
        return audience_dictionary;
    }
}
