/*
 * Loads feedback options and shows them as a list in which a tap selects one option, then submits
 * the selected option id together with the EditText text. On open, show() starts the loading
 * indicator and initData fetches the options; when the fetch succeeds a Bendi adapter is built
 * over followerInfos. Tapping a row marks its zhuangtai image and stores that option's optionId in
 * xuanzhongdeid, which the login button sends. Both requests report errors through showFailure,
 * and a successful submit closes the screen.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.FeedBackOption;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.MyListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity{
	MyListView myListView;
	/**
	 * Stays null until the options load; the adapter is created only after it is assigned, so
	 * getItemCount does not run against null.
	 */
	List<FeedBackOption> followerInfos;
	Button login;
	EditText et;
	ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedBackActivity.this.finish();
			}
		});
		// The loading indicator is hidden when the request succeeds or fails.
		show();
		initView();
		initData();
	}

	private void initData() {
		ShareNet.getShareNet().getOpinion(new ShareJsonHttpResponseHandler() {
			@Override
			public void nonet(NetWorkErrorException e) {
				showFailure("网络连接失败", true);
			}

			@Override
			public void hahasucc(JSONObject response, JSONArray data_l2,
					JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
				followerInfos = FeedBackOption.parseList(response.optJSONArray("dataList"));
				runOnUiThread(new Runnable() {
					public void run() {
						hide();
						// The adapter is built here instead of in initView because followerInfos
						// exists only from this point.
						Bendi adapter = new Bendi();
						myListView.setAdapter(adapter);
					}
				});
			}

			@Override
			public void unno() {
				showFailure("加载失败", true);
			}

			@Override
			public void gaganosucc(String message, int errorCode) {
				showFailure(message, true);
			}
		});
	}

	private void initView() {
		login = (Button) findViewById(R.id.login);
		et = (EditText) findViewById(R.id.et);
		myListView = (MyListView) findViewById(R.id.list);
		myListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends whatever xuanzhongdeid holds at tap time, which is null if no row has been
				// tapped.
				ShareNet.getShareNet().feedback(xuanzhongdeid,et.getText().toString(),
						new ShareJsonHttpResponseHandler() {
							@Override
							public void nonet(NetWorkErrorException e) {
								showFailure("网络连接失败", false);
							}

							@Override
							public void hahasucc(JSONObject data_o, JSONArray data_l2,
									JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
								runOnUiThread(new Runnable() {
									public void run() {
										ToastUtils.toast("提交意见成功~");
										// Closes the screen only after a successful submit; on
										// failure the user stays and can retry.
										FeedBackActivity.this.finish();
									}
								});
							}

							@Override
							public void unno() {
								showFailure("提交失败", false);
							}

							@Override
							public void gaganosucc(String message, int errorCode) {
								showFailure(message, false);
							}
						});
			}
		});
	}

	/**
	 * hideLoading is true for the initial load, which began with show(), and false for the submit,
	 * which never shows the indicator.
	 */
	private void showFailure(final String msg, final boolean hideLoading) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (hideLoading) {
					hide();
				}
				ToastUtils.toast(msg);
			}
		});
	}

	public static void goToPage(Context context){
		Intent intent = new Intent(context, FeedBackActivity.class);
		context.startActivity(intent);
	}
	/**
	 * xuanzhongdeid is the option id to submit, and xuanzhongde is the image last marked, kept so
	 * a later tap can reset it.
	 */
	String xuanzhongdeid;
	ImageView xuanzhongde;
	class Bendi extends RecyclerView.Adapter {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyViewHolder(inflater.inflate(R.layout.yijianfankui_item,parent,false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final MyViewHolder holder1 = (MyViewHolder)holder;
			final FeedBackOption option = followerInfos.get(position);
			holder1.neirong.setText(option.optionDescription);
			holder1.zhengti.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks this row and records its id, then resets the image that was marked
					// before.
					holder1.zhuangtai.setBackgroundResource(R.drawable.yijianfankuixuanzhong);
					xuanzhongdeid = option.optionId;
					if(xuanzhongde!=null){
						xuanzhongde.setBackgroundResource(R.drawable.yijianfankuiweixuan);
					}
					xuanzhongde = holder1.zhuangtai;
				}
			});
		}

		@Override
		public int getItemCount() {
			return followerInfos.size();
		}
	}
	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView neirong;
		ImageView zhuangtai;
		RelativeLayout zhengti;
		public MyViewHolder(View itemView) {
			super(itemView);
			neirong = (TextView)itemView.findViewById(R.id.neirong);
			zhuangtai = (ImageView)itemView.findViewById(R.id.zhuangtai);
			zhengti = (RelativeLayout)itemView.findViewById(R.id.zhengti);
		}
	}
}
