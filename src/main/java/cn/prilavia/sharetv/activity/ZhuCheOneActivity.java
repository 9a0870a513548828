/*
 * Collects a phone number, SMS code, password, optional referral code and an agreement toggle,
 * then either hands them to ZhuCheActivity for ordinary registration or registers and binds a
 * third-party account directly. The "from" extra, read in onCreate, picks the mode and must be set
 * before initView runs, because the login button's label and click path depend on it. The
 * send-code button first asks ShareNet whether the number exists, then requests a code and starts
 * a countdown that locks the button. In binding mode phoneRegister and then getUserData are
 * chained, their results are saved through SPUtils, and MainActivity is opened.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhuCheOneActivity extends BaseActivity{

	ImageView back;
	EditText phonenumber;//手机号
	EditText tuiguangma;
	Button button;
	EditText code;
	Button login;
	/**
	 * Toggled by tuonexx and sent onward as "1" or "0"; nothing here requires it to be true before
	 * proceeding.
	 */
	boolean isRead = false;	
	ImageView tuonexx;
	EditText password;
	/**
	 * Starts false; each eye click flips it, and true means the password is masked.
	 */
	boolean flag;
	ImageView yanjing;

	/**
	 * Kept in a field so onDestroy can cancel a running countdown.
	 */
	CountDownTimer countDownTimer;
	String from;
	
	//第三方相关
	String userId;//第三方Id
	String name ;//昵称
	String icon ;//头像
	String sex ;//性别
	String type ;//类型
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhucheone);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		// The third-party values are read only in binding mode; otherwise they stay null and are
		// never used.
		if("disanfang".equals(from)){
			userId =  intent.getStringExtra("userid");
			name = intent.getStringExtra("name") ;
			icon = intent.getStringExtra("icon");
			sex  = intent.getStringExtra("sex");
			type = intent.getStringExtra("type");
		}
	
		initView();

	}

	private void initView() {


		tuonexx = (ImageView)findViewById(R.id.tuonexx);
		tuonexx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//阅读并同意
				
				if(!isRead){
					isRead = true;
					tuonexx.setBackgroundResource(R.drawable.yijianfankuixuanzhong);
				}else{
					isRead = false;
					tuonexx.setBackgroundResource(R.drawable.yijianfankuiweixuan);
				}
			}
		});

		phonenumber = (EditText)findViewById(R.id.phonenumber);
		tuiguangma = (EditText) findViewById(R.id.tuiguangma);
		code = (EditText)findViewById(R.id.code);
		password = (EditText) findViewById(R.id.three);//密码

		button = (Button)findViewById(R.id.button);//发送验证码
		
		button.setText("发送验证码");
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//发送验证码
				final String  number = phonenumber.getText().toString();	
				if(TextUtils.isEmpty(number)){
					//手机号为空
					Toast.makeText(AppContext.baseContext, "手机号不能为空", Toast.LENGTH_LONG).show();
					return;
				}

				// The length check comes before isMobile only to give its own message; isMobile
				// also requires exactly 11 digits.
				if(number.length()!=11){
					Toast.makeText(AppContext.baseContext, "手机号必须是11位", Toast.LENGTH_LONG).show();
					return;
				}		
				if(!isMobile(number)){
					Toast.makeText(AppContext.baseContext, "请输入正确的手机号~", Toast.LENGTH_LONG).show();
					return;
				}
				//手机格式正确，判断手机号是否存在
				ShareNet.getShareNet().checkPhone(number, new ShareJsonHttpResponseHandler() {

					@Override
					public void unno() {
						// Every network callback wraps its work in runOnUiThread before showing
						// toasts or touching views.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtils.toast("2");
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
					@Override
					public void gaganosucc(String msg, int errorCode) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtils.toast(msg);
							}
						});
					}

					@Override
					public void hahasucc(JSONObject reJson, JSONArray data_l2, final JSONArray data_l, int data_i,
							double data_d, boolean data_boo, String data_s) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A registered number stops here; otherwise a code is requested
								// with the argument "1".
								boolean is_Exist = reJson.optBoolean("isExist");
								if(is_Exist){
									ToastUtils.toast("手机号已注册过");
								}else{
									ShareNet.getShareNet().verifyCode(number, "1", new ShareJsonHttpResponseHandler() {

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
										public void nonet(NetWorkErrorException e) {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													ToastUtils.toast("3");
												}
											});
										}

										@Override
										public void hahasucc(JSONObject data_o, JSONArray data_l2, final JSONArray data_l,
												int data_i, double data_d, boolean data_boo, String data_s) {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													ToastUtils.toast("发送验证码成功");
												}
											});

										}

										@Override
										public void gaganosucc(String errorMsg, int errorCode) {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													ToastUtils.toast("1");
												}
											});
										}
									});
									// The button is disabled and the timer started as soon as
									// verifyCode is issued, without waiting for its result, so a
									// failed request still locks the button for the full
									// countdown.
									button.setEnabled(false);

									// The total is 46000 ms with 1000 ms ticks; the first tick
									// shows 45, and each later tick lowers the number by one until
									// onFinish re-enables the button and restores its label.
									countDownTimer = new CountDownTimer(45000 + 1000, 1000) {

										int time = 45;

										@Override
										public void onTick(long millisUntilFinished) {
											button.setText("重新发送(" + time + ")");
											time--;
										}

										@Override
										public void onFinish() {
											button.setEnabled(true);
											button.setText("发送验证码");
										}

									};
									countDownTimer.start();
								}
							}
						});
					}
				});

			}
		});

		login = (Button)findViewById(R.id.login);
		if("disanfang".equals(from)){
			login.setText("确认绑定");
		}else{
			login.setText("下一步");
		}
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//在这儿做注册操作
				String  number = phonenumber.getText().toString();	
				if(TextUtils.isEmpty(number)){
					//手机号为空
					Toast.makeText(AppContext.baseContext, "手机号不能为空", Toast.LENGTH_LONG).show();
					return;
				}

				// Only emptiness and length are checked here, not isMobile, so any 11 characters
				// pass on to the code check.
				if(number.length()!=11){
					Toast.makeText(AppContext.baseContext, "手机号必须是11位", Toast.LENGTH_LONG).show();
					return;
				}
				String codeNumber = code.getText().toString();
				if(TextUtils.isEmpty(codeNumber)){
					Toast.makeText(AppContext.baseContext, "验证码不能为空", Toast.LENGTH_LONG).show();
					return;
				}

				int length = codeNumber.length();
				// The code must be exactly 4 characters, e.g. "123" or "12345" is rejected.
				if(length != 4){
					Toast.makeText(AppContext.baseContext, "验证码必须是4位", Toast.LENGTH_LONG).show();
					return;
				}

				String passNumber = password.getText().toString();				
				if(TextUtils.isEmpty(passNumber)){
					Toast.makeText(AppContext.baseContext, "密码不能为空", Toast.LENGTH_LONG).show();
					return;
				}

				length = passNumber.length();
				// Inclusive range: 8 and 16 characters pass, 7 and 17 are rejected.
				if(length < 8 || length > 16){
					Toast.makeText(AppContext.baseContext, "密码必须是8-16位", Toast.LENGTH_LONG).show();
					return;
				}

				//是否同意协议
				int read = isRead ? 1 : 0;
				// The referral code is passed exactly as typed, empty included.
				String tuijian = tuiguangma.getText().toString();
				// Binding mode maps the provider type to a number (WEIBO 2, WEICHAT 3, anything
				// else 1); the ordinary flow passes 0 to ZhuCheActivity instead.
				if("disanfang".equals(from)){
					int temp;
					
					if(type.equals("WEIBO")){
						temp = 2;
					}else if(type.equals("WEICHAT")){
						temp = 3;
					}else{
						temp = 1;
					}
					
					kaishidisanfangbangding(number,passNumber,codeNumber,read+"",temp,tuijian);
					
				}else{
					
					//跳转进填写资料界面
					ZhuCheActivity.goToPage(ZhuCheOneActivity.this, number,passNumber,codeNumber,read+"",0,tuijian);
				}
			}
		});
		
		
		yanjing      = (ImageView) findViewById(R.id.yanjing);
		yanjing.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flipping first means the first click sets flag to true, which applies
				// PasswordTransformationMethod and the closed-eye icon.
				flag = !flag;
				if(!flag){
					yanjing.setImageResource(R.drawable.xiaoyanjingkai);
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					yanjing.setImageResource(R.drawable.xiaoyanjingguan);
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				password.postInvalidate();
				// Moves the cursor to the end of the text after the transformation method is
				// swapped, so typing continues after the last character.
				CharSequence text = password.getText();
				if (text instanceof Spannable) {
				Spannable spanText = (Spannable)text;
				Selection.setSelection(spanText, text.length());
				}
			}
		});
	}


	@Override
	protected void onDestroy() {
		// Stops pending ticks from updating the button after the activity is gone.
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Registers the phone account together with the third-party id, name, icon and sex, then loads
	 * the user's data and opens MainActivity.
	 */
	private void kaishidisanfangbangding(String number, String passNumber, String codeNumber, String read, int temp, String tuijian) {
		//直接用第三方来注册
		
		String sex;
		// The sex value is inverted before sending: "0" becomes "1", and any other value becomes
		// "0".
		if(this.sex.equals("0")){
			sex = "1";
		}else{
			sex = "0";
		}
		
		// Paired with hide() on every outcome: the three failure callbacks at each level and the
		// final success.
		show();
		ShareNet.getShareNet().phoneRegister(number, passNumber, codeNumber, userId, name, sex, icon, tuijian, read, Build.MODEL, temp, new ShareJsonHttpResponseHandler() {

			@Override
			public void unno() {
				//注册失败
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtils.toast("2");
						hide();
					}
				});
			}

			@Override
			public void nonet(NetWorkErrorException e) {
				//注册失败
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtils.toast("3");
						hide();
					}
				});
			}

			@Override
			public void gaganosucc(String errorMsg, int errorCode) {
				//注册失败
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtils.toast("1");
						hide();
					}
				});
			}

			@Override
			public void hahasucc(JSONObject reJson, JSONArray data_l2, final JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
				
				// The user id and ticket are saved before getUserData is called, and they are also
				// its arguments.
				String userId = reJson.optString("userId");
				String ticket = reJson.optString("ticket");
				SPUtils.putStringValue(AppConfig.USERID, userId);
				SPUtils.putStringValue(AppConfig.TOKEN, ticket);
				
				ShareNet.getShareNet().getUserData(userId, ticket, new ShareJsonHttpResponseHandler() {

					@Override
					public void unno() {
						//注册失败
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtils.toast("2");
								hide();
							}
						});
					}

					@Override
					public void nonet(NetWorkErrorException e) {
						//注册失败
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtils.toast("3");
								hide();
							}
						});
					}

					@Override
					public void gaganosucc(String errorMsg, int errorCode) {
						//注册失败
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtils.toast("1");
								hide();
							}
						});
					}

					@Override
					public void hahasucc(final JSONObject reJson, JSONArray data_l2, final JSONArray data_l, int data_i,final double data_d,boolean data_boo, String data_s) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The tx identifier and signature from the user data are saved
								// alongside the parsed UserInfo and the raw JSON.
								String txIdentifier = reJson.optString("txIdentifier");
								String txUserSig = reJson.optString("txUserSig");
								SPUtils.putStringValue(AppConfig.TXUSERID, txIdentifier);
								SPUtils.putStringValue(AppConfig.TXTOKEN, txUserSig);
								
								UserInfo.parseUserInfo(reJson);
								hide();
								SPUtils.putStringValue(AppConfig.USER_INFO_JSON, reJson.toString());						
								// MainActivity is started without finishing this activity, so it
								// stays on the back stack.
								Intent intent	 = new Intent(ZhuCheOneActivity.this, MainActivity.class);
								startActivity(intent);
							}
						});
					}
				});
				
				
				
			}
		});
		
		
		
		
		
	}




	/**
	 * Starts the plain registration flow. Callers that bind a third-party account must pass
	 * "disanfang" and the userid, name, icon, sex and type extras themselves.
	 */
	public static void goToPage(Context mContext){

		// Any value other than "disanfang" selects the ordinary flow; this one does.
		Intent intent = new Intent(mContext, ZhuCheOneActivity.class);
		intent.putExtra("from", "feidisanfang");
		mContext.startActivity(intent);

	}



	public static boolean isMobile(String mobile) {  

		// Requires 11 digits starting with 1, followed by one of 3, 4, 5, 7 or 8; e.g.
		// "13812345678" matches, while "12812345678" does not.
		String reg = "^[1][34758][0-9]{9}$"; 
		Pattern pat = Pattern.compile(reg);  
		Matcher mat = pat.matcher(mobile);  

		return mat.matches();

	}


}
