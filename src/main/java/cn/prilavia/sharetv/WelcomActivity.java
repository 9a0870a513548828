/*
 * Splash screen that writes the messaging app id and account type to SPUtils and picks the next
 * screen by whether a user id is stored. After a one-second delay it opens either
 * ZuiKaiShiActivity or MainActivity and finishes. When it is launched by a push-notification click
 * while ScreenManager already holds a MainActivity, it finishes at once and leaves that screen as
 * it is.
 */
package cn.prilavia.sharetv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.prilavia.sharetv.activity.BaseActivity;
import cn.prilavia.sharetv.activity.ZuiKaiShiActivity;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.utils.ScreenManager;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

public class WelcomActivity extends BaseActivity {
    // 腾讯云通信的 app id 和 account type
    private static final int TX_APP_ID = 0;
    private static final String TX_ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE";
    /**
     * Its pending navigation is cleared in onDestroy, so a splash that has already closed cannot
     * start another screen.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // A non-null result means this start came from a notification click.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {//从推送打开
            if (ScreenManager.getScreenManager().getActivity(MainActivity.class) == null) {
                SPUtils.putIntValue(AppConfig.TXAPPID, TX_APP_ID);
                SPUtils.putStringValue(AppConfig.TXACCOUNTTYPE, TX_ACCOUNT_TYPE);
                autoLogin();
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // AppConfig.NAV is a shared static that autoLogin set just before this
                        // runnable was posted.
                        if (AppConfig.NAV
                                .equals("login")) {
                            Intent pp = new Intent(WelcomActivity.this, ZuiKaiShiActivity.class);
                            startActivity(pp);
                            finish();
                        } else {
                            Intent pp = new Intent(WelcomActivity.this, MainActivity.class);
                            startActivity(pp);
                            finish();
                        }
                    }
                }, 1000);
            } else {
                finish();
            }
        } else {
            SPUtils.putIntValue(AppConfig.TXAPPID, TX_APP_ID);
            SPUtils.putStringValue(AppConfig.TXACCOUNTTYPE, TX_ACCOUNT_TYPE);
            autoLogin();

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (AppConfig.NAV
                            .equals("login")) {
                        Intent pp = new Intent(WelcomActivity.this, ZuiKaiShiActivity.class);
                        startActivity(pp);
                        finish();
                    } else {
                        Intent pp = new Intent(WelcomActivity.this, MainActivity.class);
                        startActivity(pp);
                        finish();
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Chooses the route from the stored user id: an empty or missing id leads to the login flow,
     * and any other value leads to the main screen.
     */
    private void autoLogin() {
        if (TextUtils.isEmpty(SPUtils
                .getStringValue(AppConfig.USERID))) {
            AppConfig.NAV = "login";
        } else {
            AppConfig.NAV = "main";
        }
    }
}
