/*
 * Drives the app on a simulated phone against the test backend for posting, matching, browsing and
 * cancelling want-to-watch requests and for asking a refund. Each test prepares users through Api
 * calls (signUp, pay, task), acts on the phone by view id, then checks the result on screen and in
 * the backend's viewerList and hosterList answers. The backend.matchSeconds system property
 * shortens matching so that failure or expiry happens inside the test, and the @After hook removes
 * it.
 */
package cn.prilavia.sharetv;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.TextView;

import cn.prilavia.sharetv.activity.MyShiGuanZhongActivity;
import cn.prilavia.sharetv.activity.MyShiZhuBoActivity;
import cn.prilavia.sharetv.activity.XiangKanDaTingActivity;
import cn.prilavia.sharetv.activity.ZhiBoJieMianActivity;
import cn.prilavia.sharetv.activity.ZhuBoPiPeiZhongActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** Jobs 21-23 and the refund of 20: want-to-watch requests, the hall, my requests, refunds. */
public class RequestsTest extends AppCase {
    /**
     * Set by each test, directly or through liveHostAndPaidViewer, before any use; JUnit makes a
     * fresh instance per test, so values never carry over between tests.
     */
    private Api host;
    private Api viewer;

    /**
     * Runs even when an assertion fails before a test clears the property itself, so a one-second
     * match time never leaks into the next test.
     */
    @After
    public void matchTime() {
        System.clearProperty("backend.matchSeconds");
    }

    /** Job 21: the form posts to the hall with channel, tags and the followed host; unpaid first. */
    @Test
    public void postsToTheHallNamingTheChosenHost() throws Exception {
        host = signUp("13800000001", "主播甲");
        viewer = signUp("13800000002", "观众乙");
        // The viewer follows the host so the host is listed under wodeguanzhu in the host picker
        // below.
        viewer.data("editFollowingStatus", "targetId", host.userId, "action", "1");
        launchAs(viewer);
        openForm("50", "唱首晴天");
        phone.tap("xuanzhepingdao");
        phone.tap("pingdaoming", 1);
        phone.tap("xuanzhebiaoqian");
        phone.tap("texttemp", 0);
        phone.tap("queding");
        phone.tap("rl_xiangkanzhubo");
        phone.tap("wodeguanzhu");
        phone.tap("all");
        assertEquals("主播甲", phone.text("zhuboming"));
        phone.tap("fabudaodating");
        // The first publish comes before pay, so it must be refused with the balance toast and
        // create nothing.
        assertEquals("余额不足", phone.toast());
        pay(viewer);
        phone.tap("fabudaodating");
        assertEquals("发布到想看大厅成功", phone.toast());
        phone.tap("rl_xiangkanzhubo");
        // Picks buxian and posts a second request, which is checked only in the backend list
        // below.
        phone.tap("buxian");
        phone.tap("fabudaodating");
        // Only the two successful posts are listed; the unnamed, later one is at index 0 and the
        // named one at index 1.
        JSONArray mine = viewer.data("viewerList", "p", 1, "vType", "1").getJSONArray("dataList");
        assertEquals("", mine.getJSONObject(0).getString("personId"));
        JSONObject named = mine.getJSONObject(1);
        assertEquals(host.userId, named.getString("personId"));
        // channelName and tagName come from the pingdaoming row at index 1 and the texttemp row at
        // index 0 tapped above.
        assertEquals("游戏", named.getString("channelName"));
        assertEquals("幽默", named.getJSONArray("tags").getJSONObject(0).getString("tagName"));
        assertEquals("1", named.getString("status"));
    }

    /** Job 21: matching; no host in time brings the raise popup; a host taking it tells the viewer. */
    @Test
    public void matchingRaisesAfterNoHostAndTellsTheViewerWhenOneTakesIt() throws Exception {
        liveHostAndPaidViewer();
        // A one-second match time makes the match fail inside the 2500 ms wait below.
        System.setProperty("backend.matchSeconds", "1");
        launchAs(viewer);
        openForm("20", "聊聊天");
        phone.tap("kaishipipei");
        assertEquals(ZhuBoPiPeiZhongActivity.class, phone.top().getClass());
        phone.waitFor(2500);
        assertEquals("匹配失败，取消任务并返回", phone.text("quxiao"));
        // Cleared before raising, so the one-second limit does not also fail the raised request
        // before the host takes it.
        System.clearProperty("backend.matchSeconds");
        phone.back();
        phone.tap("commit");
        // Choosing segment index 1 turns the reward of 20 typed in the form into 40 on the host's
        // offer, as the next asserts check.
        phone.tap("segment", 1);
        phone.tap("queding");
        JSONObject offer = host.data("hosterList", "p", 1, "hType", "1", "roomId", "").getJSONArray("dataList").getJSONObject(0);
        assertEquals("40", offer.getString("rewardAmt"));
        assertEquals("0", offer.getString("status"));
        // The host takes the offer through the backend; the phone, still on the viewer's screen,
        // must show the host's name in jieguo within a second.
        host.data("inroomOpr", "taskId", offer.getString("taskId"), "which", "1", "rewardSource", "1");
        phone.waitFor(1000);
        assertEquals("匹配成功！主播 主播甲 接单了", phone.text("jieguo"));
    }

    /** Job 22: the hall sorts, filters and shares; the host takes a request and goes live in its room. */
    @Test
    public void hallSortsFiltersSharesAndTheHostTakesARequest() throws Exception {
        liveHostAndPaidViewer();
        // Three hall requests with tickets 1, 2 and 3, so each row is known by its ticket text;
        // rewards are 50, 20, 20 and channels 1, 2, 1.
        task(viewer, "2", "50", "1", "1", "");
        String hot = task(viewer, "2", "20", "2", "2", "");
        task(viewer, "2", "20", "3", "1", "");
        signUp("13800000003", "观众丙").data("wantAndCancelTask", "taskId", hot, "isWant", false);
        launchAs(host);
        // goToPage is called on the top activity instead of tapping through menus; settle lets the
        // list load before rows are read.
        XiangKanDaTingActivity.goToPage(phone.top());
        phone.settle();
        assertEquals(List.of("门票:1", "门票:2", "门票:3"), tickets());
        phone.tap("rl_jianli");
        assertEquals(List.of("门票:2", "门票:3", "门票:1"), tickets());
        phone.tap("rl_zuire");
        assertEquals(List.of("门票:3", "门票:2", "门票:1"), tickets());
        phone.tap("quanbupingdao");
        phone.tap("pingdaoming", 0);
        // After pingdaoming 0 only the two channel-1 requests (tickets 3 and 1) remain, in the
        // order of the last sort.
        assertEquals(List.of("门票:3", "门票:1"), tickets());
        phone.tap("fengxiang");
        phone.tap("weixin");
        // The share is cancelled, so the cancel toast is the only proof the weixin path ran.
        assertEquals("WEIXIN 分享取消了", phone.toast());
        // Row index 1 of the filtered list is the ticket-1 request, which is why the watched
        // request read below has reward 50.
        phone.tap("all", 1);
        phone.tap("login");
        phone.tap("queding");
        assertEquals(ZhiBoJieMianActivity.class, phone.top().getClass());
        // Taking the request puts the host live in the room recorded as the grab room.
        assertEquals(AppConfig.roomidqiangbo, AppConfig.zhibojiemianroomid);
        JSONObject watched = viewer.data("viewerList", "p", 1, "vType", "2").getJSONArray("dataList").getJSONObject(0);
        assertEquals(host.userId, watched.getString("personId"));
        assertEquals("50", watched.getString("rewardAmt"));
        viewer.data("enterChannel", "roomId", AppConfig.roomidqiangbo, "taskId", "", "secretNumber", "", "isBuyTicket", false);
    }

    /** Job 23: each side's lists; the viewer cancels a hall request, the host hides an expired offer. */
    @Test
    public void myRequestsOnBothSidesCancelAndHide() throws Exception {
        liveHostAndPaidViewer();
        // The first request is taken by the host at once, so it ends up completed rather than
        // open.
        String taken = task(viewer, "2", "30", "0", "1", "");
        host.data("nowGrabTaskOutroom", "taskId", taken);
        System.setProperty("backend.matchSeconds", "1");
        // With the one-second match time set, this match request (which "1") is expired by the
        // time the host side is checked.
        String expired = task(viewer, "1", "10", "0", "1", "");
        // A second hall request, left open to be cancelled from the list.
        task(viewer, "2", "20", "0", "1", "");
        launchAs(viewer);
        MyShiGuanZhongActivity.goToPage(phone.top());
        phone.settle();
        assertEquals("享看大厅", phone.text("zhuangtai"));
        // Row 1 is the match request, still shown to the viewer as matching although the host
        // later sees it expired.
        assertEquals("匹配中", ((TextView) phone.find("zhuangtai", 1)).getText().toString());
        // Cancels row 0; the backend then keeps only the match request as open, which shows the
        // cancelled row was the reward-20 hall request.
        phone.tap("quxiao", 0);
        assertEquals("成功", phone.toast());
        JSONArray open = viewer.data("viewerList", "p", 1, "vType", "1").getJSONArray("dataList");
        assertEquals(1, open.length());
        assertEquals(expired, open.getJSONObject(0).getString("taskId"));
        // rl_stop switches to the other list, where the request taken earlier shows its reward 30
        // as completed.
        phone.tap("rl_stop");
        assertEquals("奖励: 30", ((TextView) phone.find("jiangli_tv", 1)).getText().toString());
        assertEquals("已完成", ((TextView) phone.find("zhuangtai", 1)).getText().toString());

        // The viewer's phone is closed before relaunching as the host.
        phone.close();
        launchAs(host);
        MyShiZhuBoActivity.goToPage(phone.top());
        phone.settle();
        assertEquals("已过期", phone.text("zhuangtai"));
        // Swiping row 0 reveals llshanchu, which hides the expired offer; the host's backend list
        // then has no rows.
        phone.swipe("swipe", 0);
        phone.tap("llshanchu");
        assertEquals(0, host.data("hosterList", "p", 1, "hType", "1", "roomId", "").getJSONArray("dataList").length());
        phone.tap("rl_stop");
        // Reward 30 and ticket 0 are those of the taken request created above.
        assertEquals("奖励: 30   门票: 0", phone.text("jianlimenpiao"));
    }

    /** Job 20: a refund for a watched request, with a photo from the Pictures folder. */
    @Test
    public void asksARefundWithAPhotoForAWatchedRequest() throws Exception {
        liveHostAndPaidViewer();
        // The request is created and taken in one line, so the viewer has a watched request to
        // refund.
        host.data("nowGrabTaskOutroom", "taskId", task(viewer, "2", "30", "0", "1", ""));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures folder may not exist yet; the 8 by 8 PNG written there gives the media
        // picker an item for media_item, and try-with-resources closes the file before the app
        // reads it.
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "receipt.png"))) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        launchAs(viewer);
        MyShiGuanZhongActivity.goToPage(phone.top());
        phone.settle();
        phone.tap("rl_stop");
        phone.tap("shengqingtuikuan");
        phone.tap("tupian");
        phone.tap("media_item");
        phone.type("et", "主播没唱完就下播了");
        phone.tap("login");
        // The wait lets the upload and submit finish before the toast is read.
        phone.waitFor(1500);
        assertEquals("申请已提交", phone.toast());
        assertEquals(MyShiGuanZhongActivity.class, phone.top().getClass());
        // Exactly one upload means the picked photo was sent once with the refund request.
        assertEquals(1, backend.uploads.size());
        JSONObject watched = viewer.data("viewerList", "p", 1, "vType", "2").getJSONArray("dataList").getJSONObject(0);
        assertEquals("2", watched.getString("oStatus"));
    }

    /** A host who is live and a viewer with paid F-coins. */
    private void liveHostAndPaidViewer() throws Exception {
        host = signUp("13800000001", "主播甲");
        host.data("startLiveShow", "channelId", "1", "title", "直播", "ticketPrice", "0");
        viewer = signUp("13800000002", "观众乙");
        pay(viewer);
    }

    /** MainActivity's centre "想看" with the form's reward, ticket, title and text filled. */
    private void openForm(String reward, String title) {
        phone.tap("zhibo");
        phone.tap("xiangkan");
        phone.type("jianli", reward);
        phone.type("menpiao_et", "5");
        phone.type("xiangkanzhuti_et", title);
        phone.type("xiangkanneirong_et", title + "吧");
    }

    /** The ticket texts of the hall's rows, top down. */
    private List<String> tickets() {
        // Reads row after row until phone.find throws IllegalArgumentException for the index past
        // the last row; that exception is the loop's only exit, and any other one reaches the
        // test.
        List<String> texts = new ArrayList<>();
        try {
            while (true) {
                texts.add(((TextView) phone.find("menpiao", texts.size())).getText().toString());
            }
        } catch (IllegalArgumentException end) {
            return texts;
        }
    }

    /** A request made through the backend (which "2": hall, "1": match); answers its id. */
    static String task(Api viewer, String which, String reward, String ticket, String channelId, String personId) throws Exception {
        // Every request gets fixed content, no tags, gender "1" and isTrysee true, with a title
        // built from the reward; for example task(viewer, "2", "50", "1", "1", "") posts a hall
        // request titled 想看50 with ticket 1 in channel 1.
        return viewer.data("createTaskOutroom", "title", "想看" + reward, "content", "内容", "rewardAmt", reward,
                "ticketAmt", ticket, "channelId", channelId, "personId", personId, "tags", new JSONArray(),
                "gender", "1", "which", which, "isTrysee", true).getString("taskId");
    }

    /** A 30-yuan recharge (310 F-coins) marked paid through the backend's payment notification. */
    static void pay(Api user) throws Exception {
        // The order alone stays unpaid; posting its id to /pay/notify is what marks it paid.
        String order = user.data("alipay", "amount", "30").getString("id");
        user.post("/pay/notify", new JSONObject().put("id", order));
    }
}
