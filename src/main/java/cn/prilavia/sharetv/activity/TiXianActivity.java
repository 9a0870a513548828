/*
 * Lets the user withdraw cash to their bound bank card. On creation it reads the withdrawable
 * limit from the launching intent and requests the card details, and the screen is only filled in
 * once that request succeeds. The submit button checks the typed amount against the limit and then
 * opens a payment-password dialog. Confirming the password sends the amount and password in a
 * withdrawal request, and success opens the success page. Network callbacks reach the UI through
 * runOnUiThread.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ImageHelper;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.DialogWidget;
import cn.prilavia.sharetv.view.PayPasswordView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONObject;

public class TiXianActivity extends BaseActivity {
	ImageView back;
	String name;
	String card;
	String idNo;
	String bankId;
	String bankName;
	String branch;
	String bankIconUrl;
	String ketixian;
	Button login;
	DialogWidget mDialogWidget;
	public ImageLoader mImageLoader;
	public DisplayImageOptions options;

	ImageView icon;
	TextView ketixian_tv;
	TextView yinhangmingzhi;
	TextView chaleixing;
	TextView kahao;
	EditText shurujine_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Set by goToPage under the same key. It is kept as text and parsed only when the user
		// submits.
		ketixian = getIntent().getStringExtra("ketixian");
		ShareNet.getShareNet().myBankCard(new ShareJsonHttpResponseHandler() {

			@Override
			public void nonet(NetWorkErrorException e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtils.toast("网络连接失败，请稍后重试");
					}
				});
			}

			@Override
			public void hahasucc(JSONObject data_o, JSONArray data_l2,
					JSONArray data_l, int data_i, double data_d,
					boolean data_boo, String data_s) {
				// initView runs only here. With no card object the views stay unbound and the
				// submit button gets no listener.
				if (data_o != null) {
					// optString returns an empty string for a missing key, so card is never null
					// when initView reads its length.
					name = data_o.optString("name");
					card = data_o.optString("card");
					idNo = data_o.optString("idNo");
					bankId = data_o.optString("bankId");
					bankName = data_o.optString("bankName");
					branch = data_o.optString("branch");
					bankIconUrl = data_o.optString("bankIconUrl");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							initView();
						}
					});
				}
			}

			@Override
			public void unno() {

			}

			@Override
			public void gaganosucc(final String msg, int errorCode) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtils.toast(msg);
					}
				});
			}
		});
	}

	private void initView() {
		mImageLoader = AppContext.initImageLoader(AppContext.baseContext);
		options = ImageHelper
				.initImageBuilder(R.drawable.default_nan, true,
						ImageScaleType.IN_SAMPLE_INT).build();
		shurujine_et = (EditText) findViewById(R.id.shurujine_et);
		icon = (ImageView) findViewById(R.id.icon);
		ketixian_tv = (TextView) findViewById(R.id.ketixian_tv);
		// Shows the raw limit string exactly as it was passed in the intent.
		ketixian_tv.setText("当前可提现最高金额" + ketixian + "元");
		yinhangmingzhi = (TextView) findViewById(R.id.yinhangmingzhi);
		chaleixing = (TextView) findViewById(R.id.chaleixing);
		kahao = (TextView) findViewById(R.id.kahao);

		mImageLoader.displayImage(bankIconUrl, icon, options);
		yinhangmingzhi.setText(bankName);
		chaleixing.setText(branch);
		// Mask the card number, keeping only its last four digits
		StringBuffer ka = new StringBuffer();
		// Each branch keeps the last four digits. For example, "1234567812345678" has 16 digits,
		// substring(12) gives "5678", and the label reads "**** **** **** 5678". Lengths of 17 and
		// 19 use substring(13) and substring(15). Any other length, including an empty card,
		// leaves the label blank.
		if (card.length() == 16) {
			ka.append("**** **** **** ");
			String temp = card.substring(12);
			ka.append(temp);
		} else if (card.length() == 17) {
			ka.append("**** **** **** *");
			String temp = card.substring(13);
			ka.append(temp);
		} else if (card.length() == 19) {
			ka.append("**** **** **** ***");
			String temp = card.substring(15);
			ka.append(temp);
		}
		kahao.setText(ka.toString());
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String temp = shurujine_et.getText().toString();
				double tixianshu;
				double tempShu;
				// Both values are parsed in one try block. Empty or non-numeric input shows the
				// format toast and stops. Example: with a limit of "100.00", typing "150" parses,
				// fails the check below and shows the insufficient-funds toast. An amount equal to
				// the limit passes.
				try {
					tixianshu = Double.parseDouble(ketixian);
					tempShu = Double.parseDouble(temp);
				} catch (NumberFormatException e) {
					ToastUtils.toast("请输入正确的提现金额");
					return;
				}
				if (tempShu > tixianshu) {
					ToastUtils.toast("可用金额不足");
				} else {
					// Kept in a field so the password callbacks can dismiss it later.
					// getDecorViewDialog runs before this assignment, but its callbacks only fire
					// after the dialog is shown.
					mDialogWidget = new DialogWidget(TiXianActivity.this,
							getDecorViewDialog());
					mDialogWidget.show();
				}
			}
		});

	}

	/**
	 * Builds the password view, labelled with the amount typed at the moment the dialog opens.
	 */
	protected android.view.View getDecorViewDialog() {
		return PayPasswordView.getInstance(shurujine_et.getText().toString(), this,
				new PayPasswordView.OnPayListener() {

					@Override
					public void onSurePay(String password) {
						// Closes and releases the dialog before the request is sent, so a second
						// confirm cannot reach it.
						mDialogWidget.dismiss();
						mDialogWidget = null;
						// The amount is read from the field again here rather than reused from the
						// earlier check.
						ShareNet.getShareNet().withdrawCash(shurujine_et.getText().toString(), password, new ShareJsonHttpResponseHandler() {
							@Override
							public void nonet(NetWorkErrorException e) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils.toast("网络连接失败，请确认提现结果后再试");
									}
								});
							}

							@Override
							public void unno() {
							}

							@Override
							public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Opens the success page. This activity itself is not
										// finished here.
										TiXianSuccessActivity.goToPage(TiXianActivity.this);
									}
								});
							}

							@Override
							public void gaganosucc(final String msg, int errorCode) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils.toast(msg);
									}
								});
							}
						});
					}

					@Override
					public void onCancelPay() {
						mDialogWidget.dismiss();
						mDialogWidget = null;
					}
				}).getView();
	}

	/**
	 * Starts the withdrawal screen and passes totalFoz as the withdrawable limit string.
	 */
	public static void goToPage(Context context, String totalFoz) {
		Intent intent = new Intent(context, TiXianActivity.class);
		intent.putExtra("ketixian", totalFoz);
		context.startActivity(intent);
	}

}
