/*
 * Shows task records as myshizhubo_item rows with the same avatar, name, title, content and amount
 * fields as the other task lists. The status label comes from oStatus, and the action panel is
 * shown only while a refund request is in progress. The adapter has no click or swipe handling;
 * binding only copies item fields into the cached views.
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
import cn.prilavia.sharetv.fragment.MyShiZhuBoKanGuoWoFragment;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务，士筑博
 */
public class MyShiZhuBoListKanGuoWoAdapter extends BaseAdapter {

    ArrayList<HRoomTaskOutroom> data;
    LayoutInflater inflater = LayoutInflater.from(AppContext.baseContext);
    MyShiZhuBoKanGuoWoFragment myShiZhuBoFragment;

    /**
     * The passed list must be an ArrayList, or the cast throws. The adapter keeps that same
     * object, so later changes the caller makes to it are what getItemCount and binding see.
     */
    public MyShiZhuBoListKanGuoWoAdapter(List data, MyShiZhuBoKanGuoWoFragment myShiZhuBoFragment) {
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



        // mImageLoader and options are inherited from BaseAdapter; here they load savatar into the
        // round icon.
        mImageLoader.displayImage(outroom.savatar, holder1.icon, options);
        holder1.name.setText(outroom.sname);
        holder1.biaoti.setText(outroom.title);
        holder1.neirong.setText(outroom.content);
        holder1.jianlimenpiao.setText("奖励: " + outroom.rewardAmt + "   门票: " + outroom.ticketAmt);

        holder1.time.setText("时间");

        // oStatus is matched as a string: "1" done, "2" refund requested with the panel shown, "3"
        // and "4" request outcomes with the panel hidden. For any other value, including null, no
        // branch runs, so the zhuangtai text and panel visibility stay as the recycled view last
        // had them.
        if ("1".equals(outroom.oStatus)) {

            holder1.zhuangtai.setText("已完成");
            holder1.xiangguancaozuo.setVisibility(View.GONE);

        } else if ("2".equals(outroom.oStatus)) {

            holder1.zhuangtai.setText("退款申请中");
            holder1.xiangguancaozuo.setVisibility(View.VISIBLE);

        } else if ("3".equals(outroom.oStatus)){
            holder1.zhuangtai.setText("申请成功");
            holder1.xiangguancaozuo.setVisibility(View.GONE);
        }else if ("4".equals(outroom.oStatus)){
            holder1.zhuangtai.setText("申请失败");
            holder1.xiangguancaozuo.setVisibility(View.GONE);
        }




    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Besides the shared row fields, it looks up queren and jujuetuikuan in the action panel;
     * nothing here sets text or listeners on them.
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
        TextView queren;
        TextView jujuetuikuan;


        public MyViewHolder(View itemView) {
            super(itemView);
            xiangguancaozuo = (RelativeLayout) itemView.findViewById(R.id.xiangguancaozuo);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            biaoti = (TextView) itemView.findViewById(R.id.biaoti);
            neirong = (TextView) itemView.findViewById(R.id.neirong);
            time = (TextView) itemView.findViewById(R.id.time);
            zhuangtai = (TextView) itemView.findViewById(R.id.zhuangtai);
            queren = (TextView) itemView.findViewById(R.id.queren);
            jujuetuikuan = (TextView) itemView.findViewById(R.id.jujuetuikuan);
            jianlimenpiao = (TextView) itemView.findViewById(R.id.jianlimenpiao);

        }
    }


}
