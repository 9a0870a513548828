package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the social SDK's sign-in entry point. The platform account set on the device is
 * the system property {@code umeng.<SHARE_MEDIA name>} (e.g. {@code umeng.WEIXIN},
 * {@code umeng.SINA}) with the value {@code uid,name,gender,avatarUrl}, gender "1" male or "0"
 * female. Authorising and reading the profile complete as that account, and cancel when the
 * platform has none. Every answer comes later on the main thread.
 */
public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Forgets the platform's authorisation; there is none kept, so it completes. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** Authorises as the platform's account on the device: {@code uid}, or cancels. */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String[] account = account(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onCancel(platform, ACTION_AUTHORIZE);
                } else {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("uid", account[0]);
                    listener.onComplete(platform, ACTION_AUTHORIZE, data);
                }
            }
        });
    }

    /**
     * Answers the profile of the platform's account on the device, or cancels. Weibo answers
     * {@code result}, a JSON text with id, screen_name, gender ("m"/"f") and profile_image_url;
     * the others answer unionid, nickname, sex ("1"/"0") and headimgurl.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String[] account = account(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                    return;
                }
                Map<String, String> data = new HashMap<String, String>();
                if (platform == SHARE_MEDIA.SINA) {
                    try {
                        JSONObject result = new JSONObject()
                                .put("id", account[0])
                                .put("screen_name", account[1])
                                .put("gender", "1".equals(account[2]) ? "m" : "f")
                                .put("profile_image_url", account[3]);
                        data.put("result", result.toString());
                    } catch (JSONException e) {
                        listener.onError(platform, ACTION_GET_PROFILE, e);
                        return;
                    }
                } else {
                    data.put("unionid", account[0]);
                    data.put("nickname", account[1]);
                    data.put("sex", account[2]);
                    data.put("headimgurl", account[3]);
                }
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /**
     * The account set on the device for a platform as {uid, name, gender, avatarUrl}, or null.
     * QQ Zone uses the QQ account and WeChat favourites the WeChat account.
     */
    static String[] account(SHARE_MEDIA platform) {
        SHARE_MEDIA owner = platform;
        if (platform == SHARE_MEDIA.QZONE) {
            owner = SHARE_MEDIA.QQ;
        } else if (platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
            owner = SHARE_MEDIA.WEIXIN;
        }
        String setting = System.getProperty("umeng." + owner.name(), "").trim();
        if (setting.isEmpty()) {
            return null;
        }
        String[] parts = setting.split(",", 4);
        String[] account = {"", "", "", ""};
        for (int i = 0; i < parts.length; i++) {
            account[i] = parts[i].trim();
        }
        return account;
    }
}
