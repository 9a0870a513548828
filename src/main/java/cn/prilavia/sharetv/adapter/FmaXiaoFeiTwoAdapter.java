/*
 * Shows ConsumeRecord entries as rows with a date and an amount. Each row takes one of two layouts
 * chosen by typeId: a gift section with count and icon, or a text label showing the record's type
 * name.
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
import cn.prilavia.sharetv.bean.ConsumeRecord;
import cn.prilavia.sharetv.fragment.FmaXiaoFeiTwoFragment;

import java.util.ArrayList;
import java.util.List;

public class FmaXiaoFeiTwoAdapter extends BaseAdapter{

	LayoutInflater inflater=LayoutInflater.from(AppContext.baseContext);
	ArrayList<ConsumeRecord> data;
	
	public FmaXiaoFeiTwoAdapter(List data,FmaXiaoFeiTwoFragment fmaXiaoFeiTwoFragment){
		// The list is cast, not copied, so the caller must pass an ArrayList and later changes to
		// it are seen here.
		this.data=(ArrayList<ConsumeRecord>) data;
		
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return new FollowLiveViewHolder(inflater.inflate(R.layout.f_maxiaofei_two_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final FollowLiveViewHolder viewHolder=(FollowLiveViewHolder) holder;
		final ConsumeRecord consumeRecord=data.get(position);
		viewHolder.shijian.setText(consumeRecord.dateStr);
		viewHolder.jine.setText(consumeRecord.amt);
		// Type 0 shows the qitype group and hides menpiaotype, and type 1 does the reverse. Each
		// branch sets both visibilities because one holder may show either type over its life.
		if(consumeRecord.typeId==0){
			viewHolder.qitype.setVisibility(View.VISIBLE);
			viewHolder.menpiaotype.setVisibility(View.GONE);
			viewHolder.shuliang.setText(consumeRecord.giftCount);
			// The gift image is loaded through the inherited mImageLoader with the shared options.
			mImageLoader.displayImage(consumeRecord.giftUrl, viewHolder.icon, options);
		}else if(consumeRecord.typeId==1){
			viewHolder.qitype.setVisibility(View.GONE);
			viewHolder.menpiaotype.setVisibility(View.VISIBLE);
			viewHolder.menpiaotype.setText(consumeRecord.typeName);
		}
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	class FollowLiveViewHolder extends RecyclerView.ViewHolder{

		public FollowLiveViewHolder(View itemView) {
			super(itemView);
			shijian=(TextView) itemView.findViewById(R.id.shijian);
			menpiaotype=(TextView) itemView.findViewById(R.id.menpiaotype);
			jine=(TextView) itemView.findViewById(R.id.jine);
			shuliang=(TextView) itemView.findViewById(R.id.shuliang);
			icon=(ImageView) itemView.findViewById(R.id.icon);
			qitype=(RelativeLayout) itemView.findViewById(R.id.qitype);
		}
		
		TextView shijian;
		TextView menpiaotype;
		TextView jine;
		TextView shuliang;
		ImageView icon;
		RelativeLayout qitype;
	}

}
