package com.tencent.rtmp;

/**
 * Stand-in for the live video SDK's pusher settings: it holds the resolution, bitrate, focus
 * and encoder settings the host screen gives the {@link TXLivePusher} stand-in.
 */
public class TXLivePushConfig {
    private int videoResolution;
    private boolean autoAdjustBitrate;
    private int maxVideoBitrate;
    private int minVideoBitrate;
    private int videoBitrate;
    private boolean touchFocus;
    private boolean hardwareAcceleration;

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public void setAutoAdjustBitrate(boolean autoAdjustBitrate) {
        this.autoAdjustBitrate = autoAdjustBitrate;
    }

    /** Kbps. */
    public void setMaxVideoBitrate(int maxVideoBitrate) {
        this.maxVideoBitrate = maxVideoBitrate;
    }

    /** Kbps. */
    public void setMinVideoBitrate(int minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
    }

    /** Kbps. */
    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void setHardwareAcceleration(boolean hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
    }
}
