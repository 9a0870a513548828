/*
 * Shows a CharacterRankListData list with pull-to-refresh and load-more. onCreate wires the back
 * button and the list, then asks for the first page. Refresh and load-more both go through
 * getData, which calls getdata or getnext and passes a new OnDataGetListener. That listener turns
 * the reported state into ResultStateHandler callbacks that post their work to the UI thread.
 * Failure, no-more and no-data only stop the refresh indicator. Success builds the adapter the
 * first time and afterwards only notifies it. initView must run before getData because it creates
 * data.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.GeXingAdapter;
import cn.prilavia.sharetv.bean.Tag;
import cn.prilavia.sharetv.data.CharacterRankListData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GeXingActivity extends BaseActivity implements HTLoadMoreListener,HTRefreshListener {

    MyListView myListView;
    GeXingAdapter adapter;
    ImageView back;
    /**
     * Handed to GeXingAdapter together with data.data; this activity only creates the list.
     */
    List<Tag> followerInfos = new ArrayList<>();
    CharacterRankListData data;
    /**
     * False until the first successful load attaches the adapter; after that, each success reuses
     * the adapter through notifyDataSetChanged.
     */
    boolean isType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gexing);
        back = (ImageView)findViewById(R.id.back);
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
     * When fresh is true, loading starts again from the first page (onCreate and onRefresh); when
     * false, the data object is asked for the next page (onLoadMore). data must already exist,
     * which holds because onCreate runs initView first.
     */
    private void getData(boolean fresh){
        if(fresh){
            data.getdata(setListener());
        }else{
            data.getnext(setListener());
        }
    }

    /**
     * Builds a new listener for every request. The state may arrive off the UI thread, so each
     * branch posts its view work through runOnUiThread.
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
                                // The adapter is built here from the first result rather than in
                                // initAdapter. It holds data.data, so later pages appear through
                                // notifyDataSetChanged alone.
                                if(!isType){
                                    adapter = new GeXingAdapter(data.data,followerInfos,GeXingActivity.this);
                                    myListView.setAdapter(adapter);
                                    isType=true;
                                }else{
                                    adapter.notifyDataSetChanged();
                                    myListView.setRefreshCompleted(true);
                                }
                            }
                        });
                    }
                }.handler(state);
            }
        };
    }

    /**
     * Static entry point: starts this screen from any Context with no extras.
     */
    public static void goToPage(Context context){
        Intent intent = new Intent(context, GeXingActivity.class);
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
     * Only creates the data source; the adapter is attached later, in resultSuccess.
     */
    private void initAdapter() {
        data = new CharacterRankListData();
    }

    /**
     * Called by the list when it reaches its end; fetches the next page.
     */
    @Override
    public void onLoadMore() {
        getData(false);
    }

    @Override
    public void onRefresh() {
        getData(true);
    }
}
