package com.tencent.android.tpush;

import android.app.Activity;

/**
 * Stand-in for the push SDK's manager. No push ever reaches this device, so no activity was
 * opened from a notification.
 */
public class XGPushManager {

    /** The notification that opened the activity: always null here. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
