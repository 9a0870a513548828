/*
 * Shows a GetMyLiveStartNoticeData list in a MyListView with pull-to-refresh and load-more through
 * the two HT listener interfaces. onCreate wires the back button and runs initView, which creates
 * the data object and attaches TiXinAdapter over data.data. It then loads the first page. Refresh
 * and load-more both go through getData with a new OnDataGetListener, and ResultStateHandler turns
 * the reported state into one callback run on the UI thread. Every outcome stops the refresh
 * indicator; only success also notifies the adapter.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.TiXinAdapter;
import cn.prilavia.sharetv.data.GetMyLiveStartNoticeData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

public class KaiBoTiXinActivity extends BaseActivity implements HTLoadMoreListener,HTRefreshListener {

    MyListView myListView;
    TiXinAdapter adapter;
    ImageView back;
    GetMyLiveStartNoticeData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaibotixin);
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
     * true starts again with getdata and false continues with getnext; both use the same listener
     * behaviour.
     */
    private void getData(boolean fresh){
        if(fresh){
            data.getdata(setListener());
        }else{
            data.getnext(setListener());
        }
    }

    /**
     * A new listener per request. The view calls are wrapped in runOnUiThread because the state
     * callback may come from another thread.
     */
    private OnDataGetListener setListener(){
        return new OnDataGetListener() {
            @Override
            public void currentState(int state) {
                new ResultStateHandler() {
                    @Override
                    protected void resultFailureNormal() {
                        // Nothing is shown to the user on failure; the list only stops refreshing,
                        // so older rows stay visible.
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
                                // data.data is the list the adapter was built on, so the new
                                // contents appear without handing the adapter anything.
                                adapter.notifyDataSetChanged();
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }
                }.handler(state);
            }
        };
    }

    private void initView() {
        myListView = (MyListView)findViewById(R.id.list);
        myListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        initAdapter();
    }

    /**
     * data must exist before the adapter because the adapter wraps data.data, which is why
     * onCreate calls initView ahead of getData.
     */
    private void initAdapter() {
        data = new GetMyLiveStartNoticeData();
        adapter = new TiXinAdapter(data.data,this);
        myListView.setAdapter(adapter);
    }

    public static void goToPage(Context context){
        Intent intent = new Intent(context, KaiBoTiXinActivity.class);
        context.startActivity(intent);
    }

    /**
     * Triggered by the list near its end; fetches and appends the following page.
     */
    @Override
    public void onLoadMore() {
        getData(false);
    }

    /**
     * Pull-to-refresh starts again from the first page.
     */
    @Override
    public void onRefresh() {
        getData(true);
    }
}
