/*
 * Success page for the trade password. Its button closes every page of the set, reset and recover
 * flows that ScreenManager still holds, then closes itself.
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
 * 交易密码设置成功: 完成时连同设置/找回的各页一起关闭, 回到交易密码管理
 */
public class ChongZhiJiaoYiMiMaSuccessActivity extends BaseActivity {
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhijiaoyimima_success);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?>[] pages = {ChongZhiJiaoYiMiMaActivity.class, SheZhiJiaoYiMiMaActivity.class,
                        ZhaoHuiJIaoYiMiMaActivity.class, SheZhiJiaoYiMiMaWeiZhaoHuiActivity.class};
                // Each of the four page classes is looked up and popped in turn, so whichever of
                // those flows led here, none of its pages stays in the stack.
                for (Class<?> page : pages) {
                    ScreenManager.getScreenManager().popActivity((FragmentActivity) ScreenManager.getActivity(page));
                }
                finish();
            }
        });
    }

    public static void goToPage(Context context) {
        Intent intent = new Intent(context, ChongZhiJiaoYiMiMaSuccessActivity.class);
        context.startActivity(intent);
    }
}
