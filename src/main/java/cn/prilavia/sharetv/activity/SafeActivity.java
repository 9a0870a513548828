/*
 * Shows the account-security screen: the user's expand code read from the stored user-info JSON,
 * rows that open the deal-password, bank-card and password-reset screens, a deal-password status
 * label filled from a server query, and a logout button. Logout runs through a confirmation popup
 * that dims the window. On confirm, the server logout runs first, and only its success starts the
 * TIMManager logout. Both TIMManager outcomes clear the same five stored keys and open
 * ZuiKaiShiActivity. onCreate must set metuiguangma before initView, because initView copies it
 * into a label.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.UserInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.utils.ToastUtils;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafeActivity extends BaseActivity {
	Button login;
	ImageView back;
	TextView tuiguangmawode, jiaoyimimazhuangtai;
	String metuiguangma;
	RelativeLayout rl_jiaoyimima, rl_mycard, rl_chognzhidenglumima;
	/**
	 * Written on the network callback's thread in the deal-password query and read in a Runnable
	 * posted to the UI thread.
	 */
	boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Parses the saved user-info JSON string into a UserInfo; only its expandCode is kept.
		UserInfo ii = UserInfo.parseUserInfo(SPUtils
				.stringToJsonObject(SPUtils
						.getStringValue(AppConfig.USER_INFO_JSON)));
		metuiguangma = ii.expandCode;
		// Runs after metuiguangma is assigned, since initView shows it in tuiguangmawode.
		initView();
	}

	/**
	 * Sets window alpha to 0.3, then shows a 281x130 dp popup centred on the decor view; the
	 * dismiss listener set at the end puts alpha back to 1.
	 */
	private void showTuiChuView() {

		// 设置背景颜色变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);

		// 设置一个PopupWindow
		// 参数1: ContentView 指定PopupWindow的内容
		// 参数2,3：指得是PopupWindow的宽度和高度
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popwindowtuiche, null);

		final PopupWindow window = new PopupWindow(view,
				DisplayUtils.dip2px(281), DisplayUtils.dip2px(130));

		// Focusable lets the popup take key and touch input while shown; ColorDrawable(0) gives it
		// a fully transparent background.
		window.setFocusable(true);
		// 设置背景颜色 颜色值 ColorDrawable.TRANSPARENT透明色
		ColorDrawable dw = new ColorDrawable(0);

		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.closepop);
		// 设置显示的位置，居中显示PopupWindow
		window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

		TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
		TextView queding = (TextView) view.findViewById(R.id.queding);
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// show() runs before the request, and all four callbacks call hide() on the UI
				// thread, so the indicator is cleared whatever the outcome.
				show();
				ShareNet.getShareNet().logout(new ShareJsonHttpResponseHandler() {

					@Override
					public void nonet(NetWorkErrorException e) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								hide();
							}
						});

					}

					@Override
					public void hahasucc(JSONObject data_o, JSONArray data_l2,
							JSONArray data_l, int data_i, double data_d,
							boolean data_boo, String data_s) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The TIMManager logout starts only after the server logout
								// succeeds; a server failure leaves the stored session untouched.
								TIMManager.getInstance().logout(new TIMCallBack() {
									@Override
									public void onError(int code, String desc) {
										//错误码code和错误描述desc，可用于定位请求失败原因
										Log.d("denglutuichu", "logout failed. code: " + code + " errmsg: " + desc);
										hide();
                                        // The error branch clears the same five keys and navigates
                                        // as onSuccess does, so a failed TIMManager logout still
                                        // ends the local session.
                                        SPUtils.putStringValue(AppConfig.USER_INFO_JSON, "");
                                        SPUtils.putStringValue(AppConfig.TXTOKEN, "");
                                        SPUtils.putStringValue(AppConfig.TXUSERID, "");
                                        SPUtils.putStringValue(AppConfig.USERID, "");
                                        SPUtils.putStringValue(AppConfig.TOKEN, "");
										ZuiKaiShiActivity.goToPage(
                                                SafeActivity.this);

									}

									@Override
									public void onSuccess() {
										hide();
										SPUtils.putStringValue(AppConfig.USER_INFO_JSON, "");
										SPUtils.putStringValue(AppConfig.TXTOKEN, "");
										SPUtils.putStringValue(AppConfig.TXUSERID, "");
										SPUtils.putStringValue(AppConfig.USERID, "");
										SPUtils.putStringValue(AppConfig.TOKEN, "");
										ZuiKaiShiActivity.goToPage(SafeActivity.this);
									}
								});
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
					public void gaganosucc(final String message, int errorCode) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtils.toast(message);
								hide();
							}
						});

					}
				});

			}
		});

		// 设置PopupWindow消失监听事件 让背景颜色恢复初始值
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Without this reset, closing the popup with quxiao or by other means would leave
				// the screen dimmed at alpha 0.3.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Binds the views, shows the expand code, wires each row to its target screen, then asks the
	 * server whether the deal password is still unset.
	 */
	private void initView() {
		login = (Button) findViewById(R.id.login);
		tuiguangmawode = (TextView) findViewById(R.id.tuiguangmawode);
		tuiguangmawode.setText(metuiguangma);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTuiChuView();
			}
		});
		jiaoyimimazhuangtai = (TextView) findViewById(R.id.jiaoyimimazhuangtai);
		rl_jiaoyimima = (RelativeLayout) findViewById(R.id.rl_jiaoyimima);
		rl_jiaoyimima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JiaoYiMiMaGuanLiActivity.goToPage(SafeActivity.this);
			}
		});

		rl_mycard = (RelativeLayout) findViewById(R.id.rl_mycard);
		rl_mycard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyBankCardActivity.goToPage(SafeActivity.this);
			}
		});

		rl_chognzhidenglumima = (RelativeLayout) findViewById(R.id.rl_chognzhidenglumima);
		rl_chognzhidenglumima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChongZhiDengLuMiMaActivity.goToPage(SafeActivity.this);
			}
		});

		ShareNet.getShareNet().isFirstModifyDealPwd(
				new ShareJsonHttpResponseHandler() {

					@Override
					public void nonet(NetWorkErrorException e) {

					}

					@Override
					public void hahasucc(JSONObject response, JSONArray data_l2,
							JSONArray data_l, int data_i, double data_d,
							boolean data_boo, String data_s) {
						// optBoolean yields false when "isFirst" is absent, so a reply without the
						// key shows "已设置"; true shows "去设置".
						isFirst = response.optBoolean("isFirst");
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (isFirst) {
									jiaoyimimazhuangtai.setText("去设置");
								} else {
									jiaoyimimazhuangtai.setText("已设置");
								}
							}
						});
					}

					// The failure callbacks do nothing, so on error the label keeps whatever text
					// the layout gives it.
					@Override
					public void unno() {

					}

					@Override
					public void gaganosucc(final String errorMsg, int errorCode) {

					}
				});
	}

	/**
	 * Starts this screen from any Context; no extras are needed, since the data is read from
	 * storage in onCreate.
	 */
	public static void goToPage(Context context) {
		Intent intent = new Intent(context, SafeActivity.class);
		context.startActivity(intent);
	}
}
