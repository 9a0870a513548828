package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the live video SDK's stream pusher. This device has no camera: the preview shows
 * nothing, and startPusher takes the push address and, on the main thread a moment later,
 * reports push-begin (event {@link #PUSH_EVT_PUSH_BEGIN}) to the listener unless the push has
 * been stopped by then. No video is sent and no thread is started.
 */
public class TXLivePusher {
    /** The pusher's "pushing has begun" event. */
    private static final int PUSH_EVT_PUSH_BEGIN = 1002;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener pushListener;
    private String pushUrl;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener pushListener) {
        this.pushListener = pushListener;
    }

    public void setConfig(TXLivePushConfig config) {
    }

    /** Shows the (absent) camera in the view. */
    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    /**
     * Starts "pushing" to the address: answers 0 and reports push-begin later on the main thread,
     * or answers -1 with no event when there is no address.
     */
    public int startPusher(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        pushUrl = url;
        final String startedUrl = url;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pushListener != null && startedUrl.equals(pushUrl)) {
                    Bundle param = new Bundle();
                    param.putString("EVT_DESCRIPTION", "push begin: " + startedUrl);
                    pushListener.onPushEvent(PUSH_EVT_PUSH_BEGIN, param);
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
    }

    public void switchCamera() {
    }
}
