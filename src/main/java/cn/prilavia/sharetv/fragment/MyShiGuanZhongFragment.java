/*
 * Shows a pull-to-refresh, load-more list fed by a ViewerListData built with "1" and drawn by
 * MyShiGuanZhongListAdapter. onViewCreated binds the list and adapter, then starts a first load. A
 * pull calls getdata and reaching the end calls getnext, both on the same data object. Each
 * request gets a new listener whose integer state ResultStateHandler routes to five hooks. Every
 * hook marks the list's refresh as completed, and only success also tells the adapter to redraw;
 * all of this goes through runOnUiThreadIfAttached.
 */
package cn.prilavia.sharetv.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.MyShiGuanZhongListAdapter;
import cn.prilavia.sharetv.data.ViewerListData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.HorizontalDividerItemDecoration;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

/**
 * 我的视关众
 */
public class MyShiGuanZhongFragment extends BaseFragment implements HTLoadMoreListener, HTRefreshListener {

    /**
     * Set in onCreateView from fragment_history and searched by initView.
     */
    View root;

    MyListView myListView;
    /**
     * Created in initAdapter, so it is null until onViewCreated has run initView.
     */
    ViewerListData data;
    MyShiGuanZhongListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_history, null, false);
        return root;
    }

    @Override
    public void onLoadMore() {
        getData(false);
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The first load must follow initView, because getData calls into data, which initAdapter
        // creates.
        getData(true);
    }

    /**
     * onRefresh passes true and reaches getdata. onLoadMore passes false and reaches getnext.
     * Either way a new listener reports the outcome.
     */
    private void getData(boolean isRefresh) {
        if (isRefresh) {
            data.getdata(setListener());
        } else {
            data.getnext(setListener());
        }
    }

    private OnDataGetListener setListener() {

        return new OnDataGetListener() {
            @Override
            public void currentState(int state) {
                // handler(state) maps the state code onto the hooks below. The four non-success
                // hooks all just complete the list's refresh, so the list can take another pull or
                // load.
                new ResultStateHandler() {
                    @Override
                    protected void resultFailureNormal() {
                        runOnUiThreadIfAttached(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }

                        });
                    }

                    @Override
                    protected void resultFailureNetWork() {
                        runOnUiThreadIfAttached(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }

                        });
                    }

                    @Override
                    protected void resultNoMore() {
                        runOnUiThreadIfAttached(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }

                        });
                    }

                    @Override
                    protected void resultNoData() {
                        runOnUiThreadIfAttached(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }

                        });
                    }

                    @Override
                    public void resultSuccess() {
                        runOnUiThreadIfAttached(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter was handed data.data once, in initAdapter. Notifying
                                // it redraws from that list, so new rows show only if they arrive
                                // in that same list.
                                adapter.notifyDataSetChanged();
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }
                }.handler(state);
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {

    }

    /**
     * Drops the runnable when getActivity() is null, so results that come back after detachment
     * never touch the list.
     */
    private void runOnUiThreadIfAttached(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    private void initView() {
        myListView = (MyListView) root.findViewById(R.id.list);
        myListView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        myListView.setItemAnimator(new DefaultItemAnimator());
        // Row dividers are inset by the leftmargin and rightmargin dimensions, converted to
        // pixels.
        myListView
            .addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .margin(getResources().getDimensionPixelSize(R.dimen.leftmargin),
                    getResources().getDimensionPixelSize(R.dimen.rightmargin))
                .build());
        // The fragment itself receives both list events, in onLoadMore and onRefresh.
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        initAdapter();
    }

    private void initAdapter() {
        // Apart from the adapter class, this "1" is what sets this list apart from
        // MyShiGuanZhongYiKanGuoFragment, which passes "2" to the same class.
        data = new ViewerListData("1");
        // The adapter receives the data's backing list and this fragment.
        adapter = new MyShiGuanZhongListAdapter(data.data, this);
        myListView.setAdapter(adapter);
    }
}
