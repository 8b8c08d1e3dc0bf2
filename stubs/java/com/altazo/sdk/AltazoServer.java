/*
 * Stand-in for the Altazo server. It keeps its records in memory as the JSON the server sends, and
 * answers the SDK's calls from them; tests seed records through the add* calls.
 */
package com.altazo.sdk;

import android.location.Location;
import android.net.Uri;

import com.altazo.sdk.api.AltazoApiCall.Status;
import com.altazo.sdk.data.AnalyticShortResponse;
import com.altazo.sdk.exceptions.AltazoException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AltazoServer {
    private static AltazoServer instance = new AltazoServer();

    private long nextId = 1;
    private final Map<Long, JsonObject> accounts = new LinkedHashMap<>();
    private final List<JsonObject> locations = new ArrayList<>();
    private final Map<Long, JsonObject> albums = new LinkedHashMap<>();
    private final Map<Long, JsonObject> questions = new LinkedHashMap<>();
    private final List<JsonObject> scores = new ArrayList<>();
    private final Map<Long, JsonObject> conversations = new LinkedHashMap<>();
    private final List<JsonObject> notes = new ArrayList<>();
    private final Map<Long, JsonObject> groups = new LinkedHashMap<>();
    private final Map<Long, Map<String, Long>> counts = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public static synchronized AltazoServer getInstance() {
        return instance;
    }

    public static synchronized void reset() {
        instance = new AltazoServer();
    }

    private static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private synchronized long store(Map<Long, JsonObject> records, String idName, JsonObject record) {
        if (!record.has(idName)) record.addProperty(idName, nextId++);
        long id = record.get(idName).getAsLong();
        records.put(id, record);
        return id;
    }

    public long addAccount(String json) {
        return store(accounts, "accountId", parse(json));
    }

    public synchronized void addLocation(String json) {
        locations.add(parse(json));
    }

    public long addAlbum(String json) {
        return store(albums, "albumId", parse(json));
    }

    public long addConversation(String json) {
        return store(conversations, "conversationId", parse(json));
    }

    public synchronized long addNote(String json) {
        JsonObject note = parse(json);
        if (!note.has("noteId")) note.addProperty("noteId", nextId++);
        if (!note.has("createdAt")) note.addProperty("createdAt", System.currentTimeMillis());
        notes.add(note);
        return note.get("noteId").getAsLong();
    }

    /** A group or page, with its categories of task types. */
    public long addGroup(String json) {
        return store(groups, "groupId", parse(json));
    }

    public synchronized JsonElement getGroup(Long groupId) throws AltazoException {
        JsonObject group = groups.get(groupId);
        if (group == null) throw notFound("Group " + groupId);
        return group;
    }

    public synchronized JsonElement updateLocation(Long accountId, double latitude, double longitude) throws AltazoException {
        JsonObject account = getProfile(accountId);
        account.addProperty("latitude", latitude);
        account.addProperty("longitude", longitude);
        return account;
    }

    public long addQuestion(String json) {
        return store(questions, "id", parse(json));
    }

    private static JsonObject page(String name, List<? extends JsonElement> records, int start, int limit) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(start, 0); i < records.size() && i < start + limit; i++) items.add(records.get(i));
        JsonObject page = new JsonObject();
        page.add(name, items);
        page.addProperty("total", records.size());
        return page;
    }

    private static AltazoException notFound(String what) {
        return new AltazoException(Status.NotFound, what + " not found");
    }

    public JsonElement loginAsGuest(String memberAccount, String accountType) {
        JsonObject account = new JsonObject();
        account.addProperty("memberAccount", memberAccount);
        account.addProperty("accountType", accountType);
        store(accounts, "accountId", account);
        return account;
    }

    public synchronized JsonObject getProfile(Long accountId) throws AltazoException {
        JsonObject account = accounts.get(accountId);
        if (account == null) throw notFound("Account " + accountId);
        return account;
    }

    private JsonArray list(Long accountId, String name) throws AltazoException {
        JsonObject account = getProfile(accountId);
        if (!account.has(name)) account.add(name, new JsonArray());
        return account.getAsJsonArray(name);
    }

    public synchronized JsonElement registerDevice(Long accountId, String deviceId) throws AltazoException {
        list(accountId, "devices").add(deviceId);
        return new JsonObject();
    }

    public synchronized JsonElement addFriend(Long accountId, Long friendId) throws AltazoException {
        JsonArray connections = list(accountId, "connections");
        if (!connections.contains(new JsonPrimitive(friendId))) connections.add(friendId);
        return new JsonObject();
    }

    public synchronized JsonElement getConnections(Long accountId) throws AltazoException {
        JsonArray connections = new JsonArray();
        for (JsonElement friendId : list(accountId, "connections")) {
            JsonObject friend = accounts.get(friendId.getAsLong());
            if (friend != null) connections.add(friend);
        }
        return connections;
    }

    public synchronized JsonElement createConversation(Long accountId, List<Long> memberIds) {
        JsonArray members = new JsonArray();
        members.add(accountId);
        for (Long memberId : memberIds) members.add(memberId);
        JsonObject conversation = new JsonObject();
        conversation.add("memberIds", members);
        store(conversations, "conversationId", conversation);
        return conversation;
    }

    /** The conversation with its members' profiles. */
    public synchronized JsonElement getConversation(Long conversationId) throws AltazoException {
        JsonObject conversation = conversations.get(conversationId);
        if (conversation == null) throw notFound("Conversation " + conversationId);
        JsonArray members = new JsonArray();
        for (JsonElement memberId : conversation.getAsJsonArray("memberIds")) members.add(getProfile(memberId.getAsLong()));
        JsonObject answer = conversation.deepCopy();
        answer.add("members", members);
        return answer;
    }

    /** A conversation's notes, newest first. */
    public synchronized JsonElement searchNotes(Long conversationId, int start, int limit) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject note : notes) {
            if (note.get("conversationId").getAsLong() == conversationId) found.add(note);
        }
        found.sort(Comparator.comparing((JsonObject note) -> note.get("createdAt").getAsLong())
                .thenComparing(note -> note.get("noteId").getAsLong()).reversed());
        return page("items", found, start, limit).get("items");
    }

    public synchronized JsonElement createNote(Long accountId, Long conversationId, String comment, String metaData,
                                               String attachmentType, String attachedAssetURL) throws AltazoException {
        JsonObject note = new JsonObject();
        note.addProperty("conversationId", conversationId);
        note.addProperty("comment", comment);
        note.addProperty("metaData", metaData);
        note.addProperty("attachmentType", attachmentType);
        note.addProperty("attachedAssetURL", attachedAssetURL);
        note.add("owner", getProfile(accountId));
        addNote(note.toString());
        return notes.get(notes.size() - 1);
    }

    /** Keeps an uploaded file and answers its URL under the selected server's host. */
    public synchronized JsonElement uploadFile(String fileName, byte[] bytes) {
        String url = Altazo.getInstance().getServer().getHost() + "files/" + nextId++ + "/" + Uri.encode(fileName);
        files.put(url, bytes);
        return new JsonPrimitive(url);
    }

    public synchronized byte[] getFile(String url) {
        return files.get(url);
    }

    public synchronized JsonElement passwordResetRequest(String email) throws AltazoException {
        for (JsonObject account : accounts.values()) {
            if (account.has("memberAccount") && account.get("memberAccount").getAsString().equalsIgnoreCase(email)) {
                return new JsonObject();
            }
        }
        throw new AltazoException(Status.NotFound, "No account for '" + email + "'");
    }

    public synchronized JsonElement searchLocations(double latitude, double longitude, double radiusKm, int start, int limit) {
        Map<JsonObject, Float> distances = new HashMap<>();
        float[] result = new float[1];
        for (JsonObject location : locations) {
            Location.distanceBetween(latitude, longitude, location.get("latitude").getAsDouble(),
                    location.get("longitude").getAsDouble(), result);
            if (result[0] <= radiusKm * 1000) distances.put(location, result[0]);
        }
        List<JsonObject> found = new ArrayList<>(distances.keySet());
        found.sort(Comparator.comparing(distances::get));
        return page("locations", found, start, limit);
    }

    public synchronized JsonElement getAlbum(long albumId) throws AltazoException {
        JsonObject album = albums.get(albumId);
        if (album == null) throw notFound("Album " + albumId);
        return album;
    }

    public synchronized JsonElement searchAlbums(List<Long> albumIds, int start, int limit) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject album : albums.values()) {
            if (albumIds == null || albumIds.contains(album.get("albumId").getAsLong())) found.add(album);
        }
        return page("items", found, start, limit);
    }

    public synchronized JsonElement searchRankings(Long accountId, List<String> rankTypes, int start, int limit) {
        Map<String, Long> accountCounts = counts.getOrDefault(accountId, new HashMap<>());
        List<JsonObject> rankings = new ArrayList<>();
        for (String rankType : rankTypes) {
            JsonObject userRank = new JsonObject();
            userRank.addProperty("accountId", accountId);
            userRank.addProperty("count", accountCounts.getOrDefault(rankType, 0L));
            JsonObject ranking = new JsonObject();
            ranking.addProperty("rankType", rankType);
            ranking.add("userRank", userRank);
            rankings.add(ranking);
        }
        return page("rankings", rankings, start, limit);
    }

    public synchronized JsonElement getQuestion(long questionId) throws AltazoException {
        JsonObject question = questions.get(questionId);
        if (question == null) throw notFound("Question " + questionId);
        JsonArray items = new JsonArray();
        for (JsonObject score : scores) {
            if (score.get("questionId").getAsLong() == questionId) items.add(score);
        }
        JsonObject questionScores = new JsonObject();
        questionScores.add("items", items);
        JsonObject item = question.deepCopy();
        item.add("scores", questionScores);
        JsonObject wrapped = new JsonObject();
        wrapped.add("item", item);
        return wrapped;
    }

    public synchronized JsonElement createScore(Long accountId, Long questionId, Long answerId, int value) throws AltazoException {
        if (!questions.containsKey(questionId)) throw notFound("Question " + questionId);
        JsonObject score = new JsonObject();
        score.addProperty("scoreId", nextId++);
        score.addProperty("accountId", accountId);
        score.addProperty("questionId", questionId);
        score.addProperty("answerId", answerId);
        score.addProperty("value", value);
        scores.add(score);
        JsonObject wrapped = new JsonObject();
        wrapped.add("item", score);
        return wrapped;
    }

    public synchronized JsonElement saveAnalytics(Long accountId, List<AnalyticShortResponse> analytics) {
        Map<String, Long> accountCounts = counts.computeIfAbsent(accountId, id -> new HashMap<>());
        for (AnalyticShortResponse analytic : analytics) {
            if (analytic.rankType != null) accountCounts.merge(analytic.rankType, 1L, Long::sum);
        }
        return new JsonObject();
    }
}
