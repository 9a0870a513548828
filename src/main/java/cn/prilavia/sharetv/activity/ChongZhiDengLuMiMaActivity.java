/*
 * Resets a login password using a phone number, a verification code and a new password. The send
 * button checks the number, asks the server for a code and locks itself for a 45-second countdown.
 * The second button checks all three fields in order and submits them through resetPsw, opening
 * the success screen when the server accepts. An eye icon toggles whether the password field is
 * masked. Server replies arrive through ShareJsonHttpResponseHandler callbacks, and every toast or
 * navigation they cause is posted with runOnUiThread; onDestroy cancels the countdown.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChongZhiDengLuMiMaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhidenglumima);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initView();
    }


    /**
     * Accepts exactly eleven digits whose first is 1 and whose second is 3, 4, 5, 7 or 8, since
     * matches() must consume the whole string. For example 13812345678 passes, 12812345678 fails
     * on its second digit, and a 10-digit number fails on length. The send button checks for empty
     * input before calling.
     */
    public static boolean isMobile(final String str) {
        Pattern p;
        Matcher m;
        boolean b;
        p = Pattern.compile("^[1][34758][0-9]{9}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }


    private void initView() {

        phonenumber = (EditText) findViewById(R.id.phonenumber);
        code = (EditText) findViewById(R.id.code);
        password = (EditText) findViewById(R.id.three);
        button = (Button) findViewById(R.id.button);
        button.setText("发送验证码");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and each failure shows a toast and stops, so a code is
                // requested only for a non-empty, eleven-character number that also passes
                // isMobile.
                String number = phonenumber.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(AppContext.baseContext, "手机号不能为空", Toast.LENGTH_LONG).show();
                } else if (number.length() != 11) {
                    Toast.makeText(AppContext.baseContext, "手机号必须是11位", Toast.LENGTH_LONG).show();
                } else {
                    if (isMobile(number)) {
                        // Each outcome shows a toast on the main thread; success reports that the
                        // code was sent, and the other three show short fixed texts.
                        ShareNet.getShareNet().verifyCode(number, "2", new ShareJsonHttpResponseHandler() {
                            @Override
                            public void gaganosucc(String errorMsg, int errorCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast("1");
                                    }
                                });

                            }

                            @Override
                            public void unno() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast("2");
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
                                        ToastUtils.toast("3");
                                    }
                                });

                            }
                        });


                        // The button is disabled and the countdown started right after the request
                        // is issued, without waiting for its reply, so no second request can be
                        // made until the countdown ends.
                        button.setEnabled(false);
                        // Runs for 46 seconds with one-second ticks. CountDownTimer fires onTick
                        // once at start, so the label reads 45 first and then one less each
                        // second; onFinish restores the button and its original text.
                        countDownTimer = new CountDownTimer(46 * 1000, 1 * 1000) {
                            int time = 45;

                            @Override
                            public void onTick(long millisUntilFinished) {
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
                    } else {
                        Toast.makeText(AppContext.baseContext, "请输入正确的手机号~", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in a fixed order, phone, then code, then password, and the first
                // failure shows a toast and returns without a request. The phone number here is
                // only checked for length, not with isMobile.
                String number = phonenumber.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(AppContext.baseContext, "手机号不能为空", Toast.LENGTH_LONG).show();
                } else if (number.length() != 11) {
                    Toast.makeText(AppContext.baseContext, "手机号必须是11位", Toast.LENGTH_LONG).show();
                } else {

                    String codeNumber = code.getText().toString();

                    if (TextUtils.isEmpty(codeNumber)) {
                        Toast.makeText(AppContext.baseContext, "验证码不能为空", Toast.LENGTH_LONG).show();
                    } else if (codeNumber.length() != 4) {
                        Toast.makeText(AppContext.baseContext, "验证码必须是4位", Toast.LENGTH_LONG).show();
                    } else {

                        String passNumber = password.getText().toString();

                        if (TextUtils.isEmpty(passNumber)) {
                            Toast.makeText(AppContext.baseContext, "密码不能为空", Toast.LENGTH_LONG).show();
                        } else {
                            int length = passNumber.length();
                            // Bounds are inclusive: an 8-character password such as abc12345
                            // passes, while 7 or 17 characters are refused.
                            if (length < 8 || length > 16) {
                                Toast.makeText(AppContext.baseContext, "密码必须是8-16位", Toast.LENGTH_LONG).show();
                            } else {
                                ShareNet.getShareNet().resetPsw(number, codeNumber, passNumber, new ShareJsonHttpResponseHandler() {
                                    @Override
                                    public void gaganosucc(String message, int errorCode) {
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
                                        // On success the confirmation screen is opened on top;
                                        // this activity is not finished here, so going back
                                        // returns to it.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ChongZhiDengLuMiMaSuccessActivity.goToPage(ChongZhiDengLuMiMaActivity.this);
                                            }
                                        });

                                    }

                                    @Override
                                    public void nonet(NetWorkErrorException e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.toast("网络连接失败");
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        yanjing = (ImageView) findViewById(R.id.yanjing);
        yanjing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag starts false, so the first tap sets it to true, which masks the password
                // and shows the closed-eye icon; the next tap unmasks it again.
                flag = !flag;
                if (!flag) {
                    yanjing.setImageResource(R.drawable.xiaoyanjingkai);
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    yanjing.setImageResource(R.drawable.xiaoyanjingguan);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                password.postInvalidate();
                // The cursor is placed at the end of the text after the switch, so typing
                // continues after the last character.
                Editable charSequence = password.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }


    EditText phonenumber;
    EditText code;
    EditText password;
    Button button;
    ImageView yanjing;

    /**
     * Held so onDestroy can cancel it; a new timer replaces it on each code request.
     */
    CountDownTimer countDownTimer;

    /**
     * true while this screen's toggle has the password masked.
     */
    boolean flag;
    /**
     * Starts this screen from any Context with no extras.
     */
    public static void goToPage(Context context) {
        Intent intent = new Intent(context, ChongZhiDengLuMiMaActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks so they do not update the button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    Button login;

    ImageView back;


}
