/*
 * Hosts the app's five-tab home screen and signs the user in to TIMManager's messaging service
 * with an app id, account type, identifier and token read from SPUtils. Once the content view is
 * set, the tab fragments and the FragmentRadioGroupAdapter that places them in tab_content are
 * created in a runnable posted to the decor view. That runnable is guarded by the finishing and
 * destroyed checks. A centre button toggles a translucent overlay that holds two entry points to
 * other activities. In each onStart, until an upload has been started, the activity asks
 * TencentLocationManager for one fix and, if a GPS status update was seen, sends province, city
 * and district to the server.
 */
package cn.prilavia.sharetv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.activity.BaseActivity;
import cn.prilavia.sharetv.activity.MeXiangKanActivity;
import cn.prilavia.sharetv.activity.ZhiBoJieMianActivity;
import cn.prilavia.sharetv.adapter.FragmentRadioGroupAdapter;
import cn.prilavia.sharetv.fragment.AirFragment;
import cn.prilavia.sharetv.fragment.BaseFragment;
import cn.prilavia.sharetv.fragment.FindFragment;
import cn.prilavia.sharetv.fragment.HomeFragment;
import cn.prilavia.sharetv.fragment.LiveFragment;
import cn.prilavia.sharetv.fragment.MeFragment;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.SPUtils;

import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUser;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives tab-change callbacks from the adapter and location callbacks from the SDK; the location
 * flow depends on the ff and biaoji fields declared further down.
 */
public class MainActivity extends BaseActivity implements
		FragmentRadioGroupAdapter.OnRgsExtraCheckedChangedListener, TencentLocationListener {

	private FragmentRadioGroupAdapter fragmentRadioGroupAdapter = null;
	/**
	 * Index of the tab the adapter selects first; 0 is the HomeFragment tab.
	 */
	private int tagPosition = 0;
	private RadioGroup mRadioGroup;
	/**
	 * Filled once, with five fragments, in the posted runnable; their order (home, live, air,
	 * find, me) gives each tab its index.
	 */
	private List<BaseFragment> tabFragments = new ArrayList<BaseFragment>();
	TextView wobo, xiangkan;
	private ImageView one, two, zhibo, four, five;
	/**
	 * Overlay holding the wobo and xiangkan entries; it is hidden by either entry, by a tap on
	 * itself, or by a second tap on zhibo.
	 */
	RelativeLayout touming;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Kept in a field because onDestroy must remove this same reference from TIMManager.
		messageListener = new TIMMessageListener() {// 消息监听器
					@Override
					public boolean onNewMessages(List<TIMMessage> msgs) {

						return false; // 返回true将终止回调链，受理此消息
										// 返回false将由下一个ImSdkListener处理
					}
				};
		TIMManager.getInstance().addMessageListener(messageListener);
		// 首先监听各种事件
		TIMManager.getInstance().setConnectionListener(new TIMConnListener() {

			@Override
			public void onConnected() {
			}

			@Override
			public void onDisconnected(int i, String s) {

			}

			@Override
			public void onWifiNeedAuth(String s) {

			}
		});

		// Initialized with the application context rather than the activity, so the SDK does not
		// hold on to this screen.
		TIMManager.getInstance()
				.init(getApplicationContext());
		
		// 然后登陆腾讯
		TIMUser user = new TIMUser();

		user.setAccountType(SPUtils
				.getStringValue(AppConfig.TXACCOUNTTYPE));
		// The stored app id is passed here as a string and to login below as an int;
		// WelcomActivity writes it to SPUtils on launch.
		user.setAppIdAt3rd(SPUtils
				.getIntValue(AppConfig.TXAPPID) + "");
		user.setIdentifier(SPUtils
				.getStringValue(AppConfig.TXUSERID));
		// The outcome is only logged; nothing in this activity waits for or retries the login.
		TIMManager.getInstance().login(
				SPUtils.getIntValue(AppConfig.TXAPPID),
				user,
				SPUtils.getStringValue(AppConfig.TXTOKEN),
				new TIMCallBack() {
					@Override
					public void onSuccess() {
						// 登录成功
						Log.d("hahahahaah", "login succ");
					}

					@Override
					public void onError(int code, String desc) {
						// 登录失败
						Log.d("hahahahaah", "login failed. code: " + code
								+ " errmsg: " + desc);
					}
				});
		wobo = (TextView) findViewById(R.id.wobo);
		wobo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// touming is assigned further down in onCreate, but the listener reads the field
				// only when clicked, and by then it is set.
				ZhiBoJieMianActivity
						.goToPage(MainActivity.this, "zhudong");
				touming.setVisibility(View.GONE);
			}
		});
		xiangkan = (TextView) findViewById(R.id.xiangkan);
		xiangkan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MeXiangKanActivity.goToPage(MainActivity.this);
				touming.setVisibility(View.GONE);
			}
		});
		mRadioGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		touming = (RelativeLayout) findViewById(R.id.touming);
		touming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				touming.setVisibility(View.GONE);

			}
		});
		one = (ImageView) findViewById(R.id.one);
		zhibo = (ImageView) findViewById(R.id.zhibo);
		zhibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggle: GONE becomes VISIBLE, and VISIBLE or INVISIBLE becomes GONE.
				if (touming.getVisibility() == View.GONE) {
					touming.setVisibility(View.VISIBLE);
				}else{
					touming.setVisibility(View.GONE);
				}
			}
		});
		two = (ImageView) findViewById(R.id.two);
		four = (ImageView) findViewById(R.id.four);
		five = (ImageView) findViewById(R.id.five);
		// Posting to the decor view defers fragment setup until after onCreate returns, so the
		// runnable has to check isFinishing and isDestoryed itself.
		getWindow().getDecorView().post(runnable);

	}

	/**
	 * Swaps the four tab icons so that only the one for posion is selected; for example, 3 lights
	 * four and dims one, two and five. Position 2, which is the centre zhibo button, and any other
	 * value leave the icons unchanged.
	 */
	public void setCurrent(int posion) {
		if (posion == 0) {
			one.setImageResource(R.drawable.home);
			two.setImageResource(R.drawable.playweixuan);
			four.setImageResource(R.drawable.deveweixuan);
			five.setImageResource(R.drawable.meweixuan);

		} else if (posion == 1) {
			one.setImageResource(R.drawable.homeweixuan);
			two.setImageResource(R.drawable.play);
			four.setImageResource(R.drawable.deveweixuan);
			five.setImageResource(R.drawable.meweixuan);
		} else if (posion == 3) {
			one.setImageResource(R.drawable.homeweixuan);
			two.setImageResource(R.drawable.playweixuan);
			four.setImageResource(R.drawable.deve);
			five.setImageResource(R.drawable.meweixuan);
		} else if (posion == 4) {
			one.setImageResource(R.drawable.homeweixuan);
			two.setImageResource(R.drawable.playweixuan);
			four.setImageResource(R.drawable.deveweixuan);
			five.setImageResource(R.drawable.me);

		}

	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Either guard stops fragment setup on an activity that is closing, or was destroyed,
			// before the post ran.
			if (MainActivity.this.isFinishing()) {
				return;
			}
			if (isDestoryed) {
				return;
			}
			// The size and null checks keep a second run from adding duplicate fragments or
			// building a second adapter.
			if (tabFragments.size() == 0) {

				tabFragments.add(new HomeFragment());
				tabFragments.add(new LiveFragment());
				tabFragments.add(new AirFragment());
				tabFragments.add(new FindFragment());
				tabFragments.add(new MeFragment());
			}
			if (fragmentRadioGroupAdapter == null) {
				fragmentRadioGroupAdapter = new FragmentRadioGroupAdapter(
						MainActivity.this, tabFragments, R.id.tab_content,
						mRadioGroup, tagPosition);
				fragmentRadioGroupAdapter
						.setOnRgsExtraCheckedChangedListener(MainActivity.this);
			}
		}
	};
	private boolean isDestoryed;
	private TencentLocationManager locationManager;
	private TIMMessageListener messageListener;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Read by the posted runnable, which may still be queued when the activity is destroyed.
		isDestoryed = true;
		if (messageListener != null) {
			TIMManager.getInstance().removeMessageListener(messageListener);
		}
	}

	/**
	 * Left empty, so a tab change triggers nothing in this activity beyond what the adapter itself
	 * does.
	 */
	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
			int index) {

	}

	public static void goToPage(Context context) {
		Intent intent = new Intent(context, MainActivity.class);

		context.startActivity(intent);
	}

	/**
	 * ff is set once a status update names the gps provider; biaoji is set when an upload starts,
	 * and it stops onStart from requesting a location again.
	 */
	boolean ff;
	boolean biaoji;

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		// Only a zero error code, with ff set and a non-empty province, reaches the upload; city
		// and district are sent as returned, even when they are empty.
		if (error == 0) {
			String sheng = location.getProvince();
			String shi = location.getCity();
			String qu = location.getDistrict();
			if (ff) {
				if (!TextUtils.isEmpty(sheng)) {
					biaoji = true;
					// Each place value is paired with the literal string "1", "2" or "3" in the
					// call; every response callback ignores the result.
					ShareNet.getShareNet().editMyLocationInfo(sheng, "1", shi,
							"2", qu, "3", new ShareJsonHttpResponseHandler() {

								@Override
								public void hahasucc(
										final JSONObject data_o,
										final JSONArray data_l2,
										final JSONArray data_l, final int data_i,
										final double data_d, final boolean data_boo,
										final String data_s) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
										}
									});
								}

								@Override
								public void nonet(NetWorkErrorException e) {
								}

								@Override
								public void gaganosucc(String errorMsg, int errorCode) {
								}

								@Override
								public void unno() {
								}
							});
				}

			}
		}
		// Runs on every callback, whether it succeeded or not, so each onStart yields at most one
		// fix; if ff was still false, nothing is uploaded and the next onStart asks again.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {
		if (name.equals("gps")) {
			ff = true;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!biaoji) {
			TencentLocationRequest locationRequest = TencentLocationRequest
					.create();
			locationRequest.setRequestLevel(3);
			// The manager comes from the application-wide context and holds this activity as its
			// listener, which is why both the callback and onStop remove it.
			locationManager = TencentLocationManager
					.getInstance(AppContext.baseContext);
			locationManager.requestLocationUpdates(locationRequest, this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Null only if no request has been made since creation; removing the updates here stops
		// callbacks while the screen is not visible.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}
}
