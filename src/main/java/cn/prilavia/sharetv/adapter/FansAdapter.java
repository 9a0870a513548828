/*
 * Binds a list of FollowerInfo items into RecyclerView rows showing avatar, name and signature,
 * and lets each row open that user's page or toggle following them. A follow change goes through
 * ShareNet.editFollowingStatus, and the item's isFollowed flag and the button style change only
 * after the server reports success. Images are loaded through mImageLoader and options, which this
 * class uses but does not declare.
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
import cn.prilavia.sharetv.activity.FansActivity;
import cn.prilavia.sharetv.activity.GeRenZhuYeActivity;
import cn.prilavia.sharetv.bean.FollowerInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansAdapter extends BaseAdapter{

	FansActivity fansActivity;
    LayoutInflater inflater;
    /**
     * The constructor only casts the caller's list, so the caller must pass an ArrayList or the
     * cast throws ClassCastException. Later changes to that same list show up here once the
     * adapter is notified.
     */
    ArrayList data;
	public FansAdapter(List data,FansActivity fansActivity){
		this.fansActivity=fansActivity;
		inflater=LayoutInflater.from(AppContext.baseContext);
		this.data=(ArrayList)data;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Inflating with attachToRoot false takes layout parameters from the parent but leaves
		// attaching the row to RecyclerView.
		return new FansViewHolder(inflater.inflate(R.layout.fans_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final FansViewHolder viewHolder = (FansViewHolder) holder;
		final FollowerInfo info= (FollowerInfo) data.get(position);
		
		mImageLoader.displayImage(info.avtar,viewHolder.icon,options);
		viewHolder.name.setText(info.name);
		viewHolder.singline.setText(info.signLine);
		// The tag records which item this holder currently shows, and the success callback
		// compares against it before touching the views.
		viewHolder.guanzhu.setTag(info);
		viewHolder.all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GeRenZhuYeActivity.goToPage(fansActivity,info.userId);
			}
		});
		
		// Both states are set explicitly because holders are reused, so a row that last showed a
		// followed user must be reset to the other style.
		if(info.isFollowed){
			viewHolder.guanzhu.setText("已关注");
			viewHolder.guanzhu.setTextColor(fansActivity.getResources().getColor(R.color.common));
			viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
		}else{
			viewHolder.guanzhu.setText("关注");
			viewHolder.guanzhu.setTextColor(fansActivity.getResources().getColor(R.color.red));
			viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
		}
		
		 viewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type 0 asks to unfollow a followed user and type 1 asks to follow. For example,
				// isFollowed true gives type 0; on success isFollowed becomes false and the button
				// switches to the red style.
				int type;
				if(info.isFollowed){
					type=0;
				}else{
					type=1;
				}
				ShareNet.getShareNet().editFollowingStatus(info.userId,type, new ShareJsonHttpResponseHandler() {
					
					@Override
					public void unno() {
						
					}
					
					@Override
					public void nonet(NetWorkErrorException e) {
						
					}
					
					@Override
					public void hahasucc(JSONObject data_o, JSONArray data_l2,
							JSONArray data_l, int data_i,
							double data_d, boolean data_boo,String data_s) {
						// Local state is set only in the success callback. The unno, nonet and
						// gaganosucc callbacks leave isFollowed and the button unchanged.
						if(type == 0){
							info.isFollowed=false;
						}else{
							info.isFollowed=true;
						}
						// View changes are posted with runOnUiThread so they run on the main
						// thread, whatever thread delivers the response.
						fansActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// If the holder was recycled for another item while the request
								// ran, its tag no longer equals info and the update is skipped.
								// The changed isFollowed flag still takes effect when this item is
								// bound again.
								if(viewHolder.guanzhu.getTag()!=info){
									return;
								}
								if(info.isFollowed){
									viewHolder.guanzhu.setText("已关注");
									viewHolder.guanzhu.setTextColor(fansActivity.getResources().getColor(R.color.common));
									viewHolder.guanzhu.setBackgroundResource(R.drawable.grayfollow);
								}else{
									viewHolder.guanzhu.setText("关注");
									viewHolder.guanzhu.setTextColor(fansActivity.getResources().getColor(R.color.red));
									viewHolder.guanzhu.setBackgroundResource(R.drawable.follow);
								}
							}
						});
					}
					
					@Override
					public void gaganosucc(String errorMsg, int errorCode) {
						
					}
				});
			}
		});
	}

	
	@Override
	public int getItemCount() {
		return data.size();
	}

	
	 class FansViewHolder extends RecyclerView.ViewHolder{

		 public FansViewHolder(View itemView) {
				super(itemView);
				icon=(CircleImageView) itemView.findViewById(R.id.icon);
				name=(TextView) itemView.findViewById(R.id.name);
				all=(RelativeLayout) itemView.findViewById(R.id.all);
				singline=(TextView) itemView.findViewById(R.id.singline);
				guanzhu=(TextView) itemView.findViewById(R.id.guanzhu);
				sex=(ImageView) itemView.findViewById(R.id.sex);
			}
		 
		 CircleImageView icon;
		 ImageView sex;
		 TextView name;
		 TextView guanzhu;
		 TextView singline;
		 RelativeLayout all;
	 }

}
