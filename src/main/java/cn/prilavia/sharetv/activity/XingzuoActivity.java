/*
 * Lets the user pick a birth date on three cyclic wheels and saves the derived age and star sign
 * to the profile. The year, month and day wheels keep the year, yue and day label fields current
 * through onItemSelected. That listener also rebuilds the day wheel to the month's length and
 * refreshes the age and star-sign text views. On confirm, the age is sent first with editMyInfo,
 * and the constellation only after that call succeeds; the screen closes after the second success.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ToastUtils;

import com.aigestudio.wheelpicker.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XingzuoActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener {

    TextView back;
    TextView age;
    TextView xingzuo;
    TextView queding;
    /**
     * Parses the year+month strings built from the wheel labels, such as "2000年1月"; it is static,
     * so every instance shares it.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
    /**
     * Labels of the current wheel selections, kept in the wheels' text form; the defaults match
     * the starting positions set in initView.
     */
    private String year="2000年";
    private String yue="1月";
    private String day="1日";
    WheelPicker wheelRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingzuo);
        initView();
    }

    /**
     * Returns the number of days in the month named by curr, e.g. "2000年2月" gives 29 and "2001年2月"
     * gives 28; if the string does not parse, it falls back to 30.
     */
    public int getDay(String curr) {
        try {
            Date date = format.parse(curr);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        } catch (Exception e) {
            e.printStackTrace();
            return 30;
        }
    }
    public static void goToPage(Context context) {
        Intent intent = new Intent(context, XingzuoActivity.class);
        context.startActivity(intent);
    }
    private void initView() {
        back= (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The age text is only ever set with a trailing "岁", so stripping the suffix
                // leaves the number to send.
                final String nianling=age.getText().toString().replace("岁", "");
                final String xingzuostr= xingzuo.getText().toString();
                //年龄必须是数字
                Integer.parseInt(nianling);
                // The two profile fields go out one after another: a failed or unreachable age
                // request ends silently, so the constellation is sent only after the age was
                // accepted.
                ShareNet.getShareNet().editMyInfo("age", nianling, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {

                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        ShareNet.getShareNet().editMyInfo("constellation", xingzuostr, new ShareJsonHttpResponseHandler() {
                            // Failure of the second request shows the server message and keeps the
                            // screen open.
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
                            public void nonet(NetWorkErrorException e) {

                            }

                            @Override
                            public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                                // The toast and finish are posted to the UI thread rather than run
                                // on the thread the handler calls from.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast("修改成功");
                                        finish();
                                    }
                                });

                            }
                        });
                    }
                });
            }
        });
        WheelPicker wheelLeft = (WheelPicker) findViewById(R.id.main_wheel_left);
        age= (TextView) findViewById(R.id.age);
        xingzuo= (TextView) findViewById(R.id.xingzuo);
        // The age the default year gives, so that saving without turning the year wheel sends a number.
        age.setText(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(year.replace("年", "")) + "岁");
        wheelLeft.setOnItemSelectedListener(this);
        //设置卷曲效果是否开启
        wheelLeft.setCyclic(true);
        List list = new ArrayList<>();
        // Fills "1951年" through "2050年" (100 entries); position 49 below is "2000年", the year
        // field's default.
        int sum=1950;
        for (int i = 0; i < 100; i++) {
            sum++;
            list.add(sum+"年");
        }
        wheelLeft.setData(list);

        //关闭幕布效果
        wheelLeft.setCurtain(false);
        //设置可见item个数
        wheelLeft.setVisibleItemCount(5);
        //设置默认item
        wheelLeft.setSelectedItemPosition(49);
        //设置默认item变色
        wheelLeft.setSelectedItemTextColor(getResources().getColor(R.color.black));
        //设置item字体颜色
        wheelLeft.setItemTextColor(getResources().getColor(R.color.select));
        //指示器颜色
        wheelLeft.setIndicatorColor(getResources().getColor(R.color.colorAccent));
        List listyue = new ArrayList<>();
        // Month labels "1月" to "12月"; position 0 matches the default yue of "1月".
        int sumyue=0;
        for (int i = 1; i < 13; i++) {
            sumyue++;
            listyue.add(sumyue+"月");
        }
        WheelPicker wheelCenter = (WheelPicker) findViewById(R.id.main_wheel_center);
        wheelCenter.setOnItemSelectedListener(this);
        wheelCenter.setCyclic(true);

        //设置可见item个数
        wheelCenter.setVisibleItemCount(5);
        //设置默认item
        wheelCenter.setSelectedItemPosition(0);
        wheelCenter.setData(listyue);
        //设置默认item变色
        wheelCenter.setSelectedItemTextColor(getResources().getColor(R.color.black));
        //设置item字体颜色
        wheelCenter.setItemTextColor(getResources().getColor(R.color.select));
        //指示器颜色
        wheelCenter.setIndicatorColor(getResources().getColor(R.color.colorAccent));
        List listday = new ArrayList<>();
        int sumday=0;
        // The first day list is built for the default year and month, "2000年1月", giving 31
        // entries.
        for (int i = 1; i < getDay("2000年1月")+1; i++) {
            sumday++;
            listday.add(sumday+"日");
        }
        wheelRight = (WheelPicker) findViewById(R.id.main_wheel_right);
        wheelRight.setOnItemSelectedListener(this);
        wheelRight.setCyclic(true);

        //设置可见item个数
        wheelRight.setVisibleItemCount(5);
        //设置默认item
        wheelRight.setSelectedItemPosition(0);
        wheelRight.setData(listday);
        //设置默认item变色
        wheelRight.setSelectedItemTextColor(getResources().getColor(R.color.black));
        //设置item字体颜色
        wheelRight.setItemTextColor(getResources().getColor(R.color.select));
        //指示器颜色
        wheelRight.setIndicatorColor(getResources().getColor(R.color.colorAccent));
    }
    /**
     * Rebuilds the day wheel for a year+month string and resets it to the first day. The day field
     * is not touched here; the month handler resets it to match the wheel.
     */
    public void changeDay(String str){
        List listday = new ArrayList<>();
        int sumday=0;
        // One label per day, "1日" up to the month's length from getDay.
        for (int i = 1; i < getDay(str)+1; i++) {
            sumday++;
            listday.add(sumday+"日");
        }
        wheelRight.setData(listday);
        wheelRight.setSelectedItemPosition(0);
    }
    /**
     * Maps month m (1 to 12) and day d to a sign name: if d is on or before that month's edge day,
     * the previous sign index is used, otherwise the month's own index. For example m=1, d=20
     * gives index 0 and m=1, d=21 gives index 1; m=12, d=25 is past edge 21 and reaches index 12,
     * the repeated first name. A month outside 1 to 12 indexes outside constellationEdgeDay and
     * throws.
     */
    public static String getConstellation(int m,int d) {
        String[] constellationArr = { "魔羯座", "水瓶座", "双鱼座", "牡羊座", "金牛座",
                "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座" };
        int[] constellationEdgeDay = { 20, 18, 20, 20, 20, 21, 22, 22, 22, 22,
                21, 21 };
        int month = m;
        int day = d;
        if (day <= constellationEdgeDay[month - 1]) {
            month = month - 1;
        }
        if (month >= 0) {
            return constellationArr[month];
        }
        return constellationArr[11];
    }




    /**
     * Each wheel reports through this one listener, so the picker's view id decides which field
     * changes.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        switch (picker.getId()) {
            case R.id.main_wheel_left:
                year=String.valueOf(data);
                // A new year can change February's length, so the day wheel is rebuilt for the new
                // year and current month; the day field keeps its earlier value while the wheel
                // shows its first entry.
                changeDay(year+yue);
                Calendar calendar=Calendar.getInstance();
                // Age is the clock's current year minus the picked year, e.g. 1990年 in year Y
                // gives Y−1990; a year later than now gives a negative number.
                int result=calendar.get(Calendar.YEAR)-Integer.parseInt(year.replace("年",""));
                age.setText(result+"岁");
                break;
            case R.id.main_wheel_center:
                yue=String.valueOf(data);
                changeDay(year+yue);
                // Changing the month moves the day wheel back to its first entry, so the day field
                // is reset to match and the sign is recomputed for day 1: 3月 has edge 20, and 1 is
                // not past it, so index 2 is used.
                day="1日";
                String string= getConstellation(Integer.parseInt(yue.replace("月","")),Integer.parseInt(day.replace("日","")));
                xingzuo.setText(string);
                break;
            case R.id.main_wheel_right:
                day=String.valueOf(data);
                // The sign uses the stored month with the newly picked day.
                String string2= getConstellation(Integer.parseInt(yue.replace("月","")),Integer.parseInt(day.replace("日","")));
                xingzuo.setText(string2);
                break;
        }
    }
}
