package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Stand-in for the social SDK's Weibo share callback screen, which the app's WBShareActivity
 * extends: a plain Activity, since no Weibo client ever answers on this device.
 */
public class WBShareCallBackActivity extends Activity {
}
