package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the live video SDK's video view. This device has no camera or video decoder, so
 * it is an empty FrameLayout: the player and pusher stand-ins render nothing into it, and the
 * screens lay their overlays over it as usual.
 */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is rendered, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing is rendered, so there is nothing to pause. */
    public void onPause() {
    }

    /** Nothing is rendered, so there is nothing to release. */
    public void onDestroy() {
    }
}
