/*
 * Success page with one button. The button finishes the reset-password page if ScreenManager still
 * holds it, then finishes this page, which leaves the screen beneath both of them on top.
 */
package cn.prilavia.sharetv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.utils.ScreenManager;

/**
 * 登录密码重置成功: 返回时连同重置页一起关闭, 回到登录页
 */
public class ChongZhiDengLuMiMaSuccessActivity extends BaseActivity {
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhidenglumima_success);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity reset = ScreenManager.getActivity(ChongZhiDengLuMiMaActivity.class);
                // The reset page may already be gone, so it is finished only when the lookup finds
                // it.
                if (reset != null) {
                    reset.finish();
                }
                finish();
            }
        });
    }

    public static void goToPage(Context context) {
        Intent intent = new Intent(context, ChongZhiDengLuMiMaSuccessActivity.class);
        context.startActivity(intent);
    }
}
