/*
 * Runs the entry screen's third-party sign-in. A tap on one of two platform icons checks that the
 * matching client is installed, runs Umeng OAuth, then fetches the platform profile into the name,
 * icon, sex, token and userId fields. login() sends the platform id to the server, saves the
 * returned ids and tokens through SPUtils, and opens MainActivity; two server error codes instead
 * open ZhuCheOneActivity with the profile. The type field, set on tap, steers both profile parsing
 * and the login type code, while the other two buttons open DengLuActivity or MainActivity
 * directly.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.MainActivity;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.UserInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.utils.ScreenManager;
import cn.prilavia.sharetv.utils.ToastUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZuiKaiShiActivity extends BaseActivity {

    TextView dengluzhuce;
    ImageView qqdenglu;
    TextView suibanguangguang;
    ImageView weibodenglu;
    ImageView weixindenglu;

    /**
     * Profile values copied from the platform response in mAuthListener and passed as extras when
     * the server sends the user to registration; sex is "1" or "0" on the WEIBO path but the raw
     * platform value on the WEICHAT path.
     */
    String name,icon,sex;


    /**
     * Set by the icon click handlers just before doOauthVerify, so it names the platform of the
     * latest sign-in attempt.
     */
    SHARE_MEDIA platform = null;
    private UMShareAPI mShareAPI = null;

    private String token;
    private String userId;
    /**
     * Null until a platform icon is tapped; login() and mAuthListener call equals on it, so both
     * rely on a tap having set it first.
     */
    private String type;// "WEIBO" or "WEICHAT"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuikaishi);
        mShareAPI = UMShareAPI.get(ZuiKaiShiActivity.this);
        // Clearing any stored authorization for each installed client makes the next icon tap run
        // a fresh OAuth; umListener is already non-null here because field initializers run before
        // onCreate.
        if(isWeiBoAvilible(ZuiKaiShiActivity.this)){
            SHARE_MEDIA xx = SHARE_MEDIA.SINA;
            mShareAPI.deleteOauth(this, xx ,umListener);
        }
        if(isWeixinAvilible(ZuiKaiShiActivity.this)){
            SHARE_MEDIA yy = SHARE_MEDIA.WEIXIN;
            mShareAPI.deleteOauth(this, yy ,umListener);
        }

        ScreenManager.getScreenManager().popAllActivityExceptOne(ZuiKaiShiActivity.class);
        initView();
    }

    /**
     * Listener for the deleteOauth calls in onCreate; every callback is empty, so the result of
     * clearing authorization is ignored.
     */
    private UMAuthListener umListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };
    /**
     * Maps type to the server's platform code, "WEIBO" to "2", "WEICHAT" to "3" and anything else
     * to "1", and sends it with userId, which mAuthListener must have filled from the profile
     * first.
     */
    private void login() {
        String tempType ;
        if(type.equals("WEIBO")){
            tempType = "2";
        }else if(type.equals("WEICHAT")){
            tempType ="3";
        }else {
            tempType = "1";
        }
        // On success two requests run in sequence: the login reply gives userId and ticket, which
        // are saved and then used to fetch user data, and MainActivity opens only after the second
        // reply has been stored.
        ShareNet.getShareNet().platformLogin(tempType, userId, new ShareJsonHttpResponseHandler() {
            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // This local userId shadows the field, so the field keeps the platform id while
                // the server-issued id goes to SPUtils.
                String userId = response.optString("userId");
                String ticket = response.optString("ticket");
                SPUtils.putStringValue(AppConfig.USERID, userId);
                SPUtils.putStringValue(AppConfig.TOKEN, ticket);
                ShareNet.getShareNet().getUserData(userId, ticket, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        SPUtils.putStringValue(AppConfig.TXUSERID, response.optString("txIdentifier"));
                        SPUtils.putStringValue(AppConfig.TXTOKEN, response.optString("txUserSig"));
                        UserInfo.parseUserInfo(response);
                        // The raw reply is kept under USER_INFO_JSON in addition to the parsed
                        // UserInfo.
                        SPUtils.putStringValue(AppConfig.USER_INFO_JSON, response.toString());
                        Intent intent = new Intent(ZuiKaiShiActivity.this, MainActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        // Wrapped in runOnUiThread so the toast runs on the main thread whichever
                        // thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("3");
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
                    public void gaganosucc(String errorMsg, int errorCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("1");
                            }
                        });
                    }
                });
            }

            @Override
            public void gaganosucc(String errormsg, final int errorcode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Either of these two codes opens ZhuCheOneActivity with from set to
                        // "disanfang" plus the platform id, profile values and type; any other
                        // code only shows the server's message.
                        if(errorcode==200009 || errorcode == 200001){
                            Intent intent = new Intent(ZuiKaiShiActivity.this, ZhuCheOneActivity.class);
                            intent.putExtra("from","disanfang");
                            intent.putExtra("userid",userId);
                            intent.putExtra("name", name);
                            intent.putExtra("icon", icon);
                            intent.putExtra("sex", sex);
                            intent.putExtra("type", type);
                            startActivity(intent);
                        } else {
                            ToastUtils.toast(errormsg);
                        }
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
            public void nonet(NetWorkErrorException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast("3");
                    }
                });
            }
        });
    }
    /**
     * Scans every installed package and returns true on the first exact package-name match; a null
     * or empty list gives false. isWeixinAvilible works the same way with a different package
     * name.
     */
    public static boolean isWeiBoAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initView() {
        weibodenglu = (ImageView) findViewById(R.id.three);
        weibodenglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the client installed no OAuth starts, type and platform keep their
                // previous values, and only a toast is shown.
                if (isWeiBoAvilible(ZuiKaiShiActivity.this)) {
                    type = "WEIBO";
                    platform = SHARE_MEDIA.SINA;
                    // umAuthListener carries the flow on; its onError and onCancel are empty, so a
                    // failed or cancelled authorization leaves the screen as it was.
                    mShareAPI.doOauthVerify(ZuiKaiShiActivity.this, platform, umAuthListener);
                } else {
                    ToastUtils.toast("您的新浪微博版本过低或者没有安装新浪微博客户端~");
                }
            }
        });
        weixindenglu = (ImageView) findViewById(R.id.two);
        weixindenglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWeixinAvilible(ZuiKaiShiActivity.this)) {
                    type = "WEICHAT";
                    platform = SHARE_MEDIA.WEIXIN;
                    mShareAPI.doOauthVerify(ZuiKaiShiActivity.this, platform, umAuthListener);
                } else {
                    ToastUtils.toast("您的微信版本过低或者没有安装微信~");
                }
            }
        });
        qqdenglu = (ImageView) findViewById(R.id.one);

        suibanguangguang = (TextView) findViewById(R.id.suibanguangguang);
        dengluzhuce = (TextView) findViewById(R.id.dengluzhuce);
        dengluzhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DengLuActivity.goToPage(ZuiKaiShiActivity.this);
            }
        });
        suibanguangguang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Browsing without sign-in opens MainActivity without storing any ids or tokens.
                Intent intent = new Intent(ZuiKaiShiActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Second step of sign-in: once authorization completes it asks the same platform for the
     * user's profile, which mAuthListener handles.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mShareAPI.getPlatformInfo(ZuiKaiShiActivity.this, platform, mAuthListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
            // With null data nothing is parsed and login() is never called.
            if (data != null) {
                Log.d("auth callbacl", "getting data");

                // Parsing and login() run on the main thread, where the click handlers also write
                // type, so the shared fields are touched from one thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if(type.equals("WEICHAT")){
                            sex = data.get("sex");
                            icon = data.get("headimgurl");
                            name = data.get("nickname");
                            // Both token and userId take the unionid, and that value is what
                            // login() sends as the user id.
                            token = data.get("unionid");
                            userId = data.get("unionid");
                        }else if(type.equals("WEIBO")){
                            // For WEIBO the profile arrives as a JSON string under "result"; for
                            // example gender "m" becomes "1", while "f" or a missing gender, read
                            // as empty by optString, becomes "0".
                            String da = data.get("result");
                            JSONObject resutljson = SPUtils.stringToJsonObject(da);
                            sex = resutljson.optString("gender");
                            if(sex.equals("m")){
                                sex = "1";
                            }else{
                                sex = "0";
                            }
                            icon = resutljson.optString("profile_image_url");
                            name = resutljson.optString("screen_name");
                            // The numeric platform id from the result JSON becomes both token and
                            // userId, as unionid does on the WEICHAT path.
                            token = resutljson.optString("id");
                            userId = resutljson.optString("id");
                        }
                        login();
                    }
                });
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Static entry point that starts this screen from any Context.
     */
    public static void goToPage(Context context) {
        Intent intent = new Intent(context, ZuiKaiShiActivity.class);
        context.startActivity(intent);
    }
}
