/*
 * Shows a list of FollowerInfo entries in a RecyclerView and lets the user pick one of them. Each
 * row shows the entry's avatar through the inherited mImageLoader, its name and its sign line.
 * Tapping a row sends that entry's user id and name back to the hosting WoDeGuanZhuActivity as an
 * OK result and closes that activity. FollowViewHolder looks up the row's child views once per
 * inflated row so that binding only fills them in.
 */
package cn.prilavia.sharetv.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.WoDeGuanZhuActivity;
import cn.prilavia.sharetv.bean.FollowerInfo;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class WoDeGuanZhuAdapter extends BaseAdapter {

    WoDeGuanZhuActivity followAllFragment;
    LayoutInflater inflater;
    ArrayList data;

    /**
     * The list is cast to ArrayList, so a caller must pass an ArrayList or construction fails with
     * ClassCastException; the adapter keeps the caller's list reference rather than a copy.
     */
    public WoDeGuanZhuAdapter(List data, WoDeGuanZhuActivity followAllFragment) {
        this.followAllFragment = followAllFragment;
        this.inflater = LayoutInflater.from(AppContext.baseContext);
        this.data = (ArrayList) data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FollowViewHolder(inflater.inflate(R.layout.mydeguanzhu_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final FollowViewHolder thisViewHolder = (FollowViewHolder) viewHolder;
        // Row position i maps straight to element i of the list, and every element must be a
        // FollowerInfo for this cast to succeed.
        final FollowerInfo info = (FollowerInfo) data.get(i);
        mImageLoader.displayImage(info.avtar, thisViewHolder.icon,options);
        thisViewHolder.name.setText(info.name);
        thisViewHolder.singline.setText(info.signLine);
        // The listener is replaced on every bind, so a recycled row always reports the entry it
        // currently shows rather than the one it was first created for.
        thisViewHolder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                data.putExtra("userid",info.userId);
                data.putExtra("name",info.name);
                // setResult must come before finish, so the activity that launched this picker
                // receives the "userid" and "name" extras together with RESULT_OK.
                followAllFragment.setResult(followAllFragment.RESULT_OK,data);
                followAllFragment.finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class FollowViewHolder extends RecyclerView.ViewHolder{
        CircleImageView icon;
        TextView name,dengjishuzi,singline;
        ImageView sex,dengji;
        RelativeLayout all;
        public FollowViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            name= (TextView) itemView.findViewById(R.id.name);
            all = (RelativeLayout) itemView.findViewById(R.id.all);
            dengjishuzi = (TextView) itemView.findViewById(R.id.dengjishuzi);
            singline =(TextView) itemView.findViewById(R.id.singline);
            sex = (ImageView) itemView.findViewById(R.id.sex);
            dengji = (ImageView) itemView.findViewById(R.id.dengji);
        }
    }
}
