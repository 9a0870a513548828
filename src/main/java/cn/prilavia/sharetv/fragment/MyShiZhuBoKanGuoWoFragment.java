/*
 * Lists entries from a HosterListData created with "2" in a vertical divided list with refresh and
 * load-more. onCreateView keeps the inflated root, and onViewCreated then builds the list, the
 * data source and the adapter before it requests the first page. The two list callbacks differ
 * only in the flag they pass to getData. That flag picks the data call, and a shared listener
 * reports results back to the views on the UI thread, either redrawing (success) or only closing
 * the refresh state (all other outcomes).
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
import cn.prilavia.sharetv.adapter.MyShiZhuBoListKanGuoWoAdapter;
import cn.prilavia.sharetv.data.HosterListData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.HorizontalDividerItemDecoration;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

public class MyShiZhuBoKanGuoWoFragment extends BaseFragment implements HTLoadMoreListener, HTRefreshListener{


    MyListView myListView;
    MyShiZhuBoListKanGuoWoAdapter adapter;
    View root;
    HosterListData data;

    /**
     * With a null parent and attachToRoot false, the layout's own layout_ parameters are not
     * applied during inflation; root is kept for the lookup in initView.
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

        // A load-more request reuses the current data source through getnext rather than
        // restarting with getdata.
        getData(false);

    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // A refresh goes back to getdata, the same call used when the view is first shown.
        getData(true);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order is required: data is null until initAdapter runs inside initView, and getData
        // uses it straight away.
        initView();
        getData(true);
    }

    //从数据模块获取数据
    private void getData(boolean getNew) {

        // The flag selects getdata (true) or getnext (false), and setListener is called again for
        // every request.
        if (getNew) {
            data.getdata(setListener());
        } else {
            data.getnext(setListener());
        }

    }

    /**
     * Each request gets its own listener. currentState forwards the raw state to a
     * ResultStateHandler subclass, and the overridden methods below decide what the list does.
     */
    private OnDataGetListener setListener() {
        return new OnDataGetListener() {
            @Override
            public void currentState(int state) {

                new ResultStateHandler() {
                    @Override
                    protected void resultFailureNormal() {
                        // On a general failure the rows stay as they are, and only the refreshing
                        // state of the list is ended.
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
                        // This case also just ends the refreshing state; no adapter notification
                        // is made.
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
                        // The only path that calls notifyDataSetChanged. Because the adapter was
                        // given data.data, it rebinds from that list's current contents before the
                        // refresh state is closed.
                        runOnUi(new Runnable() {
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
    }

    /**
     * Runs task on the main thread via the host activity, or not at all when getActivity() is null
     * because the fragment is detached.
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

        // Row dividers are inset by the leftmargin and rightmargin dimensions, read in pixels.
        myListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .margin(this.getResources().getDimensionPixelSize(R.dimen.leftmargin), this.getResources().getDimensionPixelSize(R.dimen.rightmargin))
                .build());
        // Makes the list call this fragment's onLoadMore and onRefresh.
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);

        initAdapter();

    }

    private void initAdapter() {
        // This constructor call is the only place data is set. Its list data.data goes to the
        // adapter together with this fragment, and the success branch later tells the adapter to
        // redraw from that list.
        data = new HosterListData("2", "");
        adapter = new MyShiZhuBoListKanGuoWoAdapter(data.data, this);
        myListView.setAdapter(adapter);
    }


}
