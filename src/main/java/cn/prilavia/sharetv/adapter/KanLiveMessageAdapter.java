/*
 * A RecyclerView adapter for a live room's message feed, where each TIMTextElem carries a JSON
 * string. getItemViewType parses that JSON's "type" field to choose between like, gift and chat
 * rows. The matching create and bind helpers then inflate the right layout and fill it from the
 * same JSON fields. The JSON is parsed again for each type lookup and each bind, so a row is
 * parsed at least twice every time it is displayed.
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
import cn.prilavia.sharetv.activity.BaseActivity;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.view.CircleImageView;

import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KanLiveMessageAdapter extends BaseAdapter {
	/**
	 * These view type codes are chosen from the message's "type" value in getItemViewType.
	 */
	public static final int MESSAGE_DIANZHAN = 0;
	public static final int MESSAGE_LIWU = 1;
	public static final int MESSAGE_XIAOXI = 2;

	BaseActivity zhiBoJieMianActivity;
	// 消息记录
	ArrayList<TIMTextElem> messageList;

	private LayoutInflater inflater;

	public KanLiveMessageAdapter(List messageList,
			                          BaseActivity zhiBoJieMianActivity) {
		super();
		// The list passed in must be an ArrayList of TIMTextElem for this cast to succeed.
		this.messageList = (ArrayList<TIMTextElem>) messageList;
		this.zhiBoJieMianActivity = zhiBoJieMianActivity;
		inflater = LayoutInflater.from(AppContext.baseContext);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// A viewType other than the three constants leaves holder null.
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case MESSAGE_DIANZHAN:
				holder = onCreateDianZhanViewHolder(parent);
				break;
			case MESSAGE_LIWU:
				holder = onCreateLiWuViewHolder(parent);
				break;
			case MESSAGE_XIAOXI:
				holder = onCreateXiaoXiViewHolder(parent);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int itemType = getItemViewType(position);
		switch (itemType) {
			case MESSAGE_DIANZHAN:
				onBindDianZhanViewHolder(holder, position);
				break;
			case MESSAGE_LIWU:
				onBindLiWuViewHolder(holder, position);
				break;
			case MESSAGE_XIAOXI:
				onBindXiaoXiViewHolder(holder, position);
				break;

		}
	}

	@Override
	public int getItemCount() {
		// The feed has exactly one row per message in the list.
		return messageList.size();
	}

	@Override
	public int getItemViewType(int position) {
        // Reads the message text and parses it into a JSONObject.
        TIMTextElem tim=messageList.get(position);
        String temp=tim.getText();
        JSONObject result_jsonObject = SPUtils.stringToJsonObject(temp);
		int type=result_jsonObject.optInt("type");
		// Type 2 gives a chat row and type 0 gives a like row; every other value, such as 1, 3 or
		// -1, gives a gift row. optInt returns 0 when "type" is missing or not a number, so such
		// messages show as likes.
		return type==2?MESSAGE_XIAOXI:(type==0?MESSAGE_DIANZHAN:MESSAGE_LIWU);
	}

	// 消息记录
	class XiaoXiViewHolder extends RecyclerView.ViewHolder {
		CircleImageView icon;
		TextView name;
		TextView dengji;
		TextView neirongya;

		public XiaoXiViewHolder(View itemView) {

			super(itemView);
			icon = (CircleImageView) itemView.findViewById(R.id.icon);
			name = (TextView) itemView.findViewById(R.id.name);
			dengji = (TextView) itemView.findViewById(R.id.dengji);
			neirongya = (TextView) itemView.findViewById(R.id.neirongya);

		}

	}

	// 礼物消息
	class LiWuViewHolder extends RecyclerView.ViewHolder {
		TextView dengji;
		TextView name;
		ImageView liwutupian;
		TextView liwumingcheng;

		public LiWuViewHolder(View itemView) {
			super(itemView);

			dengji = (TextView) itemView.findViewById(R.id.dengji);
			name = (TextView) itemView.findViewById(R.id.name);
			liwutupian = (ImageView) itemView.findViewById(R.id.liwutupian);
			liwumingcheng = (TextView) itemView.findViewById(R.id.liwumingcheng);

		}

	}

	class DianZhanViewHolder extends RecyclerView.ViewHolder {

		TextView name;

		public DianZhanViewHolder(View itemView) {
			super(itemView);

			name = (TextView) itemView.findViewById(R.id.name);

		}
	}

	//onCreateViewHolder
	private RecyclerView.ViewHolder onCreateXiaoXiViewHolder(ViewGroup parent) {
		return new XiaoXiViewHolder(inflater.inflate(R.layout.message_xiaoxi, parent, false));
	}
	//onBindViewHolder
	private void onBindXiaoXiViewHolder(RecyclerView.ViewHolder holder, int position) {

		final XiaoXiViewHolder itemHolder = (XiaoXiViewHolder) holder;
		
		//解析JSON
		TIMTextElem tim = messageList.get(position);
		String temp=tim.getText();
        JSONObject result_jsonObject = SPUtils.stringToJsonObject(temp);

		// The avatar URL comes from the "avatar" field and is loaded into the round icon.
		mImageLoader.displayImage(result_jsonObject.optString("avatar"), itemHolder.icon, options);
		// optString returns an empty string for a missing key, so a message without a level shows
		// just "Lv.".
		itemHolder.dengji.setText("Lv."+result_jsonObject.optString("level"));
		itemHolder.name.setText(result_jsonObject.optString("name"));
		itemHolder.neirongya.setText(result_jsonObject.optString("text"));
	}
	//onCreateViewHolder
	private RecyclerView.ViewHolder onCreateLiWuViewHolder(ViewGroup parent) {
		return new LiWuViewHolder(inflater.inflate(R.layout.message_liwu, parent, false));
	}
	//onBindViewHolder
	private void onBindLiWuViewHolder(RecyclerView.ViewHolder holder, int position) {

		final LiWuViewHolder itemHolder = (LiWuViewHolder) holder;

		//解析JSON
		TIMTextElem tim = messageList.get(position);
		String temp=tim.getText();
		JSONObject result_jsonObject = SPUtils.stringToJsonObject(temp);

		itemHolder.dengji.setText("Lv."+result_jsonObject.optString("level"));
		// The gift name comes from "liwumingzhi" and is shown after a fixed prefix; the image URL
		// comes from "liwutupiandizhi".
		itemHolder.liwumingcheng.setText("送了一个"+result_jsonObject.optString("liwumingzhi"));
		itemHolder.name.setText(result_jsonObject.optString("name"));

		mImageLoader.displayImage(result_jsonObject.optString("liwutupiandizhi"), itemHolder.liwutupian, options);
	}
	//onCreateViewHolder
	private RecyclerView.ViewHolder onCreateDianZhanViewHolder(ViewGroup parent) {
		return new DianZhanViewHolder(inflater.inflate(R.layout.message_dianzhan, parent, false));
	}
	//onBindViewHolder
	private void onBindDianZhanViewHolder(RecyclerView.ViewHolder holder, int position) {
		final DianZhanViewHolder itemHolder = (DianZhanViewHolder) holder;
		//解析JSON
		TIMTextElem tim = messageList.get(position);
		String temp=tim.getText();
		JSONObject result_jsonObject = SPUtils.stringToJsonObject(temp);
		// A like row only shows the sender's name from the "name" field.
		itemHolder.name.setText(result_jsonObject.optString("name"));

	}



}
