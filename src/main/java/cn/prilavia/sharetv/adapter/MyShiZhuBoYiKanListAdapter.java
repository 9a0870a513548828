/*
 * Lists task records as myshizhubo_item rows, with the action panel always hidden and a two-way
 * status label read from status. Binding copies the avatar, name, title, content, and reward and
 * ticket amounts into the views cached by MyViewHolder, and attaches no listeners.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.HRoomTaskOutroom;
import cn.prilavia.sharetv.fragment.MyShiZhuBoYiKanFragment;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyShiZhuBoYiKanListAdapter extends BaseAdapter {

    ArrayList<HRoomTaskOutroom> data;
    LayoutInflater inflater = LayoutInflater.from(AppContext.baseContext);
    MyShiZhuBoYiKanFragment myShiZhuBoFragment;

    /**
     * Requires an ArrayList; this constructor keeps the caller's list object rather than copying
     * it.
     */
    public MyShiZhuBoYiKanListAdapter(List data, MyShiZhuBoYiKanFragment myShiZhuBoFragment) {
        this.data = (ArrayList<HRoomTaskOutroom>) data;
        this.myShiZhuBoFragment = myShiZhuBoFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(inflater.inflate(R.layout.myshizhubo_item, parent, false));


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder holder1 = (MyViewHolder) holder;
        final HRoomTaskOutroom outroom = data.get(position);

        // Hidden on every bind, so a recycled view never shows the panel.
        holder1.xiangguancaozuo.setVisibility(View.GONE);


        mImageLoader.displayImage(outroom.savatar, holder1.icon, options);
        holder1.name.setText(outroom.sname);
        holder1.biaoti.setText(outroom.title);
        holder1.neirong.setText(outroom.content);
        // For example, rewardAmt 3 and ticketAmt 1 produce "奖励: 3   门票: 1", with three spaces
        // between the parts.
        holder1.jianlimenpiao.setText("奖励: " + outroom.rewardAmt + "   门票: " + outroom.ticketAmt);

        holder1.time.setText("时间");

        // Null-safe comparison: only "1" yields 已过期, while null or any other value yields 已拒绝.
        if ("1".equals(outroom.status)) {

            holder1.zhuangtai.setText("已过期");


        } else {

            holder1.zhuangtai.setText("已拒绝");

        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's child views once when the layout is inflated, so binding avoids repeated
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView icon;
        TextView name;
        TextView biaoti;
        TextView neirong;
        TextView jianlimenpiao;
        TextView time;
        TextView zhuangtai;

        RelativeLayout xiangguancaozuo;


        public MyViewHolder(View itemView) {
            super(itemView);
            xiangguancaozuo = (RelativeLayout) itemView.findViewById(R.id.xiangguancaozuo);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            biaoti = (TextView) itemView.findViewById(R.id.biaoti);
            neirong = (TextView) itemView.findViewById(R.id.neirong);
            time = (TextView) itemView.findViewById(R.id.time);
            zhuangtai = (TextView) itemView.findViewById(R.id.zhuangtai);
            jianlimenpiao = (TextView) itemView.findViewById(R.id.jianlimenpiao);

        }
    }


}
