/*
 * Shows the details of a task passed in through Intent extras and lets the user take it. goToPage
 * packs thirteen strings into the Intent, and initView copies them back into the views. The action
 * button opens a centred confirm popup over a dimmed window. Confirming sends the task id to the
 * server; on success the returned room details are stored in AppConfig, and the page closes and
 * opens the live page in its "qiangbo" mode. Closing the popup in any way that goes through
 * dismiss restores the window brightness.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.ImageHelper;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLaiBoActivity extends BaseActivity {
    Button login;
    TextView jianli_tv;
    TextView menpiao;
    TextView xuanshangzhuti;
    TextView xiangxineirong;
    TextView three_nei;
    TextView four;
    TextView xingbei;
    TextView dianboshijian;
    TextView pingdao;
    TextView dizhi;
    ImageView back;
    CircleImageView icon;
    public ImageLoader mImageLoader;
    public DisplayImageOptions options;

    TextView name_type;
    /**
     * Each argument is stored under an extra named after its parameter, and initView reads the
     * values back by those exact keys. If a key changes on only one side, that value arrives as
     * null on the other.
     */
    public static void goToPage(Context context,String jianli_tv,String  menpiao ,String  xuanshangzhuti ,String  xiangxineirong,String  three_nei,String  four, String  xingbei,String  dianboshijian,String  pingdao,String name_type,String dizhi,String icon_url,String taskId){
        final Intent intent = new Intent(context,MyLaiBoActivity.class);
        intent.putExtra("jianli_tv",jianli_tv);
        intent.putExtra("menpiao", menpiao);
        intent.putExtra("xuanshangzhuti", xuanshangzhuti);
        intent.putExtra("xiangxineirong", xiangxineirong);
        intent.putExtra("three_nei", three_nei);
        intent.putExtra("four", four);
        intent.putExtra("xingbei",xingbei);
        intent.putExtra("dianboshijian", dianboshijian);
        intent.putExtra("pingdao",pingdao);
        intent.putExtra("name_type", name_type);
        intent.putExtra("dizhi", dizhi);
        intent.putExtra("icon_url", icon_url);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylaibo);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set before initView, which uses both to load the icon from the "icon_url" extra.
        mImageLoader = AppContext.initImageLoader(AppContext.baseContext);
        options = ImageHelper.initImageBuilder(R.drawable.default_nan, true,
                ImageScaleType.IN_SAMPLE_INT).build();
        initView();
    }
    /**
     * Task id from the Intent. It is sent with the grab request when the popup is confirmed.
     */
    String taskId;
    private void initView() {
        jianli_tv = (TextView) findViewById(R.id.jianli_tv);
        menpiao = (TextView) findViewById(R.id.menpiao);
        xuanshangzhuti = (TextView) findViewById(R.id.xuanshangzhuti);
        xiangxineirong = (TextView) findViewById(R.id.xiangxineirong);
        three_nei = (TextView) findViewById(R.id.three_nei);
        four = (TextView) findViewById(R.id.four);
        xingbei = (TextView) findViewById(R.id.xingbei);
        dianboshijian = (TextView) findViewById(R.id.dianboshijian);
        pingdao = (TextView) findViewById(R.id.pingdao);
        name_type = (TextView) findViewById(R.id.name_type);
        dizhi  = (TextView) findViewById(R.id.dizhi);
        icon = (CircleImageView) findViewById(R.id.icon);


        login = (Button) findViewById(R.id.login);
        Intent tempIntent = getIntent();
        taskId = tempIntent.getStringExtra("taskId");
        jianli_tv.setText(tempIntent.getStringExtra("jianli_tv"));
        menpiao.setText(tempIntent.getStringExtra("menpiao"));
        xuanshangzhuti.setText(tempIntent.getStringExtra("xuanshangzhuti"));
        xiangxineirong.setText(tempIntent.getStringExtra("xiangxineirong"));
       // These two fields are set only when non-empty, so an absent or empty extra leaves the
       // layout's own text in place instead of blanking it.
       if(!TextUtils.isEmpty(tempIntent.getStringExtra("three_nei"))){
           three_nei.setText(tempIntent.getStringExtra("three_nei"));
       }
        if(!TextUtils.isEmpty(tempIntent.getStringExtra("four"))){
            four.setText(tempIntent.getStringExtra("four"));
        }
        xingbei.setText(tempIntent.getStringExtra("xingbei"));
        dianboshijian.setText(tempIntent.getStringExtra("dianboshijian"));
        pingdao.setText(tempIntent.getStringExtra("pingdao"));
        name_type.setText(tempIntent.getStringExtra("name_type"));

        dizhi.setText(tempIntent.getStringExtra("dizhi"));

        mImageLoader.displayImage(tempIntent.getStringExtra("icon_url"), icon, options);
        // showStart must run first, because it assigns queding to the confirm button of the new
        // popup. The listener set next is attached to that button. Each tap builds a fresh popup
        // and a fresh listener.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showStart();
                queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A server error only shows a toast and leaves the popup open, so the user
                        // can confirm again or cancel.
                        ShareNet.getShareNet().nowGrabTaskOutroom(taskId, new ShareJsonHttpResponseHandler() {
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
                            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                                // The room details go into AppConfig static fields. All of this
                                // happens before the page switch is posted, so the values are in
                                // place when ZhiBoJieMianActivity is opened with "qiangbo".
                                String sourceAddress = response.optString("sourceAddress");
                                String roomId = response.optString("roomId");
                                String txcid = response.optString("channelId");
                                String groupId = response.optString("groupId");
                                AppConfig.roomidqiangbo = roomId;
                                AppConfig.tuiliudizhiqiangbo=sourceAddress;
                                AppConfig.txcidqiangbo=txcid;
                                AppConfig.groupidqiangbo=groupId;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // startWindow is the popup from the latest showStart call.
                                        // Dismissing it here also fires its dismiss listener,
                                        // which restores the window alpha.
                                        if (startWindow != null && startWindow.isShowing()) {
                                            startWindow.dismiss();
                                        }
                                        // Closing this page and opening the live page happen in
                                        // the same main-thread step, after the AppConfig values
                                        // have been written.
                                        finish();
                                        ZhiBoJieMianActivity.goToPage(MyLaiBoActivity.this,"qiangbo");
                                    }
                                });

                            }

                            @Override
                            public void nonet(NetWorkErrorException e) {

                            }
                        });
                    }
                });
            }
        });
    }
    /**
     * Confirm button of the latest popup. It is null until showStart first runs and is replaced on
     * each call.
     */
    TextView queding;
    /**
     * The popup from the latest showStart(), and null until the first popup is shown.
     */
    private PopupWindow startWindow;
    /**
     * Dims the whole activity window to 0.3 alpha, then shows a 281 by 130 dp popup centred on the
     * decor view. Only the dismiss listener undoes the dim, so every way of closing the popup must
     * go through dismiss.
     */
    private void showStart() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindowstart,
                null);
        // 创建一个PopupWindow对象
        final PopupWindow window = new PopupWindow(view,
                DisplayUtils.dip2px(281), DisplayUtils.dip2px(130));
        startWindow = window;

        // Focusable, so the popup receives key events and the back key dismisses it instead of
        // reaching the activity.
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(00000000);
        // 设置弹出窗体的背景
        window.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // quxiao here is a local variable. queding, by contrast, is stored in the field so the
        // login handler can attach the confirm action to it.
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        queding = (TextView) view.findViewById(R.id.queding);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        // Restores full opacity whenever the popup is dismissed, whether by cancel, back or the
        // success path.
        window.setOnDismissListener(new PopupWindow.OnDismissListener(){

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // 恢复背景亮度
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
}
