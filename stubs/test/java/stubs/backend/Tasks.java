package stubs.backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend stand-in's want-to-watch requests (test scope). Outside rooms: a viewer posts a
 * request to the hall, or asks for a match, which offers it to the hosts live now for
 * {@link #MATCH_SECONDS} (mType 3 to the viewer when a host takes it, mType 4 when none does);
 * hosts take requests into a new room or the one they are live in. Inside a room: a viewer's paid
 * request to the host (mType 1 to the host), which the host accepts or refuses. The reward leaves
 * the viewer's F-coins when the request is made, goes to the host (as cash) when a host takes or
 * accepts it, and goes back to the viewer when the request is cancelled, refused or left
 * unanswered when the show ends.
 */
class Tasks {
    /** How long a match request waits for a host (the system property backend.matchSeconds may shorten it). */
    static final int MATCH_SECONDS = 60;

    private final Backend backend;
    private final Store store;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-match");
        t.setDaemon(true);
        return t;
    });

    Tasks(Backend backend, Store store) {
        this.backend = backend;
        this.store = store;
    }

    void register() {
        backend.on("createTaskOutroom", this::createTaskOutroom);
        backend.on("reCreateTaskOutroom", this::reCreateTaskOutroom);
        backend.on("getHottestTasks", this::getHottestTasks);
        backend.on("getWantTaskList", this::getWantTaskList);
        backend.on("wantAndCancelTask", this::wantAndCancelTask);
        backend.on("cancelTask", this::cancelTask);
        backend.on("notShowTask", this::notShowTask);
        backend.on("nowGrabTaskOutroom", this::nowGrabTaskOutroom);
        backend.on("activeTaskInroom", this::activeTaskInroom);
        backend.on("inroomOpr", this::inroomOpr);
        backend.on("viewerList", this::viewerList);
        backend.on("hosterList", this::hosterList);
        backend.on("reqRefund", this::reqRefund);
        backend.on("createTaskInroom", this::createTaskInroom);
        backend.on("taskListInroom", this::taskListInroom);
    }

    /** Which "2": to the hall; "1": look for a host now. personId: only that host (absent: any). */
    private Object createTaskOutroom(Backend.Call call) throws Backend.Fail, JSONException {
        Store.User me = store.me(call);
        BigDecimal reward = Store.amount(call.str("rewardAmt"), "主播奖励");
        BigDecimal ticket = Store.amount(call.str("ticketAmt"), "门票");
        if (!call.str("personId").isEmpty()) {
            store.user(call.str("personId"));
        }
        store.spend(me, reward, "想看悬赏", null, 0);
        Store.Task task = new Store.Task(store.newId(), me.id);
        task.title = call.str("title");
        task.content = call.str("content");
        task.reward = reward;
        task.ticket = ticket;
        task.personId = call.str("personId");
        task.gender = call.str("gender");
        task.which = call.str("which");
        task.isTrysee = call.body.optBoolean("isTrysee");
        task.tags = Store.tags(call.body.optJSONArray("tags"));
        JSONObject channel = store.find("channels", "channelId", call.str("channelId"));
        if (channel != null) {
            task.channelId = channel.getString("channelId");
            task.channelName = channel.getString("channelName");
            task.channelUrl = channel.getString("channelIconUrl");
        }
        store.tasks.put(task.id, task);
        if (task.which.equals("1")) {
            startMatching(task);
        } else {
            task.status = Store.HALL;
        }
        return new JSONObject().put("taskId", task.id);
    }

    /** The viewer raises the reward of its match request by tipAmt and the wait starts again. */
    private Object reCreateTaskOutroom(Backend.Call call) throws Backend.Fail {
        Store.Task task = own(call);
        if (!task.status.equals(Store.MATCHING) && !task.status.equals(Store.UNMATCHED)) {
            throw new Backend.Fail(Store.REFUSED, "该想看已结束");
        }
        BigDecimal tip = Store.amount(call.str("tipAmt"), "悬赏");
        store.spend(store.me(call), tip, "提高悬赏", null, 0);
        task.reward = task.reward.add(tip);
        startMatching(task);
        return null;
    }

    /** The hall, most reservations first, then newest. */
    private Object getHottestTasks(Backend.Call call) throws JSONException {
        List<Store.Task> hall = hall("");
        hall.sort(Comparator.comparingInt((Store.Task t) -> t.reservations.size()).reversed());
        return Store.page(taskInfos(hall, call), call);
    }

    /**
     * The hall, of one channel when pchannelId is given, sorted by reward (pfma), then reservations
     * (phot), then date (pnew), then ticket (pticket). The app sends 1 by default and 2 after a tap
     * on the header: 1 is read as highest (newest) first, 2 as lowest (oldest) first.
     */
    private Object getWantTaskList(Backend.Call call) throws JSONException {
        List<Store.Task> hall = hall(call.str("pchannelId"));
        Comparator<Store.Task> order = key(call, "pfma", t -> t.reward)
                .thenComparing(key(call, "phot", t -> BigDecimal.valueOf(t.reservations.size())))
                .thenComparing(key(call, "pnew", t -> BigDecimal.valueOf(t.created)))
                .thenComparing(key(call, "pticket", t -> t.ticket));
        hall.sort(order);
        return Store.page(taskInfos(hall, call), call);
    }

    /**
     * Reserves a hall request or drops the reservation. The app sends isWant as the reservation the
     * user had before the tap (HomeAdapter), so isWant true drops it and false makes it.
     */
    private Object wantAndCancelTask(Backend.Call call) throws Backend.Fail {
        Store.Task task = task(call.str("taskId"));
        if (call.body.optBoolean("isWant")) {
            task.reservations.remove(call.userId);
        } else {
            if (!task.status.equals(Store.HALL)) {
                throw new Backend.Fail(Store.REFUSED, "该想看已结束");
            }
            task.reservations.add(call.userId);
        }
        return null;
    }

    /** Its maker withdraws a request (outside or inside a room) no host has taken yet; the reward comes back. */
    private Object cancelTask(Backend.Call call) throws Backend.Fail {
        Store.RoomTask roomTask = store.roomTasks.get(call.str("taskId"));
        if (roomTask != null) {
            if (!roomTask.creatorId.equals(call.userId)) {
                throw new Backend.Fail(Store.REFUSED, "只能取消自己的点播");
            }
            if (roomTask.status != Store.WAITING) {
                throw new Backend.Fail(Store.REFUSED, roomTask.status == Store.ACCEPTED ? "主播已接单，不能取消" : "该点播已结束");
            }
            roomTask.status = Store.CLOSED;
            store.giveBack(roomTask.creatorId, roomTask.reward, "点播退还");
            return null;
        }
        Store.Task task = own(call);
        if (task.status.equals(Store.TAKEN)) {
            throw new Backend.Fail(Store.REFUSED, "主播已接单，不能取消");
        }
        if (task.status.equals(Store.CANCELLED)) {
            throw new Backend.Fail(Store.REFUSED, "该想看已取消");
        }
        task.status = Store.CANCELLED;
        store.giveBack(task.creatorId, task.reward, "想看退还");
        return null;
    }

    /**
     * Hides a request from the caller's lists. Its only sender is the host's list of requests it
     * did not take, with which "2"; any which hides it from the caller.
     */
    private Object notShowTask(Backend.Call call) throws Backend.Fail {
        task(call.str("taskId")).hiddenBy.add(call.userId);
        return null;
    }

    /** A host takes a request and gets a new room to go live in (sourceAddress, roomId, groupId; channelId: the stream). */
    private Object nowGrabTaskOutroom(Backend.Call call) throws Backend.Fail, JSONException {
        Store.Task task = takeable(call);
        Store.Room room = store.openRoom(store.me(call));
        room.channelId = task.channelId;
        room.channelName = task.channelName;
        room.title = task.title;
        room.tags = task.tags;
        room.ticketPrice = task.ticket;
        room.isTrySee = task.isTrysee;
        take(task, room);
        return new JSONObject().put("sourceAddress", room.pushUrl()).put("roomId", room.id)
                .put("groupId", room.groupId).put("channelId", room.streamId);
    }

    /** A host who is live takes a hall request into its room. */
    private Object activeTaskInroom(Backend.Call call) throws Backend.Fail, JSONException {
        Store.Task task = takeable(call);
        take(task, liveRoomOf(call));
        return null;
    }

    /**
     * The host answers a request: which "1" accepts, "2" refuses. A request made in its room
     * (rewardSource "2", from the mType 1 popup) is paid to the host when accepted and given back
     * when refused. A match request offered to it (rewardSource "1" in hosterList) is taken into
     * the room it is live in, or refused (it stays listed as refused). The taskId tells the two
     * apart, so rewardSource is not needed.
     */
    private Object inroomOpr(Backend.Call call) throws Backend.Fail, JSONException {
        boolean accept = call.str("which").equals("1");
        Store.RoomTask roomTask = store.roomTasks.get(call.str("taskId"));
        if (roomTask != null) {
            Store.Room room = store.room(roomTask.roomId);
            if (!room.hostId.equals(call.userId)) {
                throw new Backend.Fail(Store.REFUSED, "只有主播可以处理点播");
            }
            if (roomTask.status != Store.WAITING) {
                throw new Backend.Fail(Store.REFUSED, "该点播已处理");
            }
            if (accept) {
                roomTask.status = Store.ACCEPTED;
                store.earn(room.hostId, roomTask.reward);
                room.taskIncome = room.taskIncome.add(roomTask.reward);
            } else {
                roomTask.status = Store.REJECTED;
                store.giveBack(roomTask.creatorId, roomTask.reward, "点播退还");
            }
            return null;
        }
        if (accept) {
            Store.Task task = takeable(call);
            take(task, liveRoomOf(call));
        } else {
            task(call.str("taskId")).refusedBy.add(call.userId);
        }
        return null;
    }

    /** The caller's requests: vType "1" still open (status "1" in the hall, "2" matching), "2" taken by a host. */
    private Object viewerList(Backend.Call call) throws JSONException {
        boolean taken = call.str("vType").equals("2");
        List<JSONObject> items = new ArrayList<>();
        for (Store.Task task : store.tasks.values()) {
            if (!task.creatorId.equals(call.userId) || task.hiddenBy.contains(call.userId)
                    || task.status.equals(Store.CANCELLED) || task.status.equals(Store.TAKEN) != taken) {
                continue;
            }
            String personId = taken ? task.hostId : task.personId;
            Store.User person = store.users.get(personId);
            items.add(0, new JSONObject().put("taskId", task.id).put("title", task.title).put("content", task.content)
                    .put("rewardAmt", Store.fmt(task.reward)).put("ticketAmt", Store.fmt(task.ticket))
                    .put("channelName", task.channelName).put("personId", personId)
                    .put("pname", person == null ? "" : person.info("name"))
                    .put("pavatar", person == null ? "" : person.info("avatar"))
                    .put("gender", task.gender).put("isTrysee", task.isTrysee).put("tags", new JSONArray(task.tags))
                    .put("status", taken ? "" : task.status.equals(Store.HALL) ? "1" : "2")
                    .put("eStatus", "0").put("oStatus", taken ? (task.refundAsked ? "2" : "1") : "")
                    .put("isFollowed", person != null && store.follows(call.userId, person.id)));
        }
        return Store.page(items, call);
    }

    /**
     * Requests seen from the host's side: hType "1" the match requests offered to the caller and not
     * taken by it (status "0" waiting, "1" expired or gone, "2" refused by it), "2" the requests it
     * took (oStatus "1" done, "2" refund asked), of one room when roomId is given.
     */
    private Object hosterList(Backend.Call call) throws JSONException {
        boolean taken = call.str("hType").equals("2");
        String me = call.userId;
        List<JSONObject> items = new ArrayList<>();
        for (Store.Task task : store.tasks.values()) {
            boolean mine = task.status.equals(Store.TAKEN) && task.hostId.equals(me);
            if (task.hiddenBy.contains(me) || (taken ? !mine : mine || !task.offeredTo.contains(me))
                    || (taken && !call.str("roomId").isEmpty() && !task.roomId.equals(call.str("roomId")))) {
                continue;
            }
            String status = taken ? "" : task.refusedBy.contains(me) ? "2" : task.status.equals(Store.MATCHING) ? "0" : "1";
            Store.User maker = store.users.get(task.creatorId);
            items.add(0, new JSONObject().put("taskId", task.id).put("title", task.title).put("content", task.content)
                    .put("rewardAmt", Store.fmt(task.reward)).put("ticketAmt", Store.fmt(task.ticket))
                    .put("rewardSource", "1").put("sendUserId", maker.id).put("sname", maker.info("name"))
                    .put("savatar", maker.info("avatar")).put("channelName", task.channelName)
                    .put("gender", task.gender).put("isTrysee", task.isTrysee).put("tags", new JSONArray(task.tags))
                    .put("status", status).put("oStatus", taken ? (task.refundAsked ? "2" : "1") : "")
                    .put("isFollowed", store.follows(me, maker.id)));
        }
        return Store.page(items, call);
    }

    /**
     * A refund request with a note and photos, kept as made. When taskId names a request of the
     * caller that a host took, that request shows "refund asked" (oStatus "2"); nothing decides it.
     * The app's only caller sends taskId "", which is only recorded.
     */
    private Object reqRefund(Backend.Call call) throws Backend.Fail, JSONException {
        if (!call.str("taskId").isEmpty()) {
            Store.Task task = own(call);
            if (!task.status.equals(Store.TAKEN)) {
                throw new Backend.Fail(Store.REFUSED, "只有已被接单的想看可以申请退款");
            }
            task.refundAsked = true;
        }
        JSONArray imgUrls = call.body.optJSONArray("imgUrls");
        store.refunds.add(new JSONObject().put("userId", call.userId).put("taskId", call.str("taskId"))
                .put("memo", call.str("memo")).put("imgUrls", imgUrls == null ? new JSONArray() : imgUrls)
                .put("date", Store.date(System.currentTimeMillis())));
        return null;
    }

    /** A viewer's paid request to the host of a live room; the host hears of it as mType 1 (unless it turned the popup off: isShowDialog). */
    private Object createTaskInroom(Backend.Call call) throws Backend.Fail, JSONException {
        Store.Room room = store.livingRoom(call.str("roomId"));
        Store.User me = store.me(call);
        if (!room.isAcceptTask) {
            throw new Backend.Fail(Store.REFUSED, "主播暂不接受点播");
        }
        BigDecimal reward = Store.amount(call.str("rewardAmt"), "悬赏");
        if (reward.compareTo(room.minRewardAmt) < 0) {
            throw new Backend.Fail(Store.REFUSED, "悬赏不能低于" + Store.fmt(room.minRewardAmt));
        }
        store.spend(me, reward, "点播悬赏", null, 0);
        Store.RoomTask task = new Store.RoomTask(store.newId(), room.id, me.id);
        task.title = call.str("title");
        task.content = call.str("content");
        task.reward = reward;
        store.roomTasks.put(task.id, task);
        if (room.isShowDialog) {
            JSONObject content = new JSONObject().put("rAvatar", me.info("avatar")).put("rName", me.info("name"))
                    .put("rewardAmt", Store.fmt(reward)).put("title", task.title).put("content", task.content)
                    .put("taskId", task.id);
            backend.im.postToUser(room.hostId, new JSONObject().put("mType", 1).put("content", content).toString());
        }
        return new JSONObject().put("taskId", task.id);
    }

    /** The caller's requests in a room that are waiting (status 1) or accepted (2), newest first. */
    private Object taskListInroom(Backend.Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (Store.RoomTask task : store.roomTasks.values()) {
            if (task.roomId.equals(call.str("roomId")) && task.creatorId.equals(call.userId)
                    && (task.status == Store.WAITING || task.status == Store.ACCEPTED)) {
                items.add(0, new JSONObject().put("taskId", task.id).put("title", task.title)
                        .put("content", task.content).put("rewardAmt", Store.fmt(task.reward)).put("status", task.status));
            }
        }
        return Store.page(items, call);
    }

    /** Offers a match request to the hosts live now (or only to its chosen host) and starts the wait. */
    private void startMatching(Store.Task task) {
        task.status = Store.MATCHING;
        task.round++;
        task.refusedBy.clear();
        if (!task.personId.isEmpty()) {
            task.offeredTo.add(task.personId);
        } else {
            for (Store.Room room : store.rooms.values()) {
                if (room.living && !room.hostId.equals(task.creatorId)) {
                    task.offeredTo.add(room.hostId);
                }
            }
        }
        String id = task.id;
        int round = task.round;
        timer.schedule(() -> timeUp(id, round), Integer.getInteger("backend.matchSeconds", MATCH_SECONDS), TimeUnit.SECONDS);
    }

    /** No host took the request in time: the viewer hears mType 4 and may raise the reward. */
    private void timeUp(String taskId, int round) {
        synchronized (backend) {
            Store.Task task = store.tasks.get(taskId);
            if (task.status.equals(Store.MATCHING) && task.round == round) {
                task.status = Store.UNMATCHED;
                backend.im.postToUser(task.creatorId, "{\"mType\":4,\"content\":{\"taskId\":" + JSONObject.quote(taskId) + "}}");
            }
        }
    }

    /**
     * The host takes the request into a room: its maker watches there without a ticket, the reward
     * goes to the host, and the maker hears mType 3 with the room.
     */
    private void take(Store.Task task, Store.Room room) throws JSONException {
        Store.User host = store.users.get(room.hostId);
        task.status = Store.TAKEN;
        task.hostId = host.id;
        task.roomId = room.id;
        room.paid.add(task.creatorId);
        store.earn(host.id, task.reward);
        room.taskIncome = room.taskIncome.add(task.reward);
        JSONObject content = new JSONObject().put("taskId", task.id).put("roomId", room.id)
                .put("groupId", room.groupId).put("rtmpPullAddr", room.pullUrl()).put("userId", host.id)
                .put("name", host.info("name")).put("avatar", host.info("avatar"));
        backend.im.postToUser(task.creatorId, new JSONObject().put("mType", 3).put("content", content).toString());
    }

    /** A request the caller may take: open, not its own, and not meant for another host. */
    private Store.Task takeable(Backend.Call call) throws Backend.Fail {
        Store.Task task = task(call.str("taskId"));
        if (!task.status.equals(Store.HALL) && !task.status.equals(Store.MATCHING)) {
            throw new Backend.Fail(Store.REFUSED, "该想看已被接单或已结束");
        }
        if (task.creatorId.equals(call.userId)) {
            throw new Backend.Fail(Store.REFUSED, "不能接自己的想看");
        }
        if (!task.personId.isEmpty() && !task.personId.equals(call.userId)) {
            throw new Backend.Fail(Store.REFUSED, "该想看指定了其他主播");
        }
        return task;
    }

    private Store.Room liveRoomOf(Backend.Call call) throws Backend.Fail {
        Store.Room room = store.liveRoom(call.userId);
        if (room == null) {
            throw new Backend.Fail(Store.REFUSED, "请先开始直播");
        }
        return room;
    }

    private Store.Task task(String taskId) throws Backend.Fail {
        Store.Task task = store.tasks.get(taskId);
        if (task == null) {
            throw new Backend.Fail(Store.REFUSED, "想看不存在");
        }
        return task;
    }

    /** The request taskId, which the caller must have made. */
    private Store.Task own(Backend.Call call) throws Backend.Fail {
        Store.Task task = task(call.str("taskId"));
        if (!task.creatorId.equals(call.userId)) {
            throw new Backend.Fail(Store.REFUSED, "这不是你的想看");
        }
        return task;
    }

    /** Hall requests (of one channel when given), newest first. */
    private List<Store.Task> hall(String channelId) {
        List<Store.Task> list = new ArrayList<>();
        for (Store.Task task : store.tasks.values()) {
            if (task.status.equals(Store.HALL) && (channelId.isEmpty() || task.channelId.equals(channelId))) {
                list.add(0, task);
            }
        }
        return list;
    }

    /** A sort key of getWantTaskList: 2 ascending, anything else descending. */
    private static Comparator<Store.Task> key(Backend.Call call, String name, Function<Store.Task, BigDecimal> value) {
        Comparator<Store.Task> order = Comparator.comparing(value);
        return call.body.optInt(name) == 2 ? order : order.reversed();
    }

    /** TaskInfo: shareAmt is the reward, expectTicketIncome the ticket times the reservations. */
    private List<JSONObject> taskInfos(List<Store.Task> tasks, Backend.Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (Store.Task task : tasks) {
            Store.User maker = store.users.get(task.creatorId);
            items.add(new JSONObject().put("taskId", task.id).put("taskTitle", task.title)
                    .put("taskContent", task.content).put("taskBeginDate", Store.date(task.created))
                    .put("channelName", task.channelName).put("channelUrl", task.channelUrl)
                    .put("sendUserId", maker.id).put("sname", maker.info("name")).put("savatar", maker.info("avatar"))
                    .put("gender", task.gender).put("location", Store.location(maker))
                    .put("reservationCount", task.reservations.size())
                    .put("reservationed", call.userId != null && task.reservations.contains(call.userId))
                    .put("shareAmt", Store.fmt(task.reward)).put("ticketAmt", Store.fmt(task.ticket))
                    .put("expectTicketIncome", Store.fmt(task.ticket.multiply(BigDecimal.valueOf(task.reservations.size()))))
                    .put("tags", new JSONArray(task.tags)).put("isFollowed", store.follows(call.userId, maker.id)));
        }
        return items;
    }
}
