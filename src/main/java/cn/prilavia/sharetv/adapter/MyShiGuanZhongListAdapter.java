/*
 * Lists the user's open tasks as RecyclerView rows and lets each row cancel its task over the
 * network. onBindViewHolder fills a row from a VRoomTaskOutroom, chooses the visible action
 * buttons from its status, and attaches a cancel listener that calls ShareNet.cancelTask with the
 * task id. On success the callback moves to the main thread, removes that task from the shared
 * list and redraws. On failure it only shows the returned message.
 */
package cn.prilavia.sharetv.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.VRoomTaskOutroom;
import cn.prilavia.sharetv.fragment.MyShiGuanZhongFragment;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyShiGuanZhongListAdapter extends RecyclerView.Adapter {

    /**
     * Initialised from the application-wide context when the adapter is constructed.
     */
    LayoutInflater inflater = LayoutInflater.from(AppContext.baseContext);

    /**
     * Holds the same list object that was passed to the constructor, so a successful cancel also
     * removes the task from the caller's list.
     */
    ArrayList<VRoomTaskOutroom> data;
    MyShiGuanZhongFragment myShiGuanZhongFragment;

    public MyShiGuanZhongListAdapter(List data, MyShiGuanZhongFragment myShiGuanZhongFragment) {
        // The cast throws ClassCastException unless the caller passes an ArrayList.
        this.data = (ArrayList<VRoomTaskOutroom>) data;
        this.myShiGuanZhongFragment = myShiGuanZhongFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.myshiguanzhong_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder holder1 = (MyViewHolder) holder;

        final VRoomTaskOutroom outroom = data.get(position);
        holder1.jiangli_tv.setText("奖励: " + outroom.rewardAmt);

        // Status "1" shows all three actions; any other value, null included, shows only cancel.
        // Each branch sets all three visibilities because a recycled holder keeps the previous
        // row's state.
        if ("1".equals(outroom.status)) {
            holder1.zhuangtai.setText("享看大厅");
            holder1.bianji.setVisibility(View.VISIBLE);
            holder1.quxiao.setVisibility(View.VISIBLE);
            holder1.chongfa.setVisibility(View.VISIBLE);
        } else {
            holder1.zhuangtai.setText("匹配中");
            holder1.bianji.setVisibility(View.GONE);
            holder1.quxiao.setVisibility(View.VISIBLE);
            holder1.chongfa.setVisibility(View.GONE);
        }
            // Set on every bind so that a recycled holder cancels the task of its current row,
            // captured in the final outroom.
            holder1.quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareNet.getShareNet().cancelTask(outroom.taskId, new ShareJsonHttpResponseHandler() {
                        @Override
                        public void unno() {

                        }

                        @Override
                        public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                            // The list change and the toast are posted to the main looper so they
                            // run on the UI thread, whichever thread delivers the callback.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.toast("成功");
                                    // Removes by object, not by the bound position, which may have
                                    // shifted since binding; the first element equal to outroom is
                                    // removed.
                                    data.remove(outroom);
                                    notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void gaganosucc(final String message, int errorCode) {

                            // Shows the message as received and leaves the row in place.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.toast(message);
                                }
                            });
                        }

                        @Override
                        public void nonet(NetWorkErrorException e) {

                        }
                    });
                }
            });
        holder1.menpiao.setText("门票: " + outroom.ticketAmt);

        // TextUtils.isEmpty treats both null and an empty personId as no named streamer, so pname
        // is shown only when an id is set.
        if (TextUtils.isEmpty(outroom.personId)) {
            holder1.zhidinghzubo.setText("指定主播: 不限");
        } else {
            holder1.zhidinghzubo.setText("指定主播: " + outroom.pname);
        }


        holder1.yongchu.setText(outroom.content);
        // Writes a fixed label; no time value from the task is placed here.
        holder1.faqishijian.setText("发起时间");


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets text and
     * visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        TextView jiangli_tv;
        TextView zhuangtai;
        TextView menpiao;
        TextView yongchu;
        TextView zhidinghzubo;
        TextView faqishijian;
        TextView bianji;
        TextView quxiao;
        TextView chongfa;

        public MyViewHolder(View itemView) {
            super(itemView);
            jiangli_tv = (TextView) itemView.findViewById(R.id.jiangli_tv);
            zhuangtai = (TextView) itemView.findViewById(R.id.zhuangtai);
            menpiao = (TextView) itemView.findViewById(R.id.menpiao);
            yongchu = (TextView) itemView.findViewById(R.id.yongchu);
            zhidinghzubo = (TextView) itemView.findViewById(R.id.zhidinghzubo);
            faqishijian = (TextView) itemView.findViewById(R.id.faqishijian);
            bianji = (TextView) itemView.findViewById(R.id.bianji);
            quxiao = (TextView) itemView.findViewById(R.id.quxiao);
            chongfa = (TextView) itemView.findViewById(R.id.chongfa);
        }
    }
}
