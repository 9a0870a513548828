/*
 * Shows the popularity ranking in a paged list backed by one PopularityRankListData, whose data
 * list the adapter is given. onCreate builds the views and then fetches the first page, while
 * refresh and load-more both go through getData, which picks getdata or getnext. Each result state
 * is mapped by a ResultStateHandler to showPage, which redraws on the UI thread and tells the list
 * whether another page may be requested.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.RenQiAdapter;
import cn.prilavia.sharetv.data.PopularityRankListData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

/**
 * Popularity ranking (人气榜), paged: the top three share the first row, then one user a row.
 * Pull-to-refresh reloads from the start; load-more asks for the next page.
 */
public class RenQiActivity extends BaseActivity implements HTLoadMoreListener, HTRefreshListener {

    MyListView myListView;
    RenQiAdapter adapter;
    ImageView back;
    PopularityRankListData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renqi);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        // Must follow initView, which creates data; called earlier, getData would dereference a
        // null field.
        getData(true);
    }

    /**
     * fresh selects getdata, a reload from the start, and false selects getnext; both report back
     * through a newly built listener.
     */
    private void getData(boolean fresh) {
        if (fresh) {
            data.getdata(setListener());
        } else {
            data.getnext(setListener());
        }
    }

    /**
     * Every branch ends in showPage, which moves to the UI thread itself, so the callback may
     * arrive on any thread.
     */
    private OnDataGetListener setListener() {
        return new OnDataGetListener() {
            @Override
            public void currentState(int state) {
                new ResultStateHandler() {
                    @Override
                    public void resultSuccess() {
                        showPage(true);
                    }

                    // No data and no more both pass false and stop load-more; success and both
                    // failures pass true, so scrolling down again retries.
                    @Override
                    protected void resultNoData() {
                        showPage(false);
                    }

                    @Override
                    protected void resultNoMore() {
                        showPage(false);
                    }

                    @Override
                    protected void resultFailureNetWork() {
                        showPage(true);
                    }

                    @Override
                    protected void resultFailureNormal() {
                        showPage(true);
                    }
                }.handler(state);
            }
        };
    }

    /**
     * Redraws the list (a refresh that found nobody has emptied it) and ends the indicator; more
     * pages are asked for only while hasMore.
     */
    private void showPage(final boolean hasMore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                myListView.setRefreshCompleted(hasMore);
            }
        });
    }

    public static void goToPage(Context context) {
        Intent intent = new Intent(context, RenQiActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        myListView = (MyListView) findViewById(R.id.list);
        myListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        // The ranking has no period to choose here, and popularityRankList does not send one.
        data = new PopularityRankListData("");
        // The adapter is given data.data itself, so only changes made to that same list object
        // appear on notifyDataSetChanged.
        adapter = new RenQiAdapter(data.data, this);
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
