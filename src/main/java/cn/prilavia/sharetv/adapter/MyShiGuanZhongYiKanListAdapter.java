/*
 * Lists the user's finished tasks as RecyclerView rows, each with a status label and only the
 * actions that status allows. onBindViewHolder reads eStatus and then oStatus of each
 * VRoomTaskOutroom to pick one of six label-and-button states, then fills the amounts, streamer
 * and content. It wires two buttons: one opens the refund page for the task, and the other asks
 * the hosting MyShiGuanZhongActivity to show its contact view. The fragment is kept only to reach
 * its activity from those clicks.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.MyShiGuanZhongActivity;
import cn.prilavia.sharetv.activity.ShengQingTuiKuanActivity;
import cn.prilavia.sharetv.bean.VRoomTaskOutroom;
import cn.prilavia.sharetv.fragment.MyShiGuanZhongYiKanGuoFragment;

import java.util.ArrayList;
import java.util.List;

public class MyShiGuanZhongYiKanListAdapter extends RecyclerView.Adapter {

    /**
     * Initialised from the application-wide context when the adapter is constructed.
     */
    LayoutInflater inflater = LayoutInflater.from(AppContext.baseContext);

    ArrayList<VRoomTaskOutroom> data;
    MyShiGuanZhongYiKanGuoFragment myShiGuanZhongFragment;

    public MyShiGuanZhongYiKanListAdapter(List data, MyShiGuanZhongYiKanGuoFragment myShiGuanZhongFragment) {
        // Keeps the caller's list itself; the cast throws ClassCastException unless an ArrayList
        // is passed.
        this.data = (ArrayList<VRoomTaskOutroom>) data;
        this.myShiGuanZhongFragment = myShiGuanZhongFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.myshiguanzhong_item_yikan, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder holder1 = (MyViewHolder) holder;

        VRoomTaskOutroom outroom = data.get(position);
        holder1.jiangli_tv.setText("奖励: " + outroom.rewardAmt);

        // eStatus "1" is checked first and overrides any oStatus; for example eStatus "1" with
        // oStatus "3" shows 待评价 with the refund and rating buttons, not 退款成功. Every branch sets
        // all four buttons so that a recycled row keeps nothing from its previous item.
        if ("1".equals(outroom.eStatus)) {
            holder1.zhuangtai.setText("待评价");
            holder1.shengqingtuikuan.setVisibility(View.VISIBLE);
            holder1.pingjia.setVisibility(View.VISIBLE);
            holder1.sanchu.setVisibility(View.GONE);
            holder1.lianxikefu.setVisibility(View.GONE);
        } else if ("1".equals(outroom.oStatus)) {
            holder1.zhuangtai.setText("已完成");
            holder1.shengqingtuikuan.setVisibility(View.VISIBLE);
            holder1.pingjia.setVisibility(View.GONE);
            holder1.sanchu.setVisibility(View.VISIBLE);
            holder1.lianxikefu.setVisibility(View.GONE);

        } else if ("2".equals(outroom.oStatus)) {
            holder1.zhuangtai.setText("等待退款");
            holder1.shengqingtuikuan.setVisibility(View.GONE);
            holder1.pingjia.setVisibility(View.GONE);
            holder1.sanchu.setVisibility(View.GONE);
            holder1.lianxikefu.setVisibility(View.VISIBLE);

        } else if ("3".equals(outroom.oStatus)) {
            holder1.zhuangtai.setText("退款成功");
            holder1.shengqingtuikuan.setVisibility(View.GONE);
            holder1.pingjia.setVisibility(View.GONE);
            holder1.sanchu.setVisibility(View.VISIBLE);
            holder1.lianxikefu.setVisibility(View.GONE);

        } else if ("4".equals(outroom.oStatus)) {
            holder1.zhuangtai.setText("退款失败");
            holder1.shengqingtuikuan.setVisibility(View.GONE);
            holder1.pingjia.setVisibility(View.GONE);
            holder1.sanchu.setVisibility(View.GONE);
            holder1.lianxikefu.setVisibility(View.VISIBLE);

        } else {
            // Any other combination, null statuses included, clears the label and hides every
            // action.
            holder1.zhuangtai.setText("");
            holder1.shengqingtuikuan.setVisibility(View.GONE);
            holder1.pingjia.setVisibility(View.GONE);
            holder1.sanchu.setVisibility(View.GONE);
            holder1.lianxikefu.setVisibility(View.GONE);
        }
        holder1.menpiao.setText("门票: " + outroom.ticketAmt);

        // Both null and empty personId count as no named streamer; pname is shown only when an id
        // is set.
        if (TextUtils.isEmpty(outroom.personId)) {
            holder1.zhidinghzubo.setText("指定主播: 不限");
        } else {
            holder1.zhidinghzubo.setText("指定主播: " + outroom.pname);
        }


        holder1.yongchu.setText(outroom.content);
        holder1.faqishijian.setText("发起时间");
        // Listeners are reset on each bind so that a recycled row acts on the task it now shows;
        // the refund page receives that row's taskId.
        holder1.shengqingtuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShengQingTuiKuanActivity.goToPage(myShiGuanZhongFragment.getActivity(), outroom.taskId);
            }
        });
        // The cast requires the fragment to sit in a MyShiGuanZhongActivity; any other host throws
        // ClassCastException, and a detached fragment returns a null activity.
        holder1.lianxikefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyShiGuanZhongActivity) myShiGuanZhongFragment.getActivity()).showLianXiKeFuView();
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each child view once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        TextView jiangli_tv;
        TextView zhuangtai;
        TextView menpiao;
        TextView yongchu;
        TextView zhidinghzubo;
        TextView faqishijian;
        TextView shengqingtuikuan;
        TextView pingjia;
        TextView sanchu;
        TextView lianxikefu;

        public MyViewHolder(View itemView) {
            super(itemView);
            jiangli_tv = (TextView) itemView.findViewById(R.id.jiangli_tv);
            zhuangtai = (TextView) itemView.findViewById(R.id.zhuangtai);
            menpiao = (TextView) itemView.findViewById(R.id.menpiao);
            yongchu = (TextView) itemView.findViewById(R.id.yongchu);
            zhidinghzubo = (TextView) itemView.findViewById(R.id.zhidinghzubo);
            faqishijian = (TextView) itemView.findViewById(R.id.faqishijian);
            shengqingtuikuan = (TextView) itemView.findViewById(R.id.shengqingtuikuan);
            pingjia = (TextView) itemView.findViewById(R.id.pingjia);
            sanchu = (TextView) itemView.findViewById(R.id.sanchu);
            lianxikefu = (TextView) itemView.findViewById(R.id.lianxikefu);

        }
    }
}
