/*
 * Sets a new trade password after recovery: the phone number and SMS code arrive as extras from
 * goToPage, and the inherited password grid submits them with the entered password through
 * modifyDealPsw once input is complete. The reply decides the outcome: success opens the
 * reset-success page, an error shows the server's message, and a network failure shows a fixed
 * hint. Each of these UI steps is posted to the main thread.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ToastUtils;

import com.jungly.gridpasswordview.GridPasswordView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 找回交易密码后设新密码: 同一个设置页, 凭手机号和短信验证码(而非原密码)提交
 */
public class SheZhiJiaoYiMiMaWeiZhaoHuiActivity extends SheZhiJiaoYiMiMaActivity {
    String phone;
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null for a missing extra, so a page opened without goToPage sends
        // null phone and code.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                ShareNet.getShareNet().modifyDealPsw(phone, code, psw, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(final String message, int errorCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast(message);
                            }
                        });
                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Opens the success page while leaving this one in the back stack.
                                ChongZhiJiaoYiMiMaSuccessActivity.goToPage(SheZhiJiaoYiMiMaWeiZhaoHuiActivity.this);
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("网络连接失败，请检查网络后重试");
                            }
                        });
                    }
                });
            }
        });
    }

    public static void goToPage(Context context, String phone, String code) {
        Intent intent = new Intent(context, SheZhiJiaoYiMiMaWeiZhaoHuiActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }
}
