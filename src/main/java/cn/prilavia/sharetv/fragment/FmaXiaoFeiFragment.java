/*
 * Shows a paged list backed by a ChargeDetailData source, and the adapter is built on the source's
 * data field. The first page loads when the view is created and again on every pull-to-refresh,
 * and load-more asks the source for the next page. Each request reports an int state, which a
 * ResultStateHandler sorts into success, normal failure, network failure, no-more and no-data
 * cases. Every case ends the list's loading indicator on the UI thread, and success also redraws
 * the adapter. initAdapter must run before getData, because getData uses the data object that
 * initAdapter creates.
 */
package cn.prilavia.sharetv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.FmaXiaoFeiAdapter;
import cn.prilavia.sharetv.data.ChargeDetailData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

public class FmaXiaoFeiFragment extends BaseFragment implements HTLoadMoreListener, HTRefreshListener {
    View root;
    MyListView myListView;
    FmaXiaoFeiAdapter adapter;
    /**
     * Created in initAdapter; it is null until initView has run.
     */
    ChargeDetailData data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.follow_all_qian, null, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView();
        this.getData(true);
    }

    /**
     * true starts again from the first page through getdata, and false continues through getnext;
     * each call gets a new listener.
     */
    private void getData(boolean flag) {
        if (flag) {
            data.getdata(this.setListener());
        } else {
            data.getnext(this.setListener());
        }
    }

    private OnDataGetListener setListener() {
        return new OnDataGetListener() {

            @Override
            public void currentState(int state) {
                // A new ResultStateHandler is made for each reported state, and handler(state)
                // picks which of the overrides below runs.
                new ResultStateHandler() {
                    @Override
                    protected void resultFailureNormal() {
                        // getActivity() is null once the fragment is detached, so a late result is
                        // dropped and the list is left alone; every case below uses the same
                        // check.
                        android.app.Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // runOnUiThread keeps the list update on the UI thread, whichever thread
                        // delivers the state.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    protected void resultFailureNetWork() {
                        android.app.Activity activity = getActivity();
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

                    // The no-more and no-data cases only end the indicator; nothing is redrawn.
                    @Override
                    protected void resultNoMore() {
                        android.app.Activity activity = getActivity();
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
                        android.app.Activity activity = getActivity();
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
                        android.app.Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Redraws the rows from the adapter's data before ending the
                                // indicator.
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
        myListView = (MyListView) root.findViewById(R.id.list);
        myListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        this.initAdapter();
    }

    private void initAdapter() {
        data = new ChargeDetailData();
        // Only the current data.data reference is passed, so the adapter sees that same object; a
        // later reassignment of the field would not reach it.
        adapter = new FmaXiaoFeiAdapter(data.data, this);
        myListView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        // Load-more fetches the next page through getnext.
        this.getData(false);
    }

    @Override
    public void onRefresh() {
        // Refresh starts again from the first page through getdata.
        this.getData(true);
    }

}
