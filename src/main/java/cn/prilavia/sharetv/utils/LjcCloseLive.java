/*
 * Overlay shown when a host's live stream ends, showing ticket income, task reward and total cash
 * income, with a two-column grid of received gifts. The constructor inflates ljc_zhubo_close_live
 * into itself, binds the views and then calls ShareNet.stopLiveShow for the room. The response
 * handler fills the fields from the data object and posts the view updates to the activity's UI
 * thread. The gift list is replaced, not appended to, before the adapter is set, and OneAdapter
 * reads that field on every bind. attached inserts the overlay into the camera view's grandparent,
 * and the login button finishes the activity.
 */
package cn.prilavia.sharetv.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.ZhiBoJieMianActivity;
import cn.prilavia.sharetv.adapter.BaseAdapter;
import cn.prilavia.sharetv.bean.GiftRecord;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.view.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LjcCloseLive extends RelativeLayout {
    private LayoutInflater mInflater;
    /**
     * 列表数据
     */
    ArrayList<GiftRecord> liwulibiao = new ArrayList<>();
    MyListView listView;
    /**
     * 控制 View
     */
    View controllerView;
    /**
     * Surface View
     */
    private View cameraView;
    /**
     * 上下文
     */
    private ZhiBoJieMianActivity mContext;
    /**
     * room
     */
    String roomId;
    /**
     * 门票收入
     */
    String menpiaoshouru;
    TextView tv_menpiaoshouru;
    /**
     * 点播奖励
     */
    String dianbojiangli;
    TextView tv_jiangli;
    /**
     * 总现金收入
     */
    String zongxianjinshouru;
    TextView tv_xinjinshouru;
    Button login;

    /**
     * Everything starts in the constructor, so building one of these also sends the stopLiveShow
     * request.
     */
    public LjcCloseLive(ZhiBoJieMianActivity context, View cameraView, String roomId) {
        super(context);
        this.cameraView = cameraView;
        mContext = context;
        // This inflater uses the application context and is used only for gift rows; the main
        // layout is inflated with the activity.
        mInflater = LayoutInflater.from(AppContext.baseContext);
        this.roomId = roomId;
        init();
    }

    private void init() {
        removeAllViews();
        // Inflating with this view as root attaches the layout to it and returns this view itself,
        // so controllerView is this.
        controllerView = LayoutInflater.from(mContext).inflate(R.layout.ljc_zhubo_close_live, this);
        // The views must be bound before the request is sent, because the response handler writes
        // to them.
        initView();
        /**
         * 获取数据
         */
        ShareNet.getShareNet().stopLiveShow(roomId, new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                // Errors appear as toasts through showError, which moves to the UI thread.
                showError(errorMsg);
            }

            @Override
            public void unno() {

            }

            @Override
            public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // Keys missing from the data object read as empty strings through optString.
                menpiaoshouru = data_o.optString("ticketIncome");
                dianbojiangli = data_o.optString("taskIncome");
                zongxianjinshouru = data_o.optString("totalCashIncome");
                // The list is replaced here on the network thread, before the UI thread creates
                // the adapter that reads it.
                liwulibiao = GiftRecord.parseList(data_o.optJSONArray("giftList"));
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_menpiaoshouru.setText(menpiaoshouru);
                        tv_jiangli.setText(dianbojiangli);
                        tv_xinjinshouru.setText(zongxianjinshouru);
                        // Two columns, orientation 1 (vertical), not reversed.
                        listView.setLayoutManager(new GridLayoutManager(mContext, 2, 1, false));
                        listView.setAdapter(new OneAdapter());
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {
                // Reached when BaseNet finds no connection before sending.
                showError("网络不可用");
            }
        });
    }

    private void initView() {
        // The login button closes the hosting activity.
        login = (Button) controllerView.findViewById(R.id.login);
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });
        tv_menpiaoshouru = (TextView) controllerView.findViewById(R.id.tv_menpiaoshouru);
        tv_jiangli = (TextView) controllerView.findViewById(R.id.tv_jiangli);
        tv_xinjinshouru = (TextView) controllerView.findViewById(R.id.tv_xinjinshouru);
        listView = (MyListView) controllerView.findViewById(R.id.one);
    }

    /**
     * Safe to call from any thread, because the toast is posted to the activity's UI thread.
     */
    private void showError(final String msg) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Gift grid adapter; mImageLoader and options are inherited from BaseAdapter.
     */
    class OneAdapter extends BaseAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new oneNeiViewHoder(mInflater.inflate(R.layout.zhibojieshu_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            oneNeiViewHoder hoder1 = (oneNeiViewHoder) holder;
            GiftRecord giftRecord = liwulibiao.get(position);
            hoder1.shuliang.setText(giftRecord.giftCount);
            // Each icon is loaded asynchronously from giftUrl by the inherited image loader.
            mImageLoader.displayImage(giftRecord.giftUrl, hoder1.icon, options);
        }

        @Override
        public int getItemCount() {
            // The count follows the current liwulibiao, which stays empty until the response
            // arrives.
            return liwulibiao.size();
        }

        class oneNeiViewHoder extends RecyclerView.ViewHolder {
            TextView shuliang;
            ImageView icon;

            public oneNeiViewHoder(View itemView) {
                super(itemView);
                shuliang = (TextView) itemView.findViewById(R.id.shuliang);
                icon = (ImageView) itemView.findViewById(R.id.icon);
            }
        }
    }

    /**
     * Adds this overlay to the camera view's grandparent, beside the camera's container; it does
     * nothing if the camera view or either ancestor is missing.
     */
    public void attached() {
        if (cameraView != null) {
            // video view --> relativelayout --> 父view
            ViewGroup parent = (ViewGroup) cameraView.getParent();
            if (parent != null) {
                ViewGroup parent1 = (ViewGroup) parent.getParent();
                if (parent1 != null)
                    parent1.addView(this);
            }
        }
    }
}
