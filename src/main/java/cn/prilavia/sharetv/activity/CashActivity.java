/*
 * Shows the user's withdrawal records in a pull-to-refresh list headed by three cash totals. A
 * full load, on creation or on pull-to-refresh, first requests the account amounts and hands them
 * to the adapter, and only then asks WithdrawRecordsData for the first page. Load-more skips the
 * totals and asks for the next page. The adapter is built on data.data, so both objects share one
 * record list. Each outcome of a page request goes through ResultStateHandler to UI work posted to
 * the main thread, which in most cases hides the loading indicator and completes the list's
 * refresh state.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.CrashItemAdapter;
import cn.prilavia.sharetv.data.WithdrawRecordsData;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashActivity extends BaseActivity implements HTLoadMoreListener,HTRefreshListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // hide() in resultSuccess, resultNoData, the failure outcomes and a failed totals request
        // undoes this.
        show();

        initView();

        initData(true);
    }

    /**
     * true starts over from the first page through getdata, false fetches the next page through
     * getnext; either way a new listener reports the result.
     */
    private void getData(boolean flag) {
        if (flag) {
            data.getdata(setListener());
        }else {
            data.getnext(setListener());
        }
    }

    /**
     * Builds a listener that passes the reported state code to a ResultStateHandler, which picks
     * one of the callbacks below. Each callback does its view work inside runOnUiThread, so it
     * runs on the main thread whichever thread reports the state.
     */
    private OnDataGetListener setListener() {
        return new OnDataGetListener(){
            @Override
            public void currentState(int state) {
                new ResultStateHandler(){

                    @Override
                    protected void resultFailureNormal() {
                        endLoading();
                    }

                    @Override
                    protected void resultFailureNetWork() {
                        endLoading();
                    }

                    @Override
                    protected void resultNoMore() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    protected void resultNoData() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hide();
                                myListView.setRefreshCompleted(true);

                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void resultSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hide();
                                adapter.notifyDataSetChanged();
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }
                }.handler(state);
            }
        };
    }

    /**
     * With true the totals are requested first, and getData(true) runs only from their success
     * callback, so if that request fails or reports no network the record list is not reloaded.
     * With false the totals stay as they are and only the next page is fetched.
     */
    private void initData(final boolean flag) {
        if (flag) {
            ShareNet.getShareNet().getCashAccAmts(new ShareJsonHttpResponseHandler() {
                @Override
                public void gaganosucc(String errorMsg, int errorCode) {
                    endLoading();
                }

                @Override
                public void unno() {

                }

                @Override
                public void hahasucc(final JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                    // optString yields an empty string for a missing key, so the adapter never
                    // receives null here.
                    String todayAmt = data_o.optString("todayAmt");
                    String totalAmt = data_o.optString("totalAmt");
                    String totalFoz = data_o.optString("totalFoz");
                    adapter.setCom(todayAmt,totalAmt,totalFoz);
                    getData(true);
                }

                @Override
                public void nonet(NetWorkErrorException e) {
                    endLoading();
                }
            });
        } else {
            getData(false);
        }
    }

    /**
     * Shared end state for the failure paths: hides the indicator and completes the refresh on the
     * main thread, so the list stops showing its refresh state.
     */
    private void endLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hide();
                myListView.setRefreshCompleted(true);
            }
        });
    }

    private void initView() {

        myListView = (MyListView) findViewById(R.id.list);
        myListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        initAdapter();
    }

    /**
     * data must exist before the adapter, because the adapter is constructed on data.data; later
     * page loads reach the screen through that shared list plus notifyDataSetChanged.
     */
    private void initAdapter() {
        data = new WithdrawRecordsData();
        adapter = new CrashItemAdapter(data.data,this);
        myListView.setAdapter(adapter);
    }


    ImageView back;

    /**
     * Starts this screen from any Context; no extras are passed.
     */
    public static void goToPage(Context context) {
        Intent intent = new Intent(context, CashActivity.class);
        context.startActivity(intent);
    }
    CrashItemAdapter adapter;
    MyListView myListView;
    WithdrawRecordsData data;
    private int lastPosition;
    private int current = 0;

    @Override
    public void onLoadMore() {
        initData(false);
    }

    @Override
    public void onRefresh() {
        initData(true);
    }
}
