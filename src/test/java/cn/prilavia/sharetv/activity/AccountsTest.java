/*
 * Walks the account screens on the simulated phone: phone sign-up with an SMS code, refusals for a
 * taken number and a wrong code, phone login, a WeChat sign-in that binds a phone, and password
 * reset. Tests read the code the backend sent with sms(number) and check outcomes on screen, in
 * SPUtils, or by logging in through a fresh Api. The WeChat profile comes from the umeng.WEIXIN
 * system property, removed in a finally block.
 */
package cn.prilavia.sharetv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.prilavia.sharetv.Api;
import cn.prilavia.sharetv.AppCase;
import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.MainActivity;
import cn.prilavia.sharetv.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;

import stubs.phone.Phone;

/** Jobs 2-5: sign up, log in by phone or WeChat, reset the login password. */
public class AccountsTest extends AppCase {

    /** From the landing screen to the login screen. */
    private void openLogin() {
        phone.launch();
        phone.waitFor(1500);
        phone.tap("dengluzhuce");
    }

    /** Fills the phone, SMS code, password and agreement of ZhuCheOneActivity, then confirms. */
    private void fillZhuCheOne(String number, String code) {
        phone.type("phonenumber", number);
        phone.tap("button");
        // A null code types the one the backend sent to number.
        phone.type("code", code == null ? sms(number) : code);
        phone.type("three", PASSWORD);
        phone.tap("tuonexx");
        phone.tap("login");
    }

    @Test
    public void signUpWithPhoneLandsHomeLoggedIn() throws Exception {
        openLogin();
        phone.tap("lijizuche");
        fillZhuCheOne("13800000001", null);
        assertEquals(ZhuCheActivity.class, phone.top().getClass());
        phone.type("nicheng", "Ann");
        // Segment index 1 is stored as gender "0" in the user info checked below.
        phone.tap("segment", 1);
        phone.tap("login");
        assertEquals(MainActivity.class, phone.top().getClass());

        // Logs in through a fresh Api to learn the userId the backend gave this number, then
        // compares it with what the app stored.
        JSONObject me = new Api(backend.url()).data("phoneLogin", "phone", "13800000001", "psw", PASSWORD);
        assertEquals(me.getString("userId"), SPUtils.getStringValue(AppConfig.USERID));
        assertEquals(me.getString("userId"), SPUtils.getStringValue(AppConfig.TXUSERID));
        JSONObject info = new JSONObject(SPUtils.getStringValue(AppConfig.USER_INFO_JSON));
        assertEquals("Ann", info.getString("name"));
        assertEquals("0", info.getString("gender"));
    }

    @Test
    public void takenPhoneAndWrongCodeAreRefused() throws Exception {
        signUp("13800000002", "Bob");
        openLogin();
        phone.tap("lijizuche");
        phone.type("phonenumber", "13800000002");
        phone.tap("button");
        assertEquals("手机号已注册过", phone.toast());
        // No code is sent to the second number before button is tapped, so sms answers null.
        assertEquals(null, sms("13800000003"));

        phone.type("phonenumber", "13800000003");
        phone.tap("button");
        // The real four-digit code plus one, wrapping at 10000: 4821 gives 4822 and 9999 gives
        // 0000.
        String wrong = String.format("%04d", (Integer.parseInt(sms("13800000003")) + 1) % 10000);
        phone.type("code", wrong);
        phone.type("three", PASSWORD);
        phone.tap("login");
        phone.type("nicheng", "Cat");
        phone.tap("login");
        // Sign-up fails at the nickname step: the phone stays on ZhuCheActivity and the number
        // cannot log in.
        assertEquals(ZhuCheActivity.class, phone.top().getClass());
        assertEquals("1", phone.toast());
        assertTrue(new Api(backend.url()).call("phoneLogin", "phone", "13800000003", "psw", PASSWORD).optInt("code") != 0);
    }

    @Test
    public void phoneLoginAndWrongPassword() throws Exception {
        signUp("13800000004", "Dan");
        openLogin();
        phone.type("phonenumber", "13800000004");
        phone.type("password", "wrongpass1");
        phone.tap("login");
        // A wrong password keeps the login screen and shows the error toast.
        assertEquals(DengLuActivity.class, phone.top().getClass());
        assertEquals("手机号或密码错误", phone.toast());

        phone.type("password", PASSWORD);
        phone.tap("login");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertFalse(SPUtils.getStringValue(AppConfig.TOKEN).isEmpty());
    }

    @Test
    public void weChatSignInBindsAPhoneOnceThenLandsHome() throws Exception {
        // Comma-separated values starting with an id and the name 微信用户, read by the sign-in as the
        // WeChat profile.
        System.setProperty("umeng.WEIXIN", "wx-unionid-1,微信用户,1,http://cdn-img.example/wx.png");
        try {
            // A new Phone with its own device id replaces the one AppCase made.
            phone = new Phone(backend.url(), "860000000000002");
            phone.launch();
            phone.waitFor(1500);
            phone.tap("two");
            assertEquals(ZhuCheOneActivity.class, phone.top().getClass());
            // The first sign-in with this profile has no phone yet, so the phone form opens with
            // its bind label.
            assertEquals("确认绑定", phone.text("login"));
            fillZhuCheOne("13800000005", null);
            assertEquals(MainActivity.class, phone.top().getClass());

            phone.close();
            // Clearing preferences logs the app out; the same profile then goes straight home and
            // the user info carries the bound phone.
            SPUtils.getInstances().edit().clear().commit();
            phone.launch();
            phone.waitFor(1500);
            phone.tap("two");
            assertEquals(MainActivity.class, phone.top().getClass());
            JSONObject info = new JSONObject(SPUtils.getStringValue(AppConfig.USER_INFO_JSON));
            assertEquals("微信用户", info.getString("name"));
            assertEquals("13800000005", info.getString("phone"));
        } finally {
            System.clearProperty("umeng.WEIXIN");
        }
    }

    @Test
    public void resetPasswordBySmsThenLogInWithIt() throws Exception {
        signUp("13800000006", "Eve");
        openLogin();
        phone.tap("wangjimimale");
        phone.type("phonenumber", "13800000006");
        phone.tap("button");
        phone.type("code", sms("13800000006"));
        phone.type("three", "newpass99");
        phone.tap("login");
        // The reset ends on its success screen, whose login leads back to DengLuActivity, where
        // the new password must work.
        assertEquals(ChongZhiDengLuMiMaSuccessActivity.class, phone.top().getClass());
        phone.tap("login");
        assertEquals(DengLuActivity.class, phone.top().getClass());

        phone.type("phonenumber", "13800000006");
        phone.type("password", "newpass99");
        phone.tap("login");
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
