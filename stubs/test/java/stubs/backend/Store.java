package stubs.backend;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The state behind the backend stand-in's endpoint groups (test scope): users, follows, live
 * rooms, want-to-watch requests, gifts and money, all in memory and built only from the requests
 * made so far, plus the fixed catalogue read from {@code catalogue.json} beside the classes.
 * The handlers use it under the backend's lock.
 */
class Store {
    /** A refusal whose message the app shows. */
    static final int REFUSED = 200010;
    /** Not enough F-coins (the app replaces the message with its own). */
    static final int SHORT = 200020;
    /** Cash (yuan) a user earns per F-coin received (gifts, tickets, rewards): the recharge rate, 10 F-coins a yuan. */
    static final BigDecimal CASH_PER_FCOIN = new BigDecimal("0.1");
    /** The profile fields editMyInfo may set. */
    static final Set<String> EDITABLE = Set.of("name", "gender", "avatar", "sigLine", "birth", "age",
            "constellation", "hobby", "coverUrl", "provName", "provId", "cityName", "cityId", "areaName", "areaId");

    /** Out-of-room request states. */
    static final String HALL = "hall", MATCHING = "matching", UNMATCHED = "unmatched", TAKEN = "taken",
            CANCELLED = "cancelled";
    /** In-room request states, as RoomTaskInroom.status. */
    static final int WAITING = 1, ACCEPTED = 2, REJECTED = 3, CLOSED = 4;

    static class User {
        final String id;
        final String phone;
        String password;
        /** The trade password, null until set. */
        String dealPassword;
        /** Profile text fields by name (see {@link #EDITABLE}). */
        final Map<String, String> info = new HashMap<>();
        final String extendCode;
        /** "type:platformId" of each third-party account bound to this user. */
        final Set<String> bindings = new HashSet<>();
        int level = 1;
        BigDecimal fcoins = BigDecimal.ZERO;
        BigDecimal cash = BigDecimal.ZERO;
        List<JSONObject> tags = new ArrayList<>();
        /** The bound bank card, null when none. */
        JSONObject bankCard;

        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
            this.extendCode = "SV" + id;
        }

        String info(String key) {
            return info.getOrDefault(key, "");
        }
    }

    static class Room {
        final String id;
        final String hostId;
        final String groupId;
        final String streamId;
        String channelId = "";
        String channelName = "";
        String title = "";
        List<JSONObject> tags = new ArrayList<>();
        BigDecimal ticketPrice = BigDecimal.ZERO;
        BigDecimal minRewardAmt = BigDecimal.ZERO;
        boolean isTrySee;
        boolean isAcceptTask = true;
        boolean isShowDialog = true;
        boolean secret;
        String secretNumber = "";
        boolean living = true;
        /** Viewers in the room now, and everyone who entered during the show. */
        final Set<String> viewers = new LinkedHashSet<>();
        final Set<String> visitors = new LinkedHashSet<>();
        /** Viewers whose ticket is paid (or who need none). */
        final Set<String> paid = new HashSet<>();
        BigDecimal ticketIncome = BigDecimal.ZERO;
        BigDecimal taskIncome = BigDecimal.ZERO;
        BigDecimal giftIncome = BigDecimal.ZERO;

        Room(String id, String hostId, String groupId) {
            this.id = id;
            this.hostId = hostId;
            this.groupId = groupId;
            this.streamId = "stream" + id;
        }

        String pushUrl() {
            return "rtmp://127.0.0.1/live/" + streamId + "?push";
        }

        String pullUrl() {
            return "rtmp://127.0.0.1/live/" + streamId;
        }
    }

    /** A want-to-watch request made outside any room. */
    static class Task {
        final String id;
        final String creatorId;
        final long created = System.currentTimeMillis();
        String title = "";
        String content = "";
        String channelId = "";
        String channelName = "";
        String channelUrl = "";
        /** The host it is meant for ("" for any). */
        String personId = "";
        String gender = "";
        String which = "";
        boolean isTrysee;
        List<JSONObject> tags = new ArrayList<>();
        BigDecimal reward = BigDecimal.ZERO;
        BigDecimal ticket = BigDecimal.ZERO;
        String status;
        /** Counts the matching rounds, so that a stale timeout does nothing. */
        int round;
        String hostId = "";
        String roomId = "";
        final Set<String> offeredTo = new LinkedHashSet<>();
        final Set<String> refusedBy = new HashSet<>();
        final Set<String> hiddenBy = new HashSet<>();
        final Set<String> reservations = new LinkedHashSet<>();
        boolean refundAsked;

        Task(String id, String creatorId) {
            this.id = id;
            this.creatorId = creatorId;
        }
    }

    /** A paid request a viewer makes to the host inside a live room. */
    static class RoomTask {
        final String id;
        final String roomId;
        final String creatorId;
        final long created = System.currentTimeMillis();
        String title = "";
        String content = "";
        BigDecimal reward = BigDecimal.ZERO;
        int status = WAITING;

        RoomTask(String id, String roomId, String creatorId) {
            this.id = id;
            this.roomId = roomId;
            this.creatorId = creatorId;
        }
    }

    /** One sendGift. */
    static class GiftSent {
        String senderId, hostId, roomId, giftId, combo;
        int count;
        BigDecimal value;
        long time = System.currentTimeMillis();
    }

    static class Order {
        String id, userId, channel, amount;
        BigDecimal fAmt, presentAmt;
        boolean paid;
        long created = System.currentTimeMillis();
        long paidAt;
    }

    /** One line of a user's F-coin ledger (getMyConsumeRecord). */
    static class Spent {
        String userId, typeName, amt, giftUrl = "", giftCount = "";
        int typeId;
        long time = System.currentTimeMillis();
    }

    /** Cash a user earned. */
    static class Earned {
        String userId;
        BigDecimal amount;
        long time = System.currentTimeMillis();
    }

    static class Withdrawal {
        String userId, amount, card, status;
        long time = System.currentTimeMillis();
    }

    final Backend backend;
    final JSONObject catalogue;
    final Map<String, User> users = new LinkedHashMap<>();
    /** "phone:type" -> the SMS code last sent. */
    final Map<String, String> codes = new HashMap<>();
    /** follower -> the users it follows. */
    final Map<String, Set<String>> follows = new HashMap<>();
    /** user -> the hosts it wants live-start reminders for. */
    final Map<String, Set<String>> reminders = new HashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, Task> tasks = new LinkedHashMap<>();
    final Map<String, RoomTask> roomTasks = new LinkedHashMap<>();
    final List<GiftSent> gifts = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Spent> spent = new ArrayList<>();
    final List<Earned> earned = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<JSONObject> feedbacks = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();
    final List<JSONObject> refunds = new ArrayList<>();
    private int lastId = 10000;

    Store(Backend backend) throws IOException {
        this.backend = backend;
        try (InputStream in = Backend.class.getResourceAsStream("catalogue.json")) {
            catalogue = new JSONObject(Backend.text(in));
        } catch (JSONException e) {
            throw new IOException("catalogue.json: " + e.getMessage(), e);
        }
    }

    /** A new id, unique among all the things the store keeps. */
    String newId() {
        return String.valueOf(++lastId);
    }

    User user(String id) throws Backend.Fail {
        User user = users.get(id);
        if (user == null) {
            throw new Backend.Fail(REFUSED, "用户不存在");
        }
        return user;
    }

    /** The caller (confined endpoints always have one). */
    User me(Backend.Call call) throws Backend.Fail {
        return user(call.userId);
    }

    User byPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** Issues a new ticket for a login or registration and answers {userId, ticket}. */
    JSONObject login(User user) throws JSONException {
        String ticket = java.util.UUID.randomUUID().toString();
        backend.tickets.put(user.id, ticket);
        return new JSONObject().put("userId", user.id).put("ticket", ticket);
    }

    /** Uses up the SMS code sent to (phone, type); refuses a wrong one. */
    void checkCode(String phone, String type, String code) throws Backend.Fail {
        String sent = codes.get(phone + ":" + type);
        if (sent == null || !sent.equals(code)) {
            throw new Backend.Fail(REFUSED, "验证码错误");
        }
        codes.remove(phone + ":" + type);
    }

    // ---- follows

    Set<String> following(String userId) {
        return follows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** Whether the caller (maybe null: not logged in) follows the user. */
    boolean follows(String callerId, String userId) {
        return callerId != null && following(callerId).contains(userId);
    }

    List<String> followers(String userId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(userId)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    // ---- money

    static BigDecimal amount(String text, String what) throws Backend.Fail {
        try {
            BigDecimal value = new BigDecimal(text.trim());
            if (value.signum() >= 0) {
                return value;
            }
        } catch (NumberFormatException e) {
            // falls through to the refusal
        }
        throw new Backend.Fail(REFUSED, "请输入正确的" + what);
    }

    static String fmt(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    /** Takes F-coins from a user for something (getMyConsumeRecord lists it); 200020 when short. */
    void spend(User user, BigDecimal amt, String typeName, String giftUrl, int giftCount) throws Backend.Fail {
        if (user.fcoins.compareTo(amt) < 0) {
            throw new Backend.Fail(SHORT, "余额不足");
        }
        user.fcoins = user.fcoins.subtract(amt);
        Spent line = new Spent();
        line.userId = user.id;
        line.typeId = giftUrl == null ? 1 : 0;
        line.typeName = typeName;
        line.amt = "-" + fmt(amt);
        if (giftUrl != null) {
            line.giftUrl = giftUrl;
            line.giftCount = String.valueOf(giftCount);
        }
        spent.add(line);
    }

    /** Gives F-coins back (a cancelled or refused request, an unused reward). */
    void giveBack(String userId, BigDecimal amt, String typeName) {
        User user = users.get(userId);
        user.fcoins = user.fcoins.add(amt);
        Spent line = new Spent();
        line.userId = userId;
        line.typeId = 1;
        line.typeName = typeName;
        line.amt = "+" + fmt(amt);
        spent.add(line);
    }

    /** Credits a user's cash account with the value of F-coins it received. */
    void earn(String userId, BigDecimal fcoins) {
        BigDecimal cash = fcoins.multiply(CASH_PER_FCOIN);
        User user = users.get(userId);
        user.cash = user.cash.add(cash);
        Earned line = new Earned();
        line.userId = userId;
        line.amount = cash;
        earned.add(line);
    }

    // ---- rooms

    /** The room the user is live in now, or null. */
    Room liveRoom(String hostId) {
        for (Room room : rooms.values()) {
            if (room.living && room.hostId.equals(hostId)) {
                return room;
            }
        }
        return null;
    }

    Room room(String roomId) throws Backend.Fail {
        Room room = rooms.get(roomId);
        if (room == null) {
            throw new Backend.Fail(REFUSED, "直播间不存在");
        }
        return room;
    }

    Room livingRoom(String roomId) throws Backend.Fail {
        Room room = room(roomId);
        if (!room.living) {
            throw new Backend.Fail(REFUSED, "直播已结束");
        }
        return room;
    }

    /**
     * Opens a live room for a host (ending the one it may still have open) with an IM group, and
     * offers it the requests that are looking for a host now.
     */
    Room openRoom(User host) {
        Room old = liveRoom(host.id);
        if (old != null) {
            endRoom(old);
        }
        Room room = new Room(newId(), host.id, backend.im.createGroup(host.id));
        rooms.put(room.id, room);
        for (Task task : tasks.values()) {
            if (task.status.equals(MATCHING) && task.personId.isEmpty() && !task.creatorId.equals(host.id)) {
                task.offeredTo.add(host.id);
            }
        }
        return room;
    }

    /**
     * Ends a live show: viewers leave, requests the host never answered go back to their makers, and
     * the group hears mType 10 with the number of people who came.
     */
    void endRoom(Room room) {
        if (!room.living) {
            return;
        }
        room.living = false;
        room.viewers.clear();
        for (RoomTask task : roomTasks.values()) {
            if (task.roomId.equals(room.id) && task.status == WAITING) {
                task.status = CLOSED;
                giveBack(task.creatorId, task.reward, "点播退还");
            }
        }
        backend.im.postToGroup(room.groupId, "{\"mType\":10,\"roomPersonCnt\":" + room.visitors.size()
                + ",\"userId\":" + JSONObject.quote(room.hostId) + "}");
    }

    // ---- catalogue

    JSONArray list(String key) {
        return catalogue.optJSONArray(key);
    }

    /** The catalogue entry of a list whose {@code idKey} is {@code id}, or null. */
    JSONObject find(String key, String idKey, String id) {
        JSONArray array = list(key);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item.optString(idKey).equals(id)) {
                return item;
            }
        }
        return null;
    }

    // ---- answers

    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    static boolean today(long time) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        return day.format(new Date(time)).equals(day.format(new Date()));
    }

    static String location(User user) {
        return (user.info("provName") + " " + user.info("cityName")).trim();
    }

    /** One page of a list ({@code p}, {@code size}) as {@code {"dataList":[...]}}; past the end: empty. */
    static JSONObject page(List<JSONObject> items, Backend.Call call) throws JSONException {
        int from = (call.page() - 1) * call.size();
        JSONArray array = new JSONArray();
        for (int i = from; i < items.size() && i < from + call.size(); i++) {
            array.put(items.get(i));
        }
        return new JSONObject().put("dataList", array);
    }

    /** A whole list as {@code {"dataList":[...]}}. */
    static JSONObject all(List<JSONObject> items) throws JSONException {
        return new JSONObject().put("dataList", new JSONArray(items));
    }

    /** The objects of a catalogue list. */
    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /** The tags of a request body ({@code [{tagId, tagIndex, tagName}]}). */
    static List<JSONObject> tags(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject tag = array.getJSONObject(i);
            list.add(new JSONObject().put("tagId", tag.optString("tagId")).put("tagIndex", tag.optInt("tagIndex"))
                    .put("tagName", tag.optString("tagName")));
        }
        return list;
    }

    /** UserInfo (getUserData); the IM sig only for the user itself. */
    JSONObject userInfo(User user, String callerId) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("userId", user.id).put("phone", user.phone).put("expandCode", user.extendCode);
        for (String key : new String[] {"name", "gender", "avatar", "sigLine", "provId", "provName", "cityId",
                "cityName", "areaId", "areaName", "birth", "age", "constellation", "hobby"}) {
            o.put(key, user.info(key));
        }
        o.put("liveCoverUrl", user.info("coverUrl"));
        o.put("sharecurrencyCount", fmt(user.fcoins)).put("cashAccountCount", fmt(user.cash));
        o.put("txIdentifier", user.id);
        o.put("txUserSig", user.id.equals(callerId) ? backend.imSigs.get(user.id) : "");
        o.put("followingCount", following(user.id).size()).put("followerCount", followers(user.id).size());
        o.put("level", user.level).put("isFollowed", follows(callerId, user.id));
        o.put("isRemained", callerId != null && reminders.getOrDefault(callerId, Set.of()).contains(user.id));
        return o;
    }

    /** UserBaseInfo (getSimpleUserData). */
    JSONObject baseInfo(User user, String callerId) throws JSONException {
        return new JSONObject().put("txIdentifier", user.id).put("userId", user.id).put("uno", user.id)
                .put("name", user.info("name")).put("avatar", user.info("avatar")).put("gender", user.info("gender"))
                .put("level", user.level).put("levelName", "LV" + user.level).put("levelUrl", "")
                .put("location", location(user)).put("sigLine", user.info("sigLine"))
                .put("followingCount", following(user.id).size()).put("followerCount", followers(user.id).size())
                .put("isFollowed", follows(callerId, user.id));
    }

    /** LiveRoomInfo (room lists). */
    JSONObject roomInfo(Room room, String callerId) throws JSONException {
        User host = users.get(room.hostId);
        return new JSONObject().put("roomId", room.id).put("userId", host.id).put("name", host.info("name"))
                .put("avatar", host.info("avatar")).put("coverUrl", host.info("coverUrl"))
                .put("title", room.title).put("viewerCount", room.viewers.size())
                .put("rtmpPullAddr", room.pullUrl()).put("groupId", room.groupId).put("secret", room.secret)
                .put("isFollowed", follows(callerId, host.id));
    }
}
