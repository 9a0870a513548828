/*
 * Sends JSON POST requests through one shared OkHttp client and routes the results to a
 * ShareJsonHttpResponseHandler. asyncPost serializes the parameter map with fastjson, adds headers
 * through initHeader and enqueues the call, so the handler is called back asynchronously. The
 * server root comes from the sharetv.server system property, falling back to a built-in address,
 * and the path is /share-web/{type}/{methodName}. A missing connection reaches the handler as
 * nonet before anything is sent, and other setup errors reach its onFailure.
 */
package cn.prilavia.sharetv.net;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 基础请求类
 */
public class BaseNet {

    /**
     * Built once when the class loads and shared by every instance, so all requests use the same
     * connection pool and timeouts.
     */
    private static OkHttpClient okHttpClient = getOkHttpClient();
    /**
     * Only checked for null: when it is null, initHeader skips the connectivity check.
     */
    protected Context mContext;

    public BaseNet(Context cxt) {
        this.mContext = cxt;
    }

    protected static OkHttpClient getOkHttpClient() {
        // Connecting and writing time out after 10 seconds, reading after 30.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                connectTimeout(10, TimeUnit.SECONDS).
                writeTimeout(10, TimeUnit.SECONDS).
                readTimeout(30, TimeUnit.SECONDS).build();
        return okHttpClient;
    }

    public void asyncPost(String methodName, String type, Map params, Map header, ShareJsonHttpResponseHandler handler) {
        if (params == null) {
            // A null map becomes an empty one, so the body is serialized as an empty JSON object.
            params = new HashMap();
        }
        try {
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, JSON.toJSONString(params));
            Log.d("canshu", JSON.toJSONString(params));
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            // initHeader may throw NetWorkErrorException, which aborts the request before anything
            // is enqueued.
            initHeader(header, builder);
            Request request = builder
                    .url(System.getProperty("sharetv.server", "http://203.0.113.1:3336") + "/share-web/" + type + "/" + methodName)
                    .post(body)
                    .build();
            okHttpClient.newCall(request)
                    .enqueue(handler);
        } catch (NetWorkErrorException e) {
            // nonet runs synchronously on the caller's thread, unlike the OkHttp callbacks.
            handler.nonet(e);
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure is wrapped as an IOException so it follows the handler's
            // transport-failure path and reports code 0; the Call argument is null in this case.
            handler.onFailure(null, e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    /**
     * @throws NetWorkErrorException 没有网络连接时
     * @desc 设置请求头
     */
    private void initHeader(Map header, Request.Builder builder) throws NetWorkErrorException {
        // With a null context the connectivity check is skipped entirely.
        if (mContext != null && !AppContext.isNetworkConnected()) {
            throw new NetWorkErrorException();
        }
        // The deviceToken header is left out when getId returns null.
        String deviceId = getId();
        if (deviceId != null) {
            builder.header("deviceToken", deviceId);
        }
        // addHeader appends, so a caller-supplied deviceType or version adds a second value
        // instead of replacing this one.
        builder.addHeader("deviceType", "0");
        builder.addHeader("version", "1");

        if (header != null) {
            Iterator iter = header.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                // Entries whose key or value is null are skipped; a non-String entry fails its
                // cast, and asyncPost catches that as a general failure.
                if (key != null && val != null) {
                    builder.addHeader(key, val);
                }
            }
        }
    }

    private String getId() {
        TelephonyManager tm = (TelephonyManager) AppContext.baseContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without the phone-state permission the call throws SecurityException, which becomes
            // a null id.
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
