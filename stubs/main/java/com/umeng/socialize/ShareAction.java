package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * Stand-in for the social SDK's share builder; no platform receives the content. A share succeeds when the platform has an
 * account set on the device (the {@link UMShareAPI} setting) and is cancelled otherwise; the
 * listener hears the outcome later on the main thread. A Weibo share's outcome comes through the
 * app's Weibo callback screen ({@link WBShareCallBackActivity}), and fails without one.
 */
public class ShareAction {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final boolean shared = UMShareAPI.account(target) != null;
        final UMShareListener callback = listener;
        if (callback == null) {
            return;
        }
        // Weibo answers through the app's Weibo callback screen, and not at all without one.
        final boolean viaWeibo = shared && target == SHARE_MEDIA.SINA;
        if (viaWeibo && WBShareCallBackActivity.open(activity, callback)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (viaWeibo) {
                    callback.onError(target, new IllegalStateException("no Weibo callback screen"));
                } else if (shared) {
                    callback.onResult(target);
                } else {
                    callback.onCancel(target);
                }
            }
        });
    }
}
