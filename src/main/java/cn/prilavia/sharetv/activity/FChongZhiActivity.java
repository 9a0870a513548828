/*
 * Shows a server-supplied list of top-up amounts, lets the user pick one row, and then starts a
 * WeChat or Alipay payment for that amount. Tapping a row's price text stores that row's amt in
 * congzhijine and highlights it, and both pay buttons do nothing but toast while congzhijine is
 * empty. Each pay button asks ShareNet for order parameters, keeps them in fields, and then
 * switches to the UI thread to call weixinstart or zhifubaostart, which pass those fields to the
 * SDK. The Alipay result comes back from a worker thread through mHandler, which turns the status
 * code into a toast.
 */
package cn.prilavia.sharetv.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.BaseAdapter;
import cn.prilavia.sharetv.bean.PayAmtMsg;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.PayResult;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.MyListView;

import com.alipay.sdk.app.PayTask;
import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FChongZhiActivity extends BaseActivity implements
		HTLoadMoreListener, HTRefreshListener {
	MyListView myListView;
	Button weixinzhifu,zhifubaozhifu;
	/**
	 * Backing list for the BenDi adapter; getData replaces the whole list rather than editing it,
	 * so the adapter reads whichever list the field points to at bind time.
	 */
	ArrayList<PayAmtMsg> jishu = new ArrayList<PayAmtMsg>();
	/**
	 * The msg.what tag that zhifubaostart puts on its result Message; mHandler acts only on this
	 * value and ignores any other.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Holds the amt of the last tapped row and stays null until a row is tapped, which is the case
	 * the pay buttons' isEmpty check rejects.
	 */
	String congzhijine;
	/**
	 * The price TextView that is currently highlighted, kept so the next tap can restore it to the
	 * follow background with red text.
	 */
	TextView temp;
	ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fchongzhi);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FChongZhiActivity.this.finish();
			}
		});
		initView();
		// Runs after initView because the success callback uses adapter and myListView, which
		// initView creates.
		getData();
	}

	public static void goToPage(Context context) {
		Intent intent = new Intent(context, FChongZhiActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Fetches the amount list; only hahasucc acts, and the other three callbacks are empty, so a
	 * failed request leaves the current list as it is.
	 */
	private void getData() {
		ShareNet.getShareNet().payAmtList(new ShareJsonHttpResponseHandler() {
			@Override
			public void nonet(NetWorkErrorException e) {

			}

			@Override
			public void hahasucc(JSONObject response, JSONArray data_l2,
					JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
				ArrayList<PayAmtMsg> temp = PayAmtMsg.parseList(response
						.optJSONArray("dataList"));
				// The field is swapped before notifyDataSetChanged so getItemCount and
				// onBindViewHolder see the new list.
				jishu = temp;
				runOnUiThread(new Runnable() {
					public void run() {
						adapter.notifyDataSetChanged();
						myListView.setRefreshCompleted(true);
					}
				});
			}

			@Override
			public void unno() {

			}

			@Override
			public void gaganosucc(String errorMsg, int errorCode) {

			}
		});
	}

	private void initView() {
		weixinzhifu = (Button)findViewById(R.id.weixinzhifu);
		zhifubaozhifu = (Button)findViewById(R.id.zhifubaozhifu);
		
		weixinzhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(congzhijine)){
					ToastUtils.toast("请选择充值金额");
				}else{
					// Sends the selected amount; the response carries every parameter that
					// weixinstart copies into the PayReq.
					ShareNet.getShareNet().wechatpay(congzhijine, new ShareJsonHttpResponseHandler() {
						@Override
						public void nonet(NetWorkErrorException e) {
							
						}
						
						@Override
						public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l,
								int data_i, double data_d, boolean data_boo, String data_s) {
							// org.json's optString returns an empty string for a missing key, so
							// an absent field reaches the PayReq as empty rather than null.
							id = response.optString("id");
							appid = response.optString("appid");
							noncestr = response.optString("noncestr");
							partnerid = response.optString("partnerid");
							prepayid = response.optString("prepayid");
							timestamp = response.optString("timestamp");
							wpackage = response.optString("wpackage");
							sign = response.optString("sign");
							runOnUiThread(new Runnable() {
								public void run() {
									// Called only after all eight fields are assigned, since
									// weixinstart reads them directly.
									weixinstart();
								}
							});
						}
						
						@Override
						public void unno() {
							
						}
						
						@Override
						public void gaganosucc(String errorMsg, int errorCode) {
							
						}
					});
				}
			}
		});

		zhifubaozhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(congzhijine)){
					ToastUtils.toast("请选择充值金额");
				}else{
					ShareNet.getShareNet().alipay(congzhijine, new ShareJsonHttpResponseHandler() {
						@Override
						public void nonet(NetWorkErrorException e) {
							
						}
						@Override
						public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l,
								int data_i, double data_d, boolean data_boo, String data_s) {
							orderStr = response.optString("orderStr");
							signStr = response.optString("signStr");
							try {
								// Only the signature is URL-encoded as UTF-8 before it goes into
								// payInfo; orderStr is used unchanged.
								signStrJiaMi = URLEncoder.encode(signStr, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							signType = response.optString("signType");
							id = response.optString("id");
							runOnUiThread(new Runnable() {
								public void run() {
									zhifubaostart();
								}
							});
						}
						@Override
						public void unno() {
							
						}
						@Override
						public void gaganosucc(String errorMsg, int errorCode) {
							
						}
					});
				}
			}
		});
		myListView = (MyListView) findViewById(R.id.list);
		myListView.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));
		myListView.setOnLoadMoreListener(this);
		myListView.setOnRefreshListener(this);
		initAdapter();
	}
	String orderStr;
	String signStr;
	String signStrJiaMi;
	String signType;
	String id;
	/**
	 * Created during construction on the main thread, so handleMessage runs on the main looper
	 * even though the pay thread sends the message.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				hide();
				// PayResult parses the raw string returned by PayTask.pay, and its status code
				// picks one of four toasts.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”表示支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(FChongZhiActivity.this, "支付成功,快去嗨~",
							Toast.LENGTH_SHORT).show();
				} else {
					// “8000”表示支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(FChongZhiActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// “6001”表示用户取消支付，其他值视为支付失败
						if (TextUtils.equals(resultStatus, "6001")) {
							Toast.makeText(FChongZhiActivity.this,
									"支付一不小心被你取消了,再来一次吧~", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(FChongZhiActivity.this, "支付失败,请稍后重试~",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	private void zhifubaostart() {
		// Example: orderStr a=1 and signStrJiaMi xyz give a=1&sign="xyz"&sign_type="RSA".
		final String payInfo = orderStr+"&sign=\"" + signStrJiaMi+ "\"&sign_type=\"RSA\"";

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(FChongZhiActivity.this);
				// pay blocks until the payment flow ends and then returns the result string, which
				// the Message carries back to mHandler.
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	String appid;
	String noncestr;
	String partnerid;
	String prepayid;
	String timestamp;
	String wpackage;
	String sign;
	private void weixinstart(){
		// Registers the server-supplied appid and sends the request only when the WeChat app is
		// installed; otherwise the tap ends with no message to the user.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(appid);
		// 微信支付
		if (msgApi != null && msgApi.isWXAppInstalled()) {
			// Copies the appid into the static AppConfig field before the request is sent.
			AppConfig.appid = appid;
			PayReq req = new PayReq();
			req.appId			= appid;
			req.partnerId		= partnerid;
			req.prepayId		= prepayid;
			req.packageValue	= wpackage;
			req.nonceStr		= noncestr;
			req.timeStamp		= timestamp;
			req.sign			= sign;
			msgApi.sendReq(req);
		}
	}
	@Override
	public void onLoadMore() {
		// The amount list has no paging, so load-more only ends the loading state.
		myListView.setRefreshCompleted(true);
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh reloads the whole list through the same request as the first load.
		getData();
	}

	BenDi adapter;

	private void initAdapter() {
		adapter = new BenDi();
		myListView.setAdapter(adapter);
	}

	/**
	 * Binds each PayAmtMsg to a row; the shifu text view is both the price label and the selection
	 * control.
	 */
	class BenDi extends BaseAdapter{
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyViewHolder(FChongZhiActivity.this.inflater.inflate(R.layout.jine_item,parent, false));
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final MyViewHolder holder1 = (MyViewHolder)holder;
			final PayAmtMsg msg = jishu.get(position);
			holder1.jine.setText(msg.fAmt);
			holder1.zengsong.setText("赠送"+msg.presentAmt+"F码");
			holder1.shifu.setText("￥"+msg.amt);

			holder1.shifu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Restores the previously highlighted price view before this one becomes temp.
					if(temp!=null){
						temp.setBackgroundResource(R.drawable.follow);
						temp.setTextColor(FChongZhiActivity.this.getResources().getColor(R.color.red));
					}
					temp = holder1.shifu;
					holder1.shifu.setBackgroundResource(R.drawable.button);
					// The stored amount is the same amt string that this row shows after the ￥
					// sign.
					congzhijine = msg.amt;
					holder1.shifu.setTextColor(FChongZhiActivity.this.getResources().getColor(R.color.white));
				}
			});
			
		}
		@Override
		public int getItemCount() {
			return jishu.size();
		}
		class MyViewHolder extends RecyclerView.ViewHolder{
			TextView jine;
			TextView zengsong;
			TextView shifu;
			public MyViewHolder(View itemView) {
				super(itemView);
				jine = (TextView)itemView.findViewById(R.id.jine);
				zengsong = (TextView)itemView.findViewById(R.id.zengsong);
				shifu = (TextView)itemView.findViewById(R.id.shifu);
			}
		}
	}
}
