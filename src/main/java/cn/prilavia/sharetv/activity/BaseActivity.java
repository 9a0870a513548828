/*
 * Common base for the app's screens. Each instance registers itself with ScreenManager on create
 * and unregisters on destroy, keeps inflaters and resources ready for subclasses, and offers a
 * centred loading spinner. show() and hide() do no view work themselves; they send messages 2 and
 * 1 to a Handler created with the activity on the main thread, so the overlay always changes
 * there. showMiMaViewbase opens a password dialog that, on confirm, asks the server to enter a
 * room and, on success, opens the live viewing screen with the returned stream address.
 */
package cn.prilavia.sharetv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.MainActivity;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.UserBaseInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.ScreenManager;
import cn.prilavia.sharetv.utils.ToastUtils;

import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
    /**
     * Public; each hide() call sets it to true, and nothing in this class resets it.
     */
    public boolean flag;
    /**
     * inflater is bound to the application context and mInflater to this activity, so only
     * mInflater applies the activity's theme.
     */
    LayoutInflater inflater;
    LayoutInflater mInflater;
    Resources mResources;
    View rootView;
    /**
     * The loading view and its spinner; both stay null until show() builds them, and the Handler
     * checks show before touching either one.
     */
    View show;
    RotateLoading rotateLoading;
    /**
     * Holds the dialog from the latest showMiMaViewbase call; the cancel and success paths dismiss
     * whatever it holds at that moment.
     */
    AlertDialog dialog;


    /**
     * Empty override: any call to change orientation on a screen that extends this class is
     * ignored.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy, so ScreenManager holds this activity only while it
        // exists.
        ScreenManager.getScreenManager().pushActivity(this);
        inflater = LayoutInflater.from(AppContext.baseContext);
        mInflater = LayoutInflater.from(this);
        mResources = getResources();
        // The subclasses here call setContentView after super.onCreate, so the content frame may
        // still have no child and this can be null.
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getScreenManager().popActivity(this);
    }

    public void show() {
        // The overlay is inflated and added only on a call that finds rootView null; later calls
        // just send message 2. rootView must be a RelativeLayout, or the cast below fails.
        if (rootView == null) {
            rootView = ((ViewGroup) findViewById(android.R.id.content))
                    .getChildAt(0);
            show = LayoutInflater.from(this).inflate(R.layout.loading, null,
                    false);
            rotateLoading = (RotateLoading) show
                    .findViewById(R.id.rotateloading);

            RelativeLayout.LayoutParams main = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which centres the spinner in the root layout.
            main.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            ((RelativeLayout) rootView).addView(show, main);
        }
        // Sending a message instead of touching views lets network callbacks on other threads call
        // show().
        h.sendEmptyMessage(2);
    }

    public void hide() {
        flag = true;
        h.sendEmptyMessage(1);
    }

    Handler h = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // 1 hides the overlay and stops the spinner if it is running; 2 shows the overlay and
            // starts the spinner if it is stopped. Both do nothing until show() has built the
            // overlay.
            if (msg.what == 1) {
                if (show != null) {
                    show.setVisibility(View.GONE);
                    if (rotateLoading.isStart()) {
                        rotateLoading.stop();
                    }
                }
            }
            if (msg.what == 2) {
                if (show != null) {
                    show.setVisibility(View.VISIBLE);
                    if (!rotateLoading.isStart()) {
                        rotateLoading.start();
                    }
                }
            }
            // Returning false lets Handler.handleMessage run as well; it is not overridden, so
            // nothing further happens.
            return false;
        }
    });

    /**
     * Builds the dialog on ScreenManager's current activity rather than on this one, while the
     * view is still inflated with this activity; roomId is sent with the typed password, and
     * result_jsonObject and info supply the data for the next screen.
     */
    public void showMiMaViewbase(final String roomId,
                                 final JSONObject result_jsonObject,
                                 final UserBaseInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ScreenManager.getScreenManager().currentActivity());
        View view = View.inflate(this, R.layout.popwindowshurumima, null);
        final EditText mima = (EditText) view.findViewById(R.id.mima);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareNet.getShareNet().enterChannel(roomId, "",
                        mima.getText().toString(), false,
                        new ShareJsonHttpResponseHandler() {

                            @Override
                            public void hahasucc(
                                    final JSONObject defaultJson,
                                    final JSONArray data_l2,
                                    final JSONArray data_l,
                                    final int data_i, final double data_d,
                                    final boolean data_boo, final String data_s) {
                                // optString and optBoolean return an empty string and false for
                                // missing keys instead of throwing.
                                final String rtmpurl = defaultJson
                                        .optString("rtmpurl");
                                final boolean isTrysee = defaultJson
                                        .optBoolean("isTrysee");
                                ScreenManager.getScreenManager().currentActivity().getClass();

                                ArrayList<Class<? extends Activity>> classes = new ArrayList<>();
                                classes.add(MainActivity.class);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // The new screen is started from whichever activity
                                        // ScreenManager reports as current when this runs. The
                                        // room and group ids come from result_jsonObject, and the
                                        // name, avatar and user id come from info.
                                        dialog.dismiss();
                                        KanZhiBoJieMianActivity
                                                .goToPageByGuangBo(
                                                        isTrysee,
                                                        (BaseActivity) ScreenManager.getScreenManager().currentActivity(),
                                                        rtmpurl,
                                                        result_jsonObject
                                                                .optString("roomId"),
                                                        result_jsonObject
                                                                .optString("groupId"),
                                                        info.name,
                                                        info.avatar,
                                                        info.userId);
                                    }
                                });
                            }

                            // Only error code 200098 gives feedback; every other failure, as well
                            // as the no-network and unno cases, shows nothing and leaves the
                            // dialog open.
                            @Override
                            public void gaganosucc(
                                    final String errMessage,
                                    final int errorCode) {
                                ((BaseActivity) ScreenManager.getScreenManager().currentActivity()).runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // 密码错误时提示
                                        if (200098 == errorCode) {
                                            ToastUtils.toast(errMessage);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void nonet(NetWorkErrorException e) {
                            }

                            @Override
                            public void unno() {
                            }
                        });
            }
        });

        // Fixed size of 281 by 150 dp, converted to pixels for the screen density by
        // DisplayUtils.dip2px.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dip2px(281),
                DisplayUtils.dip2px(150)));
        builder.setView(view);
        // builder.show() both creates and displays the dialog, and storing it in the field is what
        // lets the click handlers dismiss it.
        dialog = builder.show();
    }
}
