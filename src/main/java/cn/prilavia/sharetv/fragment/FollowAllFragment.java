/*
 * Shows a follow list in a pull-to-refresh, load-more list, fed by a GetFollowListData source made
 * with arguments 0 and 0. onCreateView keeps the inflated layout in root; onViewCreated then sets
 * up the list and adapter and loads the first page. Refresh reloads the first page and load-more
 * fetches the next, both via getData with a new listener. Whatever the result, the refresh
 * indicator is stopped on the UI thread, and a successful load also makes the adapter redraw.
 */
package cn.prilavia.sharetv.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.FollowAdapter;
import cn.prilavia.sharetv.data.GetFollowListData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

public class FollowAllFragment extends BaseFragment implements HTLoadMoreListener, HTRefreshListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without a parent and not attached; the list view is later looked up inside
        // root.
        root = layoutInflater.inflate(R.layout.follow_all_qian, null, false);
        return root;
    }

    MyListView myListView;
    FollowAdapter adapter;
    View root;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView creates data, and getData would fail on a null data if called
        // before it.
        initView();
        getData(true);
    }

    /**
     * Null until initAdapter runs during initView.
     */
    GetFollowListData data;

    /**
     * The first page is requested for the initial load and for pull-to-refresh; otherwise the next
     * page is requested for load-more.
     */
    private void getData(boolean isFirst) {
        if (isFirst) {
            data.getdata(setListener());
        } else {
            data.getnext(setListener());
        }
    }

    /**
     * A new listener is made per request; currentState passes the result code to a
     * ResultStateHandler, and the overrides below choose what the list does.
     */
    private OnDataGetListener setListener() {
        return new OnDataGetListener() {
            @Override
            public void currentState(int result) {
                // Failure, network failure, no-more and no-data each just end the refresh, leaving
                // existing rows unchanged.
                new ResultStateHandler() {
                    @Override
                    protected void resultFailureNormal() {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    protected void resultFailureNetWork() {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    protected void resultNoMore() {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    protected void resultNoData() {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    public void resultSuccess() {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter holds data.data from initAdapter, so a success only
                                // triggers a redraw.
                                adapter.notifyDataSetChanged();
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }
                }.handler(result);
            }
        };
    }

    /**
     * Views may only change on the UI thread and the result may come from another thread. A null
     * activity means the fragment is detached, so the task is skipped.
     */
    private void runOnUi(Runnable task) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    private void initView() {
        myListView = (MyListView) root.findViewById(R.id.list);
        // 1 is LinearLayoutManager.VERTICAL; false means the layout is not reversed.
        myListView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        initAdapter();
    }

    private void initAdapter() {
        // Source and adapter are made once per view; every later load reuses them.
        data = new GetFollowListData(0, 0);
        adapter = new FollowAdapter(data.data, this);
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
