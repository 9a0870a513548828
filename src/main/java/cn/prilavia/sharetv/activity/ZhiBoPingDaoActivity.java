/*
 * Fetches the list of channels and shows them in a three-column grid; tapping a cell opens
 * ZhiBoActivity with that channel's id and name. The grid is not set up in onCreate. initView runs
 * on the main thread from the request's callbacks, after infos has been replaced on success or
 * left as its initial empty list on failure. The adapter reads the activity's infos field
 * directly, so it shows whatever list that field holds when cells bind.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.BaseAdapter;
import cn.prilavia.sharetv.bean.ChannelInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.view.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhiBoPingDaoActivity extends BaseActivity {
    MyListView myListView;
    /**
     * Starts empty so the failure paths build a grid with no cells. On success it is reassigned to
     * a new list rather than filled in place.
     */
    ArrayList<ChannelInfo> infos = new ArrayList<>();
    BenDiAdapter adapter;
    ImageView back;
    /**
     * Screen width in pixels, used to make each cell a third of it tall.
     */
    int widthS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhibopingdao);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                finish();
            }
        });

        widthS = getResources().getDisplayMetrics().widthPixels;
        new ChannelInfo();
        // The grid is built with the channels when this request succeeds. On a network error an
        // empty grid is built and a message is shown.
        ShareNet.getShareNet().homeChannels( new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(final String s, int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                        Toast.makeText(ZhiBoPingDaoActivity.this, s, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void unno() {

            }

            @Override
            public void hahasucc(JSONObject jsonObject, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // Parsed in the callback before initView is posted, so the adapter created there
                // sees the new list.
                infos = ChannelInfo.parseList(jsonObject.optJSONArray("dataList"));
                runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                        initView();
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                        Toast.makeText(ZhiBoPingDaoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Called from more than one callback. Each call sets a new layout manager and a new adapter on
     * the same list view.
     */
    private void initView() {
        myListView = (MyListView) findViewById(R.id.list);
        myListView.setLayoutManager(
                new GridLayoutManager(this, 3, OrientationHelper.VERTICAL, false));
        initAdapter();

    }
    private void initAdapter() {
        adapter = new BenDiAdapter(infos, this);
        myListView.setAdapter(adapter);
    }
    class BenDiAdapter extends
            BaseAdapter {


        /**
         * Both arguments are unused; the adapter works from the outer infos field.
         */
        public BenDiAdapter(ArrayList<ChannelInfo> infos, ZhiBoPingDaoActivity zhiBoPingDaoActivity) {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new MyViewHolder(inflater.inflate(R.layout.item_pingdao_shu, null, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myViewHolder.rl_zhengti.getLayoutParams();
            // Cell height is a third of the screen width: a 1080 px screen gives 360 px, matching
            // the three columns.
            layoutParams.height = widthS / 3;
            // position % 3 == 1 is the middle column; for example, position 4 is the middle of the
            // second row. Only middle cells show the youbian and zuobian views, and the outer
            // columns hide them.
            if (position % 3 == 1) {
                myViewHolder.youbian.setVisibility(View.VISIBLE);
                myViewHolder.zuobian.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.youbian.setVisibility(View.GONE);
                myViewHolder.zuobian.setVisibility(View.GONE);
            }
            myViewHolder.rl_zhengti.setLayoutParams(layoutParams);
            final ChannelInfo info = infos.get(position);
            myViewHolder.biaoti.setText(info.ChannelName);
            mImageLoader.displayImage(info.ChannelIconUrl,myViewHolder.tupian,options);
            // The listener is set on every bind with this position's info captured, so a recycled
            // cell opens the channel it now shows.
            myViewHolder.rl_zhengti.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ZhiBoActivity.goToPage(ZhiBoPingDaoActivity.this, info.channelId, info.ChannelName);
                }
            });

        }

        @Override
        public int getItemCount() {
            return infos.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rl_zhengti;
            View youbian, zuobian;
            TextView biaoti;
            ImageView tupian;
            public MyViewHolder(View itemView) {
                super(itemView);
                this.rl_zhengti = (RelativeLayout) itemView.findViewById(R.id.rl_zhengti);
                this.youbian = (View) itemView.findViewById(R.id.youbian);
                this.zuobian = (View) itemView.findViewById(R.id.zuobian);
                this.biaoti = (TextView) itemView.findViewById(R.id.biaoti);
                this.tupian = (ImageView) itemView.findViewById(R.id.tupian);
            }
        }
    }
    /**
     * Starts the screen with no extras; all data comes from the request in onCreate.
     */
    public static void goToPage(Context context) {
        Intent intent = new Intent(context, ZhiBoPingDaoActivity.class);
        context.startActivity(intent);
    }
}
