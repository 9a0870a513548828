/*
 * Shows the share balance and two pages of records in a ViewPager. The balance is fetched again in
 * every onResume with getMyWalletInfo, so returning from FChongZhiActivity refreshes it, while a
 * failure leaves the previous text. Two header tabs select pages 0 and 1, and onPageSelected gives
 * the selected tab its background and clears the other's.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.FmaxiaofeiPagerAdapter;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;

import org.json.JSONArray;
import org.json.JSONObject;

public class FActivity extends BaseActivity {

	ImageView back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ShareNet net = ShareNet.getShareNet();
		net.getMyWalletInfo(new ShareJsonHttpResponseHandler() {
			@Override
			public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
				// shareAmt is read on the callback thread and shown on the UI thread after the
				// fullwidth yen sign; e.g. "12.50" displays as ￥12.50. A missing key gives an
				// empty string, so only the sign shows.
				shareAmt = response.optString("shareAmt");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						money.setText("\uffe5" + shareAmt);
					}
				});
			}

			@Override
			public void unno() {

			}

			@Override
			public void gaganosucc(String errorMsg, int errorCode) {

			}

			@Override
			public void nonet(NetWorkErrorException e) {

			}
		});
	}

	String shareAmt;

	ViewPager viewPager;

	private void initView() {
		money = (TextView) findViewById(R.id.money);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FChongZhiActivity.goToPage(FActivity.this);
			}
		});

		rl_xjiaofeijilu = (RelativeLayout) findViewById(R.id.rl_xjiaofeijilu);
		rl_chonghzijilu = (RelativeLayout) findViewById(R.id.rl_chonghzijilu);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter's page order fixes the tab mapping used below: page 0 goes with
		// rl_xjiaofeijilu and page 1 with rl_chonghzijilu.
		adapter = new FmaxiaofeiPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		rl_xjiaofeijilu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		rl_chonghzijilu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Any position other than 0 is treated as the second tab. Backgrounds change only
				// here, on selection, so until the first swipe or tap the layout's own backgrounds
				// show.
				if (position == 0) {
					rl_xjiaofeijilu.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.fjiluzuo));
					rl_chonghzijilu.setBackgroundDrawable(null);
				} else {
					rl_chonghzijilu.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.fjiluyou));
					rl_xjiaofeijilu.setBackgroundDrawable(null);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	FmaxiaofeiPagerAdapter adapter;
	RelativeLayout rl_chonghzijilu;
	RelativeLayout rl_xjiaofeijilu;
	TextView money;
	Button login;

	/**
	 * Starts the screen without extras.
	 */
	public static void goToPage(Context context) {
		Intent intent = new Intent(context, FActivity.class);
		context.startActivity(intent);

	}
}
