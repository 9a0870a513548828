/*
 * Bank-card binding form. onCreate builds the form and a RecyclerView of banks, then fetches the
 * bank list. Tapping a row highlights it and records it in bank. The submit button requires a
 * chosen bank and a ticked agreement before bind posts the form. On success it pops the existing
 * MyBankCardActivity, opens a new one and finishes, so the user lands on a freshly loaded card
 * list. getData replaces the banks field, and the inner adapter reads that field on every bind and
 * count.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.BaseAdapter;
import cn.prilavia.sharetv.bean.BankInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ScreenManager;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绑定银行卡: 从银行列表选银行, 填持卡人、卡号、身份证号、开户支行, 同意协议后提交;
 * 成功后回到刷新过的我的银行卡
 */
public class BangDingYinHangKaActivity extends BaseActivity {
    ImageView back;
    MyListView myListView;
    EditText name, kahao, shenfenzheng, zhihang;
    CheckBox xieyi;
    Button login;
    /**
     * The list starts empty, so the adapter reports zero rows until the server list arrives.
     */
    List<BankInfo> banks = new ArrayList<BankInfo>();
    /** 选中的银行 */
    BankInfo bank;
    /** 当前高亮的银行, 下次选择时恢复 */
    TextView temp;
    BenDi adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangdingyinhangka);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run before getData because getData's success callback calls
        // adapter.notifyDataSetChanged, and adapter is created in initView.
        initView();
        getData();
    }

    private void getData() {
        // Only the success callback acts; on the other three outcomes no message is shown and the
        // list stays empty.
        ShareNet.getShareNet().bankList(new ShareJsonHttpResponseHandler() {
            @Override
            public void nonet(NetWorkErrorException e) {

            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // The field is swapped for a new list rather than filled in place. The adapter
                // reads banks through the field, so notifying it afterwards is enough to show the
                // new rows.
                banks = BankInfo.parseList(response.optJSONArray("dataList"));
                runOnUiThread(new Runnable() {
                    public void run() {
                        adapter.notifyDataSetChanged();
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
        myListView = (MyListView) findViewById(R.id.list);
        myListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new BenDi();
        myListView.setAdapter(adapter);
        name = (EditText) findViewById(R.id.name);
        kahao = (EditText) findViewById(R.id.kahao);
        shenfenzheng = (EditText) findViewById(R.id.shenfenzheng);
        zhihang = (EditText) findViewById(R.id.zhihang);
        xieyi = (CheckBox) findViewById(R.id.xieyi);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, bank first and then the agreement, and only one toast
                // appears per tap. The text fields are not checked here, so empty strings are sent
                // as they are.
                if (bank == null) {
                    ToastUtils.toast("请选择银行");
                } else if (!xieyi.isChecked()) {
                    ToastUtils.toast("请阅读并同意绑卡协议");
                } else {
                    bind();
                }
            }
        });
    }

    private void bind() {
        // Arguments go in this order: holder name, card number, ID number, the chosen bank's id
        // and name, branch, an empty string, and the agreement flag. The flag is always true at
        // this point because the click handler checked it.
        ShareNet.getShareNet().bindingBankCard(name.getText().toString(), kahao.getText().toString(),
                shenfenzheng.getText().toString(), bank.id, bank.bankName, zhihang.getText().toString(), "",
                xieyi.isChecked(), new ShareJsonHttpResponseHandler() {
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
                                ToastUtils.toast("绑定成功");
                                // The old card list is popped before a new one is started, so only
                                // one list page remains in the stack, and it loads again with the
                                // new card. finish then removes this form.
                                ScreenManager.getScreenManager().popActivity((FragmentActivity) ScreenManager.getActivity(MyBankCardActivity.class));
                                MyBankCardActivity.goToPage(BangDingYinHangKaActivity.this);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("网络连接失败, 请检查网络");
                            }
                        });
                    }
                });
    }

    public static void goToPage(Context context) {
        Intent intent = new Intent(context, BangDingYinHangKaActivity.class);
        context.startActivity(intent);
    }

    class BenDi extends BaseAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(inflater.inflate(R.layout.yinhang_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyViewHolder holder1 = (MyViewHolder) holder;
            // info is captured per row, so each row's listener records its own bank when tapped.
            final BankInfo info = banks.get(position);
            holder1.yinhang.setText(info.bankName);
            holder1.yinhang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the previously highlighted row to white before highlighting the
                    // tapped one, so at most one row shows as selected.
                    if (temp != null) {
                        temp.setBackgroundResource(R.color.white);
                    }
                    temp = holder1.yinhang;
                    holder1.yinhang.setBackgroundResource(R.drawable.follow);
                    bank = info;
                }
            });
        }

        @Override
        public int getItemCount() {
            return banks.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView yinhang;

            public MyViewHolder(View itemView) {
                super(itemView);
                yinhang = (TextView) itemView.findViewById(R.id.yinhang);
            }
        }
    }
}
