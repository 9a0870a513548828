/*
 * Shows the home feed, a list that combines live rooms with a paged task list, with a search
 * button. onCreateView calls MainActivity.show(), and the matching hide() comes on the first
 * successful load or on a failure before one. A first-page load fetches the live rooms into
 * followerInfos, then the first task page from a GetHottestTasksData source; load-more fetches
 * only the next task page. The adapter is not created until the first success; isType records that
 * it exists, so later successes only notify it.
 */
package cn.prilavia.sharetv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.prilavia.sharetv.MainActivity;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.SeachActivity;
import cn.prilavia.sharetv.adapter.HomeAdapter;
import cn.prilavia.sharetv.bean.LiveRoomInfo;
import cn.prilavia.sharetv.data.GetHottestTasksData;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements HTLoadMoreListener, HTRefreshListener {


    /**
     * Search button; a click opens SeachActivity.
     */
    ImageView seach;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).show();
        root = inflater.inflate(R.layout.fragment_home, null, false);
        return root;
    }

    MyListView myListView;
    HomeAdapter adapter;
    /**
     * Inflated layout, kept so initView can look up its children.
     */
    View root;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Starts the list's refresh animation at once, since the first load only ends it when a
        // result arrives.
        myListView.startAutoRefresh();
        getData(true);
    }

    private void initView() {
        seach = (ImageView) root.findViewById(R.id.seach);
        seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeachActivity.goToPage(getActivity());
            }
        });
        myListView = (MyListView) root.findViewById(R.id.list);
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        // 1 is LinearLayoutManager.VERTICAL; false means not reversed.
        myListView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        initAdapter();
    }

    /**
     * Only the data source is made here; the adapter is built later, in resultSuccess, once the
     * first results exist.
     */
    private void initAdapter() {
        data = new GetHottestTasksData();
    }

    /**
     * Set in initAdapter during initView, so it is null before onViewCreated has called initView.
     */
    GetHottestTasksData data;

    /**
     * Load-more pages only the task list; the live rooms are fetched again only by a first-page
     * load.
     */
    @Override
    public void onLoadMore() {
        getData(false);
    }

    /**
     * A refresh repeats the whole two-request sequence, live rooms first.
     */
    @Override
    public void onRefresh() {
        getData(true);
    }

    /**
     * False until the first success has built and attached the adapter; it picks between building
     * and notifying, and whether a failure calls hide().
     */
    boolean isType;


    /**
     * The first-page path makes two requests in sequence. getdata starts only from getHotestLive's
     * success callback, so followerInfos is filled before the adapter is built. The other
     * callbacks only end the load, so no page request follows when that request does not succeed.
     */
    private void getData(boolean isFirst) {
        if (isFirst) {
            // Of the callbacks below, only hahasucc continues the load; the other three end it
            // through finishFailedLoad.
            ShareNet.getShareNet().getHotestLive(1, new ShareJsonHttpResponseHandler() {
                @Override
                public void gaganosucc(String errorMsg, int errorCode) {
                    finishFailedLoad();

                }

                @Override
                public void unno() {
                    finishFailedLoad();

                }

                @Override
                public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                    // Reads "dataList" from the raw response into the list the adapter holds, so
                    // a refresh shows the rooms live now.
                    followerInfos.clear();
                    followerInfos.addAll(LiveRoomInfo.parseList(response.optJSONArray("dataList")));

                    data.getdata(setListener());
                }

                @Override
                public void nonet(NetWorkErrorException e) {
                    finishFailedLoad();

                }
            });

        } else {
            // The next task page; followerInfos is left as it is.
            data.getnext(setListener());
        }
    }

    /**
     * The list handed to HomeAdapter; hahasucc clears and refills it in place, so the adapter is
     * given this list when it is built.
     */
    List<LiveRoomInfo> followerInfos = new ArrayList<>();

    /**
     * Stops the refresh on the UI thread. Before any success, hide() is also called so the
     * indicator shown in onCreateView goes away; after one, hide() has already been called.
     */
    private void finishFailedLoad() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myListView.setRefreshCompleted(true);
                if (!isType) {
                    ((MainActivity) getActivity()).hide();
                }
            }
        });
    }

    private OnDataGetListener setListener() {
        return new OnDataGetListener() {
            @Override
            public void currentState(int result) {
                new ResultStateHandler() {
                    @Override
                    protected void resultFailureNormal() {
                        finishFailedLoad();
                    }

                    @Override
                    protected void resultFailureNetWork() {
                        finishFailedLoad();
                    }

                    @Override
                    protected void resultNoMore() {
                        // Only ends the refresh; the adapter and rows stay as they are.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    protected void resultNoData() {
                        // No requests: the live rooms still show, on the adapter the first answer makes.
                        resultSuccess();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    public void resultSuccess() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The first success creates and attaches the adapter and calls
                                // MainActivity.hide(), pairing with show() in onCreateView. Later
                                // successes only notify the adapter. Both clear the refresh state.
                                if (!isType) {

                                    adapter = new HomeAdapter(data.data, followerInfos, getActivity());
                                    myListView.setAdapter(adapter);
                                    myListView.setRefreshCompleted(true);
                                    isType = true;
                                    ((MainActivity) getActivity()).hide();
                                } else {
                                    // The adapter already exists; a redraw picks up the refilled
                                    // lists.
                                    adapter.notifyDataSetChanged();
                                    myListView.setRefreshCompleted(true);
                                }
                            }
                        });
                    }
                }.handler(result);
            }
        };
    }
}
