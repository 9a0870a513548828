package cn.prilavia.sharetv;

import static org.junit.Assert.assertEquals;

import cn.prilavia.sharetv.activity.ZuiKaiShiActivity;
import cn.prilavia.sharetv.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;
import stubs.phone.Phone;

/** Job 1: the launcher routes by the stored user id. */
@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {
    private Backend backend;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0);
        phone = new Phone(backend.url(), "860000000000001");
    }

    @After
    public void tearDown() {
        phone.close();
        backend.stop();
    }

    @Test
    public void noStoredUserLandsOnTheLandingScreen() {
        phone.launch();
        phone.waitFor(1500);
        assertEquals(ZuiKaiShiActivity.class, phone.top().getClass());
    }

    @Test
    public void aStoredUserLandsHome() {
        SPUtils.putStringValue(AppConfig.USERID, "1");
        phone.launch();
        phone.waitFor(1500);
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
