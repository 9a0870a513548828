/*
 * Lists the anchors matching a search text passed in as the "neirong" extra, with pull-to-refresh
 * and load-more. A refresh calls getdata on a SearchHostListData, while load-more calls getnext.
 * Each request gets a fresh listener whose ResultStateHandler overrides all end the list's refresh
 * state on the UI thread; only the success case also notifies the adapter built over data.data.
 * initView must run before the first getData, since data is created inside it.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.SearchZhuboAdapter;
import cn.prilavia.sharetv.data.SearchHostListData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

/**
 * 别的界面搜索加上搜索主播,调到该查找主播界面
 */
public class SeachJieGuoZhuBoActivity extends BaseActivity implements HTLoadMoreListener,HTRefreshListener {
    MyListView myListView;
    SearchZhuboAdapter adapter;
    SearchHostListData data;
    String neirong;
    RelativeLayout guanbirl,fanhui;
    TextView neirongt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shousuodaozhubo);
        // The key must match the one goToPage writes; a missing extra leaves neirong null for both
        // the label and the query.
        neirong = getIntent().getStringExtra("neirong");
        neirongt = (TextView) findViewById(R.id.neirong);
        guanbirl = (RelativeLayout) findViewById(R.id.guanbirl);
        fanhui = (RelativeLayout) findViewById(R.id.fanhui);
        guanbirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        neirongt.setText(neirong);
        initView();
        // The first load runs as a refresh, after initView has created data and the adapter.
        getData(true);
    }

    /**
     * true starts over through getdata, as on open or pull-to-refresh; false fetches the next page
     * through getnext.
     */
    private void getData(boolean isSX){
        if(isSX){
            data.getdata(setListener());
        }else {
            data.getnext(setListener());
        }
    }

    /**
     * Every state path calls setRefreshCompleted(true) on the UI thread so the list leaves its
     * loading state; only resultSuccess calls notifyDataSetChanged first.
     */
    private OnDataGetListener setListener(){
         return new OnDataGetListener() {
            @Override
            public void currentState(int state) {
                new ResultStateHandler() {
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
     * Called by the list when the user scrolls to the end; requests the next page.
     */
    @Override
    public void onLoadMore() {
        getData(false);
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    private void initView() {
        myListView = (MyListView) findViewById(R.id.list);
        myListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        initAdapter();
    }

    private void initAdapter() {
        // The query must be set before this point, since onCreate reads the extra before calling
        // initView.
        data = new SearchHostListData(neirong, "1");
        adapter = new SearchZhuboAdapter(data.data, this);
        myListView.setAdapter(adapter);
    }

    /**
     * Puts the search text under "neirong", the key onCreate reads back.
     */
    public static void goToPage(Context context,String neirong) {
        Intent intent = new Intent(context, SeachJieGuoZhuBoActivity.class);
        intent.putExtra("neirong",neirong);
        context.startActivity(intent);
    }
}
