package com.tencent.rtmp;

/**
 * Stand-in for the live video SDK's player settings (cache time). With no video, nothing acts on
 * them.
 */
public class TXLivePlayConfig {

    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
    }

    /** Seconds. */
    public void setMaxAutoAdjustCacheTime(float maxAutoAdjustCacheTime) {
    }

    /** Seconds. */
    public void setMinAutoAdjustCacheTime(float minAutoAdjustCacheTime) {
    }
}
