/*
 * Shows ChargeDetailItem entries as RecyclerView rows with an amount and a date. Unlike the
 * sibling adapters, it extends RecyclerView.Adapter directly and loads no images.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.ChargeDetailItem;
import cn.prilavia.sharetv.fragment.FmaXiaoFeiFragment;

import java.util.ArrayList;
import java.util.List;

public class FmaXiaoFeiAdapter extends RecyclerView.Adapter{

	LayoutInflater inflater=LayoutInflater.from(AppContext.baseContext);
	ArrayList<ChargeDetailItem> data;
	
	public FmaXiaoFeiAdapter(List data,FmaXiaoFeiFragment fmaXiaoFeiFragment){
		// The list is cast, not copied, so it must be an ArrayList and stays shared with the
		// caller.
		this.data=(ArrayList<ChargeDetailItem>) data;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Inflating with attachToRoot false leaves attaching the row to RecyclerView.
		return new FollowLiveViewHolder(inflater.inflate(R.layout.f_maxiaofei_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final FollowLiveViewHolder viewHolder=(FollowLiveViewHolder) holder;
		final ChargeDetailItem chargeDetailItem=data.get(position);
		// Concatenating with an empty string makes the argument a String, so the CharSequence
		// overload of setText receives the amount.
		viewHolder.jine.setText(""+chargeDetailItem.amount);
		viewHolder.shijian.setText(chargeDetailItem.date);
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	class FollowLiveViewHolder extends RecyclerView.ViewHolder{

		public FollowLiveViewHolder(View itemView) {
			super(itemView);
			shijian=(TextView) itemView.findViewById(R.id.shijian);
			jine=(TextView) itemView.findViewById(R.id.jine);
		}
		
		
		TextView shijian;
		TextView jine;
	}

}
