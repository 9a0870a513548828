/*
 * Shows the signed-in user's received gifts as a two-column grid fetched from the server. onCreate
 * sets the layout, makes the back area finish the screen, calls show() and then initData, whose
 * callbacks each call hide() on the UI thread. On success the parsed records replace the
 * liwulibiao field and initView builds the grid and adapter. The adapter reads liwulibiao
 * directly, so onRefresh swaps the field and calls notifyDataSetChanged to redraw. Load-more makes
 * no request and only ends the loading state.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.BaseAdapter;
import cn.prilavia.sharetv.bean.GiftRecord;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so the grid built in initView can send pull-to-refresh and
 * load-more gestures back to this activity.
 */
public class MyLiWuActivity extends BaseActivity implements HTLoadMoreListener,HTRefreshListener {


	BenDiDeAdapter adapter;
	MyListView myListView;
	RelativeLayout backall;
	/**
	 * Starts empty so getItemCount returns 0 before any response; the success callbacks reassign
	 * the whole list rather than adding to it.
	 */
	ArrayList<GiftRecord> liwulibiao=new ArrayList<GiftRecord>();

	public static void goToPage(Context context) {
		Intent intent = new Intent(context, MyLiWuActivity.class);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myliwu);
		show();
		backall=(RelativeLayout) findViewById(R.id.backall);
		backall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initData();
	}

	private void initData() {
		ShareNet.getShareNet().getRevGiftList(new ShareJsonHttpResponseHandler() {
			@Override
			public void gaganosucc(String message,int errorCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hide();
						ToastUtils.toast(message);
					}
				});

			}

			@Override
			public void unno() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hide();
					}
				});

			}

			@Override
			public void hahasucc(JSONObject response,JSONArray data_l2,JSONArray data_l,int data_i,double data_d,boolean data_boo,String data_s) {
				// Parsing happens in the callback before posting; only hide and initView are
				// posted to the UI thread.
				liwulibiao= GiftRecord.parseList(response.optJSONArray("dataList"));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hide();
						// The grid is created only here, so myListView and adapter stay null until
						// the first successful response.
						initView();
					}
				});
			}

			@Override
			public void nonet(NetWorkErrorException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hide();
					}
				});

			}
		});
	}

	private void initView() {
		myListView= (MyListView) findViewById(R.id.list);
		// A span count of 2 with vertical orientation fills rows left to right, so 5 records take
		// 3 rows and the last row holds one.
		myListView.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
		myListView.setOnLoadMoreListener(this);
		myListView.setOnRefreshListener(this);
		adapter=new BenDiDeAdapter();
		myListView.setAdapter(adapter);
	}


	class BenDiDeAdapter extends BaseAdapter{
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new BenViewHoder(inflater.inflate(R.layout.liwuitem, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			BenViewHoder viewHoder = (BenViewHoder) holder;

			// position indexes the current liwulibiao, which getItemCount also reads, so binding
			// and count agree as long as the field is only swapped together with a
			// notifyDataSetChanged.
			GiftRecord obj = liwulibiao.get(position);

			mImageLoader.displayImage(obj.giftUrl, viewHoder.tupian, options);
			viewHoder.shuliang.setText(obj.giftCount);
			viewHoder.shui.setText(obj.giftName);
		}


		@Override
		public int getItemCount() {
			return liwulibiao.size();
		}

		class BenViewHoder extends RecyclerView.ViewHolder {

			ImageView tupian;
			TextView shuliang,shui;

			public BenViewHoder(View itemView) {
				super(itemView);
				tupian = (ImageView) itemView.findViewById(R.id.tupian);
				shuliang=(TextView) itemView.findViewById(R.id.shuliang);
				shui=(TextView) itemView.findViewById(R.id.shui);
			}
		}


	}


	@Override
	public void onLoadMore() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				myListView.setRefreshCompleted(true);
			}
		});
	}

	@Override
	public void onRefresh() {
		ShareNet.getShareNet().getRevGiftList(new ShareJsonHttpResponseHandler() {
			// Every refresh callback ends with setRefreshCompleted(true), so the indicator stops
			// on failure as well as on success.
			@Override
			public void gaganosucc(String message, int errorCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						myListView.setRefreshCompleted(true);
						ToastUtils.toast(message);
					}
				});
			}

			@Override
			public void unno() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						myListView.setRefreshCompleted(true);
					}
				});
			}

			@Override
			public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
				// This empties the old list object before the field is pointed at the newly parsed
				// one.
				liwulibiao.clear();
				liwulibiao= GiftRecord.parseList(response.optJSONArray("dataList"));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Needed because the adapter reads the field on each bind; without it the
						// grid keeps the old item count.
						adapter.notifyDataSetChanged();
						myListView.setRefreshCompleted(true);
					}
				});
			}

			@Override
			public void nonet(NetWorkErrorException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						myListView.setRefreshCompleted(true);
					}
				});
			}
		});
	}
}
