/*
 * Sends a newly entered password, together with the old one passed in under the "oldMiMa" extra,
 * to ShareNet.resetDealPsw as soon as the grid password view reports complete input. On success it
 * opens ChongZhiJiaoYiMiMaSuccessActivity. A server failure shows the returned message, and a
 * network error shows a fixed text, both as toasts through showError.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;

import com.jungly.gridpasswordview.GridPasswordView;

import org.json.JSONArray;
import org.json.JSONObject;

public class SheZhiJiaoYiMiMaActivity extends BaseActivity {
    ImageView back;
    GridPasswordView gridPasswordView;
    String old;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shezhijiaoyimima);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getStringExtra returns null when the extra is absent, and that null would be passed on
        // unchanged.
        old = getIntent().getStringExtra("oldMiMa");
        gridPasswordView = (GridPasswordView) findViewById(R.id.pswView);
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                ShareNet.getShareNet().resetDealPsw(old, psw, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String message, int errorCode) {
                        showError(message);
                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ChongZhiJiaoYiMiMaSuccessActivity.goToPage(SheZhiJiaoYiMiMaActivity.this);
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        showError("网络不可用");
                    }
                });
            }
        });

    }

    /**
     * Posts the toast to the UI thread, so the network callbacks can call it directly.
     */
    private void showError(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SheZhiJiaoYiMiMaActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the old password under the extra key that onCreate reads back.
     */
    public static void goToPage(Context from, String oldMiMa) {
        Intent intent = new Intent(from, SheZhiJiaoYiMiMaActivity.class);
        intent.putExtra("oldMiMa", oldMiMa);
        from.startActivity(intent);
    }
}
