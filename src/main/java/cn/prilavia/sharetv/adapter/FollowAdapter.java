/*
 * Binds FollowerInfo items into rows with avatar, name and signature. Tapping a row passes that
 * user's id to GeRenZhuYeActivity.goToPage. Unlike FansAdapter, it offers no follow button and
 * makes no network calls.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.GeRenZhuYeActivity;
import cn.prilavia.sharetv.bean.FollowerInfo;
import cn.prilavia.sharetv.fragment.FollowAllFragment;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter{

	FollowAllFragment followAllFragment;
    LayoutInflater inflater;
    ArrayList data;
	public FollowAdapter(List data,FollowAllFragment followAllFragment){
		this.followAllFragment=followAllFragment;
		inflater=LayoutInflater.from(AppContext.baseContext);
		// The cast keeps the caller's own list, which must be an ArrayList; additions the caller
		// makes are seen after the adapter is notified.
		this.data=(ArrayList)data;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return new FollowViewHolder(inflater.inflate(R.layout.follow_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		FollowViewHolder viewHolder=(FollowViewHolder) holder;
		final FollowerInfo followerInfo= (FollowerInfo) data.get(position);
		// The avatar is loaded through the inherited mImageLoader and options.
		mImageLoader.displayImage(followerInfo.avtar, viewHolder.icon, options);
		viewHolder.name.setText(followerInfo.name);
		viewHolder.singline.setText(followerInfo.signLine);
		
		// A new listener is set on each bind so a click always uses the item currently bound, not
		// the one the holder was first created for.
		viewHolder.all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fragment's activity is looked up when the click happens, so the page starts
				// from whichever activity hosts the fragment at that moment.
				GeRenZhuYeActivity.goToPage(followAllFragment.getActivity(), followerInfo.userId);
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	class FollowViewHolder extends RecyclerView.ViewHolder{

		/**
		 * The views are looked up once per holder, so each bind reuses them without calling
		 * findViewById again.
		 */
		public FollowViewHolder(View itemView) {
			super(itemView);
			all=(RelativeLayout) itemView.findViewById(R.id.all);
			icon=(CircleImageView) itemView.findViewById(R.id.icon);
			name=(TextView) itemView.findViewById(R.id.name);
			dengjishuzi=(TextView) itemView.findViewById(R.id.dengjishuzi);
			singline=(TextView) itemView.findViewById(R.id.singline);
			sex=(ImageView) itemView.findViewById(R.id.sex);
			dengji=(ImageView) itemView.findViewById(R.id.dengji);
		}
		
		RelativeLayout all;
		CircleImageView icon;
		TextView name;
		TextView dengjishuzi;
		TextView singline;
		ImageView sex;
		ImageView dengji;
	}

}
