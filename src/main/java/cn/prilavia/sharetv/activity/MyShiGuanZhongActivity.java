/*
 * Screen with two tab headers above a ViewPager. onCreate takes its layout from layout() and its
 * pager adapter from pages(), and subclasses override both to reuse the same logic. Tapping a
 * header moves the pager. The page-change listener recolours the headers, so a swipe and a tap end
 * with the same header state. showLianXiKeFuView opens a dialog that leads to the feedback page.
 */
package cn.prilavia.sharetv.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.MyShiGuanZhongAdapter;

/**
 * 我是观众：我的想看，两页（进行中的、已看过的），上面两个标签切换
 */
public class MyShiGuanZhongActivity extends BaseActivity {

    RelativeLayout rl_start, rl_stop;
    TextView tv_start, tv_stop;
    ViewPager viewPager;

    public static void goToPage(Context context) {
        context.startActivity(new Intent(context, MyShiGuanZhongActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling the overridable layout() here lets a subclass swap the layout. Any layout used
        // must still contain back, rl_start, rl_stop, tv_start, tv_stop and viewpager.
        setContentView(layout());
        initView();
    }

    /** 本页的布局，主播那边换成自己的 */
    int layout() {
        return R.layout.activity_myshiguanzhong;
    }

    /** 两页列表 */
    FragmentPagerAdapter pages() {
        return new MyShiGuanZhongAdapter(getSupportFragmentManager());
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_start = (RelativeLayout) findViewById(R.id.rl_start);
        rl_stop = (RelativeLayout) findViewById(R.id.rl_stop);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_stop = (TextView) findViewById(R.id.tv_stop);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        rl_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        rl_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        // The adapter is set before the listener is added, and ViewPager does not report the
        // initial page, so the first page's header colours have to be right in the layout already.
        viewPager.setAdapter(pages());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: position 0 gives rl_start a white background with red text and rl_stop
                // the common background with black text; position 1 swaps the two.
                rl_start.setBackgroundColor(getResources().getColor(position == 0 ? R.color.white : R.color.common));
                tv_start.setTextColor(getResources().getColor(position == 0 ? R.color.red : R.color.black));
                rl_stop.setBackgroundColor(getResources().getColor(position == 0 ? R.color.common : R.color.white));
                tv_stop.setTextColor(getResources().getColor(position == 0 ? R.color.black : R.color.red));
            }
        });
    }

    /** 联系客服：退款等问题经意见反馈留给客服 */
    public void showLianXiKeFuView() {
        // The negative button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle("联系客服").setMessage("退款有疑问？请在意见反馈里留言，客服会尽快回复您")
                .setPositiveButton("意见反馈", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FeedBackActivity.goToPage(MyShiGuanZhongActivity.this);
                    }
                }).setNegativeButton("取消", null).show();
    }
}
