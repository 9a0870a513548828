/*
 * Reuses the parent's six-digit password grid but gives it its own hint and input listener. When
 * all six digits are entered, the listener opens the set-password page with the entered digits as
 * the original password. This page stays open beneath it.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 重置交易密码: 同一个密码页, 先输入原交易密码, 交给设置页设新密码
 */
public class ChongZhiJiaoYiMiMaActivity extends SheZhiJiaoYiMiMaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridPasswordView.setHint("请输入6位原交易密码");
        // Registered after super.onCreate, so this listener, not any listener the parent set,
        // receives the input.
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                SheZhiJiaoYiMiMaActivity.goToPage(ChongZhiJiaoYiMiMaActivity.this, psw);
            }
        });
    }

    public static void goToPage(Context context) {
        Intent intent = new Intent(context, ChongZhiJiaoYiMiMaActivity.class);
        context.startActivity(intent);
    }
}
