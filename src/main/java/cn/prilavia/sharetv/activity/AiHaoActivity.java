/*
 * Shows an edit box whose remaining-character counter counts down from 20 as the user types, and a
 * confirm button that submits the text through ShareNet.editMyInfo. A successful reply shows a
 * toast, hides BaseActivity's loading overlay and closes the screen. A failed reply shows the
 * server's message and hides the overlay but keeps the screen open. Empty input is rejected
 * locally with a toast, and no request is made.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
 * Edits the user's hobby text and sends it to the server under the key "hobby".
 */
public class AiHaoActivity extends BaseActivity {
    /**
     * Views bound in initView: queding submits the text and kexiezhishu shows the remaining count.
     */
    TextView back;
    TextView queding;
    TextView kexiezhishu;
    EditText myEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aihao);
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
        queding = (TextView) findViewById(R.id.queding);
        kexiezhishu = (TextView) findViewById(R.id.kexiezhishu);
        myEdit = (EditText) findViewById(R.id.myEdit);

        // Only afterTextChanged does any work; TextWatcher requires the other two callbacks.
        myEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String hou = s.toString();
                // Clearing the field skips the update, so the counter keeps its last text. For
                // "abcde" the count shown is 20 - 5 = 15.
                if (!TextUtils.isEmpty(hou)) {
                    int changdu = hou.length();
                    int temp = 20 - changdu;
                    kexiezhishu.setText("还能输入" + temp
                            + "个字");
                }
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String aihaoneirong = myEdit.getText()
                        .toString();
                // Whitespace-only text passes this check, because TextUtils.isEmpty tests only for
                // null or zero length.
                if (!TextUtils.isEmpty(aihaoneirong)) {
                    ShareNet.getShareNet().editMyInfo(
                            "hobby", aihaoneirong,
                            new ShareJsonHttpResponseHandler() {

                                @Override
                                public void hahasucc(
                                        final JSONObject data_o,
                                        final JSONArray data_l2,
                                        final JSONArray data_l,
                                        final int data_i,
                                        final double data_d,
                                        final boolean data_boo,
                                        final String data_s) {
                                    // The callback thread is not assumed, so the toast, hide and
                                    // finish are moved onto the main thread.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            ToastUtils
                                                    .toast("修改成功");
                                            // hide() queues BaseActivity's hide message; if no
                                            // overlay was ever built, it only sets flag.
                                            hide();
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public void gaganosucc(
                                        final String errMessage,
                                        int errorCode) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            ToastUtils
                                                    .toast(errMessage);
                                            // Unlike the success path, a failure keeps the screen
                                            // open so the user can edit the text and retry.
                                            hide();
                                        }
                                    });
                                }

                                // A network error and the unno case end silently, with no toast,
                                // no hide and no change to the screen.
                                @Override
                                public void nonet(
                                        NetWorkErrorException e) {
                                }

                                @Override
                                public void unno() {
                                }
                            });
                } else {
                    ToastUtils.toast("内容不能为空");
                }
            }
        });
    }

    /**
     * Starts this screen from any Context; from a non-activity Context, Android requires
     * FLAG_ACTIVITY_NEW_TASK on the intent.
     */
    public static void goToPage(Context context) {
        Intent intent = new Intent(context,
                AiHaoActivity.class);

        context.startActivity(intent);
    }
}
