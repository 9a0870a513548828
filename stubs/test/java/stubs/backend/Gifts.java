package stubs.backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend stand-in's gifts (test scope): the gift catalogue, sending a gift in a live room
 * (F-coins from the sender, the same value as cash to the host, the notice to the room's IM group
 * as mType 6), the gifts received, and the rankings computed from gifts and follows.
 */
class Gifts {
    private final Backend backend;
    private final Store store;

    Gifts(Backend backend, Store store) {
        this.backend = backend;
        this.store = store;
    }

    void register() {
        backend.on("proGifts", call -> Store.all(Store.objects(store.list("gifts"))));
        backend.on("sendGift", this::sendGift);
        backend.on("getRevGiftListInroom", this::getRevGiftListInroom);
        backend.on("getRevGiftList", this::getRevGiftList);
        backend.on("richRankList", this::richRankList);
        backend.on("characterRankList", this::characterRankList);
        backend.on("starRankList", this::starRankList);
        backend.on("popularRankList", this::popularRankList);
        backend.on("getUserCharmRank", this::getUserCharmRank);
    }

    /**
     * count gifts at their catalogue price leave the sender's F-coins (200020 when short) and reach
     * the host as cash ({@link Store#CASH_PER_FCOIN}); body groupId is the app's combo id.
     */
    private Object sendGift(Backend.Call call) throws Backend.Fail, JSONException {
        Store.Room room = store.livingRoom(call.str("roomId"));
        JSONObject gift = store.find("gifts", "id", call.str("giftId"));
        if (gift == null) {
            throw new Backend.Fail(Store.REFUSED, "礼物不存在");
        }
        Store.User me = store.me(call);
        int count = Math.max(1, call.body.optInt("count", 1));
        BigDecimal value = new BigDecimal(gift.getString("amt")).multiply(BigDecimal.valueOf(count));
        store.spend(me, value, gift.getString("name"), gift.getString("iconUrl"), count);
        store.earn(room.hostId, value);
        room.giftIncome = room.giftIncome.add(value);
        Store.GiftSent sent = new Store.GiftSent();
        sent.senderId = me.id;
        sent.hostId = room.hostId;
        sent.roomId = room.id;
        sent.giftId = gift.getString("id");
        sent.combo = call.str("groupId");
        sent.count = count;
        sent.value = value;
        store.gifts.add(sent);
        JSONObject content = new JSONObject().put("userId", me.id).put("name", me.info("name"))
                .put("avatar", me.info("avatar")).put("level", String.valueOf(me.level))
                .put("giftId", sent.giftId).put("giftName", gift.getString("name"))
                .put("giftUrl", gift.getString("iconUrl")).put("groupId", sent.combo).put("count", count)
                .put("conHit", call.body.optBoolean("conHit")).put("roomId", room.id);
        backend.im.postToGroup(room.groupId, new JSONObject().put("mType", 6).put("content", content).toString());
        return null;
    }

    /** The gifts a room received, newest first. */
    private Object getRevGiftListInroom(Backend.Call call) throws Backend.Fail, JSONException {
        Store.Room room = store.room(call.str("roomId"));
        List<JSONObject> items = new ArrayList<>();
        for (Store.GiftSent sent : store.gifts) {
            if (sent.roomId.equals(room.id)) {
                Store.User sender = store.users.get(sent.senderId);
                items.add(0, new JSONObject().put("userId", sender.id).put("name", sender.info("name"))
                        .put("avatar", sender.info("avatar")).put("giftId", sent.giftId)
                        .put("iconUrl", store.find("gifts", "id", sent.giftId).optString("iconUrl"))
                        .put("sendDate", Store.date(sent.time)).put("count", String.valueOf(sent.count))
                        .put("isFollowed", store.follows(call.userId, sender.id)));
            }
        }
        return Store.all(items);
    }

    /** The caller's received gifts, one line per gift. */
    private Object getRevGiftList(Backend.Call call) throws JSONException {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Store.GiftSent sent : store.gifts) {
            if (sent.hostId.equals(call.userId)) {
                counts.merge(sent.giftId, sent.count, Integer::sum);
            }
        }
        List<JSONObject> items = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject gift = store.find("gifts", "id", e.getKey());
            items.add(new JSONObject().put("giftId", e.getKey()).put("giftName", gift.optString("name"))
                    .put("giftUrl", gift.optString("iconUrl")).put("giftCount", String.valueOf(e.getValue())));
        }
        return Store.all(items);
    }

    /** Users by F-coins spent on gifts. */
    private Object richRankList(Backend.Call call) throws JSONException {
        Map<String, BigDecimal> values = new LinkedHashMap<>();
        for (Store.GiftSent sent : store.gifts) {
            values.merge(sent.senderId, sent.value, BigDecimal::add);
        }
        return rank(values, "useMoneyValue", call);
    }

    /** Users by the F-coin value of the gifts they received. */
    private Object characterRankList(Backend.Call call) throws JSONException {
        Map<String, BigDecimal> values = new LinkedHashMap<>();
        for (Store.GiftSent sent : store.gifts) {
            values.merge(sent.hostId, sent.value, BigDecimal::add);
        }
        return rank(values, "charmValue", call);
    }

    /** Users by followers. */
    private Object starRankList(Backend.Call call) throws JSONException {
        Map<String, BigDecimal> values = new LinkedHashMap<>();
        for (String id : store.users.keySet()) {
            values.put(id, BigDecimal.valueOf(store.followers(id).size()));
        }
        return rank(values, "followerCnt", call);
    }

    /** Users by the number of gifts they received. */
    private Object popularRankList(Backend.Call call) throws JSONException {
        Map<String, BigDecimal> values = new LinkedHashMap<>();
        for (Store.GiftSent sent : store.gifts) {
            values.merge(sent.hostId, BigDecimal.valueOf(sent.count), BigDecimal::add);
        }
        return rank(values, "popularityValue", call);
    }

    /** Who gave the target user most, by F-coin value. */
    private Object getUserCharmRank(Backend.Call call) throws Backend.Fail, JSONException {
        String target = store.user(call.str("targetUserId")).id;
        Map<String, BigDecimal> values = new LinkedHashMap<>();
        for (Store.GiftSent sent : store.gifts) {
            if (sent.hostId.equals(target)) {
                values.merge(sent.senderId, sent.value, BigDecimal::add);
            }
        }
        List<JSONObject> items = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : sorted(values)) {
            Store.User user = store.users.get(e.getKey());
            items.add(new JSONObject().put("rankValue", items.size() + 1).put("userId", user.id)
                    .put("name", user.info("name")).put("avatar", user.info("avatar")).put("gender", user.info("gender"))
                    .put("levelCount", user.level).put("charm", e.getValue().doubleValue())
                    .put("isFollowed", store.follows(call.userId, user.id)));
        }
        return Store.page(items, call);
    }

    /** A ranking of the users with a positive value, highest first; rankValue counts from 1. */
    private JSONObject rank(Map<String, BigDecimal> values, String valueKey, Backend.Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : sorted(values)) {
            Store.User user = store.users.get(e.getKey());
            items.add(new JSONObject().put("rankValue", items.size() + 1).put(valueKey, e.getValue().intValue())
                    .put("userId", user.id).put("name", user.info("name")).put("avatar", user.info("avatar"))
                    .put("gender", user.info("gender")).put("constellation", user.info("constellation"))
                    .put("isFollowed", store.follows(call.userId, user.id)));
        }
        return Store.page(items, call);
    }

    private static List<Map.Entry<String, BigDecimal>> sorted(Map<String, BigDecimal> values) {
        List<Map.Entry<String, BigDecimal>> list = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : values.entrySet()) {
            if (e.getValue().signum() > 0) {
                list.add(e);
            }
        }
        list.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        return list;
    }
}
