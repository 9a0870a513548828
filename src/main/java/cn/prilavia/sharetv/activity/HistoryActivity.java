/*
 * Shows a ViewPager filled by HistoryAdapter under two header tabs that switch pages and restyle
 * themselves as the selected page changes. Tapping rl_start selects page 0 and tapping rl_stop
 * selects page 1. Swiping reaches the same onPageSelected handler. It gives the chosen tab a white
 * background with red text and the other tab the common background with black text. Tab clicks set
 * no colors themselves: when setCurrentItem changes the page, onPageSelected applies the styling,
 * so both paths share one rule.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.HistoryAdapter;

public class HistoryActivity extends BaseActivity {

    ImageView back;
    private RelativeLayout rl_start;
    private RelativeLayout rl_stop;
    private TextView tv_start;
    private TextView tv_stop;
    private ViewPager viewPager;
    private HistoryAdapter  adapter;

    /**
     * Starts this screen from any Context with no extras.
     */
    public static void goToPage(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        initAdapter();
        initData();
    }

    private void initData() {
    }

    private void initAdapter() {

    }

    /**
     * viewPager is assigned further down, but the tab listeners read it only when tapped, after
     * initView has finished.
     */
    private void initView() {
        rl_start = (RelativeLayout) findViewById(R.id.rl_start);
        rl_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        rl_stop = (RelativeLayout) findViewById(R.id.rl_stop);
        rl_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_stop = (TextView) findViewById(R.id.tv_stop);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new HistoryAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only two looks exist: position 0 highlights the start tab, and every other
                // position highlights the stop tab.
                if (position == 0) {
                    rl_start.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_start.setTextColor(getResources().getColor(R.color.red));

                    rl_stop.setBackgroundColor(getResources().getColor(R.color.common));
                    tv_stop.setTextColor(getResources().getColor(R.color.black));
                } else {
                    rl_start.setBackgroundColor(getResources().getColor(R.color.common));
                    tv_start.setTextColor(getResources().getColor(R.color.black));

                    rl_stop.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_stop.setTextColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
