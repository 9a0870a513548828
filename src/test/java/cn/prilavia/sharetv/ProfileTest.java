/*
 * UI tests for the Me tab and the screens it reaches: editing one's own profile and pictures,
 * another user's page, follow lists, settings, invitations and chat. Each test signs users up
 * through the backend API and launches this phone's app as one of them. It then drives the screens
 * and checks both the screen and what the backend now reports, often as another user would see it.
 * Helpers log other users into the IM service and send or poll messages through it. Some tests
 * make the backend fail chosen endpoints. Share accounts are switched on through system
 * properties, which forgetAccounts clears after each test.
 */
package cn.prilavia.sharetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import cn.prilavia.sharetv.activity.ChongZhiDengLuMiMaActivity;
import cn.prilavia.sharetv.activity.GeRenZhuYeActivity;
import cn.prilavia.sharetv.activity.ZuiKaiShiActivity;
import cn.prilavia.sharetv.im.ChatActivity;
import cn.prilavia.sharetv.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import stubs.backend.Backend;

/** Jobs 11 to 16 and 26: the Me tab, profiles, follows, settings, invitations and chat. */
public class ProfileTest extends AppCase {

    /** Job 11: each own field edited from the Me tab shows on the profile, and to another user. */
    @Test
    public void editsOwnProfile() throws Exception {
        // The second user exists to confirm that the edits are visible to someone else, not just
        // to the editor's own app.
        Api me = signUp("13800000001", "Alice");
        Api bob = signUp("13800000002", "Bob");
        openMe(me);
        phone.tap("bianjiziji");
        edit("rl_nicheng", "Alicia");
        edit("rl_qianming_item", "hello there");
        edit("rl_aihao_item", "chess");
        phone.tap("rl_xingzuo");
        // The wheels start at 2000-01-01 (see the next test). Ten rows on the left wheel make the
        // age come out as this year minus 2010, as checked below. The centre and right turns must
        // land on a date under 双子座.
        turn("main_wheel_left", 10);
        turn("main_wheel_center", 5);
        turn("main_wheel_right", 14);
        phone.tap("queding");
        phone.tap("rl_biaoqian");
        // The first tag's text is read before tapping it, so the checks below know which tag was
        // chosen.
        String tag = phone.text("texttemp");
        phone.tap("texttemp");
        phone.tap("queding");

        int age = Calendar.getInstance().get(Calendar.YEAR) - 2010;
        assertEquals("Alicia", phone.text("nichengright"));
        assertEquals("hello there", phone.text("qianmingright"));
        assertEquals("chess", phone.text("aihaoright"));
        assertEquals(age + "/双子座", phone.text("nianlingright"));
        assertEquals(tag, phone.text("one"));
        // The combined string checks all five fields in one assertion and shows every one of them
        // if it fails.
        JSONObject seen = bob.data("getUserData", "targetUserId", me.userId);
        assertEquals("Alicia|hello there|chess|" + age + "|双子座", seen.getString("name") + "|"
                + seen.getString("sigLine") + "|" + seen.getString("hobby") + "|" + seen.getString("age") + "|"
                + seen.getString("constellation"));
        assertEquals(tag, bob.data("getSettedTags", "ownerId", me.userId).getJSONArray("dataList")
                .getJSONObject(0).getString("tagName"));
        // Going back to the Me tab must show the new nickname.
        phone.back();
        assertEquals("Alicia", phone.text("name"));
    }

    /** Job 11: an empty nickname is refused; a birthday saved as the wheels start is 2000-01-01. */
    @Test
    public void refusesAnEmptyNicknameAndSavesTheStartingBirthday() throws Exception {
        openMe(signUp("13800000001", "Alice"));
        phone.tap("bianjiziji");
        // Confirming with the editor left empty must toast and keep NiChengActivity open.
        phone.tap("rl_nicheng");
        phone.tap("queding");
        assertEquals("内容不能为空", phone.toast());
        assertEquals("NiChengActivity", phone.top().getClass().getSimpleName());
        phone.back();
        // Confirming the birthday wheels untouched must save 2000-01-01. That gives an age of this
        // year minus 2000 and 魔羯座.
        phone.tap("rl_xingzuo");
        phone.tap("queding");
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000 + "/魔羯座", phone.text("nianlingright"));
    }

    /** Job 11: avatar and cover from the Pictures folder are compressed in place, uploaded and saved. */
    @Test
    public void uploadsAvatarAndCover() throws Exception {
        Api me = signUp("13800000001", "Alice");
        // The picture is written where the media picker looks, and its original PNG bytes are kept
        // to show that the app rewrites the file.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File picture = new File(pictures, "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] png = Files.readAllBytes(picture.toPath());
        openMe(me);
        phone.tap("bianjiziji");
        for (String row : new String[] {"rl_avatar", "fengmian"}) {
            phone.tap(row);
            phone.tap("tv_photo");
            phone.tap("media_item");
            // Gives each upload time to finish before the next row is tapped.
            phone.waitFor(200);
        }
        byte[] zipped = Files.readAllBytes(picture.toPath());
        // The file must differ from the original PNG, because the app compresses the picked
        // picture in place.
        assertFalse(Arrays.equals(png, zipped));
        JSONObject info = me.data("getUserData", "targetUserId", me.userId);
        // Each saved URL, with its host prefix removed, is the key under which the backend stored
        // the upload. Both keys must map to the compressed bytes.
        for (String url : new String[] {info.getString("avatar"), info.getString("liveCoverUrl")}) {
            assertTrue(url, Arrays.equals(zipped, backend.uploads.get(url.replace("http://cdn-img.example/", ""))));
        }
    }

    /**
     * Job 12: on another user's page: follow and unfollow, the live reminder (a refused change is put
     * back, and asked once), block, a message; a page whose load fails ends its loading.
     */
    @Test
    public void actsOnAnotherUsersPage() throws Exception {
        Api me = signUp("13800000001", "Alice");
        Api bob = signUp("13800000002", "Bob");
        bob.data("editMyInfo", "hobby", "golf");
        // The other user follows this one, so that user appears in this user's fan list, which is
        // where the page is opened from.
        bob.data("editFollowingStatus", "targetId", me.userId, "action", "1");
        String session = imLogin(bob);
        openMe(me);
        phone.tap("rl_fans");
        phone.tap("all");
        assertEquals("golf", phone.text("aihaoright"));
        phone.tap("guanzhutv");
        assertEquals("已关注", phone.text("guanzhutv"));
        // Each follow or unfollow is confirmed through the other user's followerCount: first 1,
        // then 0.
        assertEquals(1, bob.data("getUserData", "targetUserId", bob.userId).getInt("followerCount"));
        phone.tap("guanzhutv");
        assertEquals("取消关注成功", phone.toast());
        assertEquals(0, bob.data("getUserData", "targetUserId", bob.userId).getInt("followerCount"));
        // This tap switches the live reminder on, and the backend must list the other user among
        // this user's reminders.
        phone.tap("shikan");
        assertEquals(bob.userId, me.data("getMyLiveStartNotice", "p", 1).getJSONArray("dataList")
                .getJSONObject(0).getString("userId"));
        AtomicInteger tries = new AtomicInteger();
        // From here on every reminder change fails. The next tap must leave the switch checked,
        // which means it was put back, and must send exactly one request.
        backend.on("changeLiveStartStatus", call -> {
            tries.incrementAndGet();
            throw new Backend.Fail(500, "服务器错误");
        });
        phone.tap("shikan");
        assertTrue(((CompoundButton) phone.find("shikan")).isChecked());
        assertEquals(1, tries.get());
        phone.tap("sixinanniu");
        assertEquals(ChatActivity.class, phone.top().getClass());
        phone.type("input", "hi Bob");
        phone.tap("send");
        assertEquals("hi Bob", poll(bob, session).getJSONObject(0).getJSONArray("texts").getString(0));
        phone.back();
        // After blocking, an IM message from the blocked user must be refused with 403.
        phone.tap("laheitv");
        assertEquals("拉黑成功", phone.toast());
        assertEquals(403, send(bob, session, me, "hi"));
        // A failing tag load must still end the page's loading, so rotateloading must be gone. The
        // toast text checked below is whatever the app shows for that failure.
        backend.on("getSettedTags", call -> {
            throw new Backend.Fail(500, "服务器错误");
        });
        GeRenZhuYeActivity.goToPage(phone.top(), bob.userId);
        phone.settle();
        assertEquals("1", phone.toast());
        assertFalse(phone.screen().contains("rotateloading"));
    }

    /** Job 13: fans, following, reminders and the blacklist, reached from the Me tab. */
    @Test
    public void listsFansFollowingRemindersAndBlacklist() throws Exception {
        // Setup gives this user one fan and one followed user, and turns on a live reminder for
        // the followed user.
        Api me = signUp("13800000001", "Alice");
        Api bob = signUp("13800000002", "Bob");
        Api carol = signUp("13800000003", "Carol");
        bob.data("editFollowingStatus", "targetId", me.userId, "action", "1");
        me.data("editFollowingStatus", "targetId", carol.userId, "action", "1");
        me.data("changeLiveStartStatus", "targetUserId", carol.userId, "status", true);
        openMe(me);
        assertEquals("1|1", phone.text("guanzhu") + "|" + phone.text("guanzhut"));
        phone.tap("rl_fans");
        assertEquals("Bob", phone.text("name"));
        // Following the fan back from the fans list raises the following count to 2 on the Me tab.
        phone.tap("guanzhu");
        phone.back();
        assertEquals("2", phone.text("guanzhu"));
        phone.tap("rl_follow");
        phone.tap("rl_all");
        // The following list must show the older follow first and the new one second.
        assertEquals("Carol", ((android.widget.TextView) phone.find("name", 0)).getText().toString());
        assertEquals("Bob", ((android.widget.TextView) phone.find("name", 1)).getText().toString());
        phone.back();
        phone.tap("rl_kaibotixing");
        assertEquals("Carol", phone.text("name"));
        // Removing the reminder from its list must empty the backend's reminder list.
        phone.tap("caozuo");
        assertEquals(0, me.data("getMyLiveStartNotice", "p", 1).getJSONArray("dataList").length());
        phone.back();
        phone.tap("rl_fans");
        phone.tap("all");
        phone.tap("laheitv");
        phone.back();
        phone.back();
        phone.tap("rl_setting");
        phone.tap("rl_heimingdan");
        assertEquals("Bob", phone.text("name"));
        // Tapping the row's button unblocks the user at once, and reopening the blacklist confirms
        // the change was saved.
        phone.tap("guanzhu");
        assertFalse(phone.screen().contains("Bob"));
        phone.back();
        phone.tap("rl_heimingdan");
        assertFalse(phone.screen().contains("Bob"));
    }

    /** Job 14: settings: feedback, the security page, and logging out to the landing screen. */
    @Test
    public void settingsFeedbackSecurityAndLogout() throws Exception {
        Api me = signUp("13800000001", "Alice");
        openMe(me);
        phone.tap("rl_setting");
        phone.tap("rl_fankui");
        // Picks the second feedback option, then submits typed text.
        phone.tap("zhengti", 1);
        phone.type("et", "more channels please");
        phone.tap("login");
        assertEquals("提交意见成功~", phone.toast());
        phone.tap("rl_anquan");
        // The invite code is the user id with the SV prefix. A user with no trade password must
        // see the prompt to set one.
        assertEquals("SV" + me.userId, phone.text("tuiguangmawode"));
        assertEquals("去设置", phone.text("jiaoyimimazhuangtai"));
        phone.tap("rl_chognzhidenglumima");
        assertEquals(ChongZhiDengLuMiMaActivity.class, phone.top().getClass());
        phone.back();
        // Logout needs a confirm. After it, the app must be on the landing screen with its stored
        // user id cleared, and the old ticket must get 401 from the backend.
        phone.tap("login");
        phone.tap("queding");
        assertEquals(ZuiKaiShiActivity.class, phone.top().getClass());
        assertEquals("", SPUtils.getStringValue(AppConfig.USERID));
        assertEquals(401, me.call("getUserData", "targetUserId", me.userId).getInt("code"));
    }

    /** Job 15: the invite code, shared to WeChat (set on the phone) and not to QQ (not set). */
    @Test
    public void sharesTheInviteCode() throws Exception {
        // Only the first platform has an account set on the phone, so that share succeeds and the
        // other platform's share reports cancelled.
        Api me = openInvite("umeng.WEIXIN");
        assertEquals("SV" + me.userId, phone.text("tuiguangma"));
        phone.tap("weixin");
        assertEquals("WEIXIN 分享成功啦", phone.toast());
        phone.tap("qq");
        assertEquals("QQ 分享取消了", phone.toast());
    }

    /** Job 26: a Weibo share comes back through the app's Weibo callback screen. */
    @Test
    public void weiboShareReturnsThroughTheCallbackScreen() throws Exception {
        // After the share, the callback screen must hand control back to the invite screen.
        openInvite("umeng.SINA");
        phone.tap("weibo");
        assertEquals("SINA 分享成功啦", phone.toast());
        assertEquals("YaoQingHaoYouYiQiWanActivity", phone.top().getClass().getSimpleName());
    }

    /** Job 16: a message arrives in recent contacts (system notices aside) and chat, and a reply goes back. */
    @Test
    public void chatsFromRecentContacts() throws Exception {
        Api me = signUp("13800000001", "Alice");
        Api bob = signUp("13800000002", "Bob");
        String session = imLogin(bob);
        // The message is sent before the app launches, so it has to come through recent contacts
        // and not a live push alone.
        send(bob, session, me, "hi Alice");
        openMe(me);
        // A pushed notice of mType 3 must not add a system row to recent contacts.
        backend.im.postToUser(me.userId, "{\"mType\":\"3\"}");
        phone.waitFor(500);
        phone.tap("xiaoxitubiao");
        assertEquals("Bob", phone.text("name"));
        assertFalse(phone.screen().contains("syslogic"));
        phone.tap("all");
        assertEquals("Bob: hi Alice", phone.text("neirong"));
        phone.type("input", "hi Bob");
        phone.tap("send");
        assertEquals("hi Bob", poll(bob, session).getJSONObject(0).getJSONArray("texts").getString(0));
    }

    @After
    public void forgetAccounts() {
        System.clearProperty("umeng.WEIXIN");
        System.clearProperty("umeng.SINA");
    }

    /** This phone's app logged in as the user, on the Me tab. */
    private void openMe(Api user) throws Exception {
        launchAs(user);
        phone.tap("tab_wode");
    }

    /** The invite screen of a new user, with a platform account set on the phone. */
    private Api openInvite(String platform) throws Exception {
        // The property must be set before the app launches so the share feature finds the account.
        System.setProperty(platform, "acct-alice,Alice,1,");
        Api me = signUp("13800000001", "Alice");
        openMe(me);
        phone.tap("rl_yaoqing");
        return me;
    }

    /** Opens a row's editor from the profile, types and confirms. */
    private void edit(String row, String text) {
        phone.tap(row);
        // Every row's editor types into myEdit and confirms with queding.
        phone.type("myEdit", text);
        phone.tap("queding");
    }

    /** Turns a wheel on by n rows, as a finger dragging it up. */
    private void turn(String wheel, int rows) {
        View v = phone.find(wheel);
        // Treats the wheel as five rows tall. At 250 px tall, a row is 50 px, so 10 rows presses
        // at y 500 and lifts at y 0.
        int row = v.getHeight() / 5;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, rows * row, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 0, 0));
        // Lets the wheel's scroll and its selection settle before the next step reads it.
        phone.settle();
    }

    /** Logs another user's IM client in with the sig the backend issued; answers its session. */
    private String imLogin(Api user) throws Exception {
        // This call comes first so that the backend has issued this user's IM sig and it can be
        // read from imSigs.
        user.data("getUserData", "targetUserId", user.userId);
        return user.post("/im/login", new JSONObject().put("identifier", user.userId)
                .put("sig", backend.imSigs.get(user.userId))).getJSONObject("data").getString("session");
    }

    /** Sends a one-to-one IM message from a user's session; answers the IM part's code. */
    private int send(Api from, String session, Api to, String text) throws Exception {
        // The result is the IM layer's code, for example 403 when the sender is blocked, not the
        // status of the HTTP call.
        return from.post("/im/send", new JSONObject().put("session", session).put("type", "C2C")
                .put("peer", to.userId).put("texts", new JSONArray().put(text))).getInt("code");
    }

    /**
     * Returns the messages waiting for this IM session. Callers read the first one's first text.
     */
    private JSONArray poll(Api user, String session) throws Exception {
        return user.post("/im/poll", new JSONObject().put("session", session)).getJSONObject("data").getJSONArray("messages");
    }
}
