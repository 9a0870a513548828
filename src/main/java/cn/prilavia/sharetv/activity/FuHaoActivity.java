/*
 * Shows a vertically scrolling list fed by a RichRankListData instance, whose data list is handed
 * to a FuHaoAdapter. onCreate wires the back button, builds the list and adapter, and then starts
 * the first load. Pull to refresh calls getdata again, and reaching the end of the list calls
 * getnext. Every load reports its outcome through one OnDataGetListener, whose ResultStateHandler
 * ends the refresh indicator in every case and refreshes the adapter only on success.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.FuHaoAdapter;
import cn.prilavia.sharetv.data.RichRankListData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

/**
 * 富豪
 */
public class FuHaoActivity extends BaseActivity implements HTLoadMoreListener,
        HTRefreshListener {

    FuHaoAdapter adapter;

    MyListView myListView;

    RichRankListData data;

    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuhao);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView has to run before getData, because initAdapter is where data is created;
        // calling getData first would dereference a null field.
        initView();
        getData(true);
    }

    /**
     * true goes through getdata, which serves both the first load and pull to refresh; false goes
     * through getnext, which serves load more.
     */
    private void getData(boolean first) {
        if (first) {
            data.getdata(setListener());
        } else {
            data.getnext(setListener());
        }
    }

    /**
     * A fresh listener and handler are built for every request. Each outcome posts its UI work
     * with runOnUiThread, so the list is only touched on the main thread, whichever thread reports
     * the state.
     */
    private OnDataGetListener setListener() {
        return new OnDataGetListener() {

            @Override
            public void currentState(int curstate) {
                ResultStateHandler sh = new ResultStateHandler() {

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

                    // This is the only branch that calls notifyDataSetChanged. The adapter holds
                    // data.data itself, so new rows appear only once the loader has changed that
                    // list.
                    @Override
                    public void resultSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }
                };
                sh.handler(curstate);
            }
        };
    }

    /**
     * Entry point used from other screens. It starts this activity with no extras.
     */
    public static void goToPage(Context context) {
        Intent it = new Intent(context, FuHaoActivity.class);
        context.startActivity(it);
    }

    private void initView() {
        myListView = (MyListView) findViewById(R.id.list);
        myListView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        initAdapter();
    }

    private void initAdapter() {
        // The adapter is given the data.data list object rather than a copy made here. Loads that
        // fill that list therefore show up when notifyDataSetChanged is called.
        data = new RichRankListData();
        adapter = new FuHaoAdapter(data.data, this);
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
