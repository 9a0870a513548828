/*
 * Binds FollowerInfo items into rows showing avatar, cover image, name and viewer count. The rows
 * have no click handling.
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
import cn.prilavia.sharetv.bean.FollowerInfo;
import cn.prilavia.sharetv.fragment.FollowLiveFragment;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FollowLiveAdapter extends BaseAdapter{

	FollowLiveFragment followLiveFragment;
	/**
	 * The inflater is created when the adapter is constructed, from AppContext.baseContext rather
	 * than from the parent view's context.
	 */
	LayoutInflater inflater=LayoutInflater.from(AppContext.baseContext);
	ArrayList data;
	
	public FollowLiveAdapter(List data,FollowLiveFragment followLiveFragment){
		this.followLiveFragment=followLiveFragment;
		// The list is cast, not copied, so it must be an ArrayList and is shared with the caller.
		this.data=(ArrayList)data;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return new FollowLiveViewHolder(inflater.inflate(R.layout.follow_live_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		FollowLiveViewHolder viewHolder=(FollowLiveViewHolder) holder;
		FollowerInfo followerInfo= (FollowerInfo) data.get(position);
		mImageLoader.displayImage(followerInfo.avtar, viewHolder.icon, options);
		// The cover goes through the same loader and options as the avatar, into its own
		// ImageView.
		mImageLoader.displayImage(followerInfo.coverUrl, viewHolder.fengmian, options);
		viewHolder.name.setText(followerInfo.name);
		// Here guanzhu shows the viewer count followed by a fixed suffix; for example, a count of
		// 12 gives the text 12 plus that suffix.
		viewHolder.guanzhu.setText(followerInfo.viewerCount+"再看");
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	class FollowLiveViewHolder extends RecyclerView.ViewHolder{

		public FollowLiveViewHolder(View itemView) {
			super(itemView);
			icon=(CircleImageView) itemView.findViewById(R.id.icon);
			singline=(TextView) itemView.findViewById(R.id.singline);
			guanzhu=(TextView) itemView.findViewById(R.id.guanzhu);
			name=(TextView) itemView.findViewById(R.id.name);
			fengmian=(ImageView) itemView.findViewById(R.id.fengmian);
		}
		
		ImageView fengmian;
		CircleImageView icon;
		TextView singline;
		TextView guanzhu;
		TextView name;
	}

}
