/*
 * Shows a pull-to-refresh, load-more list fed by a ViewerListData built with "2" and drawn by
 * MyShiGuanZhongYiKanListAdapter. onViewCreated binds the list and adapter and then asks for the
 * first page. Later pulls call getdata through onRefresh, and reaching the end calls getnext
 * through onLoadMore. Each request gets a new OnDataGetListener whose state code
 * ResultStateHandler routes to five hooks. Every hook marks the list's refresh as completed on the
 * UI thread, and resultSuccess first tells the adapter its data changed. Each hook checks
 * getActivity() itself and does nothing once the fragment is detached.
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
import cn.prilavia.sharetv.adapter.MyShiGuanZhongYiKanListAdapter;
import cn.prilavia.sharetv.data.ViewerListData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.HorizontalDividerItemDecoration;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

//我已看过的 视关众
public class MyShiGuanZhongYiKanGuoFragment extends BaseFragment implements HTLoadMoreListener, HTRefreshListener {

    /**
     * Set in onCreateView from fragment_history and searched by initView for the list.
     */
    View root;

    MyListView myListView;
    /**
     * Created in initAdapter. It is null until onViewCreated has run initView, so getData cannot
     * be reached before then.
     */
    ViewerListData data;
    MyShiGuanZhongYiKanListAdapter adapter;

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
        // This order is required: initView creates data through initAdapter, and getData
        // dereferences it.
        getData(true);
    }

    /**
     * For example, a pull from the top arrives with true and calls getdata, while scrolling to the
     * end arrives with false and calls getnext.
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
                // handler(state) turns the state code into calls on the hooks below. Failure,
                // no-more and no-data all end the same way, by completing the list's refresh, so
                // the list can accept the next pull or load.
                new ResultStateHandler() {
                    @Override
                    protected void resultFailureNormal() {
                        // getActivity() is null once the fragment is detached. Returning then
                        // leaves the list untouched, because its views belong to a screen that is
                        // gone.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // The list is only changed through runOnUiThread, so the hook works
                        // whichever thread delivers the state.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }

                        });
                    }

                    @Override
                    protected void resultFailureNetWork() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }

                        });
                    }

                    @Override
                    protected void resultNoMore() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }

                        });
                    }

                    @Override
                    protected void resultNoData() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }

                        });
                    }

                    @Override
                    public void resultSuccess() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter holds the list handed to it in initAdapter. This
                                // notify redraws from that list, so new rows appear only if they
                                // land in that same list.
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

    private void initView() {
        myListView = (MyListView) root.findViewById(R.id.list);
        // Vertical, non-reversed linear layout, so rows stack top to bottom.
        myListView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        myListView.setItemAnimator(new DefaultItemAnimator());
        // Dividers between rows are inset by the leftmargin and rightmargin dimensions, converted
        // to pixels.
        myListView
            .addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .margin(getResources().getDimensionPixelSize(R.dimen.leftmargin),
                    getResources().getDimensionPixelSize(R.dimen.rightmargin))
                .build());
        // The fragment handles both list events itself, through onLoadMore and onRefresh.
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        initAdapter();
    }

    private void initAdapter() {
        // "2" is passed to the same data class that MyShiGuanZhongFragment builds with "1".
        data = new ViewerListData("2");
        // The adapter gets the data's backing list and this fragment.
        adapter = new MyShiGuanZhongYiKanListAdapter(data.data, this);
        myListView.setAdapter(adapter);
    }
}
