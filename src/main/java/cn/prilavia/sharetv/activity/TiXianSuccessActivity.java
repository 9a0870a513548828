/*
 * Confirmation page after a withdrawal request; its only button closes both the withdrawal page
 * and this one, so the user lands on whatever lay beneath them.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.utils.ScreenManager;

/**
 * 提现申请成功: 完成时连同提现页一起关闭, 回到现金页
 */
public class TiXianSuccessActivity extends BaseActivity {
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_success);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the running TiXianActivity through ScreenManager and pops it before
                // finishing, so back cannot return to the submitted form.
                ScreenManager.getScreenManager().popActivity((FragmentActivity) ScreenManager.getActivity(TiXianActivity.class));
                finish();
            }
        });
    }

    public static void goToPage(Context context) {
        Intent intent = new Intent(context, TiXianSuccessActivity.class);
        context.startActivity(intent);
    }
}
