/*
 * Lets the user pick tags from the system list and save them. onCreate shows a loading state,
 * wires the views, then requests the system themes. Only after that request succeeds is the user's
 * current tag list requested, and its success builds the adapter from the themes and hands it
 * those tags. A failure of either request ends the loading state through onLoadFailed with a
 * toast. Confirm sends the adapter's current selection and closes the page on success, and cancel
 * closes it without saving.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.BiaoQianAdapter;
import cn.prilavia.sharetv.bean.Tag;
import cn.prilavia.sharetv.bean.Theme;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBiaoQianActivity extends BaseActivity {
    BiaoQianAdapter adapter;
    TextView queding;
    TextView quxiao;
    MyListView myListView;
    /**
     * Starts as an empty list and is replaced by the parsed system themes when the first request
     * succeeds.
     */
    List<Theme> themes = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybiaoqian);
        show();
        initView();
        initData();
    }

    /**
     * The second request is sent from inside the first one's success callback. This means the
     * requests run in sequence, and themes is already assigned when the adapter is built.
     */
    private void initData() {
        //获取系统标签
        ShareNet.getShareNet().getSystemTags(new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String message, int errorCode) {
                onLoadFailed(message);
            }
            @Override
            public void unno() {
            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                themes = Theme.parseList(response.optJSONArray("dataList"));
                //获取设置标签
                ShareNet.getShareNet().getSettedTags(SPUtils.getStringValue(AppConfig.USERID), new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String message, int errorCode) {
                        onLoadFailed(message);
                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        // Both runnables are posted to the main thread in order, so the adapter
                        // exists before setDataTag runs on it. hide() is reached after both
                        // requests succeed, or when either request fails.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new BiaoQianAdapter(MyBiaoQianActivity.this,themes);
                                myListView.setAdapter(adapter);
                            }
                        });
                        // Parsed inside the callback and held in a final local so the posted
                        // runnable can capture it.
                        final List<Tag> tags = Tag.parseList(response.optJSONArray("dataList"));
                        //赋值
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setDataTag(tags);
                                adapter.notifyDataSetChanged();
                                hide();
                            }
                        });


                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        onLoadFailed("网络连接失败");
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {
                onLoadFailed("网络连接失败");
            }
        });
    }

    /**
     * Shared failure path for both load requests. It posts to the main thread because it is called
     * from network callbacks, then ends the loading state and shows the message.
     */
    private void onLoadFailed(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hide();
                ToastUtils.toast(message);
            }
        });
    }

    /**
     * Opens the page with no extras. All of its data comes from the two requests.
     */
    public static void goToPage(Context context){
        Intent intent = new Intent(context,MyBiaoQianActivity.class);
        context.startActivity(intent);
    }

    /**
     * Wires the buttons and the list before any data arrives. The list receives its adapter later,
     * in the load callbacks.
     */
    private void initView() {
        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the selection held in the adapter's dataTag list. The adapter is assigned
                // only after both load requests succeed.
                List<Tag> dataTagt = adapter.dataTag;

                ShareNet.getShareNet().setMyTags(dataTagt, new ShareJsonHttpResponseHandler() {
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

                        // The page closes only after the server accepts the tags. A server error
                        // shows a toast and keeps the page open.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });

                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });
            }
        });
        quxiao = (TextView) findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myListView = (MyListView) findViewById(R.id.list);
        // Vertical, non-reversed linear layout for the theme rows.
        myListView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }
}
