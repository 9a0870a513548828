package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Stand-in for the xUtils log helper: writes a debug line to the Android log.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String content) {
        Log.d(TAG, content);
    }
}
