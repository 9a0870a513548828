package stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM part of the backend stand-in (test scope): the server side that the app's Tencent IM
 * stand-in (com.tencent.TIM*) talks to over HTTP. It keeps accounts, groups, members, friend and
 * black lists and per-receiver message queues, and lets the backend's own handlers post notices
 * as account {@link #SYSTEM}.
 * <p>
 * Protocol: {@code POST /im/<call>} with a JSON body, answered with
 * {@code {"code":0,"msg":"","data":{...}}} (a non-zero code and a message on failure). Every call
 * but {@code login} and {@code groups} carries the {@code session} that {@code login} answered.
 * <ul>
 * <li>{@code login {identifier, sig}} → {@code {session}}; the sig must be the one the backend
 * issued for the identifier ({@link Backend#imSigs}). A new login replaces the identifier's
 * earlier session.</li>
 * <li>{@code logout {session}}</li>
 * <li>{@code poll {session}} → {@code {messages:[{type, peer, sender, time, texts}]}}: takes the
 * identifier's queued messages, oldest first. {@code type} is "C2C" or "Group", {@code peer} the
 * sender (C2C) or the group id (Group), {@code time} in seconds, {@code texts} the text
 * elements.</li>
 * <li>{@code send {session, type, peer, texts}} → {@code {time}}: to one identifier (C2C; refused
 * when the receiver has blacklisted the sender) or to the other members of a group the sender is
 * in (dropped when the sender is muted there).</li>
 * <li>{@code join {session, groupId}}, {@code quit {session, groupId}}</li>
 * <li>{@code groups {groupIds}} → {@code {groups:[{groupId, name, owner, createTime,
 * lastInfoTime, lastMsgTime, memberNum}]}}</li>
 * <li>{@code addFriends {session, friends:[{identifier, remark}]}}, {@code addBlack {session,
 * identifiers}}, {@code delBlack {session, identifiers}} → {@code {results:[{identifier,
 * status}]}} (status 0: done, 1: nothing to do)</li>
 * <li>{@code blackList {session}}, {@code friendList {session}} → {@code {identifiers}}</li>
 * <li>{@code profile {session, nick?, face?}}</li>
 * </ul>
 */
public class Im {
    /** The account the backend's own notices come from. */
    public static final String SYSTEM = "syslogic";

    private static class Account {
        String nick = "";
        String face = "";
    }

    private static class Group {
        final String id;
        final String owner;
        final long createTime = now();
        long lastMsgTime;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> muted = new HashSet<>();

        Group(String id, String owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    private final Backend backend;
    private final Map<String, Account> accounts = new HashMap<>();
    /** session -> identifier. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    /** identifier -> messages waiting for its next poll. */
    private final Map<String, List<JSONObject>> queues = new HashMap<>();
    /** identifier -> friend -> remark. */
    private final Map<String, Map<String, String>> friends = new HashMap<>();
    /** identifier -> the identifiers it blacklisted. */
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    private int groupCount;

    Im(Backend backend) {
        this.backend = backend;
    }

    /** Adds the IM paths to the backend's server. */
    void register() {
        backend.route("/im/", this::serve);
    }

    /** Makes a group owned by the given identifier, and answers its id. */
    public String createGroup(String owner) {
        synchronized (backend) {
            Group group = new Group("group" + (++groupCount), owner);
            group.members.add(owner);
            groups.put(group.id, group);
            return group.id;
        }
    }

    /** Posts a text message from {@link #SYSTEM} to every member of a group. */
    public void postToGroup(String groupId, String text) {
        synchronized (backend) {
            Group group = groups.get(groupId);
            if (group != null) {
                toGroup(group, SYSTEM, List.of(text));
            }
        }
    }

    /** Posts a text message from {@link #SYSTEM} to one identifier. */
    public void postToUser(String identifier, String text) {
        synchronized (backend) {
            enqueue(identifier, message("C2C", SYSTEM, SYSTEM, List.of(text)));
        }
    }

    /** Mutes an identifier in a group: its group messages are dropped. */
    public void mute(String groupId, String identifier) {
        synchronized (backend) {
            Group group = groups.get(groupId);
            if (group != null) {
                group.muted.add(identifier);
            }
        }
    }

    /** The number of members a group has. */
    public int memberCount(String groupId) {
        synchronized (backend) {
            Group group = groups.get(groupId);
            return group == null ? 0 : group.members.size();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String call = ex.getRequestURI().getPath().substring("/im/".length());
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            String text = Backend.text(ex.getRequestBody());
            JSONObject body = new JSONObject(text.trim().isEmpty() ? "{}" : text);
            synchronized (backend) {
                Object data = handle(call, body);
                answer.put("code", 0);
                answer.put("msg", "");
                answer.put("data", data == null ? new JSONObject() : data);
            }
        } catch (Backend.Fail f) {
            answer.put("code", f.code);
            answer.put("msg", f.getMessage());
        } catch (JSONException e) {
            answer.put("code", 400);
            answer.put("msg", "bad request");
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.put("code", 500);
            answer.put("msg", "server error");
        }
        Backend.reply(ex, new JSONObject(answer).toString());
    }

    private Object handle(String call, JSONObject body) throws Backend.Fail, JSONException {
        if (call.equals("login")) {
            return login(body.optString("identifier"), body.optString("sig"));
        }
        if (call.equals("groups")) {
            return groups(body.optJSONArray("groupIds"));
        }
        String session = body.optString("session");
        String me = sessions.get(session);
        if (me == null) {
            throw new Backend.Fail(401, "not logged in");
        }
        switch (call) {
            case "logout":
                sessions.remove(session);
                return null;
            case "poll":
                List<JSONObject> queue = queues.remove(me);
                return new JSONObject().put("messages", new JSONArray(queue == null ? List.of() : queue));
            case "send":
                return new JSONObject().put("time", send(me, body.optString("type"), body.optString("peer"),
                        strings(body.optJSONArray("texts"))));
            case "join":
                group(body.optString("groupId")).members.add(me);
                return null;
            case "quit":
                Group group = group(body.optString("groupId"));
                if (!group.members.remove(me)) {
                    throw new Backend.Fail(403, "not a member of " + group.id);
                }
                return null;
            case "addFriends":
                return addFriends(me, body.optJSONArray("friends"));
            case "addBlack":
            case "delBlack":
                Set<String> black = blackLists.computeIfAbsent(me, k -> new LinkedHashSet<>());
                JSONArray results = new JSONArray();
                for (String id : strings(body.optJSONArray("identifiers"))) {
                    boolean done = call.equals("addBlack") ? black.add(id) : black.remove(id);
                    results.put(new JSONObject().put("identifier", id).put("status", done ? 0 : 1));
                }
                return new JSONObject().put("results", results);
            case "blackList":
                return new JSONObject().put("identifiers",
                        new JSONArray(blackLists.getOrDefault(me, Set.of())));
            case "friendList":
                return new JSONObject().put("identifiers",
                        new JSONArray(friends.getOrDefault(me, Map.of()).keySet()));
            case "profile":
                Account account = accounts.get(me);
                if (body.has("nick")) {
                    account.nick = body.optString("nick");
                }
                if (body.has("face")) {
                    account.face = body.optString("face");
                }
                return null;
            default:
                throw new Backend.Fail(404, "no IM call " + call);
        }
    }

    private JSONObject login(String identifier, String sig) throws Backend.Fail, JSONException {
        if (identifier.isEmpty() || sig.isEmpty() || !sig.equals(backend.imSigs.get(identifier))) {
            throw new Backend.Fail(403, "wrong user sig for " + identifier);
        }
        sessions.values().remove(identifier);
        String session = UUID.randomUUID().toString();
        sessions.put(session, identifier);
        accounts.computeIfAbsent(identifier, k -> new Account());
        return new JSONObject().put("session", session);
    }

    private JSONObject groups(JSONArray ids) throws Backend.Fail, JSONException {
        JSONArray list = new JSONArray();
        for (String id : strings(ids)) {
            Group group = group(id);
            list.put(new JSONObject().put("groupId", group.id).put("name", "").put("owner", group.owner)
                    .put("createTime", group.createTime).put("lastInfoTime", group.createTime)
                    .put("lastMsgTime", group.lastMsgTime).put("memberNum", group.members.size()));
        }
        return new JSONObject().put("groups", list);
    }

    private long send(String me, String type, String peer, List<String> texts) throws Backend.Fail {
        if (type.equals("Group")) {
            Group group = group(peer);
            if (!group.members.contains(me)) {
                throw new Backend.Fail(403, "not a member of " + peer);
            }
            if (!group.muted.contains(me)) {
                toGroup(group, me, texts);
            }
        } else if (type.equals("C2C") && !peer.isEmpty()) {
            if (blackLists.getOrDefault(peer, Set.of()).contains(me)) {
                throw new Backend.Fail(403, peer + " has blacklisted " + me);
            }
            enqueue(peer, message("C2C", me, me, texts));
        } else {
            throw new Backend.Fail(400, "no such conversation: " + type + " " + peer);
        }
        return now();
    }

    private JSONObject addFriends(String me, JSONArray requests) throws JSONException {
        Map<String, String> mine = friends.computeIfAbsent(me, k -> new LinkedHashMap<>());
        JSONArray results = new JSONArray();
        for (int i = 0; requests != null && i < requests.length(); i++) {
            JSONObject request = requests.getJSONObject(i);
            String id = request.optString("identifier");
            boolean added = !mine.containsKey(id);
            mine.put(id, request.optString("remark"));
            results.put(new JSONObject().put("identifier", id).put("status", added ? 0 : 1));
        }
        return new JSONObject().put("results", results);
    }

    private Group group(String id) throws Backend.Fail {
        Group group = groups.get(id);
        if (group == null) {
            throw new Backend.Fail(404, "no group " + id);
        }
        return group;
    }

    /** Queues a group message for every member but its sender. */
    private void toGroup(Group group, String sender, List<String> texts) {
        group.lastMsgTime = now();
        for (String member : group.members) {
            if (!member.equals(sender)) {
                enqueue(member, message("Group", group.id, sender, texts));
            }
        }
    }

    private void enqueue(String identifier, JSONObject message) {
        queues.computeIfAbsent(identifier, k -> new ArrayList<>()).add(message);
    }

    private static JSONObject message(String type, String peer, String sender, List<String> texts) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", type);
        message.put("peer", peer);
        message.put("sender", sender);
        message.put("time", now());
        message.put("texts", new JSONArray(texts));
        return new JSONObject(message);
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
