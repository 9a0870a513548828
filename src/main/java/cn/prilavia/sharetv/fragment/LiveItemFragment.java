/*
 * Shows one channel's live rooms as a two-column grid that can be pulled to refresh, loads more
 * rows when scrolled, and lets the user change the sort order from a drop-down popup. A
 * GetChannelLiveData object owns the room list, and the adapter reads that same list, so every
 * fetch ends in a listener that refreshes the adapter on the UI thread and stops the refresh
 * indicator. Tapping a room's image either enters it at once or, for a secret room, first asks for
 * a password in a centred popup. Both paths open the viewing activity with the stream address the
 * server returns.
 */
package cn.prilavia.sharetv.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import cn.prilavia.sharetv.activity.KanZhiBoJieMianActivity;
import cn.prilavia.sharetv.adapter.BaseAdapter;
import cn.prilavia.sharetv.bean.LiveRoomInfo;
import cn.prilavia.sharetv.data.GetChannelLiveData;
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
 * Acts as its own load-more and refresh listener for the grid, so both gestures go through
 * getData.
 */
public class LiveItemFragment extends BaseFragment implements HTLoadMoreListener, HTRefreshListener {


    MyListView myListView;
    BenDiAdapter adapter;
    /**
     * Sort code sent with each request; it starts at "1" and is replaced when an option is picked
     * in the sort popup.
     */
    String sortWay = "1";
    /**
     * Holds the fetched rooms and the paging position; its list is the one the adapter displays.
     */
    GetChannelLiveData data;
    RelativeLayout fangshi;
    TextView moshi;
    View root;
    /**
     * Sort popup; a new one is built and assigned on every tap of the sort bar.
     */
    PopupWindow xuanzhe;
    RelativeLayout rl_moren;
    RelativeLayout rl_renqi;
    RelativeLayout rl_guanzhu;
    ImageView moren_iv;
    ImageView renqi_iv;
    ImageView guanzhu_iv;
    String channelId;

    /**
     * Screen width in pixels, read once and used to size every grid cell's image.
     */
    int widthS;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment container does not supply layout parameters for
        // the root.
        root = inflater.inflate(R.layout.fragment_live_meiyige,null,false);
        widthS = getResources().getDisplayMetrics().widthPixels;
        // The fragment must be created with arguments holding a "text" entry. Otherwise
        // getArguments() returns null and this throws.
        channelId = getArguments().getString("text");
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before the first fetch, because it creates the data object and the
        // adapter that getData and the listener use.
        initView();
        myListView.startAutoRefresh();
        getData(true);
    }

    private void initView() {
        moshi = (TextView) root.findViewById(R.id.moshi);

        fangshi = (RelativeLayout) root.findViewById(R.id.fangshi);
        fangshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showType();
            }
        });

        myListView = (MyListView) root.findViewById(R.id.list);
        // Two columns stacked vertically. Item positions 0, 2, 4… fall in the left column, which
        // the margin rule in onBindViewHolder relies on.
        myListView.setLayoutManager(new GridLayoutManager(this.getActivity(),2,OrientationHelper.VERTICAL,false));
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        initAdapter();
    }

    private void initAdapter() {
        // Built from channelId and the current sortWay, so channelId must already be set in
        // onCreateView.
        data = new GetChannelLiveData(channelId, sortWay);
        // The adapter keeps a reference to data.data rather than a copy, so rooms added by a fetch
        // show up after notifyDataSetChanged.
        adapter = new BenDiAdapter(data.data,this);
        myListView.setAdapter(adapter);
    }


    /**
     * true reloads from the first page through getdata; false asks getnext for the following page.
     * Each call gets a new listener.
     */
    private void getData(boolean b){
        if(b){
            data.getdata(setListener());
        }else{
            data.getnext(setListener());
        }
    }

    /**
     * ResultStateHandler maps the reported state to one of five callbacks. Every callback stops
     * the refresh indicator, and only success also tells the adapter that the list changed.
     */
    private OnDataGetListener setListener(){
        return  new OnDataGetListener() {
            @Override
            public void currentState(int state) {
                new ResultStateHandler(){

                    @Override
                    protected void resultFailureNormal() {
                        // The fetch can finish after the fragment has left its activity; without
                        // this check runOnUiThread would be called on null.
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Changes to views are posted to the UI thread so they run on the
                                // main thread, not on the thread that delivered the result.
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    protected void resultFailureNetWork() {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    protected void resultNoMore() {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    protected void resultNoData() {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    public void resultSuccess() {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Redraws the whole grid, because the shared list may have been
                                // replaced in full by a reload or grown by a page.
                                adapter.notifyDataSetChanged();
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }
                }.handler(state);
            }
        };
    }


    /**
     * Builds a new sort popup each time. The check-mark icons start out as the layout defines
     * them, not as the last pick left them.
     */
    private void showType() {
        View view = inflater.inflate(R.layout.zhibopaixufangsi,null,false);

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
                // The new code is passed to the data object before the reload, so the first-page
                // request uses it.
                sortWay = "1";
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
                // Sets the code, hides the popup, updates the label and reloads from the first
                // page, in the same order as the other two options.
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
                // Only this option sends "2".
                sortWay = "2";
                data.setSortWay(sortWay);
                xuanzhe.dismiss();
                moshi.setText("关注量");
                getData(true);
            }
        });



        // The popup is full width and as tall as its content.
        xuanzhe = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        xuanzhe.setOutsideTouchable(true);
        xuanzhe.setFocusable(true);
        // A background drawable is set alongside outside-touchable and focusable so that taps
        // outside the popup close it.
        xuanzhe.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Opens just below the sort bar.
        xuanzhe.showAsDropDown(fangshi);

    }

    @Override
    public void onLoadMore() {
        // Fetches the next page into the same shared list.
        getData(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the first page with the current sort.
        getData(true);
    }

    /**
     * Binds each room in the shared list to a cell with an image and two text lines. Tapping the
     * image starts the room-entry flow.
     */
    class BenDiAdapter extends BaseAdapter {

        ArrayList<LiveRoomInfo> dataTemp;

        public BenDiAdapter(List data, LiveItemFragment liveItemFragment) {
            // The list must really be an ArrayList, or this cast throws ClassCastException.
            this.dataTemp = (ArrayList<LiveRoomInfo>) data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(inflater.inflate(R.layout.item_meiyige,null,false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The position indexes straight into the shared list, so the list and the adapter must
            // be changed together on the UI thread.
            final LiveRoomInfo liveRoomInfo = dataTemp.get(position);
            final MyViewHolder myViewHolder = (MyViewHolder) holder;

            myViewHolder.one.setText(liveRoomInfo.name+"在直播");
            myViewHolder.two.setText(liveRoomInfo.viewerCount+"人观看");
            mImageLoader.displayImage(liveRoomInfo.avatar,myViewHolder.tupian,options);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myViewHolder.tupian.getLayoutParams();
            // The image keeps a 187:140 width-to-height ratio of half the screen, using integer
            // maths. For example, with widthS = 1080: 1080/2 = 540, then 540*140 = 75600, then
            // 75600/187 = 404 pixels.
            params.height = widthS/2*140/187;
            // Left-column cells get a 1 dp right margin, which draws a thin gap between the two
            // columns. Right-column cells reset to zero, because recycled holders keep their old
            // params.
            if (position%2==0){
                params.setMargins(0,0,DisplayUtils.dip2px(1),0);
            }else{
                params.setMargins(0,0,0,0);
            }
            myViewHolder.tupian.setLayoutParams(params);

            myViewHolder.tupian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Secret rooms need a password before entry. Other rooms are entered at once
                    // with an empty password.
                    if (liveRoomInfo.secret){
                        showMiMaView(liveRoomInfo.roomId,liveRoomInfo);
                    }else{
                        // On failure the server's message is shown as a toast. On success the
                        // response gives the stream URL and a trial flag for the viewing page.
                        ShareNet.getShareNet().enterChannel(liveRoomInfo.roomId, "","",false, new ShareJsonHttpResponseHandler() {
                            @Override
                            public void gaganosucc(final String message, final int errorCode) {
                                if (getActivity() == null) return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast(message);
                                    }
                                });
                            }

                            @Override
                            public void unno() {

                            }

                            @Override
                            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                                // optString and optBoolean return "" and false when a key is
                                // absent, so a response without these fields still opens the page.
                                final String rtmpurl = response.optString("rtmpurl");
                                final boolean isTrysee = response.optBoolean("isTrysee");
                                if (getActivity() == null) return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Passes the trial flag, stream URL and the room's ids,
                                        // name and avatar to the viewing activity.
                                        KanZhiBoJieMianActivity.goToPage(isTrysee,getActivity(),rtmpurl,liveRoomInfo.roomId,liveRoomInfo.groupId,liveRoomInfo.name,liveRoomInfo.avatar,liveRoomInfo.userId);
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

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so it matches only after notifyDataSetChanged
            // has run.
            return dataTemp.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder{

            ImageView tupian;
            TextView one;
            TextView two;

            public MyViewHolder(View itemView) {
                super(itemView);
                tupian = (ImageView) itemView.findViewById(R.id.tupian);
                one = (TextView) itemView.findViewById(R.id.one);
                two = (TextView) itemView.findViewById(R.id.two);

            }
        }
    }



    /**
     * Shows a centred password dialog over a dimmed window and enters the room with the typed
     * password. The dim is undone when the dialog closes.
     */
    private void showMiMaView(final String roomId, final LiveRoomInfo liveRoomInfo){
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to 30% opacity while the dialog is open.
        lp.alpha = 0.3f;
        getActivity().getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View view =  inflater.inflate(R.layout.popwindowshurumima, null);
        // Fixed size of 281 by 150 dp, converted to pixels.
        final PopupWindow window = new PopupWindow(view,DisplayUtils.dip2px(281),DisplayUtils.dip2px(150));

        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        final EditText mima = (EditText) view.findViewById(R.id.mima);
        final TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        final TextView queding = (TextView) view.findViewById(R.id.queding);

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here also triggers the dismiss listener, which restores the window's
                // opacity.
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the typed text as the password; an empty field is sent as an empty string.
                ShareNet.getShareNet().enterChannel(roomId, "", mima.getText().toString(),false, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(final String message, final int result) {
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failure produces a toast only for this one result code; any
                                // other failure code leaves the dialog open with no message.
                                if (200098 == result){
                                    ToastUtils.toast(message);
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
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Closes the dialog first, so the opacity is back to normal before
                                // the viewing page opens.
                                window.dismiss();
                                KanZhiBoJieMianActivity.goToPage(isTrysee,getActivity(),rtmpurl,liveRoomInfo.roomId,liveRoomInfo.groupId,liveRoomInfo.name,liveRoomInfo.avatar,liveRoomInfo.userId);
                            }
                        });

                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });

            }
        });

        // Runs however the popup is closed, whether by cancel or by a successful entry, and sets
        // the window's opacity back to fully visible.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

    }
}
