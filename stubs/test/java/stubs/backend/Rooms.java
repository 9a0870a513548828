package stubs.backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend stand-in's live rooms (test scope): going live and ending, room settings, entering
 * (password, ticket, trial) and leaving, the room lists and searches, and muting. No video flows:
 * the push and pull addresses only name the room's stream.
 */
class Rooms {
    /** enterChannel: wrong room password (the app shows this code's message). */
    static final int WRONG_PASSWORD = 200098;

    private final Backend backend;
    private final Store store;

    Rooms(Backend backend, Store store) {
        this.backend = backend;
        this.store = store;
    }

    void register() {
        backend.on("startLiveShow", this::startLiveShow);
        backend.on("getRoomSet", this::getRoomSet);
        backend.on("roomSet", this::roomSet);
        backend.on("enterChannel", this::enterChannel);
        backend.on("tryseeConfirm", this::tryseeConfirm);
        backend.on("tryseeCancel", this::tryseeCancel);
        backend.on("exitChannel", this::exitChannel);
        backend.on("hasNotCompleteTaskInroom", this::hasNotCompleteTaskInroom);
        backend.on("stopLiveShow", this::stopLiveShow);
        backend.on("getHotestLive", this::getHotestLive);
        backend.on("getChannelLive", this::getChannelLive);
        backend.on("searchLiveRoomList", this::searchLiveRoomList);
        backend.on("searchHostList", this::searchHostList);
        backend.on("forbid", this::forbid);
    }

    private Object startLiveShow(Backend.Call call) throws Backend.Fail, JSONException {
        Store.User host = store.me(call);
        BigDecimal ticketPrice = Store.amount(call.body.optString("ticketPrice", "0"), "门票价格");
        BigDecimal minRewardAmt = Store.amount(call.str("minRewardAmt").isEmpty() ? "0" : call.str("minRewardAmt"), "最低悬赏");
        boolean secret = call.body.optBoolean("secret");
        if (secret && call.str("secretNumber").isEmpty()) {
            throw new Backend.Fail(Store.REFUSED, "请设置直播间密码");
        }
        Store.Room room = store.openRoom(host);
        room.channelId = call.str("channelId");
        room.channelName = call.str("channelName");
        room.title = call.str("title");
        room.tags = Store.tags(call.body.optJSONArray("tags"));
        room.ticketPrice = ticketPrice;
        room.minRewardAmt = minRewardAmt;
        room.isTrySee = call.body.optBoolean("isTrySee");
        room.secret = secret;
        room.secretNumber = call.str("secretNumber");
        return new JSONObject().put("sourceAddress", room.pushUrl()).put("roomId", room.id)
                .put("txcId", room.streamId).put("groupId", room.groupId);
    }

    /** The settings; the password only to the host. */
    private Object getRoomSet(Backend.Call call) throws Backend.Fail, JSONException {
        Store.Room room = store.room(call.str("roomId"));
        return new JSONObject().put("ticketPrice", room.ticketPrice.doubleValue())
                .put("minRewardAmt", room.minRewardAmt.doubleValue()).put("isTrySee", room.isTrySee)
                .put("isAcceptTask", room.isAcceptTask).put("isShowDialog", room.isShowDialog)
                .put("secret", room.secret).put("secretNumber", room.hostId.equals(call.userId) ? room.secretNumber : "");
    }

    private Object roomSet(Backend.Call call) throws Backend.Fail {
        Store.Room room = hosted(call);
        BigDecimal ticketPrice = Store.amount(call.body.optString("ticketPrice", "0"), "门票价格");
        BigDecimal minRewardAmt = Store.amount(call.body.optString("minRewardAmt", "0"), "最低悬赏");
        boolean secret = call.body.optBoolean("secret");
        if (secret && call.str("secretNumber").isEmpty()) {
            throw new Backend.Fail(Store.REFUSED, "请设置直播间密码");
        }
        room.ticketPrice = ticketPrice;
        room.minRewardAmt = minRewardAmt;
        room.isTrySee = call.body.optBoolean("isTrySee");
        room.isAcceptTask = call.body.optBoolean("isAcceptTask");
        room.isShowDialog = call.body.optBoolean("isShowDialog");
        room.secret = secret;
        room.secretNumber = call.str("secretNumber");
        return null;
    }

    /**
     * A viewer enters: the password of a secret room must match; a free room, a paid ticket or
     * having made the request the host took here lets it watch, otherwise it watches on trial when
     * the room allows (isTrysee) and is asked to pay (tryseeConfirm).
     */
    private Object enterChannel(Backend.Call call) throws Backend.Fail, JSONException {
        Store.Room room = store.livingRoom(call.str("roomId"));
        Store.User me = store.me(call);
        boolean trial = false;
        if (!room.hostId.equals(me.id)) {
            if (room.secret && !room.secretNumber.equals(call.str("secretNumber"))) {
                throw new Backend.Fail(WRONG_PASSWORD, "房间密码错误");
            }
            if (room.ticketPrice.signum() == 0) {
                room.paid.add(me.id);
            }
            if (call.body.optBoolean("isBuyTicket") && !room.paid.contains(me.id)) {
                payTicket(room, me);
            }
            room.viewers.add(me.id);
            room.visitors.add(me.id);
            trial = room.isTrySee && !room.paid.contains(me.id);
        }
        return new JSONObject().put("rtmpurl", room.pullUrl()).put("isTrysee", trial);
    }

    /** The viewer pays the room's ticket (200020 when short of F-coins). */
    private Object tryseeConfirm(Backend.Call call) throws Backend.Fail {
        Store.Room room = store.livingRoom(call.str("roomId"));
        Store.User me = store.me(call);
        if (!room.paid.contains(me.id)) {
            payTicket(room, me);
        }
        return null;
    }

    /** The viewer declines to pay after the trial, and leaves. */
    private Object tryseeCancel(Backend.Call call) throws Backend.Fail {
        store.room(call.str("roomId")).viewers.remove(call.userId);
        return null;
    }

    /**
     * The viewer leaves. isShut (it leaves with requests the host has not answered): those
     * requests are withdrawn and their rewards given back.
     */
    private Object exitChannel(Backend.Call call) throws Backend.Fail {
        Store.Room room = store.room(call.str("roomId"));
        room.viewers.remove(call.userId);
        if (call.body.optBoolean("isShut")) {
            for (Store.RoomTask task : store.roomTasks.values()) {
                if (task.roomId.equals(room.id) && task.creatorId.equals(call.userId) && task.status == Store.WAITING) {
                    task.status = Store.CLOSED;
                    store.giveBack(task.creatorId, task.reward, "点播退还");
                }
            }
        }
        return null;
    }

    /** For the host: the room has requests waiting for an answer; for a viewer: it made such a request. */
    private Object hasNotCompleteTaskInroom(Backend.Call call) throws Backend.Fail, JSONException {
        Store.Room room = store.room(call.str("roomId"));
        boolean has = false;
        for (Store.RoomTask task : store.roomTasks.values()) {
            if (task.roomId.equals(room.id) && task.status == Store.WAITING
                    && (room.hostId.equals(call.userId) || task.creatorId.equals(call.userId))) {
                has = true;
            }
        }
        return new JSONObject().put("has", has);
    }

    /** Ends the show (once) and answers its takings: F-coins from tickets and requests, cash in all, gifts. */
    private Object stopLiveShow(Backend.Call call) throws Backend.Fail, JSONException {
        Store.Room room = store.room(call.str("roomId"));
        if (!room.hostId.equals(call.userId)) {
            throw new Backend.Fail(Store.REFUSED, "只有主播可以结束直播");
        }
        store.endRoom(room);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Store.GiftSent gift : store.gifts) {
            if (gift.roomId.equals(room.id)) {
                counts.merge(gift.giftId, gift.count, Integer::sum);
            }
        }
        JSONArray giftList = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject gift = store.find("gifts", "id", e.getKey());
            giftList.put(new JSONObject().put("giftId", e.getKey()).put("giftName", gift.optString("name"))
                    .put("giftUrl", gift.optString("iconUrl")).put("giftCount", String.valueOf(e.getValue())));
        }
        BigDecimal total = room.ticketIncome.add(room.taskIncome).add(room.giftIncome);
        return new JSONObject().put("ticketIncome", Store.fmt(room.ticketIncome))
                .put("taskIncome", Store.fmt(room.taskIncome))
                .put("totalCashIncome", Store.fmt(total.multiply(Store.CASH_PER_FCOIN)))
                .put("giftList", giftList);
    }

    /** Live rooms, most viewers first. */
    private Object getHotestLive(Backend.Call call) throws JSONException {
        return Store.page(infos(living(null, Comparator.comparingInt((Store.Room r) -> r.viewers.size()).reversed()), call), call);
    }

    /** Live rooms of a channel ("" for all); sortWay "1": newest first, "2": most-followed host first. */
    private Object getChannelLive(Backend.Call call) throws JSONException {
        List<Store.Room> rooms = new ArrayList<>();
        for (Store.Room room : living(call.str("sortWay"), null)) {
            if (call.str("channelId").isEmpty() || room.channelId.equals(call.str("channelId"))) {
                rooms.add(room);
            }
        }
        return Store.page(infos(rooms, call), call);
    }

    /** Live rooms whose title or a tag holds the keyword (the search page's tags search this way). */
    private Object searchLiveRoomList(Backend.Call call) throws JSONException {
        String key = call.str("title");
        List<Store.Room> rooms = new ArrayList<>();
        for (Store.Room room : living(call.str("sortWay"), null)) {
            if (room.title.contains(key) || hasTag(room.tags, key)) {
                rooms.add(room);
            }
        }
        return Store.page(infos(rooms, call), call);
    }

    /** Users whose name or a tag holds the keyword ({@code keyWrod}); sortWay "1": live ones first, "2": most followers first. */
    private Object searchHostList(Backend.Call call) throws JSONException {
        String key = call.str("keyWrod");
        List<Store.User> hosts = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            if (user.info("name").contains(key) || hasTag(user.tags, key)) {
                hosts.add(user);
            }
        }
        if (call.str("sortWay").equals("2")) {
            hosts.sort(Comparator.comparingInt((Store.User u) -> store.followers(u.id).size()).reversed());
        } else {
            hosts.sort(Comparator.comparing((Store.User u) -> store.liveRoom(u.id) == null));
        }
        List<JSONObject> items = new ArrayList<>();
        for (Store.User user : hosts) {
            Store.Room room = store.liveRoom(user.id);
            items.add(new JSONObject().put("userId", user.id).put("name", user.info("name"))
                    .put("avatar", user.info("avatar")).put("coverUrl", user.info("coverUrl"))
                    .put("living", room != null).put("roomId", room == null ? "" : room.id)
                    .put("title", room == null ? "" : room.title).put("secret", room != null && room.secret)
                    .put("viewerCount", room == null ? 0 : room.viewers.size())
                    .put("isFollowed", store.follows(call.userId, user.id)));
        }
        return Store.page(items, call);
    }

    /** The host mutes a user (body userId) in its room's group. */
    private Object forbid(Backend.Call call) throws Backend.Fail {
        for (Store.Room room : store.rooms.values()) {
            if (room.living && room.groupId.equals(call.str("groupId")) && room.hostId.equals(call.userId)) {
                backend.im.mute(room.groupId, store.user(call.str("userId")).id);
                return null;
            }
        }
        throw new Backend.Fail(Store.REFUSED, "只有主播可以禁言");
    }

    private void payTicket(Store.Room room, Store.User viewer) throws Backend.Fail {
        store.spend(viewer, room.ticketPrice, "门票", null, 0);
        room.paid.add(viewer.id);
        room.ticketIncome = room.ticketIncome.add(room.ticketPrice);
        store.earn(room.hostId, room.ticketPrice);
    }

    private Store.Room hosted(Backend.Call call) throws Backend.Fail {
        Store.Room room = store.livingRoom(call.str("roomId"));
        if (!room.hostId.equals(call.userId)) {
            throw new Backend.Fail(Store.REFUSED, "只有主播可以设置直播间");
        }
        return room;
    }

    /** The live rooms, newest first, then by sortWay "2" (most-followed host first) or by {@code order}. */
    private List<Store.Room> living(String sortWay, Comparator<Store.Room> order) {
        List<Store.Room> rooms = new ArrayList<>();
        for (Store.Room room : store.rooms.values()) {
            if (room.living) {
                rooms.add(0, room);
            }
        }
        if ("2".equals(sortWay)) {
            rooms.sort(Comparator.comparingInt((Store.Room r) -> store.followers(r.hostId).size()).reversed());
        } else if (order != null) {
            rooms.sort(order);
        }
        return rooms;
    }

    private List<JSONObject> infos(List<Store.Room> rooms, Backend.Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (Store.Room room : rooms) {
            items.add(store.roomInfo(room, call.userId));
        }
        return items;
    }

    private static boolean hasTag(List<JSONObject> tags, String key) {
        for (JSONObject tag : tags) {
            if (!key.isEmpty() && tag.optString("tagName").contains(key)) {
                return true;
            }
        }
        return false;
    }
}
