/*
 * Signs a user in either by phone number and password or through third-party authorization on the
 * SINA or WEIXIN platform via UMShareAPI. On create it clears any earlier authorization for
 * whichever of the two client apps is installed, then wires the screen in initView. A platform
 * button starts doOauthVerify with umAuthListener, whose completion requests the profile through
 * mAuthListener; that fills the shared fields userId, name, icon, sex and type and then calls
 * login(). Both login paths, on success, store userId and ticket, fetch user data with them, store
 * the returned identifiers and profile JSON, and open MainActivity.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.MainActivity;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.UserInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.utils.ToastUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DengLuActivity extends BaseActivity {

	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_denglu);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// mShareAPI has to be set before initView wires the platform buttons, because their
		// handlers call doOauthVerify on it. Deleting the stored authorization for each installed
		// client means a later tap on a platform button starts without a saved authorization.
		mShareAPI = UMShareAPI.get(this);
		if (isWeiBoAvilible(DengLuActivity.this)) {
			SHARE_MEDIA yy = SHARE_MEDIA.SINA;
			mShareAPI.deleteOauth(DengLuActivity.this, yy, umListener);
		}
		if (isWeixinAvilible(DengLuActivity.this)) {
			SHARE_MEDIA yy = SHARE_MEDIA.WEIXIN;
			mShareAPI.deleteOauth(DengLuActivity.this, yy, umListener);
		}

		initView();
	}

	private UMShareAPI mShareAPI = null;
	/**
	 * Listener for the deleteOauth calls in onCreate; every outcome is ignored.
	 */
	private UMAuthListener umListener = new UMAuthListener() {

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};

	/**
	 * Maps type to the platform code sent to the server: "WEIBO" gives "2", "WEICHAT" gives "3",
	 * anything else "1". It relies on type, userId, name, icon and sex having been set by
	 * mAuthListener; a null type makes equals throw a NullPointerException.
	 */
	private void login() {
		String tempType;
		if (type.equals("WEIBO")) {
			tempType = "2";
		} else if (type.equals("WEICHAT")) {
			tempType = "3";
		} else {
			tempType = "1";
		}
		ShareNet ss = ShareNet.getShareNet();
		ss.platformLogin(tempType, userId, new ShareJsonHttpResponseHandler() {


			@Override
			public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
				// On platform login success the returned userId and ticket are saved first, then
				// passed to getUserData for the full profile.
				String userId = response.optString("userId");
				String ticket = response.optString("ticket");
				SPUtils.putStringValue(AppConfig.USERID, userId);
				SPUtils.putStringValue(AppConfig.TOKEN, ticket);
				ShareNet net = ShareNet.getShareNet();
				net.getUserData(userId, ticket, new ShareJsonHttpResponseHandler() {
					@Override
					public void gaganosucc(String errorMsg, int errorCode) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.toast("1");
							}
						});
					}

					@Override
					public void unno() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.toast("2");
							}
						});
					}

					@Override
					public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
						// Saves txIdentifier and txUserSig, parses the response into UserInfo and
						// keeps its raw JSON string, then opens MainActivity; finish is not
						// called, so this screen stays on the back stack.
						SPUtils.putStringValue(AppConfig.TXUSERID, response.optString("txIdentifier"));
						SPUtils.putStringValue(AppConfig.TXTOKEN, response.optString("txUserSig"));
						UserInfo.parseUserInfo(response);
						SPUtils.putStringValue(AppConfig.USER_INFO_JSON, response.toString());
						Intent intent = new Intent(DengLuActivity.this, MainActivity.class);
						startActivity(intent);
					}

					@Override
					public void nonet(NetWorkErrorException e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.toast("3");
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
						ToastUtils.toast("2");
					}
				});
			}

			@Override
			public void gaganosucc(String message, int result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Both result codes open ZhuCheOneActivity with the same third-party
						// profile extras. Any other code shows the message.
						if (result == 200009) {
							Intent intent = new Intent(DengLuActivity.this, ZhuCheOneActivity.class);
							intent.putExtra("from", "disanfang");
							intent.putExtra("userid", userId);
							intent.putExtra("name", name);
							intent.putExtra("icon", icon);
							intent.putExtra("sex", sex);
							intent.putExtra("type", type);
							startActivity(intent);
						}else if (result == 200001){
							Intent intent = new Intent(DengLuActivity.this, ZhuCheOneActivity.class);
							intent.putExtra("from", "disanfang");
							intent.putExtra("userid", userId);
							intent.putExtra("name", name);
							intent.putExtra("icon", icon);
							intent.putExtra("sex", sex);
							intent.putExtra("type", type);
							startActivity(intent);
						} else {
							ToastUtils.toast(message);
						}
					}
				});
			}

			@Override
			public void nonet(NetWorkErrorException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.toast("3");
					}
				});
			}
		});
	}

	String name;
	String icon;
	String sex;

	/**
	 * Platform of the last tapped button; set together with type in initView before authorization
	 * starts.
	 */
	SHARE_MEDIA platform = null;
	/**
	 * Receives the result of doOauthVerify; on success it requests the user's profile on the same
	 * platform, handing the result to mAuthListener. Error and cancel do nothing, so the user
	 * simply stays on this screen.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			mShareAPI.getPlatformInfo(DengLuActivity.this, platform, mAuthListener);

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};
	/**
	 * userId and token both receive the platform account id (unionid for WEICHAT, id for WEIBO);
	 * userId is what login sends.
	 */
	private String userId;
	private String type;
	private String token;

	/**
	 * Receives the platform profile map. Parsing is posted to the UI thread because it writes the
	 * fields that login sends and that its failure path turns into intent extras; a null map ends
	 * the flow silently.
	 */
	private UMAuthListener mAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
			if (data != null) {
				Log.d("auth callbacl", "getting data");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// For WEICHAT the map keys are read directly; for WEIBO the profile is a
						// JSON string under "result". If type matches neither, the fields keep
						// their previous values and login still runs.
						if (type.equals("WEICHAT")){

							sex = data.get("sex");
							icon = data.get("headimgurl");
							name = data.get("nickname");
							token = data.get("unionid");
							userId = data.get("unionid");
						}else if (type.equals("WEIBO")){
							String da = data.get("result");
							JSONObject resutljson = SPUtils.stringToJsonObject(da);
							sex = resutljson.optString("gender");
							// A gender of "m" becomes "1" and any other value, including an empty
							// one, becomes "0"; e.g. "f" gives "0".
							if (sex.equals("m")){
								sex = "1";
							}else {
								sex = "0";
							}
							icon = resutljson.optString("profile_image_url");
							name = resutljson.optString("screen_name");
							token = resutljson.optString("id");
							userId = resutljson.optString("id");
						}
						login();
					}
				});

			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};



	/**
	 * Walks every installed package looking for the WEIXIN client package name; returns false when
	 * the list is null or nothing matches. The cost grows with the number of installed packages,
	 * and it runs on each button tap.
	 */
	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same scan as isWeixinAvilible, for the SINA client package name.
	 */
	public static boolean isWeiBoAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).packageName.equals("com.sina.weibo")) {
					return true;
				}
			}
		}
		return false;
	}



	ImageView weibodenglu;
	ImageView weixindenglu;
	ImageView qqdenglu;

	private void initView() {
		weibodenglu = (ImageView) findViewById(R.id.three);
		// Without the SINA client installed this only shows a toast and no authorization starts;
		// type and platform are left unchanged.
		weibodenglu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isWeiBoAvilible(DengLuActivity.this)) {
					type = "WEIBO";
					platform = SHARE_MEDIA.SINA;
					mShareAPI.doOauthVerify(DengLuActivity.this, platform, umAuthListener);
				} else {
					ToastUtils.toast("您的新浪微博版本过低或者没有安装新浪微博客户端~".toString());
				}

			}
		});
		weixindenglu = (ImageView) findViewById(R.id.two);
		weixindenglu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isWeixinAvilible(DengLuActivity.this)) {
					type = "WEICHAT";
					platform = SHARE_MEDIA.WEIXIN;
					mShareAPI.doOauthVerify(DengLuActivity.this, platform, umAuthListener);
				} else {
					ToastUtils.toast("您的微信版本过低或者没有安装微信~".toString());
				}
			}
		});
		qqdenglu = (ImageView) findViewById(R.id.one);
		phoneNumber = (EditText) findViewById(R.id.phonenumber);
		password = (EditText) findViewById(R.id.password);
		lijizuche = (TextView) findViewById(R.id.lijizuche);
		lijizuche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZhuCheOneActivity.goToPage(DengLuActivity.this);
			}
		});
		wangjimimale = (TextView) findViewById(R.id.wangjimimale);
		wangjimimale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChongZhiDengLuMiMaActivity.goToPage(DengLuActivity.this);
			}
		});
		yanjing = (ImageView) findViewById(R.id.yanjing);
		// flag starts false, so the first tap sets it true and masks the password with dots; the
		// next tap shows it as plain text, and so on alternately.
		yanjing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = !flag;
				if (!flag) {
					yanjing.setImageResource(R.drawable.xiaoyanjingkai);
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					yanjing.setImageResource(R.drawable.xiaoyanjingguan);
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				password.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = password.getText();
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
		});
		loagin = (Button) findViewById(R.id.login);
		loagin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				denglu(phoneNumber.getText().toString(), password.getText().toString());
			}
		});

	}

	boolean flag;

	Button loagin;
	TextView lijizuche;
	TextView wangjimimale;
	ImageView yanjing;
	EditText phoneNumber;
	EditText password;

	/**
	 * Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine digits; e.g.
	 * "13000000000" matches while "16000000000" does not. A null argument would throw in matcher.
	 */
	public static boolean isMobile(String mobile) {
		Pattern p = Pattern.compile("^[1][34578][0-9]{9}$"); // 验证手机号
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	/**
	 * Checks in order: phone empty, phone length not 11, phone failing isMobile, password empty,
	 * password length outside 8 to 16; the first failure shows a long toast and stops. Only when
	 * all pass does it call show() and start phoneLogin, and each end of the resulting request
	 * chain calls hide(); e.g. a 7-character password stops at the length check with no request
	 * sent.
	 */
	private void denglu(String s, String s1) {
		if (TextUtils.isEmpty(s)) {
			Toast.makeText(AppContext.baseContext, "手机号不能为空", Toast.LENGTH_LONG).show();
		} else if (s.length() != 11) {
			Toast.makeText(AppContext.baseContext, "手机号必须是11位", Toast.LENGTH_LONG).show();
		} else if (isMobile(s)) {
			if (TextUtils.isEmpty(s1)) {
				Toast.makeText(AppContext.baseContext, "密码不能为空", Toast.LENGTH_LONG).show();
			} else if (s1.length() < 8 || s1.length() > 16) {
				Toast.makeText(AppContext.baseContext, "密码必须是8-16位", Toast.LENGTH_LONG).show();
			} else {
				show();
				ShareNet ss = ShareNet.getShareNet();
				ss.phoneLogin(s, s1, new ShareJsonHttpResponseHandler() {
					@Override
					public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
						// The first response supplies userId and ticket, which are saved and then
						// needed by getUserData; hide() is deferred until that second request
						// finishes.
						String userId = response.optString("userId");
						String ticket = response.optString("ticket");
						SPUtils.putStringValue(AppConfig.USERID, userId);
						SPUtils.putStringValue(AppConfig.TOKEN, ticket);
						ShareNet net = ShareNet.getShareNet();
						net.getUserData(userId, ticket, new ShareJsonHttpResponseHandler() {
							@Override
							public void gaganosucc(String message, int errorCode) {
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
							public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
								String txIdentifier = response.optString("txIdentifier");
								String txUserSig = response.optString("txUserSig");
								SPUtils.putStringValue(AppConfig.TXUSERID, txIdentifier);
								SPUtils.putStringValue(AppConfig.TXTOKEN, txUserSig);
								hide();
								UserInfo.parseUserInfo(response);
								SPUtils.putStringValue(AppConfig.USER_INFO_JSON, response.toString());
								Intent intent = new Intent(DengLuActivity.this, MainActivity.class);
								startActivity(intent);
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
					public void unno() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hide();
							}
						});
					}

					@Override
					public void gaganosucc(String message, int errorCode) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hide();
								ToastUtils.toast(message);
							}
						});
					}
				});

			}

		} else {
			Toast.makeText(AppContext.baseContext, "请输入正确的手机号~", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Starts this screen with no extras; it reads none.
	 */
	public static void goToPage(Context context) {
		Intent intent = new Intent(context, DengLuActivity.class);
		context.startActivity(intent);
	}

}
