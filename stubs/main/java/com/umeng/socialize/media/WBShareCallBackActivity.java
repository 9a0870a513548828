package com.umeng.socialize.media;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the social SDK's Weibo share callback screen, which the app's WBShareActivity
 * extends and registers: the screen a Weibo share comes back to. The share stand-in opens the
 * app's registered subclass when a share to Weibo is done; it tells that share's listener the
 * result and closes.
 */
public class WBShareCallBackActivity extends Activity {
    private static UMShareListener pending;

    /** Opens the app's registered subclass for a Weibo share; false when the app registers none. */
    public static boolean open(Activity activity, UMShareListener listener) {
        try {
            ActivityInfo[] activities = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                Class<?> c = Class.forName(info.name, false, activity.getClassLoader());
                if (c != WBShareCallBackActivity.class && WBShareCallBackActivity.class.isAssignableFrom(c)) {
                    pending = listener;
                    activity.startActivity(new Intent().setClassName(activity, info.name));
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // falls through: no callback screen
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onResult(SHARE_MEDIA.SINA);
        }
        finish();
    }
}
