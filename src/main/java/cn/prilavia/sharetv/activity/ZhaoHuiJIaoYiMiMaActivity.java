/*
 * Shows the user's bound phone number in masked form, asks the server to send a verification code
 * to it, and passes that phone and a typed code on to SheZhiJiaoYiMiMaWeiZhaoHuiActivity. onCreate
 * fires a user-data request whose hahasucc callback fills the phone field. Both button handlers
 * read that field, so until the response arrives they stop at the empty-phone check. Sending a
 * code disables the send button behind a 45-second countdown kept in countDownTimer, which
 * onDestroy cancels. The code is checked here only for its length before moving on.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.UserInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：里面有网络
 */
public class ZhaoHuiJIaoYiMiMaActivity extends BaseActivity {


    ImageView back;
    TextView phonenumber;
    EditText code;
    Button button, login;
    /**
     * Set from the hahasucc callback of the user-data request. Until then phone stays null, and
     * the click handlers treat null like an empty number.
     */
    UserInfo userInfo;
    /**
     * Held so onDestroy can cancel a running countdown; without that, its ticks would keep
     * changing the button after the screen is gone. Each send tap replaces it with a new timer.
     */
    CountDownTimer countDownTimer;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhaohuijiaoyimima);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.code = (EditText) findViewById(R.id.code);
        this.phonenumber = (TextView) findViewById(R.id.phonenumber);

        // Requests the current user's data with the user id and token stored in SPUtils.
        ShareNet.getShareNet().getUserData(SPUtils.getStringValue(AppConfig.USERID), SPUtils.getStringValue(AppConfig.TOKEN), new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void unno() {
                runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void hahasucc(JSONObject jsonObject, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // The raw JSON is also stored in SPUtils as a string under USER_INFO_JSON.
                userInfo = UserInfo.parseUserInfo(jsonObject);
                SPUtils.putStringValue(AppConfig.USER_INFO_JSON, jsonObject.toString());//设置用户信息
                // phone is stored before the length check, so a number shorter than 7 characters
                // is kept but never shown; the send handler then rejects it at the 11-digit check.
                phone = userInfo.phone;
                if (phone == null || phone.length() < 7) {
                    return;
                }
                // Keeps the first three characters and everything from index 7 on. For 13812345678
                // this gives 138 and 5678, shown as 138****5678. The length check above keeps
                // substring(7) from throwing.
                final String one = phone.substring(0, 3);
                final String two = phone.substring(7);
                // The TextView is changed through runOnUiThread because this callback is not
                // assumed to run on the main thread.
                runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                        phonenumber.setText("您绑定的手机号:" + one + "****" + two);
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {
                runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                    }
                });
            }
        });


        button = (Button) findViewById(R.id.button);
        button.setText("发送验证码");
        button.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Uses the phone loaded by the request, not typed input. Checks run in order:
                // empty, exactly 11 characters, then the isMobile pattern.
                String number = phone;
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(AppContext.baseContext, "手机号不能为空", Toast.LENGTH_LONG).show();
                    return;//为空
                }
                if (number.length() != 11) {
                    Toast.makeText(AppContext.baseContext, "手机号必须是11位", Toast.LENGTH_LONG).show();
                    return;//位数不对
                }
                if (!isMobile(number)) {
                    Toast.makeText(AppContext.baseContext, "请输入正确的手机号~", Toast.LENGTH_LONG).show();
                    return;//不是手机号
                }
                // On success a toast is shown on the main thread.
                ShareNet.getShareNet().verifyCode(number, "1", new ShareJsonHttpResponseHandler() {


                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {
                        runOnUiThread(new Runnable() {


                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void unno() {
                        runOnUiThread(new Runnable() {


                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        runOnUiThread(new Runnable() {


                            @Override
                            public void run() {
                                ToastUtils.toast("发送验证码成功");
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        runOnUiThread(new Runnable() {


                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                // Disabled right after the request is sent, whatever its outcome, so repeated taps
                // cannot start overlapping requests or timers while the countdown runs.
                button.setEnabled(false);
                // 46000 ms in 1000 ms steps with time starting at 45. Each tick shows time, then
                // lowers it, so the label counts down from 45. onFinish restores the label and
                // re-enables the button.
                countDownTimer = new CountDownTimer(46000, 1000) {
                    int time = 45;


                    @Override
                    public void onTick(long l) {
                        button.setText("重新发送(" + time + ")");
                        time--;
                    }


                    @Override
                    public void onFinish() {
                        button.setEnabled(true);
                        button.setText("发送验证码");
                    }
                };
                countDownTimer.start();
            }
        });
        this.login = (Button) findViewById(R.id.login);
        this.login.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Repeats the empty and 11-digit checks from the send handler, but not the
                // isMobile pattern.
                String number = phone;
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(AppContext.baseContext, "手机号不能为空", Toast.LENGTH_LONG).show();
                    return;//为空
                }
                if (number.length() != 11) {
                    Toast.makeText(AppContext.baseContext, "手机号必须是11位", Toast.LENGTH_LONG).show();
                    return;//位数不对
                }
                String codeNumber = code.getText().toString();
                if (TextUtils.isEmpty(codeNumber)) {
                    Toast.makeText(AppContext.baseContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;//为空
                }
                // Only the code's length is checked; the code goes unverified, with the phone, to
                // the next screen.
                if (codeNumber.length() != 4) {
                    Toast.makeText(AppContext.baseContext, "验证码必须是4位", Toast.LENGTH_LONG).show();
                    return;//位数不对
                }
                SheZhiJiaoYiMiMaWeiZhaoHuiActivity.goToPage(ZhaoHuiJIaoYiMiMaActivity.this, phone, codeNumber);

            }
        });

    }
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Matches a 1, then one of 3, 4, 5, 7 or 8, then nine more digits, for exactly 11 digits in
     * all. 13812345678 matches; 12812345678 fails on its second digit. The pattern is compiled
     * again on every call.
     */
    public static boolean isMobile(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("^[1][34758][0-9]{9}$"); // 验证手机号

        m = p.matcher(str);
        b = m.matches();
        return b;
    }
    /**
     * Starts this screen with no extras; the phone comes from the network request instead.
     */
    public static void goToPage(Context context) {
        Intent intent = new Intent(context, ZhaoHuiJIaoYiMiMaActivity.class);
        context.startActivity(intent);
    }
}
