/*
 * Settings page with three rows, each opening another screen through that screen's goToPage with
 * this activity as context; the back arrow closes it. All wiring happens in initView after
 * setContentView, because findViewById needs the inflated layout.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.prilavia.sharetv.R;

/**
 * 设置: 意见反馈, 黑名单, 账号与安全 (退出登录在账号与安全里)
 */
public class SettingActivity extends BaseActivity {
    ImageView back;
    RelativeLayout rl_fankui, rl_heimingdan, rl_anquan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    /**
     * The listeners only navigate and the page keeps no state, so returning from a sub-page needs
     * no reload.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_fankui = (RelativeLayout) findViewById(R.id.rl_fankui);
        rl_fankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.goToPage(SettingActivity.this);
            }
        });
        rl_heimingdan = (RelativeLayout) findViewById(R.id.rl_heimingdan);
        rl_heimingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeiMingDanActivity.goToPage(SettingActivity.this);
            }
        });
        rl_anquan = (RelativeLayout) findViewById(R.id.rl_anquan);
        rl_anquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafeActivity.goToPage(SettingActivity.this);
            }
        });
    }

    /**
     * Static entry point so callers need not build the Intent; no new-task flag is added, so call
     * it with an Activity context.
     */
    public static void goToPage(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }
}
