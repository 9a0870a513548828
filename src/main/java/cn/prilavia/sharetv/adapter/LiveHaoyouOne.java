/*
 * Shows a read-only list of HRoomTaskOutroom entries. Each row has the sender's avatar and name,
 * the reward amount, a title and the content text. The list is kept by reference, so changes the
 * caller makes appear once the adapter is notified.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.ZhiBoJieMianActivity;
import cn.prilavia.sharetv.bean.HRoomTaskOutroom;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveHaoyouOne extends BaseAdapter {


    LayoutInflater inflater;
    ArrayList<HRoomTaskOutroom> datatemp;

    public LiveHaoyouOne(List data, ZhiBoJieMianActivity zhiBoJieMianActivity) {
        // The cast requires the caller to pass an ArrayList. Any other List type throws
        // ClassCastException here, and the list is held, not copied.
        datatemp = (ArrayList) data;
        inflater = LayoutInflater.from(AppContext.baseContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.yijinjieshou_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        HRoomTaskOutroom roomTaskOutroom = datatemp.get(position);
        // Every field is rebound on each call, so a recycled row never keeps text from the entry
        // it showed before.
        mImageLoader.displayImage(roomTaskOutroom.savatar, holder1.icon, options);
        holder1.name.setText(roomTaskOutroom.sname);
        holder1.jiangjin.setText(roomTaskOutroom.rewardAmt);
        holder1.zhuti.setText(roomTaskOutroom.title);
        holder1.juti.setText(roomTaskOutroom.content);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, so that list must not change without a
        // notify call.
        return datatemp.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView icon;
        TextView name;
        TextView jiangjin;
        TextView zhuti;
        TextView juti;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            jiangjin = (TextView) itemView.findViewById(R.id.jiangjin);
            zhuti = (TextView) itemView.findViewById(R.id.zhuti);
            juti = (TextView) itemView.findViewById(R.id.juti);
        }
    }
}
