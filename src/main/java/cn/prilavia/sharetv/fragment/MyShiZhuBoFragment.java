/*
 * Shows a vertical list of rows taken from a HosterListData built with "1", and supports
 * pull-to-refresh and load-more. The Android lifecycle sets the order: onCreateView inflates and
 * keeps the root view, then onViewCreated wires the list, creates the data source and adapter, and
 * requests the first page. Refresh and load-more both go through getData. Its listener turns each
 * reported state into work posted to the UI thread: the adapter is notified only on success, and
 * the refreshing state is ended on every outcome.
 */
package cn.prilavia.sharetv.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.MyShiZhuBoListAdapter;
import cn.prilavia.sharetv.data.HosterListData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.HorizontalDividerItemDecoration;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

public class MyShiZhuBoFragment extends BaseFragment implements MyShiZhuBoListAdapter.IonSlidingViewClickListener ,HTLoadMoreListener, HTRefreshListener{


    MyListView myListView;
    MyShiZhuBoListAdapter adapter;
    View root;
    HosterListData data;

    /**
     * Inflates with a null parent, so layout_ attributes on the layout's root element are not
     * applied here; the view is stored in root because initView finds the list through it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_history, null, false);
        return root;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {

        // The list calls this when it wants more rows; false makes getData call getnext on the
        // existing data source instead of getdata.
        getData(false);

    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh takes the same path as the first load, with true selecting getdata.
        getData(true);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must come before getData because data is first assigned inside initAdapter;
        // reversing these two calls would dereference a null field.
        initView();
        getData(true);
    }

    //从数据模块获取数据
    private void getData(boolean getNew) {

        // true calls getdata and false calls getnext, and each call gets a newly built listener
        // from setListener.
        if (getNew) {
            data.getdata(setListener());
        } else {
            data.getnext(setListener());
        }

    }

    /**
     * Returns a new callback for each request. The state passed to currentState goes to handler on
     * an anonymous ResultStateHandler, whose overridden result methods are this fragment's only
     * reactions to it.
     */
    private OnDataGetListener setListener() {
        return new OnDataGetListener() {
            @Override
            public void currentState(int state) {

                new ResultStateHandler() {
                    @Override
                    protected void resultFailureNormal() {
                        // A general failure changes no rows; it only clears the list's refreshing
                        // state so the indicator does not stay on.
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
                        // Success is the only branch that redraws. The adapter was built over
                        // data.data, so notifyDataSetChanged makes the list rebind from whatever
                        // that list now holds, and then the refreshing state is cleared.
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                //刷新完成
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
     * Posts task to the main thread through the host activity. getActivity() returns null while
     * the fragment is detached, so a result that arrives then is dropped and never touches the
     * views.
     */
    private void runOnUi(Runnable task) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    private void initView() {

        myListView = (MyListView) root.findViewById(R.id.list);
        myListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        myListView.setItemAnimator(new DefaultItemAnimator());

        // Draws dividers between rows, inset by the leftmargin and rightmargin dimension resources
        // converted to pixels.
        myListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .margin(this.getResources().getDimensionPixelSize(R.dimen.leftmargin), this.getResources().getDimensionPixelSize(R.dimen.rightmargin))
                .build());
        // Registers this fragment so the list calls back into onLoadMore and onRefresh.
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);

        initAdapter();

    }

    private void initAdapter() {
        // The adapter receives data.data here, and the success callback later tells it to redraw
        // from that list.
        data = new HosterListData("1", "");
        adapter = new MyShiZhuBoListAdapter(data.data, this);
        myListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {

    }

}
