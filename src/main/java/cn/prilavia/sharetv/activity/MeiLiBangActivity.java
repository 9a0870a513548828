/*
 * Shows a paged charm ranking for the user id passed in the targetUserId extra.
 * GetUserCharmRankData owns the list the adapter shows: refresh reloads it from the start through
 * getdata, and load-more asks for the next page through getnext. Each request reports a state code
 * that ResultStateHandler sorts into success or one of four failure or empty outcomes. Every
 * outcome ends the list's refresh indicator on the UI thread, and only success also redraws the
 * adapter.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.MeiLiBangAdapter;
import cn.prilavia.sharetv.data.GetUserCharmRankData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

public class MeiLiBangActivity extends BaseActivity implements HTLoadMoreListener,HTRefreshListener{
        MyListView myListView;
        MeiLiBangAdapter adapter;
        GetUserCharmRankData data;
        String targetUserId;
            ImageView back;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_meilibang);
                back= (ImageView) findViewById(R.id.back);
                back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                });
                // May be null if the screen was not started through goToPage; it is passed
                // straight to the data source.
                targetUserId = getIntent().getStringExtra("targetUserId");
                initView();
                getData(true);
            }

            private void initView() {
                        myListView= (MyListView) findViewById(R.id.list);
                        myListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                        myListView.setOnLoadMoreListener(this);
                        myListView.setOnRefreshListener(this);
                        // The adapter has to exist before getData runs, and onCreate calls getData
                        // right after initView.
                        initAdapter();
            }

    private void initAdapter()
    {
        data = new GetUserCharmRankData(targetUserId);
        // The adapter is given data.data, so it shows whatever the data object puts in that list;
        // it is told to redraw only on success.
        adapter = new MeiLiBangAdapter(data.data,this);
        myListView.setAdapter(adapter);
    }

    public static void goToPage(Context context, String targetUserId)
    {
        Intent intent = new Intent(context, MeiLiBangActivity.class);
        intent.putExtra("targetUserId", targetUserId);
        context.startActivity(intent);
    }

    @Override
            public void onLoadMore() {
                getData(false);
            }

        @Override
        public void onRefresh() {
            getData(true);
        }
    /**
     * isFrist true restarts from the first page (the first load and pull-to-refresh); false
     * fetches the next page.
     */
    private void getData(boolean isFrist)
    {
        if (isFrist)
        {
            data.getdata(setListener());
        }else
        {
            data.getnext(setListener());
        }
    }


    /**
     * A new listener is made for each request; its state code is routed through handler to one of
     * five callbacks.
     */
    private OnDataGetListener setListener()
     {
         return new OnDataGetListener()
         {

             @Override
             public void currentState(final int state)
             {
                 // Failure, no-more and no-data all just end the refresh indicator and leave the
                 // current rows as they are.
                 new ResultStateHandler()
                 {
                     @Override
                     protected void resultFailureNormal()
                     {
                         runOnUiThread(new Runnable()
                         {
                             @Override
                             public void run()
                             {
                                 myListView.setRefreshCompleted(true);
                             }
                         });
                     }

                     @Override
                     protected void resultFailureNetWork()
                     {
                         runOnUiThread(new Runnable()
                         {
                             @Override
                             public void run()
                             {
                                 myListView.setRefreshCompleted(true);
                             }
                         });
                     }

                     @Override
                     protected void resultNoMore()
                     {
                         runOnUiThread(new Runnable()
                         {
                             @Override
                             public void run()
                             {
                                 myListView.setRefreshCompleted(true);
                             }
                         });
                     }

                     @Override
                     protected void resultNoData()
                     {
                         runOnUiThread(new Runnable()
                         {
                             @Override
                             public void run()
                             {
                                 myListView.setRefreshCompleted(true);
                             }
                         });
                     }

                     @Override
                     public void resultSuccess()
                     {
                         runOnUiThread(new Runnable()
                         {
                             @Override
                             public void run()
                             {
                                 // The adapter is redrawn before the indicator is ended, in the
                                 // same UI-thread step.
                                 adapter.notifyDataSetChanged();
                                 myListView.setRefreshCompleted(true);
                             }
                         });
                     }
                 }.handler(state);
             }
         };
    }
}
