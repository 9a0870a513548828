/*
 * Starts a local HTTP server, points ShareNet at it through a system property, and checks which
 * ShareJsonHttpResponseHandler callback a logout request ends in for each reply body. The server
 * answers every request under /share-web/ with the current reply string and records the
 * deviceToken header it got. Each call sets reply, posts logout, then blocks on a latch until a
 * callback leaves a summary string.
 */
package cn.prilavia.sharetv.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.net.ShareNet;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A real HTTP answer, through ShareNet, reaches the callback that its code calls for. */
@RunWith(RobolectricTestRunner.class)
public class ShareJsonHttpResponseHandlerTest {
    private HttpServer server;
    /**
     * Volatile because the test thread writes these fields and the server's handler thread reads
     * or writes them.
     */
    private volatile String reply;
    private volatile String deviceToken;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/share-web/", exchange -> {
            deviceToken = exchange.getRequestHeaders().getFirst("deviceToken");
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as the content length, so the client reads the body to
            // its end.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The test relies on ShareNet taking its base address from this property.
        System.setProperty("sharetv.server", "http://127.0.0.1:" + server.getAddress().getPort());
        Shadows.shadowOf((android.app.Application) AppContext.baseContext).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf((TelephonyManager) AppContext.baseContext.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Posts logout with the given server reply and answers what the handler was called with. */
    private String call(String body) throws InterruptedException {
        reply = body;
        // A one-slot array lets the anonymous handler hand its result back, and the latch waits
        // for it because the callback may run on another thread.
        final String[] got = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        ShareNet.getShareNet().logout(new ShareJsonHttpResponseHandler() {
            @Override
            public void nonet(NetWorkErrorException e) {
                got[0] = "nonet";
                done.countDown();
            }

            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                got[0] = "fail " + errorCode + " " + errorMsg;
                done.countDown();
            }

            @Override
            public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i,
                                 double data_d, boolean data_boo, String data_s) {
                got[0] = "ok " + (data_o == null ? null : data_o.optString("name"));
                done.countDown();
            }

            @Override
            public void unno() {
                got[0] = "unno";
                done.countDown();
            }
        });
        // Fails with "no callback" if no handler method runs within ten seconds.
        assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
        return got[0];
    }

    @Test
    public void eachReplyReachesItsCallback() throws Exception {
        assertEquals("ok Ann", call("{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"Ann\"}}"));
        assertEquals("860000000000001", deviceToken);
        // Code 200011 with no data is expected to reach the success callback with a null object.
        assertEquals("ok null", call("{\"code\":200011,\"msg\":\"\"}"));
        // For 401 the handler is expected to append a fixed text to the server's msg.
        assertEquals("fail 401 bad ticket你还没有权限吆~", call("{\"code\":401,\"msg\":\"bad ticket\"}"));
        assertEquals("fail 200020 余额不足", call("{\"code\":200020,\"msg\":\"short\"}"));
        assertEquals("fail 200098 wrong password", call("{\"code\":200098,\"msg\":\"wrong password\"}"));
        assertEquals("unno", call("[1,2]"));
        assertEquals("unno", call("<html>oops</html>"));
    }

    @Test
    public void noServerIsANetworkFailure() throws Exception {
        // With the server stopped, the connection fails and the fail callback is expected with
        // code 0, not nonet.
        server.stop(0);
        assertEquals("fail 0 你的网络真不给力~", call("{}"));
    }
}
