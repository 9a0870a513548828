package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend stand-in's people and catalogue endpoints (test scope): follows, live-start
 * reminders, user cards, tags, invitations, share texts, feedback, reports, channels and banners.
 */
class People {
    private final Backend backend;
    private final Store store;

    People(Backend backend, Store store) {
        this.backend = backend;
        this.store = store;
    }

    void register() {
        backend.on("editFollowingStatus", this::editFollowingStatus);
        backend.on("getFollowList", this::getFollowList);
        backend.on("changeLiveStartStatus", this::changeLiveStartStatus);
        backend.on("getMyLiveStartNotice", this::getMyLiveStartNotice);
        backend.on("getSimpleUserData", this::getSimpleUserData);
        backend.on("getSystemTags", call -> Store.all(Store.objects(store.list("tagCategories"))));
        backend.on("setMyTags", this::setMyTags);
        backend.on("getSettedTags", this::getSettedTags);
        backend.on("getInviteInfo", this::getInviteInfo);
        backend.on("generalContent", this::generalContent);
        backend.on("getOpinion", call -> Store.all(Store.objects(store.list("feedbackOptions"))));
        backend.on("feedback", this::feedback);
        backend.on("onfin", this::onfin);
        backend.on("homeChannels", call -> Store.all(Store.objects(store.list("channels"))));
        backend.on("getDiscoverBanner", this::getDiscoverBanner);
    }

    /** Action "1" follows the target, "0" unfollows it. */
    private Object editFollowingStatus(Backend.Call call) throws Backend.Fail {
        Store.User target = store.user(call.str("targetId"));
        if (target.id.equals(call.userId)) {
            throw new Backend.Fail(Store.REFUSED, "不能关注自己");
        }
        if (call.str("action").equals("1")) {
            store.following(call.userId).add(target.id);
        } else {
            store.following(call.userId).remove(target.id);
        }
        return null;
    }

    /** Type "0": whom personId follows; "1": its fans. Live 1: only those live now. */
    private Object getFollowList(Backend.Call call) throws Backend.Fail, JSONException {
        String person = call.str("personId").isEmpty() ? call.userId : store.user(call.str("personId")).id;
        List<String> ids = call.str("type").equals("1") ? store.followers(person) : new ArrayList<>(store.following(person));
        List<JSONObject> items = new ArrayList<>();
        for (String id : ids) {
            Store.User user = store.users.get(id);
            Store.Room room = store.liveRoom(id);
            if (call.body.optInt("live") == 1 && room == null) {
                continue;
            }
            items.add(new JSONObject().put("userId", id).put("name", user.info("name"))
                    .put("avatar", user.info("avatar")).put("coverUrl", user.info("coverUrl"))
                    .put("signLine", user.info("sigLine")).put("gender", user.info("gender"))
                    .put("viewerCount", room == null ? "0" : String.valueOf(room.viewers.size()))
                    .put("live", room == null ? "0" : "1").put("isFollowed", store.follows(call.userId, id)));
        }
        return Store.page(items, call);
    }

    /** Status true: remind me when the target goes live; false: stop. */
    private Object changeLiveStartStatus(Backend.Call call) throws Backend.Fail {
        Store.User target = store.user(call.str("targetUserId"));
        Set<String> mine = store.reminders.computeIfAbsent(call.userId, k -> new LinkedHashSet<>());
        if (call.body.optBoolean("status")) {
            mine.add(target.id);
        } else {
            mine.remove(target.id);
        }
        return null;
    }

    private Object getMyLiveStartNotice(Backend.Call call) throws Backend.Fail, JSONException {
        String person = call.str("personId").isEmpty() ? call.userId : store.user(call.str("personId")).id;
        List<JSONObject> items = new ArrayList<>();
        for (String id : store.reminders.getOrDefault(person, Set.of())) {
            Store.User host = store.users.get(id);
            items.add(new JSONObject().put("userId", id).put("name", host.info("name"))
                    .put("avatar", host.info("avatar")).put("isFollowed", store.follows(call.userId, id)));
        }
        return Store.page(items, call);
    }

    /** By userId (targetId) or by IM identifier (txId); the two are the same here. */
    private Object getSimpleUserData(Backend.Call call) throws Backend.Fail, JSONException {
        String id = call.str("targetId").isEmpty() ? call.str("txId") : call.str("targetId");
        return store.baseInfo(store.user(id), call.userId);
    }

    private Object setMyTags(Backend.Call call) throws Backend.Fail, JSONException {
        store.me(call).tags = Store.tags(call.body.optJSONArray("tagArray"));
        return null;
    }

    private Object getSettedTags(Backend.Call call) throws Backend.Fail, JSONException {
        String owner = call.str("ownerId").isEmpty() ? call.userId : call.str("ownerId");
        return Store.all(store.user(owner).tags);
    }

    private Object getInviteInfo(Backend.Call call) throws Backend.Fail, JSONException {
        Store.User me = store.me(call);
        String barcode = store.catalogue.getJSONObject("invite").getString("barcodeImageUrl");
        return new JSONObject().put("extendCode", me.extendCode).put("barcodeImageUrl", barcode.replace("{code}", me.extendCode));
    }

    /**
     * gcType 2: the share card of a request (taskId); 3: the invitation card of a user (body userId,
     * else the caller); 4: the tip amounts a waiting request may be raised by.
     */
    private Object generalContent(Backend.Call call) throws Backend.Fail, JSONException {
        int gcType = call.body.optInt("gcType");
        if (gcType == 4) {
            return new JSONObject().put("rewardAmtList", store.list("rewardAmtList"));
        }
        JSONObject card = store.catalogue.getJSONObject("share").optJSONObject(String.valueOf(gcType));
        if (card == null) {
            throw new Backend.Fail(Store.REFUSED, "没有这种分享内容");
        }
        String[] words;
        if (gcType == 2) {
            Store.Task task = store.tasks.get(call.str("taskId"));
            if (task == null) {
                throw new Backend.Fail(Store.REFUSED, "想看不存在");
            }
            words = new String[] {"{taskId}", task.id, "{title}", task.title, "{content}", task.content,
                    "{name}", store.users.get(task.creatorId).info("name")};
        } else {
            String id = call.str("userId").isEmpty() ? call.userId : call.str("userId");
            if (id == null) {
                throw new Backend.Fail(Store.REFUSED, "请先登录");
            }
            Store.User user = store.user(id);
            words = new String[] {"{name}", user.info("name"), "{code}", user.extendCode};
        }
        JSONObject answer = new JSONObject();
        for (String key : new String[] {"title", "content", "img", "url"}) {
            String text = card.optString(key);
            for (int i = 0; i < words.length; i += 2) {
                text = text.replace(words[i], words[i + 1]);
            }
            answer.put(key, text);
        }
        return answer;
    }

    private Object feedback(Backend.Call call) throws JSONException {
        store.feedbacks.add(new JSONObject().put("userId", call.userId).put("optionId", call.str("optionId"))
                .put("content", call.str("content")).put("date", Store.date(System.currentTimeMillis())));
        return null;
    }

    /** A report of a user (the app's 举报 dialog). */
    private Object onfin(Backend.Call call) throws Backend.Fail, JSONException {
        store.user(call.str("personId"));
        store.reports.add(new JSONObject().put("userId", call.userId).put("personId", call.str("personId"))
                .put("reason", call.str("reason")).put("date", Store.date(System.currentTimeMillis())));
        return null;
    }

    private Object getDiscoverBanner(Backend.Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject banner : Store.objects(store.list("banners"))) {
            if (banner.optString("bType").equals(call.str("bType"))) {
                items.add(banner);
            }
        }
        return Store.all(items);
    }
}
