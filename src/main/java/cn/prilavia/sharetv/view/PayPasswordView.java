/*
 * Builds the trade password panel from the paypassword layout and keeps the inflated view for the
 * caller to place through getView. The panel shows the amount. When the grid password view reports
 * a finished entry, the password goes to the listener's onSurePay. The cancel view calls
 * onCancelPay. Instances come only from getInstance, because the constructor is private.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.prilavia.sharetv.R;

import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 交易密码输入面板: 显示金额, 6位密码输满即确认, 可取消
 */
public class PayPasswordView {

    public interface OnPayListener {
        void onSurePay(String password);

        void onCancelPay();
    }

    private View view;

    /**
     * Both callbacks below call the listener directly, so it must be non-null by the time the user
     * finishes typing or taps cancel.
     */
    private PayPasswordView(String monney, Context context, final OnPayListener listener) {
        view = LayoutInflater.from(context).inflate(R.layout.paypassword, null);
        TextView jine = (TextView) view.findViewById(R.id.jine);
        // The amount is shown exactly as passed after the currency sign: "6" shows as ￥6, and
        // "6.50" keeps its trailing zero.
        jine.setText("￥" + monney);
        GridPasswordView pswView = (GridPasswordView) view.findViewById(R.id.pswView);
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            // Only the finished entry counts as a confirm. Partial input in onTextChanged is
            // ignored.
            @Override
            public void onInputFinish(String psw) {
                listener.onSurePay(psw);
            }
        });
        view.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelPay();
            }
        });
    }

    public static PayPasswordView getInstance(String monney, Context context, OnPayListener listener) {
        return new PayPasswordView(monney, context, listener);
    }

    public View getView() {
        return view;
    }
}
