package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the live video SDK's stream player. This device decodes no video: startPlay
 * takes the stream address and, on the main thread a moment later, reports play-begin (event
 * {@link #PLAY_EVT_PLAY_BEGIN}) to the listener so the viewer screen leaves its loading state.
 * Nothing is drawn into the view and no thread is started.
 */
public class TXLivePlayer {
    /** The player's "playing has begun" event. */
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener playListener;
    private String playUrl;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView playerView) {
    }

    public void setPlayListener(ITXLivePlayListener playListener) {
        this.playListener = playListener;
    }

    public void setRenderRotation(int renderRotation) {
    }

    public void setRenderMode(int renderMode) {
    }

    /**
     * Starts "playing" the stream: answers 0 and reports play-begin later on the main thread, or
     * answers -1 with no event when there is no address.
     */
    public int startPlay(String url, int type) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        playUrl = url;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    Bundle param = new Bundle();
                    param.putString("EVT_DESCRIPTION", "play begin: " + playUrl);
                    playListener.onPlayEvent(PLAY_EVT_PLAY_BEGIN, param);
                }
            }
        });
        return 0;
    }

    /** Stops "playing": no play event is reported after this. */
    public int stopPlay(boolean clearLastFrame) {
        playListener = null;
        return 0;
    }
}
