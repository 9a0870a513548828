/*
 * Checks where the launcher lands depending on whether a user id is stored before launch.
 */
package cn.prilavia.sharetv;

import static org.junit.Assert.assertEquals;

import cn.prilavia.sharetv.activity.ZuiKaiShiActivity;
import cn.prilavia.sharetv.utils.SPUtils;

import org.junit.Test;

/** Job 1: the launcher routes by the stored user id. */
public class WelcomActivityTest extends AppCase {

    @Test
    public void noStoredUserLandsOnTheLandingScreen() {
        phone.launch();
        phone.waitFor(1500);
        assertEquals(ZuiKaiShiActivity.class, phone.top().getClass());
    }

    @Test
    public void aStoredUserLandsHome() {
        // The id is stored before launch, so it is already there when the launcher routes.
        SPUtils.putStringValue(AppConfig.USERID, "1");
        phone.launch();
        phone.waitFor(1500);
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
