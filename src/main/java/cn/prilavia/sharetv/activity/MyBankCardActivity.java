/*
 * Shows the user's bound bank card, or an entry to bind one when the server returns none. onCreate
 * starts a loading state and sends the card request. Its success callback copies the card fields,
 * then on the main thread ends the loading state and calls initView, which picks between the card
 * row and the add-card row. The card row has a delete action that calls the server and, on
 * success, swaps to the add-card row. The add-card row opens the binding page.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ImageHelper;
import cn.prilavia.sharetv.utils.ToastUtils;

import com.daimajia.swipe.SwipeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBankCardActivity extends BaseActivity {
    ImageView back;
    ImageView icon;
    TextView namee;
    TextView kahao;
    TextView kaleixing;
    LinearLayout llshanchu;
    SwipeLayout swipe;
    RelativeLayout yitianjia;//已添加
    RelativeLayout dianji;//点击进入


    /**
     * Image loader and display options for the bank icon. Both are set in onCreate before the card
     * request is sent, so they already exist when initView draws the icon.
     */
    public ImageLoader mImageLoader;
    public DisplayImageOptions options;


    /**
     * Card details copied from the card response. initView reads card, name and bankIconUrl only
     * in its non-null branch, so they must be assigned before it runs with a non-null response.
     */
    String name,card,idNo,bankId,bankName,branch,bankIconUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageLoader = AppContext.initImageLoader(AppContext.baseContext);
        options = ImageHelper.initImageBuilder(R.drawable.default_nan, true,
                ImageScaleType.IN_SAMPLE_INT).build();
        setContentView(R.layout.activity_mybankcard);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The loading state started here is ended by hide() in the callbacks of initData.
        show();
        initData();
    }

    /**
     * Fetches the card once. The server-error, success and no-network callbacks each end the
     * loading state on the main thread. The two error paths only show a toast and never call
     * initView, so neither row is switched on.
     */
    private void initData() {

        ShareNet.getShareNet().myBankCard(new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(final String message, int errorCode) {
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

            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // A null response leaves the fields unset, and initView then takes the add-card
                // branch, which never reads them. org.json's optString returns an empty string for
                // a missing key, so card is not null whenever response is not null.
                if(response!=null){
                    name = response.optString("name");
                    card = response.optString("card");
                    idNo = response.optString("idNo");
                    bankId = response.optString("bankId");
                    bankName = response.optString("bankName");
                    branch = response.optString("branch");
                    bankIconUrl = response.optString("bankIconUrl");
                }

                // The fields are written before this runnable is posted, so initView reads the
                // values from this response.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        initView(response);
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        ToastUtils.toast("网络连接失败");
                    }
                });
            }
        });
    }

    /**
     * Chooses a row by whether response is null, then in both cases makes the add-card row open
     * the binding page. swipe and dianji are looked up here rather than in onCreate, so they stay
     * unset until the card request succeeds.
     */
    private void initView(final JSONObject response) {
        swipe = (SwipeLayout) findViewById(R.id.swipe);
        dianji = (RelativeLayout) findViewById(R.id.weitianjia);
        if(response==null){
            swipe.setVisibility(View.GONE);
            dianji.setVisibility(View.VISIBLE);
        }else{
            swipe.setVisibility(View.VISIBLE);
            dianji.setVisibility(View.GONE);
            llshanchu = (LinearLayout) findViewById(R.id.llshanchu);
            llshanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success, the card row is hidden and the add-card row is shown in place,
                    // without reloading from the server. A server error or network failure only
                    // shows a toast and leaves the card displayed.
                    ShareNet.getShareNet().removeBankCard(new ShareJsonHttpResponseHandler() {
                        @Override
                        public void gaganosucc(final String message, int errorCode) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.toast(message);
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
                                    swipe.setVisibility(View.GONE);
                                    dianji.setVisibility(View.VISIBLE);
                                }
                            });

                        }

                        @Override
                        public void nonet(NetWorkErrorException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.toast("网络连接失败");
                                }
                            });
                        }
                    });
                }
            });
            icon = (ImageView) findViewById(R.id.icon);
            namee = (TextView) findViewById(R.id.name);
            kahao = (TextView) findViewById(R.id.kahao);
            kaleixing = (TextView) findViewById(R.id.kaleixing);
            kaleixing.setText("储蓄卡");
            //**** **** **** 3226
            StringBuffer ka = new StringBuffer();

            // Masks all but the last four characters for the three handled lengths. For example, a
            // 19-character number keeps substring(15), its last four characters, behind "**** ****
            // **** ***". A 16-character number keeps substring(12), which is also four characters.
            // Any other length, including an empty string, is shown unmasked.
            if(card.length()==16){
                ka.append("**** **** **** ");
                String temp = card.substring(12);
                ka.append(temp);
            }else if(card.length()==17){
                ka.append("**** **** **** *");
                String temp = card.substring(13);
                ka.append(temp);
            }else if(card.length()==19){
                ka.append("**** **** **** ***");
                String temp = card.substring(15);
                ka.append(temp);
            }else{
                ka.append(card);
            }

            kahao.setText(ka.toString());
            namee.setText(name);
            mImageLoader.displayImage(bankIconUrl,icon,options);
        }
        dianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BangDingYinHangKaActivity.goToPage(MyBankCardActivity.this);
            }
        });
    }

    /**
     * Opens this page with no extras. The card is always fetched from the server in onCreate.
     */
    public static void goToPage(final Context context) {
        final Intent intent = new Intent(context,MyBankCardActivity.class);
        context.startActivity(intent);
    }
}
