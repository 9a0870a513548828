/*
 * A RecyclerView adapter for the home screen: a list of TaskInfo rows, with an optional cover-flow
 * header of LiveRoomInfo entries at position 0 that appears only when the room list is non-empty.
 * getItemCount, getItemViewType and onBindItemViewHolder all follow this same header rule, so a
 * task's row position is shifted by one whenever the header exists. Each task row shows a cover,
 * title, time, amounts and up to two tags. Its heart icon sends a reserve or cancel request
 * through ShareNet and flips the flag and icon on the UI thread once the request succeeds. Tapping
 * the row opens MyLaiBoActivity with the task's details.
 */
package cn.prilavia.sharetv.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.MyLaiBoActivity;
import cn.prilavia.sharetv.bean.LiveRoomInfo;
import cn.prilavia.sharetv.bean.TaskInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAdapter extends BaseAdapter {

	/**
	 * View type codes: TYPE_GALLARY is used only for position 0 while the room list is non-empty,
	 * and every other position is TYPE_ITEM.
	 */
	public static final int TYPE_ITEM = 1;
	public static final int TYPE_GALLARY = 2;
	/**
	 * Replaced by a new instance each time the gallery row is bound.
	 */
	FancyCoverFlowSampleAdapter fancyCoverFlowSampleAdapter;
	
	
	Activity activity;
	// 数据
	ArrayList<TaskInfo> list;
	/**
	 * Rooms shown in the cover flow; whether this list is empty decides if a header row exists.
	 */
	ArrayList<LiveRoomInfo> data;
	LayoutInflater inflater;

	public HomeAdapter(List list, List data, Activity activity) {
		super();
		this.activity = activity;
		// Both lists must really be ArrayList instances, or these casts throw ClassCastException.
		this.list = (ArrayList<TaskInfo>) list;
		this.data = (ArrayList<LiveRoomInfo>) data;



       inflater=LayoutInflater.from(AppContext.baseContext);


    }


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder = null;
		// A viewType other than the two constants leaves holder null.
		switch (viewType) {

			case TYPE_ITEM:
				holder = onCreateItemHolder(parent);
				break;
			case TYPE_GALLARY:
				holder = onCreateGalleryHolder(parent);
				break;

		}
         
		return holder;
	}

	private RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
		return new ItemViewHolder(inflater.inflate(R.layout.home_item, parent, false));
	}

	private RecyclerView.ViewHolder onCreateGalleryHolder(ViewGroup parent) {
		return new GalleryViewHolder(inflater.inflate(R.layout.home_gallery, parent, false));
	}


	private void onBindGalleryViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		final GalleryViewHolder galleryViewHolder=(GalleryViewHolder) holder;

	    //FancyCoverFlowSampleAdapter
		galleryViewHolder.fancyCoverFlow.setCallbackDuringFling(false);
		// A fresh sample adapter is built on every bind and given the current room list.
		fancyCoverFlowSampleAdapter=new FancyCoverFlowSampleAdapter(activity);
		fancyCoverFlowSampleAdapter.setShuJu(data);
		galleryViewHolder.fancyCoverFlow.setAdapter(fancyCoverFlowSampleAdapter);
		// The starting selection is eight times the room count, so with 3 rooms the flow opens at
		// index 24.
		galleryViewHolder.fancyCoverFlow.setSelection(data.size()*8);
		// Unselected items keep full alpha but have no saturation and are drawn at 70% scale.
		galleryViewHolder.fancyCoverFlow.setUnselectedAlpha(1.0f);
        galleryViewHolder.fancyCoverFlow.setUnselectedSaturation(0.0f);
        galleryViewHolder.fancyCoverFlow.setUnselectedScale(0.7f);
        // Negative spacing makes neighbouring covers overlap by 50 pixels.
        galleryViewHolder.fancyCoverFlow.setSpacing(-50);
        galleryViewHolder.fancyCoverFlow.setMaxRotation(0);
        galleryViewHolder.fancyCoverFlow.setScaleDownGravity(0.5f);
        galleryViewHolder.fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);


         
         
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        
		// Dispatches on the same header rule as getItemViewType, so the holder cast in each bind
		// method matches the holder created for that type.
		int itemType = getItemViewType(position);
        switch (itemType) {
            
        case TYPE_ITEM:
        	      onBindItemViewHolder(holder, position);
        	break;
        case TYPE_GALLARY:
        	      onBindGalleryViewHolder(holder, position);
        	break;
           
		
		}
	}

	@Override
	public int getItemCount() {
		// Adds one row for the gallery only when rooms exist: 3 rooms and 5 tasks give 6 rows,
		// while 0 rooms and 5 tasks give 5.
		return data.size()==0?list.size():list.size()+1;
	}
	
	@Override
	public int getItemViewType(int position) {
		
		// Example: with rooms present, position 0 is the gallery and position 1 is the first task;
		// with no rooms, position 0 is already a task.
		return (data.size()!=0&&position==0) ? TYPE_GALLARY:TYPE_ITEM;
	}


	class GalleryViewHolder extends RecyclerView.ViewHolder {



		FancyCoverFlow fancyCoverFlow;

		public GalleryViewHolder(View itemView) {
			super(itemView);

			// The layout must contain a FancyCoverFlow with this id, or the cast fails.
			fancyCoverFlow=(FancyCoverFlow) itemView.findViewById(R.id.fancyCoverFlow);
		}

	}
 
	//页面内容
	private void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {



		final int itemType = getItemViewType(position);
		
		final  TaskInfo currentInfo;
		// Removes the header offset: with rooms present, position 1 reads list.get(0); with none,
		// position 0 does.
		if(data.size()==0){
	     currentInfo = list.get(position);
		}else{
		     currentInfo = list.get(position-1);
		}
		final ItemViewHolder itemHolder=(ItemViewHolder) holder;

		// The onepart block is shown only on the first task row (position 0 without a header,
		// position 1 with one) and is hidden on every other row, because recycled holders keep
		// their old visibility.
		if(data.size()==0){
			if(position==0){
				itemHolder.onepart.setVisibility(View.VISIBLE);
			}else{
				itemHolder.onepart.setVisibility(View.GONE);
			}
		}else{
		     if(position==1){
				 itemHolder.onepart.setVisibility(View.VISIBLE);
			 }else{
				 itemHolder.onepart.setVisibility(View.GONE);
			 }
		}

        //封面
		mImageLoader.displayImage(currentInfo.channelUrl, itemHolder.tupian, options);
		//标题
		itemHolder.biaoti.setText(currentInfo.taskTitle);
        //预约
		if(currentInfo.reservationed){
			// Filled icon when the task is already reserved, empty icon otherwise.
			itemHolder.shouchang.setImageResource(R.drawable.xuanzhongxinxin);
		}else {
			itemHolder.shouchang.setImageResource(R.drawable.weixuanzhongxinxi);
		}
		//预约的方法
		itemHolder.shouchang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//调用服务器加入或取消预约
				boolean iswant;
				// The request is sent with the task's current reservation flag; the flag itself
				// changes only in the success callback.
				if(currentInfo.reservationed){
					iswant=true;
				}else {
					iswant=false;
				}
				ShareNet.getShareNet().wantAndCancelTask(currentInfo.taskId, iswant, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

						// The icon and flag updates are posted through runOnUiThread, so they run
						// on the main thread whatever thread delivers the response.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// A successful response toggles the flag and swaps the icon to
								// match. The failure and no-network callbacks leave both
								// unchanged.
								if(currentInfo.reservationed){
									currentInfo.reservationed=false;
									itemHolder.shouchang.setImageResource(R.drawable.weixuanzhongxinxi);
								}else {
									currentInfo.reservationed=true;
									itemHolder.shouchang.setImageResource(R.drawable.xuanzhongxinxin);
								}

							}
						});

                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }

                    @Override
                    public void unno() {

                    }
                });

				
			}
		});
		//时间
		itemHolder.shijian.setText(currentInfo.taskBeginDate);
		//预约人数
		itemHolder.yuyuerenshu.setText(currentInfo.reservationCount+"人预约");
		
		//第三行
		//悬赏
		itemHolder.threeone.setText("悬赏:"+currentInfo.shareAmt);
		//门票
		itemHolder.menpiao.setText("门票:"+currentInfo.ticketAmt);
		//预计收益
		itemHolder.yujishouyi.setText("预计门票收益:"+currentInfo.expectTicketIncome);
		
		//标签
		if(currentInfo.tags.size()==0){
			// Tag 0 goes to four and tag 1 to three_nei. With more than two tags only the first
			// two are shown.
			itemHolder.three_nei.setVisibility(View.GONE);
			itemHolder.four.setVisibility(View.GONE);
		}else if (currentInfo.tags.size()==1) {
			// With a single tag only four is shown; three_nei is hidden so a recycled row does not
			// keep an older second tag.
			itemHolder.three_nei.setVisibility(View.GONE);
			itemHolder.four.setVisibility(View.VISIBLE);
			itemHolder.four.setText(currentInfo.tags.get(0).tagName);
		}else {
			itemHolder.three_nei.setVisibility(View.VISIBLE);
			itemHolder.four.setVisibility(View.VISIBLE);
			itemHolder.three_nei.setText(currentInfo.tags.get(1).tagName);
			itemHolder.four.setText(currentInfo.tags.get(0).tagName);

		}
		
		//进入直播
		itemHolder.zhengti.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//现将标签搞好
				String nei="";
				String wai="";
				// The tags are split the same way as in the row display: wai takes tag 0 and nei
				// takes tag 1, and both stay empty strings when there are no tags.
				if(currentInfo.tags.size()==0){
					
				}else if (currentInfo.tags.size()==1) {
					wai=currentInfo.tags.get(0).tagName;
				}else {
					nei=currentInfo.tags.get(1).tagName;
					wai=currentInfo.tags.get(0).tagName;
				}
				
				// The share and ticket amounts are passed as text with an F码 suffix, so a shareAmt
				// of 50 becomes "50F码".
				MyLaiBoActivity.goToPage(activity, currentInfo.shareAmt+"F码", currentInfo.ticketAmt+"F码", currentInfo.taskTitle, currentInfo.taskContent, nei, wai, currentInfo.gender, currentInfo.taskBeginDate, currentInfo.channelName, currentInfo.sname, currentInfo.location,currentInfo.savatar,currentInfo.taskId);
				
				
			}
		});
		
		
	}
    

	/**
	 * Looks up the row's child views once per inflated row, so binding only sets values on them.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {

		ImageView tupian;
		TextView biaoti;
		TextView three_nei;
		TextView four;
		ImageView shouchang;
		TextView shijian;
		TextView yuyuerenshu;
		TextView threeone;
		TextView menpiao;
		TextView yujishouyi;
		LinearLayout zhengti;
		RelativeLayout onepart;


		public ItemViewHolder(View itemView) {
			super(itemView);
			onepart=(RelativeLayout) itemView.findViewById(R.id.onepart);
			tupian=(ImageView) itemView.findViewById(R.id.tupian);

			biaoti=(TextView) itemView.findViewById(R.id.biaoti);
			three_nei=(TextView) itemView.findViewById(R.id.three_nei);
			four=(TextView) itemView.findViewById(R.id.four);
			shouchang=(ImageView) itemView.findViewById(R.id.shouchang);

			shijian=(TextView) itemView.findViewById(R.id.shijian);
			yuyuerenshu=(TextView) itemView.findViewById(R.id.yuyuerenshu);
			threeone=(TextView) itemView.findViewById(R.id.threeone);

			menpiao=(TextView) itemView.findViewById(R.id.menpiao);
			yujishouyi=(TextView) itemView.findViewById(R.id.yujishouyi);
			zhengti=(LinearLayout) itemView.findViewById(R.id.zhengti);


		}

	}
	

}
