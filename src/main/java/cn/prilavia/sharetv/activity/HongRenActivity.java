/*
 * Shows a PowerRankListData list with pull-to-refresh and load-more. Before onCreate asks for the
 * first page, initView sets up the list and, through initAdapter, creates the data source and
 * attaches HongRenAdapter over data.data. The adapter therefore exists before any result arrives.
 * getData calls getdata for a refresh and getnext for another page. Every reply goes through a
 * ResultStateHandler whose callbacks switch to the UI thread, and each callback ends the refresh
 * indicator; success first notifies the adapter.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.HongRenAdapter;
import cn.prilavia.sharetv.data.PowerRankListData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

public class HongRenActivity extends BaseActivity implements HTLoadMoreListener,HTRefreshListener {

    MyListView myListView;
    HongRenAdapter adapter;
    ImageView back;
    PowerRankListData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongren);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        getData(true);
    }

    /**
     * fresh selects getdata for the first page (from onCreate and onRefresh) or getnext for the
     * next page (from onLoadMore).
     */
    private void getData(boolean fresh){
        if(fresh){
            data.getdata(setListener());
        }else{
            data.getnext(setListener());
        }
    }

    /**
     * Returns a new listener for each call. The handler maps the state code onto one of five
     * callbacks, and each one posts its view work with runOnUiThread.
     */
    private OnDataGetListener setListener(){
        return new OnDataGetListener() {
            @Override
            public void currentState(int state) {
                new ResultStateHandler() {
                    // Failure, network failure, no-more and no-data are handled alike: only the
                    // spinner stops, and the list keeps what it showed.
                    @Override
                    protected void resultFailureNormal() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    protected void resultFailureNetWork() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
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
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    public void resultSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter reads data.data directly, so a notify is enough to
                                // show whatever rows the data object now holds.
                                adapter.notifyDataSetChanged();
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }
                }.handler(state);
            }
        };
    }

    public static void goToPage(Context context){
        Intent intent = new Intent(context, HongRenActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        myListView = (MyListView)findViewById(R.id.list);
        myListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        initAdapter();
    }

    /**
     * The adapter wraps data.data itself, so data has to be created first, and getData must not
     * run before this method.
     */
    private void initAdapter() {
        data = new PowerRankListData();
        adapter = new HongRenAdapter(data.data,this);
        myListView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        getData(false);
    }

    @Override
    public void onRefresh() {
        getData(true);
    }
}
