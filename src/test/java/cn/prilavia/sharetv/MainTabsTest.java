/*
 * UI tests for the Home, Live and Find tabs, search, the ranking screens and the history screen.
 * In each test, other users are set up through the backend API before this phone's app is launched
 * as a fresh user. The app is then driven by taps and typing and its shown texts are checked.
 * Helpers make hosts go live, pay for coin packages and send gifts through the API, then read
 * lists and tab icons back from the screen. Backend data created after launch only shows once the
 * list is pulled to refresh.
 */
package cn.prilavia.sharetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilavia.sharetv.activity.HistoryActivity;
import cn.prilavia.sharetv.activity.KanZhiBoJieMianActivity;
import cn.prilavia.sharetv.activity.MeiLiBangActivity;
import cn.prilavia.sharetv.activity.SeachJieGuoZhuBoActivity;
import cn.prilavia.sharetv.activity.SearchZhiBoJianActivity;
import cn.prilavia.sharetv.activity.ZhiBoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Jobs 6 to 10: the Home, Live and Find tabs of MainActivity, search, rankings and history. */
public class MainTabsTest extends AppCase {

    /**
     * The request is created by a paying viewer. The home list must then show both the live room
     * and that request with zero reservations.
     */
    @Test
    public void homeShowsLiveRoomsAndRequestsAndAReservationCounts() throws Exception {
        goLive("13800000001", "小明主播", "周末唱歌", "");
        Api viewer = signUp("13800000003", "路人甲");
        pay(viewer, "6");
        viewer.data("createTaskOutroom", "which", "2", "title", "想看唱歌", "rewardAmt", "10", "ticketAmt", "5", "channelId", "3");
        launchAs(signUp("13800000005", "路人丙"));
        assertTrue(texts("shuidezhibojian").contains("小明主播的直播间"));
        assertEquals("想看唱歌", phone.text("biaoti"));
        assertEquals("0人预约", phone.text("yuyuerenshu"));

        phone.tap("shouchang");
        goLive("13800000002", "阿花", "深夜聊天", "");
        phone.pull("list");
        assertEquals("1人预约", phone.text("yuyuerenshu"));
        assertTrue(texts("shuidezhibojian").contains("阿花的直播间"));
    }

    /**
     * With no requests at all, the home list must still load the live rooms.
     */
    @Test
    public void homeWithoutRequestsStillShowsTheLiveRooms() throws Exception {
        goLive("13800000001", "小明主播", "周末唱歌", "");
        launchAs(signUp("13800000005", "路人丙"));
        assertTrue(texts("shuidezhibojian").contains("小明主播的直播间"));
    }

    /**
     * Each tab tap must leave exactly one tab with its selected icon. The other two keep their
     * unselected icons.
     */
    @Test
    public void tabIconsFollowTheSelectedTab() throws Exception {
        launchAs(signUp("13800000005", "路人丙"));
        phone.tap("tab_zhibo");
        assertIcons(R.drawable.homeweixuan, R.drawable.play, R.drawable.deveweixuan);
        phone.tap("tab_faxian");
        assertIcons(R.drawable.homeweixuan, R.drawable.playweixuan, R.drawable.deve);
        phone.tap("tab_shouye");
        assertIcons(R.drawable.home, R.drawable.playweixuan, R.drawable.deveweixuan);
    }

    @Test
    public void liveTabListsAChannelsRoomsSortsThemAndEntersALockedRoomWithItsPassword() throws Exception {
        Api ming = goLive("13800000001", "小明主播", "周末唱歌", "");
        goLive("13800000002", "阿花", "深夜聊天", "1234");
        signUp("13800000003", "路人甲").data("editFollowingStatus", "targetId", ming.userId, "action", "1");
        launchAs(signUp("13800000005", "路人丙"));
        phone.tap("tab_zhibo");
        assertEquals(Arrays.asList("阿花在直播", "小明主播在直播"), texts("one"));
        // These taps open ZhiBoActivity, which lists the same rooms in the same order. The two
        // backs return to MainActivity.
        phone.tap("hhh");
        phone.tap("rl_zhengti");
        assertEquals(ZhiBoActivity.class, phone.top().getClass());
        assertEquals(Arrays.asList("阿花在直播", "小明主播在直播"), texts("one"));
        phone.back();
        phone.back();

        phone.tap("fangshi");
        phone.tap("rl_guanzhu");
        assertEquals(Arrays.asList("小明主播在直播", "阿花在直播"), texts("one"));
        // Index 1 is the locked room, which is second once sorted by following. A wrong password
        // toasts and stays on MainActivity. The right one opens the viewer screen for that host.
        phone.tap("tupian", 1);
        phone.type("mima", "0000");
        phone.tap("queding");
        assertEquals("房间密码错误", phone.toast());
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.type("mima", "1234");
        phone.tap("queding");
        assertEquals(KanZhiBoJieMianActivity.class, phone.top().getClass());
        assertEquals("阿花", phone.text("name"));
    }

    /**
     * Sets up known gaps for each ranking: one buyer pays 30 and the other 6; gifts go to both
     * hosts; the second host ends with three followers and the first with one. Each ranking screen
     * must show its top two in the order the backend returns.
     */
    @Test
    public void findTabShowsBannersAndEachRankingInTheBackendsOrder() throws Exception {
        Api ming = goLive("13800000001", "小明主播", "周末唱歌", "");
        Api hua = goLive("13800000002", "阿花", "深夜聊天", "");
        Api jia = signUp("13800000003", "路人甲");
        Api yi = signUp("13800000004", "路人乙");
        pay(jia, "30");
        pay(yi, "6");
        sendGift(jia, ming, "2", 1);
        sendGift(yi, hua, "1", 3);
        sendGift(yi, ming, "1", 1);
        for (Api fan : new Api[]{jia, yi, ming}) {
            fan.data("editFollowingStatus", "targetId", hua.userId, "action", "1");
        }
        hua.data("editFollowingStatus", "targetId", ming.userId, "action", "1");
        launchAs(signUp("13800000005", "路人丙"));
        phone.tap("tab_faxian");
        // The point container must hold three children, one per banner the Find tab shows.
        assertEquals(3, ((ViewGroup) phone.find("point")).getChildCount());
        assertEquals(Arrays.asList("路人甲", "路人乙"), ranking("rl_fuhao"));
        assertEquals(Arrays.asList("小明主播", "阿花"), ranking("rl_gexing"));
        assertEquals(Arrays.asList("阿花", "小明主播"), ranking("rl_hongren"));
        assertEquals(Arrays.asList("阿花", "小明主播"), ranking("rl_renqi"));

        // Enters the second listed room and opens its charm ranking, which must list the two gift
        // senders.
        phone.tap("tab_zhibo");
        phone.tap("tupian", 1);
        phone.tap("rl_meilibang");
        assertEquals(MeiLiBangActivity.class, phone.top().getClass());
        assertEquals(Arrays.asList("路人甲", "路人乙"), texts("name"));
    }

    /**
     * An empty search must only toast. A name search opens host results. After switching to room
     * search, a title word finds the matching room and a word no title contains leaves the result
     * list empty.
     */
    @Test
    public void searchFindsHostsByNameAndRoomsByTitleAndSaysWhenThereIsNothingToSearch() throws Exception {
        goLive("13800000001", "小明主播", "周末唱歌", "");
        launchAs(signUp("13800000005", "路人丙"));
        phone.tap("seach");
        phone.tap("rl_search");
        assertEquals("请输入搜索内容", phone.toast());
        phone.type("sheshouneirong", "小明");
        phone.tap("rl_search");
        assertEquals(SeachJieGuoZhuBoActivity.class, phone.top().getClass());
        assertEquals(Arrays.asList("小明主播"), texts("name"));
        phone.tap("fanhui");

        // These two taps switch the search from hosts to rooms before the next query.
        phone.tap("zhuborl");
        phone.tap("pingdao");
        phone.type("sheshouneirong", "唱歌");
        phone.tap("rl_search");
        assertEquals(Arrays.asList("小明主播在直播"), texts("one"));
        phone.tap("fanhui");
        phone.type("sheshouneirong", "跳舞");
        phone.tap("rl_search");
        assertEquals(SearchZhiBoJianActivity.class, phone.top().getClass());
        assertEquals(new ArrayList<String>(), texts("one"));
    }

    /**
     * The history screen must inflate both pager pages. Tapping rl_stop must move the pager to
     * page 1 and turn the tv_stop label red.
     */
    @Test
    public void historyOpensWithItsTwoTabs() throws Exception {
        launchAs(signUp("13800000005", "路人丙"));
        // Nothing in the app starts it yet; it opens from the home screen as its starter would.
        HistoryActivity.goToPage(phone.top());
        phone.settle();
        // Index 1 exists only if the second page's list has been inflated. Otherwise find throws
        // and the test fails.
        phone.find("list", 1); // both pages show their layout
        phone.tap("rl_stop");
        assertEquals(1, ((ViewPager) phone.find("viewpager")).getCurrentItem());
        assertEquals(phone.top().getResources().getColor(R.color.red), ((TextView) phone.find("tv_stop")).getCurrentTextColor());
    }

    /** A user who goes live in the channel 颜值 (a locked room when password is given). */
    private Api goLive(String number, String name, String title, String password) throws Exception {
        // The host signs up first so it has a ticket for the confined startLiveShow call.
        Api host = signUp(number, name);
        // secret is true only when a password is given, so goLive with "" opens an unlocked room.
        host.data("startLiveShow", "channelId", "1", "channelName", "颜值", "title", title,
                "secret", !password.isEmpty(), "secretNumber", password);
        return host;
    }

    /** Buys the F-coin package whose price is amount; the payment notification marks it paid. */
    private static void pay(Api user, String amount) throws Exception {
        // Creates the order through the alipay endpoint and then posts its id to the payment
        // notification path. Only after that does the purchase count as paid.
        user.post("/pay/notify", new JSONObject().put("id", user.data("alipay", "amount", amount).getString("id")));
    }

    /** Gifts sent from a viewer to a host's live room. */
    private static void sendGift(Api from, Api host, String giftId, int count) throws Exception {
        // Searches every channel (an empty channelId) and sends the gifts to each room owned by
        // the host. If the host has no live room, nothing is sent and no error is raised.
        JSONArray rooms = from.data("getChannelLive", "channelId", "", "sortWay", "1").getJSONArray("dataList");
        for (int i = 0; i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).getString("userId").equals(host.userId)) {
                from.data("sendGift", "roomId", rooms.getJSONObject(i).getString("roomId"), "giftId", giftId, "count", count);
            }
        }
    }

    /** The first two names a ranking tile's screen shows, then back to the Find tab. */
    private List<String> ranking(String tile) {
        // Reads the first two name slots on the ranking screen, then goes back so the next tile
        // can be tapped from the Find tab.
        phone.tap(tile);
        List<String> names = Arrays.asList(phone.text("fensishu"), phone.text("fensishutwo"));
        phone.back();
        return names;
    }

    /** The texts of the shown text views with that id, in screen order. */
    private List<String> texts(String id) {
        List<String> out = new ArrayList<>();
        // Walks indexes 0, 1, 2... until find throws IllegalArgumentException. That exception is
        // the end signal, so an id with no views gives an empty list. Views of that id that are
        // not TextViews are skipped.
        for (int n = 0; ; n++) {
            View v;
            try {
                v = phone.find(id, n);
            } catch (IllegalArgumentException e) {
                return out;
            }
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
    }

    /** The icons of the Home, Live and Find tabs in the tab bar (the tabs hold views of the same ids). */
    private void assertIcons(int... expected) {
        // The tab views sit beside the radio group under its parent. Searching from the parent
        // finds the tab bar's icons, not other views with the same ids elsewhere on the screen.
        View bar = (View) phone.find("tabs_rg").getParent();
        int[] shown = new int[3];
        int[] ids = {R.id.one, R.id.two, R.id.four};
        for (int i = 0; i < 3; i++) {
            // Robolectric's shadow records which drawable resource each icon was created from, so
            // icons can be compared by resource id.
            shown[i] = shadowOf(((ImageView) bar.findViewById(ids[i])).getDrawable()).getCreatedFromResId();
        }
        // Comparing the strings makes a failure print both the expected and the shown id arrays.
        assertEquals(Arrays.toString(expected), Arrays.toString(shown));
    }
}
