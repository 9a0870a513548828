/*
 * Edit page for a single profile text. onCreate shows the hint. On confirm, the text is checked
 * for being non-empty and then sent to editMyInfo under key. Each of the four server outcomes
 * shows a toast on the UI thread. Only success closes the page, so the user can retry after a
 * failure.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改昵称: 确定后以 editMyInfo("name") 保存, 成功即关闭, 资料页 onResume 时重新加载。
 * QianMingActivity 用同一个页面改个性签名。
 */
public class NiChengActivity extends BaseActivity {
    TextView back;
    TextView queding;
    EditText myEdit;
    /** The profile field this page saves, and the hint of its text field. */
    String key = "name";
    String hint = "请输入昵称";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nicheng);
        initView();
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myEdit = (EditText) findViewById(R.id.myEdit);
        // hint is read only here, during onCreate, so any change to it must be made before
        // initView runs.
        myEdit.setHint(hint);
        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = myEdit.getText().toString();
                // TextUtils.isEmpty rejects only a zero-length text, so a text made only of
                // spaces, such as "  ", passes and is sent.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.toast("内容不能为空");
                    return;
                }
                // key is read at click time, so the field name sent is whatever key holds when the
                // user confirms.
                ShareNet.getShareNet().editMyInfo(key, text, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i,
                            double data_d, boolean data_boo, String data_s) {
                        // The result callbacks switch to the UI thread before they show a toast or
                        // call finish.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("修改成功");
                                finish();
                            }
                        });
                    }

                    @Override
                    public void gaganosucc(final String errMsg, int errorCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast(errMsg);
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("网络连接失败，请稍后重试");
                            }
                        });
                    }

                    // unno gets its own generic failure message because, unlike gaganosucc, it
                    // carries no server message to show.
                    @Override
                    public void unno() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("修改失败，请稍后重试");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void goToPage(Context context) {
        Intent intent = new Intent(context, NiChengActivity.class);
        context.startActivity(intent);
    }
}
