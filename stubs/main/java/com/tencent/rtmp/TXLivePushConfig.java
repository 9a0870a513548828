package com.tencent.rtmp;

/**
 * Stand-in for the live video SDK's pusher settings (resolution, bitrate, focus, encoder). With no
 * video, nothing acts on them.
 */
public class TXLivePushConfig {

    public void setVideoResolution(int videoResolution) {
    }

    public void setAutoAdjustBitrate(boolean autoAdjustBitrate) {
    }

    /** Kbps. */
    public void setMaxVideoBitrate(int maxVideoBitrate) {
    }

    /** Kbps. */
    public void setMinVideoBitrate(int minVideoBitrate) {
    }

    /** Kbps. */
    public void setVideoBitrate(int videoBitrate) {
    }

    public void setTouchFocus(boolean touchFocus) {
    }

    public void setHardwareAcceleration(boolean hardwareAcceleration) {
    }
}
