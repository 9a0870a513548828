/*
 * Shows a cash page as one header row followed by one row per WithDrawRecord. The header displays
 * three totals supplied through setCom, plus a button that checks for a bound bank card before
 * opening the withdraw page. Each record row shows its amount and date. Because the header sits at
 * position 0, every record is shifted by one, so its list index equals its adapter position minus
 * one.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.CashActivity;
import cn.prilavia.sharetv.activity.TiXianActivity;
import cn.prilavia.sharetv.bean.WithDrawRecord;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashItemAdapter extends RecyclerView.Adapter {
    public static final int ONE = 1;
    public static final int TWO = 2;
    LayoutInflater inflater = LayoutInflater.from(AppContext.baseContext);
     CashActivity cashActivity;
    ArrayList<WithDrawRecord> data;
/**
 * Header strings filled by setCom; the header shows whatever they hold at the moment it is bound.
 */
String totalAmt,totalFoz,todayAmt;
    public CrashItemAdapter(List data,CashActivity cashActivity) {
        this.cashActivity=cashActivity;
        // The list is cast, not copied, so the adapter sees later changes to the caller's list; a
        // List that is not an ArrayList fails here with ClassCastException.
        this.data = (ArrayList<WithDrawRecord>) data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ONE:
                holder = new MyOneViewHolder(inflater.inflate(R.layout.cash_item_one, parent, false));
                break;
            case TWO:
                holder = new MyViewHolder( inflater.inflate(R.layout.cash_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case ONE:
                onOneBindViewHoder(holder, position);
                break;
            case TWO:
                onTwoBindViewHoder(holder, position);
                break;
        }
    }

    private void onTwoBindViewHoder(RecyclerView.ViewHolder holder, int position) {
        CrashItemAdapter.MyViewHolder myViewHolder=(CrashItemAdapter.MyViewHolder)holder;
        // Example: adapter position 3 shows data.get(2), the third record.
        WithDrawRecord temp= data.get(position - 1);
        myViewHolder.jine.setText(temp.amount);
        myViewHolder.shijian.setText(temp.date);
    }


    private void onOneBindViewHoder(RecyclerView.ViewHolder holder, int position) {
        CrashItemAdapter.MyOneViewHolder myOneViewHolder=(CrashItemAdapter.MyOneViewHolder)holder;
        // money shows totalAmt, can shows totalFoz and nocan shows todayAmt, while setCom takes
        // them in the order todayAmt, totalAmt, totalFoz.
        myOneViewHolder.money.setText(totalAmt);
        myOneViewHolder.can.setText(totalFoz);
        myOneViewHolder.nocan.setText(todayAmt);
        // Withdrawing first checks for a bound bank card. If data is non-null, the user goes to
        // the withdraw page with totalFoz. Otherwise a toast asks them to bind a card. A failed
        // request shows its message; unparsed replies do nothing.
        myOneViewHolder.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent on every tap, and its callbacks post toasts and navigation
                // through runOnUiThread so that view work runs on the activity's main thread.
                ShareNet.getShareNet().myBankCard(new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String response, int errorCode) {
                        cashActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast(response);
                            }
                        });
                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        if(null!=data){
                            cashActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // totalFoz, shown in the header's can field, is passed on to
                                    // the withdraw page.
                                    TiXianActivity.goToPage(cashActivity,totalFoz);
                                }
                            });
                        }else {
                            cashActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.toast("请先绑定银行卡");
                                }
                            });
                        }
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        cashActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("网络连接失败");
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so with no records the list still shows the header alone.
        return data.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ONE : TWO;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView jine, shijian;

        public MyViewHolder(View itemView) {
            super(itemView);
            jine = (TextView) itemView.findViewById(R.id.jine);
            shijian = (TextView) itemView.findViewById(R.id.shijian);

        }
    }
    class MyOneViewHolder extends RecyclerView.ViewHolder {
        Button login;
        TextView money,can,nocan;

        public MyOneViewHolder(View itemView) {
            super(itemView);
            login=(Button)itemView.findViewById(R.id.login);
            money = (TextView) itemView.findViewById(R.id.money);
            can = (TextView) itemView.findViewById(R.id.can);
            nocan = (TextView) itemView.findViewById(R.id.nocan);

        }
    }

    /**
     * Only stores the values; the header shows them on its next bind.
     */
    public void setCom(String todayAmt ,String totalAmt,String totalFoz){
         this.todayAmt=todayAmt;
         this.totalAmt=totalAmt;
         this.totalFoz=totalFoz;
    }
}
