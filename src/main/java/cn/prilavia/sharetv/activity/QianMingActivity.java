/*
 * The constructor sets key and hint before any lifecycle callback runs, so the inherited nickname
 * page already holds them when it starts; goToPage opens it with no extras.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 修改个性签名: 与修改昵称同一个页面, 以 editMyInfo("sigLine") 保存
 */
public class QianMingActivity extends NiChengActivity {

    public QianMingActivity() {
        key = "sigLine";
        hint = "请输入个性签名";
    }

    public static void goToPage(Context context) {
        Intent intent = new Intent(context, QianMingActivity.class);
        context.startActivity(intent);
    }
}
