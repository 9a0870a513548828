package cn.prilavia.sharetv;

import cn.prilavia.sharetv.utils.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;
import stubs.phone.Phone;

/** A phone running the app against a fresh backend stand-in; it reads the SMS the backend sends. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected static final String PASSWORD = "abc12345";
    protected Backend backend;
    protected Phone phone;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void startPhone() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                printed.write(b);
            }
        }, true, "UTF-8"));
        backend = Backend.start(0);
        phone = new Phone(backend.url(), "860000000000001");
    }

    @After
    public void stopPhone() {
        phone.close();
        backend.stop();
        System.setOut(out);
    }

    /** The latest SMS code the backend sent to a phone number. */
    protected String sms(String number) {
        Matcher m = Pattern.compile("SMS to " + number + ": (\\d{4})").matcher(printed.toString(StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** A user signed up by another phone through the backend, logged in there. */
    protected Api signUp(String number, String name) throws Exception {
        Api user = new Api(backend.url());
        user.phone = number;
        user.data("verifyCode", "phone", number, "type", "1");
        JSONObject data = user.data("phoneRegister", "phone", number, "psw", PASSWORD, "code", sms(number),
                "name", name, "gender", "1", "type", 0, "isReadAndAccept", "1");
        user.userId = data.getString("userId");
        user.ticket = data.getString("ticket");
        return user;
    }

    /** This phone's app logged in as the user, as its login screen leaves it, and launched. */
    protected void launchAs(Api user) throws Exception {
        JSONObject info = user.data("getUserData", "targetUserId", user.userId);
        SPUtils.putStringValue(AppConfig.USERID, user.userId);
        SPUtils.putStringValue(AppConfig.TOKEN, user.ticket);
        SPUtils.putStringValue(AppConfig.TXUSERID, info.getString("txIdentifier"));
        SPUtils.putStringValue(AppConfig.TXTOKEN, info.getString("txUserSig"));
        SPUtils.putStringValue(AppConfig.USER_INFO_JSON, info.toString());
        phone.launch();
        phone.waitFor(1500);
    }
}
