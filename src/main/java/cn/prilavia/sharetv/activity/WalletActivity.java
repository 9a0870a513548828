/*
 * Shows the user's wallet summary and links to three related pages. onCreate binds the three value
 * labels and row click handlers first, then requests the wallet info. initView must come before
 * initData because the response callback writes into those labels. On success the share amount,
 * cash amount and gift count are copied into fields and shown on the UI thread.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity {
	ImageView back;
	RelativeLayout rl_xianjin;
	RelativeLayout rl_f;
	RelativeLayout rl_shengqingzhubo;
	String cashAmt;
	String giftCount;
	String shareAmt;
	TextView xianjincode;
	TextView liwucode;
	TextView fcode;

	public static void goToPage(Context context) {
		Intent intent = new Intent(context, WalletActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Order matters: the labels must be found before the asynchronous reply can set their
		// text.
		initView();
		initData();
	}

	private void initData() {
		ShareNet.getShareNet().getMyWalletInfo(new ShareJsonHttpResponseHandler() {

			// Network failures, the unno case and server errors are all ignored, so the labels
			// keep their layout text.
			@Override
			public void nonet(NetWorkErrorException e) {

			}

			@Override
			public void hahasucc(JSONObject data_o, JSONArray data_l2,
					JSONArray data_l, int data_i, double data_d,
					boolean data_boo, String data_s) {

				// optString turns missing keys into empty strings, which then show as blank
				// labels.
				shareAmt = data_o.optString("shareAmt");
				cashAmt = data_o.optString("cashAmt");
				giftCount = data_o.optString("giftCount");
				// The response arrives off the UI thread, so the labels are updated inside
				// runOnUiThread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						fcode.setText(shareAmt);
						xianjincode.setText(cashAmt);
						liwucode.setText(giftCount);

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
		xianjincode = (TextView) findViewById(R.id.xianjincode);
		liwucode = (TextView) findViewById(R.id.liwucode);
		fcode = (TextView) findViewById(R.id.fcode);
		rl_xianjin = (RelativeLayout) findViewById(R.id.rl_xianjin);
		rl_xianjin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cash row opens CashActivity.
				CashActivity.goToPage(WalletActivity.this);

			}
		});
		rl_f = (RelativeLayout) findViewById(R.id.rl_f);
		rl_f.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The rl_f row opens FActivity.
				FActivity.goToPage(WalletActivity.this);

			}
		});
		rl_shengqingzhubo = (RelativeLayout) findViewById(R.id.rl_shengqingzhubo);
		rl_shengqingzhubo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This row opens MyLiWuActivity.
				MyLiWuActivity.goToPage(WalletActivity.this);

			}
		});
	}

}
