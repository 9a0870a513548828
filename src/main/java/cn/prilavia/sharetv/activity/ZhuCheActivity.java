/*
 * Finishes phone registration: it takes the phone, password, code, agreement flag, extend code and
 * type from goToPage's extras and asks for a nickname and a sex before calling phoneRegister. On
 * success it stores userId and ticket, then calls getUserData with them. It then stores the TIM
 * identifier and signature, parses the user JSON into UserInfo, saves it and opens MainActivity.
 * The two calls must run in this order, because getUserData needs the credentials returned by
 * registration. Each failure in either call hides the progress indicator and shows a short toast:
 * "1", "2" or "3" for gaganosucc, unno and nonet.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.MainActivity;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.UserInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.SegmentControl;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhuCheActivity extends BaseActivity{
    ImageView back;
    String phone;
    String psw;
    String code;
    String isReadAndAccept;
    String extendCode;
    int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuche);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phone = getIntent().getStringExtra("phone");
        psw = getIntent().getStringExtra("psw");
        code = getIntent().getStringExtra("code");
        isReadAndAccept = getIntent().getStringExtra("isReadAndAccept");
        extendCode = getIntent().getStringExtra("extendCode");
        // Defaults to 0 when the extra is absent.
        type = getIntent().getIntExtra("type",0);
        initView();

    }

    /**
     * Binds the nickname field, the sex segment and the submit button; sex is updated only by
     * segment taps.
     */
    private void initView() {
        nicheng = (EditText) findViewById(R.id.nicheng);
        login = (Button) findViewById(R.id.login);
        xingbei = (SegmentControl) findViewById(R.id.xingbei);
        xingbei.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                sex = index;
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String number = nicheng.getText().toString();
                // Only an empty nickname is rejected; a nickname made only of spaces still passes
                // TextUtils.isEmpty.
                if(TextUtils.isEmpty(number)){
                    Toast.makeText(AppContext.baseContext,"昵称不能为空",Toast.LENGTH_LONG).show();
                }else{
                    // Maps the segment index to the value sent: index 1 sends "0", and any other
                    // index, including the default 0 when nothing was tapped, sends "1".
                    int zuizong  = 0;
                    if(sex==1){
                        zuizong = 0;
                    }else{
                        zuizong = 1;
                    }
                        // The progress indicator shown here is hidden on every outcome of both
                        // calls, inside the UI-thread runnables.
                        show();
                        // The nickname and the mapped sex go in as strings, alongside the extras
                        // received in onCreate and the device model from Build.MODEL.
                        ShareNet.getShareNet().phoneRegister(phone, psw, code, "", number, zuizong+"", "", extendCode, isReadAndAccept, Build.MODEL,0, new ShareJsonHttpResponseHandler() {
                            @Override
                            public void gaganosucc(String errorMsg, int errorCode) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast("1");
                                        hide();
                                    }
                                });
                            }

                            @Override
                            public void unno() {


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast("2");
                                        hide();
                                    }
                                });

                            }

                            @Override
                            public void hahasucc(JSONObject object, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

                                // optString returns "" for a missing key, so empty credentials
                                // would be stored and passed to getUserData rather than causing a
                                // crash.
                                String userId=object.optString("userId");
                                String ticket = object.optString("ticket");
                                // The credentials are saved before getUserData runs, so they
                                // remain stored even if that second call fails.
                                SPUtils.putStringValue(AppConfig.USERID, userId);
                                SPUtils.putStringValue(AppConfig.TOKEN, ticket);


                                ShareNet.getShareNet().getUserData(userId, ticket, new ShareJsonHttpResponseHandler() {
                                    @Override
                                    public void gaganosucc(String errorMsg, int errorCode) {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.toast("1");
                                                hide();
                                            }
                                        });
                                    }

                                    @Override
                                    public void unno() {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.toast("2");
                                                hide();
                                            }
                                        });

                                    }

                                    @Override
                                    public void hahasucc(final JSONObject object, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                                        // Storage, parsing and starting the next screen all run on
                                        // the UI thread because they end in UI work.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String txIdentifier=object.optString("txIdentifier");
                                                String txUserSig = object.optString("txUserSig");
                                                SPUtils.putStringValue(AppConfig.TXUSERID, txIdentifier);
                                                SPUtils.putStringValue(AppConfig.TXTOKEN, txUserSig);
                                                // UserInfo is filled in memory, and the same JSON is
                                                // persisted under USER_INFO_JSON for later use.
                                                UserInfo.parseUserInfo(object);
                                                hide();
                                                SPUtils.putStringValue(AppConfig.USER_INFO_JSON, object.toString());
                                                // MainActivity is started without finishing this
                                                // screen, so this screen stays on the back stack.
                                                Intent intent = new Intent(ZhuCheActivity.this,MainActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                    }

                                    @Override
                                    public void nonet(NetWorkErrorException e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.toast("3");
                                                hide();
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void nonet(NetWorkErrorException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast("3");
                                        hide();
                                    }
                                });
                            }
                        });

                }
            }
        });
    }

    Button login;


    EditText nicheng;
    SegmentControl xingbei;

    /**
     * Starts at 0, which the mapping in the submit handler sends as "1" if the segment is never
     * tapped.
     */
    int sex  = 0;

    /**
     * Packs every registration value into extras under the keys that onCreate reads back; the
     * parameter order differs from the extras' order.
     */
    public static void goToPage(Context content,String phone,String psw,String code,String isReadAndAccept,int type,String extendCode){
        Intent intent = new Intent(content,ZhuCheActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("extendCode",extendCode);
        intent.putExtra("psw",psw);
        intent.putExtra("code",code);
        intent.putExtra("isReadAndAccept",isReadAndAccept);
        intent.putExtra("type",type);

        content.startActivity(intent);
    }
}
