/*
 * Shows the live rooms that match the search text passed in the launching intent, as a two-column
 * grid that refreshes and pages through a SearchLiveRoomListData. A drop-down popup picks the sort
 * order. The adapter holds the list object from data.data, and the success path only calls
 * notifyDataSetChanged, so the grid shows only rows that end up in that same list. Tapping a room
 * either opens a password popup, if the room is marked secret, or asks ShareNet to enter the
 * channel directly. On success, both paths open KanZhiBoJieMianActivity with the returned stream
 * address and the room's details.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.BaseAdapter;
import cn.prilavia.sharetv.bean.LiveRoomInfo;
import cn.prilavia.sharetv.data.SearchLiveRoomListData;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as both the load-more and the refresh listener of the grid, so pull-to-refresh
 * and scrolling to the end both lead back into getData.
 */
public class SearchZhiBoJianActivity extends BaseActivity implements HTLoadMoreListener, HTRefreshListener {

    TextView moshi;
    String neirong;
    TextView neirongt;
    RelativeLayout guanbirl;
    RelativeLayout fanhui;
    RelativeLayout fangshi;
    int widthS;
    MyListView myListView;
    SearchLiveRoomListData data;
    BenDiAdapter adapter;
    /**
     * Sort code sent with each query. It starts at "1", and the popup rows later set it to "1" or
     * "2".
     */
    String sortWay = "1";

    /**
     * Puts the search text under the "neirong" extra, which onCreate reads back.
     */
    public static void goToPage(Context from, String neirong) {
        Intent intent = new Intent(from, SearchZhiBoJianActivity.class);
        intent.putExtra("neirong", neirong);
        from.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuosuozhibojian);
        widthS = getResources().getDisplayMetrics().widthPixels;
        // Must be read before initView, because initAdapter builds the data source from this text.
        neirong = getIntent().getStringExtra("neirong");
        neirongt = (TextView) findViewById(R.id.neirong);
        guanbirl = (RelativeLayout) findViewById(R.id.guanbirl);
        fanhui = (RelativeLayout) findViewById(R.id.fanhui);
        guanbirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        neirongt.setText(neirong);
        initView();
        // Shows the refresh indicator before the first query. Every branch of the listener from
        // setListener calls setRefreshCompleted(true) to end it.
        myListView.startAutoRefresh();
        getData(true);
    }

    private void initView() {
        moshi = (TextView) findViewById(R.id.moshi);
        fangshi = (RelativeLayout) findViewById(R.id.fangshi);
        fangshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showType();
            }
        });
        myListView = (MyListView) findViewById(R.id.list);
        // Two columns with one span per item, so even positions land in the left column;
        // onBindViewHolder relies on this for its margins.
        myListView.setLayoutManager(new GridLayoutManager(SearchZhiBoJianActivity.this, 2, LinearLayoutManager.VERTICAL, false));
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);

        initAdapter();
    }

    private void initAdapter() {
        // The data source is bound to the search text and the current sort. The adapter wraps its
        // data list directly rather than a copy of it.
        data = new SearchLiveRoomListData(neirong, sortWay);
        adapter = new BenDiAdapter(data.data, this);
        myListView.setAdapter(adapter);
    }

    /**
     * True restarts the query with getdata, and false asks for the next page with getnext. Each
     * call gets a fresh listener.
     */
    private void getData(boolean isRefresh) {
        if (isRefresh) {
            data.getdata(setListener());
        } else {
            data.getnext(setListener());
        }
    }

    /**
     * ResultStateHandler.handler turns the numeric result into one of five callbacks. Each
     * callback switches to the UI thread with runOnUiThread before it touches views.
     */
    private OnDataGetListener setListener() {
        return new OnDataGetListener() {
            @Override
            public void currentState(int result) {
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
                                // Only the success branch refreshes the grid; the other four
                                // branches just stop the refresh indicator.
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
     * Inflates a new popup on every tap and stores its rows and check marks in the fields declared
     * below, replacing those of any earlier popup.
     */
    private void showType() {
        View view = inflater.inflate(R.layout.zhibopaixufangsi, null, false);
        rl_moren = (RelativeLayout) view.findViewById(R.id.rl_moren);
        rl_renqi = (RelativeLayout) view.findViewById(R.id.rl_renqi);
        rl_guanzhu = (RelativeLayout) view.findViewById(R.id.rl_guanzhu);
        moren_iv = (ImageView) view.findViewById(R.id.moren_iv);
        renqi_iv = (ImageView) view.findViewById(R.id.renqi_iv);
        guanzhu_iv = (ImageView) view.findViewById(R.id.guanzhu_iv);

        rl_moren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moren_iv.setVisibility(View.VISIBLE);
                renqi_iv.setVisibility(View.GONE);
                guanzhu_iv.setVisibility(View.GONE);
                sortWay = "1";
                // The new sort must reach the data source before getData(true), so the restarted
                // query uses it.
                data.setSortWay(sortWay);
                xuanzhe.dismiss();
                moshi.setText("默认排序");
                getData(true);
            }
        });
        rl_renqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moren_iv.setVisibility(View.GONE);
                renqi_iv.setVisibility(View.VISIBLE);
                guanzhu_iv.setVisibility(View.GONE);
                sortWay = "1";
                data.setSortWay(sortWay);
                xuanzhe.dismiss();
                moshi.setText("人气值");
                getData(true);
            }
        });
        rl_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moren_iv.setVisibility(View.GONE);
                renqi_iv.setVisibility(View.GONE);
                guanzhu_iv.setVisibility(View.VISIBLE);
                // The only option that sends "2"; the other two both send "1".
                sortWay = "2";
                data.setSortWay(sortWay);
                xuanzhe.dismiss();
                moshi.setText("关注量");
                getData(true);
            }
        });


        xuanzhe = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Outside-touchable together with a background drawable (here fully transparent) lets a
        // tap outside the popup close it. Focusable lets it take the back key.
        xuanzhe.setOutsideTouchable(true);
        xuanzhe.setFocusable(true);
        xuanzhe.setBackgroundDrawable(new ColorDrawable(0));
        // Anchored just below the sort-mode row that opened it.
        xuanzhe.showAsDropDown(fangshi);
    }

    /**
     * Shared between showType and the click listeners it creates; each call to showType reassigns
     * them.
     */
    RelativeLayout rl_moren, rl_renqi, rl_guanzhu;
    ImageView moren_iv, renqi_iv, guanzhu_iv;
    PopupWindow xuanzhe;

    /**
     * Scrolling to the end asks for the next page rather than restarting.
     */
    @Override
    public void onLoadMore() {
        getData(false);
    }

    @Override
    public void onRefresh() {
        getData(true);
    }


    /**
     * Grid adapter over the list handed to its constructor. Each cell shows a room's avatar, name
     * and viewer count, and opens the room when tapped.
     */
    class BenDiAdapter extends BaseAdapter {
        ArrayList<LiveRoomInfo> dataTemp;

        @Override
        public int getItemCount() {
            return dataTemp.size();
        }


        public BenDiAdapter(List data, SearchZhiBoJianActivity liveItemFragment) {
            // Keeps the same list object, so later changes to it appear after
            // notifyDataSetChanged. A List that is not an ArrayList makes this cast throw
            // ClassCastException.
            dataTemp = (ArrayList<LiveRoomInfo>) data;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView tupian;
            TextView one, two;

            public MyViewHolder(View itemView) {
                super(itemView);
                tupian = (ImageView) itemView.findViewById(R.id.tupian);
                one = (TextView) itemView.findViewById(R.id.one);
                two = (TextView) itemView.findViewById(R.id.two);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(inflater.inflate(R.layout.item_meiyige, null, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            final LiveRoomInfo liveRoomInfo = dataTemp.get(pos);
            MyViewHolder vh = (MyViewHolder) holder;
            vh.one.setText(liveRoomInfo.name + "在直播");
            vh.two.setText(liveRoomInfo.viewerCount + "人观看");
            mImageLoader.displayImage(liveRoomInfo.avatar, vh.tupian, options);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.tupian.getLayoutParams();
            // Half the screen width scaled by 140/187 in integer steps. For example, a width of
            // 1080 gives 540 * 140 = 75600, and 75600 / 187 = 404 pixels.
            params.height = widthS / 2 * 140 / 187;
            // Left-column cells get a 1dp right margin as the gap between the two columns.
            if (pos % 2 == 0) {
                params.setMargins(0, 0, DisplayUtils.dip2px(1.0F), 0);
            } else {
                // Holders are recycled across positions, so the margin must be cleared, or a
                // right-column cell could keep a left-column gap.
                params.setMargins(0, 0, 0, 0);
            }
            vh.tupian.setLayoutParams(params);

            // A new listener is set on every bind, so it captures the room for the current
            // position.
            vh.tupian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Secret rooms go through the password popup. Others enter at once, with empty
                    // strings in place of the password.
                    if (liveRoomInfo.secret) {
                        showMiMaView(liveRoomInfo.roomId, liveRoomInfo);
                    } else {
                        ShareNet.getShareNet().enterChannel(liveRoomInfo.roomId, "", "", false, new ShareJsonHttpResponseHandler() {
                            @Override
                            public void gaganosucc(final String errorMsg, int errorCode) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Shows the server's error message on the UI thread.
                                        ToastUtils.toast(errorMsg);
                                    }
                                });
                            }

                            @Override
                            public void unno() {

                            }

                            @Override
                            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                                // optString and optBoolean return "" and false when a key is
                                // missing, so a reply without these fields still opens the player
                                // with those defaults.
                                final String rtmpurl = response.optString("rtmpurl");
                                final boolean isTrysee = response.optBoolean("isTrysee");

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        KanZhiBoJieMianActivity.goToPage(isTrysee, SearchZhiBoJianActivity.this, rtmpurl, liveRoomInfo.roomId, liveRoomInfo.groupId, liveRoomInfo.name, liveRoomInfo.avatar, liveRoomInfo.userId);
                                    }
                                });
                            }

                            @Override
                            public void nonet(NetWorkErrorException e) {

                            }
                        });

                    }
                }
            });

        }
    }

    /**
     * Dims the whole activity window to 0.3 alpha and shows a 281 x 150 dp focusable popup
     * centered over it. The dismiss listener registered at the end restores full alpha on every
     * way the popup closes.
     */
    private void showMiMaView(final String roomId, final LiveRoomInfo liveRoomInfo) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View take_photo_view = mLayoutInflater.inflate(R.layout.popwindowshurumima, null);

        final PopupWindow window = new PopupWindow(take_photo_view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(150));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);

        window.setAnimationStyle(R.style.closepop);

        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        final EditText mima = (EditText) take_photo_view.findViewById(R.id.mima);
        TextView quxiao = (TextView) take_photo_view.findViewById(R.id.quxiao);

        TextView queding = (TextView) take_photo_view.findViewById(R.id.queding);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the typed password as the third argument of the same enterChannel call the
                // open rooms use.
                ShareNet.getShareNet().enterChannel(roomId, "", mima.getText().toString(), false, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(final String errorMsg, final int errorCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only error code 200098 shows a message. Other failures stay
                                // silent, and the popup remains open for another try.
                                if (200098 == errorCode) {
                                    ToastUtils.toast(errorMsg);
                                }
                            }
                        });
                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        final String rtmpurl = response.optString("rtmpurl");
                        final boolean isTrysee = response.optBoolean("isTrysee");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Dismissing first also fires the dismiss listener, which undims
                                // the window before the player opens.
                                window.dismiss();
                                KanZhiBoJieMianActivity.goToPage(isTrysee, SearchZhiBoJianActivity.this, rtmpurl, liveRoomInfo.roomId, liveRoomInfo.groupId, liveRoomInfo.name, liveRoomInfo.avatar, liveRoomInfo.userId);
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });
            }
        });
        // Undoes the dimming applied at the top of this method, whether the popup closes through
        // cancel, success or the back key.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
}
