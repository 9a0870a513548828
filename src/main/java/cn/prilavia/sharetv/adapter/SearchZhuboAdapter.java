/*
 * Shows host search results as follow_live_list_item rows, each with avatar, cover image, name and
 * viewer count. The list is untyped, so each element is cast to HostInfo when bound.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.SeachJieGuoZhuBoActivity;
import cn.prilavia.sharetv.bean.HostInfo;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchZhuboAdapter extends BaseAdapter {

    LayoutInflater inflater = LayoutInflater.from(AppContext.baseContext);
    ArrayList data;
    SeachJieGuoZhuBoActivity searchZhuboAdapter;

    /**
     * data must be an ArrayList whose elements are HostInfo. A different List type fails here, and
     * a different element type fails in onBindViewHolder.
     */
    public SearchZhuboAdapter(List data,SeachJieGuoZhuBoActivity searchZhuboAdapter) {
        this.searchZhuboAdapter = searchZhuboAdapter;
        this.data = (ArrayList) data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowLiveViewHolder(inflater.inflate(R.layout.follow_live_list_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowLiveViewHolder viewHolder = (FollowLiveViewHolder) holder;
        HostInfo info = (HostInfo) data.get(position);
        // Both images go through the inherited mImageLoader with the same display options: avatar
        // into the round icon and coverUrl into the cover view.
        mImageLoader.displayImage(info.avatar, viewHolder.icon, options);
        mImageLoader.displayImage(info.coverUrl, viewHolder.fengmian, options);
        viewHolder.name.setText(info.name);
        // The count is joined directly to the text. A viewerCount of 120 shows "120在看".
        viewHolder.guanzhu.setText(info.viewerCount + "在看");

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's child views once per inflation, so each bind only sets their contents.
     */
    class FollowLiveViewHolder extends RecyclerView.ViewHolder {
        CircleImageView icon;
        TextView singline;
        TextView guanzhu;
        TextView name;
        ImageView fengmian;

        public FollowLiveViewHolder(View itemView) {
            super(itemView);

            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            singline = (TextView) itemView.findViewById(R.id.singline);
            guanzhu = (TextView) itemView.findViewById(R.id.guanzhu);
            name = (TextView) itemView.findViewById(R.id.name);
            fengmian = (ImageView) itemView.findViewById(R.id.fengmian);

        }
    }

}
