/*
 * Runs live-room flows with one side on the simulated phone and the other as an Api user acting
 * through the backend and its IM part. joinIm records that other user, logs it into IM and joins
 * the room's group; im, say and heard then speak for it with the stored session, so joinIm must
 * run before any of them and the last joinIm decides who they act as. The phone side is checked on
 * screen, chat reading the shown chat rows, and the other side through data calls or heard's
 * polled messages.
 */
package cn.prilavia.sharetv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilavia.sharetv.Api;
import cn.prilavia.sharetv.AppCase;
import cn.prilavia.sharetv.MainActivity;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.view.MyListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Jobs 24 and 25: a host broadcasts, a viewer watches. The other side of the room is a user acting
 * through the backend and its IM part's HTTP protocol (stubs.backend.Im).
 */
public class LiveRoomTest extends AppCase {
    /**
     * Set by joinIm and read by im, say and heard.
     */
    private Api other;
    private String otherName;
    /**
     * IM session from the last joinIm login; sent with every im call.
     */
    private String session;
    private String groupId;

    @Test
    public void aHostGoesLiveTalksTakesAnOfferSeesAGiftAndClosesWithItsTotals() throws Exception {
        Api anna = signUp("13800000001", "Anna");
        anna.data("setMyTags", "tagArray", new JSONArray("[{tagId:'201',tagIndex:0,tagName:'唱歌'}]"));
        launchAs(anna);
        phone.tap("zhibo");
        phone.tap("wobo");
        phone.tap("xuanzhepingdao");
        phone.tap("pingdaoming", 2);
        phone.type("title", "Singing tonight");
        phone.tap("suoshupingdaoww");
        phone.tap("texttemp");
        phone.tap("queding");
        phone.tap("menkanqita");
        phone.type("ed", "5");
        phone.tap("login");
        assertEquals("Anna", phone.text("name"));

        Api bob = signUp("13800000002", "Bob");
        // A search for 唱歌 must return Anna's room first, which its title confirms.
        JSONObject room = bob.data("searchLiveRoomList", "title", "唱歌").getJSONArray("dataList").getJSONObject(0);
        assertEquals("Singing tonight", room.getString("title"));
        String roomId = room.getString("roomId");
        // Bob pays 30 and enters with isBuyTicket true for the ticket of 5 typed on the phone.
        pay(bob, "30");
        bob.data("enterChannel", "roomId", roomId, "isBuyTicket", true);
        joinIm(bob, "Bob", room.getString("groupId"));
        // Entry, text and like lines (types 3, 2 and 0) from Bob.
        say(3, "");
        say(2, "hi Anna");
        say(0, "");
        phone.waitFor(1000);
        assertEquals("2人", phone.text("guankanrenshuzhibozhong"));
        assertEquals("Bob", ((TextView) phone.find("huiyuanjinru").findViewById(R.id.name)).getText().toString());
        assertEquals(Arrays.asList("Lv.1 Bob hi Anna", "Bob"), chat());
        phone.tap("xiaoxi");
        phone.type("edit", "welcome Bob");
        phone.tap("send");
        // The message typed on the phone must reach Bob through the IM group.
        assertTrue(heard().contains("welcome Bob"));

        // The gift is sent by the backend; the phone shows it in the single banner and as chat row
        // 3.
        bob.data("sendGift", "roomId", roomId, "giftId", "2", "count", 1, "groupId", "combo1", "conHit", false);
        phone.waitFor(500);
        assertEquals("送出包包", phone.text("single"));
        phone.find("giftu");
        assertEquals("Lv.1 Bob 送了一个包包", chat().get(3));

        // The in-room request pops up on the phone; queding accepts it, and the backend list then
        // gives it status 2.
        bob.data("createTaskInroom", "roomId", roomId, "title", "Sing", "content", "a love song", "rewardAmt", "0");
        phone.waitFor(500);
        assertEquals("a love song", phone.text("neirong"));
        phone.tap("queding");
        assertEquals("接受成功", phone.toast());
        assertEquals(2, bob.data("taskListInroom", "roomId", roomId).getJSONArray("dataList").getJSONObject(0).getInt("status"));
        phone.tap("quxiao");

        phone.tap("closeone");
        phone.tap("queding");
        // Closing shows ticket income, reward, cash and count, compared as text.
        assertEquals(Arrays.asList("5", "0", "10.4", "1"), Arrays.asList(phone.text("tv_menpiaoshouru"),
                phone.text("tv_jiangli"), phone.text("tv_xinjinshouru"), phone.text("shuliang")));
        // Closing also sends the group a message containing mType 10.
        assertTrue(heard().contains("\"mType\":10"));
    }

    @Test
    public void aTakenRequestGoesStraightLiveWhereSettingsAndAUserCardWork() throws Exception {
        Api anna = signUp("13800000001", "Anna");
        Api bob = signUp("13800000002", "Bob");
        anna.data("editFollowingStatus", "targetId", bob.userId, "action", "1");
        // Bob's hall request in channel 3 is handed to MyLaiBoActivity by taskId, its last
        // argument; the twelve empty strings fill the rest.
        String taskId = bob.data("createTaskOutroom", "which", "2", "title", "Dance", "rewardAmt", "0",
                "ticketAmt", "0", "channelId", "3").getString("taskId");
        launchAs(anna);
        MyLaiBoActivity.goToPage(phone.top(), "", "", "", "", "", "", "", "", "", "", "", "", taskId);
        phone.settle();
        phone.tap("login");
        phone.tap("queding");
        assertEquals(ZhiBoJieMianActivity.class, phone.top().getClass());
        // Takes the first room of getChannelLive with an empty channelId as the one the phone went
        // live in.
        JSONObject room = bob.data("getChannelLive", "channelId", "").getJSONArray("dataList").getJSONObject(0);

        phone.tap("shezhi");
        assertEquals("0.0", phone.text("menpiao_et"));
        // An empty ticket field is refused with the number toast; 8 with shikan then reaches the
        // backend as ticketPrice 8 and isTrySee true.
        phone.type("menpiao_et", "");
        phone.tap("queding");
        assertEquals("请输入有效数字", phone.toast());
        phone.type("menpiao_et", "8");
        phone.tap("shikan");
        phone.tap("queding");
        JSONObject set = bob.data("getRoomSet", "roomId", room.getString("roomId"));
        assertEquals(8, set.getInt("ticketPrice"));
        assertTrue(set.getBoolean("isTrySee"));

        // Anna already follows Bob, so his card shows 已关注 and the tap turns it to +关注.
        phone.tap("pengyou");
        phone.tap("all");
        assertEquals("已关注", phone.text("login"));
        phone.tap("login");
        assertEquals("+关注", phone.text("login"));
        phone.tap("jingyan");
        phone.tap("guanbi");
        phone.back();
        assertEquals("设置", phone.text("shezhi"));
        bob.data("enterChannel", "roomId", room.getString("roomId"), "isBuyTicket", false);
        joinIm(bob, "Bob", room.getString("groupId"));
        // Bob's text is sent after enterChannel and joinIm, yet no chat row appears on the phone.
        say(2, "can you hear me");
        phone.waitFor(500);
        assertEquals(new ArrayList<String>(), chat());
    }

    @Test
    public void aViewerEntersALockedRoomOnTrialTalksLikesFollowsAsksAndLeaves() throws Exception {
        // Password 1234 locks the room, with ticket 5 and trial on.
        Api anna = goLive(5, true, "1234");
        Api bob = watch();
        phone.type("mima", "0000");
        phone.tap("queding");
        assertEquals("房间密码错误", phone.toast());
        phone.type("mima", "1234");
        phone.tap("queding");
        phone.find("fumenpiao");
        // Entering on trial charges nothing, so shareAmt stays 0, and the phone announces the
        // entry with a type 3 message.
        assertEquals("0", bob.data("getMyWalletInfo").getString("shareAmt"));
        assertTrue(heard().contains("\"type\":3"));

        phone.tap("pengyou");
        // pengyou sends a type 0 message to the group.
        assertTrue(heard().contains("\"type\":0"));
        say(2, "welcome Bob");
        // Anna's IM session, from joinIm in goLive, sends a C2C message to Bob's txIdentifier.
        im("send", "type", "C2C", "peer", bob.data("getUserData", "targetUserId", bob.userId).getString("txIdentifier"),
                "texts", new JSONArray().put("a private hello"));
        phone.waitFor(500);
        assertEquals("2人", phone.text("guankanrenshuzhibozhong"));
        assertEquals("Lv.1 Anna welcome Bob", chat().get(1));
        phone.tap("shezhi");
        // After the shezhi tap the backend reports Bob following Anna.
        assertTrue(bob.data("getSimpleUserData", "targetId", anna.userId).getBoolean("isFollowed"));

        // The request form; its content must reach the group, and reopening fengxiang shows it
        // waiting.
        phone.tap("fengxiang");
        phone.type("zhuti_et", "Sing");
        phone.type("neirong_et", "a love song");
        phone.type("jinangli_et", "0");
        phone.tap("queding");
        assertTrue(heard().contains("a love song"));
        phone.tap("fengxiang");
        assertEquals("Sing", phone.text("one"));
        assertEquals("等待主播接单中", phone.text("three"));
        phone.back();

        phone.tap("xiaoxi");
        phone.type("edit", "hi Anna");
        phone.tap("send");
        assertTrue(heard().contains("hi Anna"));
        phone.tap("closeone");
        phone.tap("queding");
        assertEquals(MainActivity.class, phone.top().getClass());
        // Leaving through closeone leaves no request of Bob's in the room's list.
        assertEquals(0, bob.data("taskListInroom", "roomId", roomOf(anna)).getJSONArray("dataList").length());
    }

    @Test
    public void theTrialEndsAskingForTheTicketOrPaysItWhenTapped() throws Exception {
        goLive(5, true, "");
        Api bob = watch();
        // Waiting 15 s lets the trial run out, so the ticket prompt shows 5.0; quxiao leaves the
        // room.
        phone.waitFor(15000);
        assertEquals("5.0", phone.text("menpiaojiage"));
        phone.tap("quxiao");
        assertEquals(MainActivity.class, phone.top().getClass());

        // After paying 6, reopening the room and tapping fumenpiao buys the ticket; shareAmt reads
        // 55 and the button is hidden.
        pay(bob, "6");
        phone.tap("tupian");
        phone.tap("fumenpiao");
        assertEquals("55", bob.data("getMyWalletInfo").getString("shareAmt"));
        assertEquals(View.GONE, phone.top().findViewById(R.id.fumenpiao).getVisibility());
    }

    @Test
    public void aGiftShortOfCoinsOpensTheRechargeGoesThroughOncePaidAndTheEndShowsTheOverlay() throws Exception {
        Api anna = goLive(0, false, "");
        Api bob = watch();
        phone.waitFor(1200);
        // A free room still shows the ticket prompt with 0.0, dismissed by queding.
        assertEquals("0.0", phone.text("menpiaojiage"));
        phone.tap("queding");

        phone.tap("songliwu");
        phone.tap("rl_all", 1);
        phone.tap("zengsongliwuanniu");
        // With no coins the gift opens the recharge panel showing 0; the zhifubao payment is
        // cancelled.
        assertEquals("0", phone.text("yue"));
        phone.tap("all");
        phone.tap("zhifubao");
        phone.waitFor(300);
        assertEquals("支付一不小心被你取消了,再来一次吧~", phone.toast());
        phone.back();
        // Paying through the backend and sending again leaves 211 shown as remaining.
        pay(bob, "30");
        phone.tap("zengsongliwuanniu");
        phone.waitFor(500);
        assertEquals("211", phone.text("dangqianshengyu"));
        phone.back();
        assertEquals("送出包包", phone.text("single"));
        phone.find("giftu");
        assertEquals("Lv.1 Bob 送了一个包包", chat().get(0));

        // Stopping the show from the backend brings the end overlay onto the phone, with a viewer
        // count and follow and back buttons.
        anna.data("stopLiveShow", "roomId", roomOf(anna));
        phone.waitFor(500);
        assertEquals("1", phone.text("guankanrenshu"));
        phone.tap("guanzhu");
        assertEquals("已关注", phone.text("guanzhu"));
        phone.tap("fanhui");
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    /** Anna goes live in 颜值 (locked when a password is given) and is the other side in IM. */
    private Api goLive(int ticket, boolean trial, String password) throws Exception {
        Api anna = signUp("13800000001", "Anna");
        JSONObject room = anna.data("startLiveShow", "channelId", "1", "channelName", "颜值", "title", "Singing tonight",
                "ticketPrice", ticket, "isTrySee", trial, "secret", !password.isEmpty(), "secretNumber", password);
        // Anna becomes the IM side, so im, say and heard act as her until another joinIm.
        joinIm(anna, "Anna", room.getString("groupId"));
        return anna;
    }

    /** Bob, on this phone, opens the first room of the Live tab. */
    private Api watch() throws Exception {
        Api bob = signUp("13800000002", "Bob");
        launchAs(bob);
        phone.tap("tab_zhibo");
        // tupian opens the first room shown on the tab.
        phone.tap("tupian");
        return bob;
    }

    /** The host's live room. */
    private String roomOf(Api host) throws Exception {
        return host.data("getChannelLive", "channelId", "").getJSONArray("dataList").getJSONObject(0).getString("roomId");
    }

    /** Buys the F-coin package whose price is amount; the payment notification marks it paid. */
    private static void pay(Api user, String amount) throws Exception {
        user.post("/pay/notify", new JSONObject().put("id", user.data("alipay", "amount", amount).getString("id")));
    }

    /** The other user logs into the IM part with the sig its getUserData issued and joins the room's group. */
    private void joinIm(Api user, String name, String group) throws Exception {
        other = user;
        otherName = name;
        groupId = group;
        // getUserData issues the txIdentifier and txUserSig used to log into IM.
        JSONObject info = user.data("getUserData", "targetUserId", user.userId);
        session = im("login", "identifier", info.getString("txIdentifier"), "sig", info.getString("txUserSig"))
                .getString("session");
        im("join", "groupId", group);
    }

    private JSONObject im(String call, Object... keyValues) throws Exception {
        // Every call carries the current session; keyValues are key-value pairs with String keys,
        // so an odd count or a non-String key throws.
        JSONObject body = new JSONObject().put("session", session);
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        JSONObject answer = other.post("/im/" + call, body);
        // A non-zero code fails the test with the whole answer as its message; only data is
        // returned.
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        return answer.getJSONObject("data");
    }

    /** The other user says a line of the room's chat (type 0 like, 2 text, 3 entry) in the group. */
    private void say(int type, String text) throws Exception {
        // Each line is a JSON object of type, name, level "1" and text, sent as the single text of
        // a Group message; say(2, "hi Anna") from Bob shows on the phone as Lv.1 Bob hi Anna.
        String line = new JSONObject().put("type", type).put("name", otherName).put("level", "1").put("text", text).toString();
        im("send", "type", "Group", "peer", groupId, "texts", new JSONArray().put(line));
    }

    /** The texts of the messages the other user got since it last looked. */
    private String heard() throws Exception {
        // The short wait lets messages the phone just sent arrive before polling; every text ends
        // with a newline, and callers search the result with contains.
        phone.waitFor(300);
        StringBuilder texts = new StringBuilder();
        JSONArray messages = im("poll").getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONArray lines = messages.getJSONObject(i).getJSONArray("texts");
            for (int j = 0; j < lines.length(); j++) {
                texts.append(lines.getString(j)).append('\n');
            }
        }
        return texts.toString();
    }

    /** The rows of the room's chat list, each its shown texts joined by spaces. */
    private List<String> chat() {
        RecyclerView list = ((MyListView) phone.find("listview_message")).getRecyclerView();
        List<String> rows = new ArrayList<>();
        // Reads only the rows the RecyclerView has as children, in their order on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String texts(View v) {
        // A TextView gives its text and a space unless empty, a ViewGroup its children's texts in
        // order, any other view nothing; a row of Lv.1, Bob and hi Anna gives "Lv.1 Bob hi Anna "
        // before chat trims it.
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            return text.length() == 0 ? "" : text + " ";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }
}
