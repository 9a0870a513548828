/*
 * Lists the live rooms of one channel in a two-column grid, with pull-to-refresh, load-more and a
 * popup for choosing the sort order. The channel id and name arrive as extras set by goToPage. The
 * id and the current sortWay build a GetChannelLiveData whose data list the adapter displays.
 * Refresh and sort changes call data.getdata, while load-more calls data.getnext. Both report
 * through a listener that maps the result code to UI updates on the main thread. A sort choice
 * changes the sort on the same data object and reloads.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.BaseAdapter;
import cn.prilavia.sharetv.bean.LiveRoomInfo;
import cn.prilavia.sharetv.data.GetChannelLiveData;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：里面有网络
 */
public class ZhiBoActivity extends BaseActivity implements HTLoadMoreListener, HTRefreshListener {
    MyListView myListView;
    GetChannelLiveData data;
    /**
     * Read from the intent extras in onCreate; both are null if the screen is started without
     * goToPage's extras.
     */
    String channelId, channelName;
    BenDiAdapter adapter;
    ImageView back;
    TextView biaotititle;
    /**
     * Screen width in pixels, read once in onCreate and used by the adapter to size each image.
     */
    int widthS;
    /**
     * Rebuilt with freshly inflated views on every tap of the sort bar, so check-mark visibility
     * set in one popup is not kept for the next.
     */
    PopupWindow xuanzhe;
    RelativeLayout rl_moren, rl_renqi, rl_guanzhu, fangshi;
    ImageView moren_iv, renqi_iv, guanzhu_iv;
    TextView moshi;
    String sortWay = "1";//1默认2关注量

    /**
     * These extra keys must match the ones onCreate reads back.
     */
    public static void goToPage(Context context, String channelId, String channelName) {
        Intent intent = new Intent(context, ZhiBoActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhibo);


        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Width and extras are read before initView, which sets the title from channelName and
        // builds the data object from channelId.
        widthS = getResources().getDisplayMetrics().widthPixels;
        channelId = getIntent().getStringExtra("channelId");
        channelName = getIntent().getStringExtra("channelName");

        initView();
        // Shows the refresh indicator, then starts the first load. Every outcome handled in
        // setListener ends the indicator with setRefreshCompleted.
        myListView.startAutoRefresh();
        getData(true);
    }

    private void initView() {
        biaotititle = (TextView) findViewById(R.id.biaotititle);
        biaotititle.setText(channelName);
        moshi = (TextView) findViewById(R.id.moshi);
        fangshi = (RelativeLayout) findViewById(R.id.fangshi);
        fangshi.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                showType();
            }
        });
        myListView = (MyListView) findViewById(R.id.list);
        // Two columns, vertical. The adapter's position % 2 margin rule depends on this span
        // count.
        myListView.setLayoutManager(new GridLayoutManager(this, 2, OrientationHelper.VERTICAL, false));
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        initAdapter();

    }

    private void initAdapter() {
        // The sort given here is only the starting one. Later choices go through data.setSortWay
        // on this same object, so the adapter keeps its list.
        data = new GetChannelLiveData(channelId, sortWay);
        // The adapter holds the list object that data.data refers to at this moment. Later loads
        // show up only if they change that same list.
        adapter = new BenDiAdapter(data.data, this);
        myListView.setAdapter(adapter);
    }

    /**
     * true is used for the first load, refresh and sort changes; false only for load-more.
     */
    private void getData(boolean realise) {
        if (realise) {
            data.getdata(setListener());
        } else {
            data.getnext(setListener());
        }
    }
    /**
     * A new listener is made for each request. Its currentState hands the result code to a fresh
     * ResultStateHandler, which picks the matching callback below.
     */
    private OnDataGetListener setListener() {
        return new OnDataGetListener() {


            @Override
            public void currentState(int code) {
                // Every outcome stops the refresh indicator, and only success also tells the
                // adapter the list changed. All UI work is posted with runOnUiThread so it does
                // not depend on which thread calls currentState.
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
                                adapter.notifyDataSetChanged();
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }
                }.handler(code);
            }
        };
    }

    private void showType() {
        View view = inflater.inflate(R.layout.zhibopaixufangsi, null, false);
        rl_moren = (RelativeLayout) view.findViewById(R.id.rl_moren);
        rl_renqi = (RelativeLayout) view.findViewById(R.id.rl_renqi);
        rl_guanzhu = (RelativeLayout) view.findViewById(R.id.rl_guanzhu);
        moren_iv = (ImageView) view.findViewById(R.id.moren_iv);
        renqi_iv = (ImageView) view.findViewById(R.id.renqi_iv);
        guanzhu_iv = (ImageView) view.findViewById(R.id.guanzhu_iv);
        // Each option shows only its own check mark, stores its sort value in sortWay and on data,
        // closes the popup, updates the label and reloads through getData(true).
        rl_moren.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                moren_iv.setVisibility(View.VISIBLE);
                renqi_iv.setVisibility(View.GONE);
                guanzhu_iv.setVisibility(View.GONE);
                sortWay = "1";
                data.setSortWay(sortWay);
                xuanzhe.dismiss();
                moshi.setText("默认排序");
                getData(true);
            }
        });
        rl_renqi.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                moren_iv.setVisibility(View.GONE);
                renqi_iv.setVisibility(View.GONE);
                guanzhu_iv.setVisibility(View.VISIBLE);
                sortWay = "2";
                data.setSortWay(sortWay);
                xuanzhe.dismiss();
                moshi.setText("关注量");
                getData(true);
            }
        });
        // Full width, as tall as its content, and shown just below the sort bar. It is
        // outside-touchable and focusable with a transparent background, so a touch outside or the
        // back key closes it.
        xuanzhe = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        xuanzhe.setOutsideTouchable(true);
        xuanzhe.setFocusable(true);
        xuanzhe.setBackgroundDrawable(new ColorDrawable(0x00000000));
        xuanzhe.showAsDropDown(fangshi);
    }

    @Override
    public void onLoadMore() {
        getData(false);
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    class BenDiAdapter extends
            BaseAdapter {
        /**
         * The same list object that was passed in. The cast throws ClassCastException if
         * GetChannelLiveData supplies a List that is not an ArrayList.
         */
        ArrayList<LiveRoomInfo> dataTemp;


        public BenDiAdapter(List<LiveRoomInfo> data, ZhiBoActivity liveItemFragment) {
            this.dataTemp = (ArrayList<LiveRoomInfo>) data;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MyViewHolder(inflater.inflate(R.layout.item_meiyige,
                    null, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final LiveRoomInfo liveRoomInfo = dataTemp.get(position);
            final MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            myViewHolder.one.setText(liveRoomInfo.name + "在直播");
            myViewHolder.two.setText(liveRoomInfo.viewerCount + "人观看");
            mImageLoader.displayImage(liveRoomInfo.avatar, myViewHolder.tupian, options);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myViewHolder.tupian.getLayoutParams();
            // Half the screen width scaled by 140/187 in integer steps. For a 1080 px screen: 1080
            // / 2 = 540, 540 * 140 = 75600, and 75600 / 187 = 404 px.
            layoutParams.height = widthS / 2 * 140 / 187;
            // Even positions are the left column of the two-span grid and get a 1 dp right margin
            // as a gap. Odd positions reset the margin to zero because holders are recycled
            // between columns.
            if (position % 2 == 0) {
                layoutParams.setMargins(0, 0, DisplayUtils.dip2px(1), 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            myViewHolder.tupian.setLayoutParams(layoutParams);

        }


        @Override
        public int getItemCount() {
            return dataTemp.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView tupian;
            TextView one, two;


            public MyViewHolder(View itemView) {
                super(itemView);
                this.tupian = (ImageView) itemView.findViewById(R.id.tupian);
                this.one = (TextView) itemView.findViewById(R.id.one);
                this.two = (TextView) itemView.findViewById(R.id.two);
            }
        }
    }
}
