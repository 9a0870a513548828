/*
 * Hosts a ViewPager with FollowViewPagerAdapter as two tabs: tapping rl_live selects page 0 and
 * tapping rl_all selects page 1. The page-change listener moves the followpage background onto the
 * tab text that matches the current page, so swipes and taps keep the tabs in sync.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.FollowViewPagerAdapter;

public class FollowActivity extends BaseActivity {
    private FollowViewPagerAdapter adapter;
    private ViewPager viewPager;
    RelativeLayout rl_live;
    RelativeLayout rl_all;
    TextView tv_live;
    TextView tv_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);

        initView();
    }


    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Fragments are managed by the support FragmentManager, which the support ViewPager
        // requires.
        adapter = new FollowViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        rl_live = (RelativeLayout) findViewById(R.id.rl_live);
        rl_live.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setCurrentItem fires onPageSelected when the page actually changes, so the tab
                // highlight updates along with it.
                viewPager.setCurrentItem(0);
            }
        });
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        tv_live = (TextView) findViewById(R.id.tv_live);
        tv_all = (TextView) findViewById(R.id.tv_all);
        // onPageSelected is not called for the page shown first, so the starting tab look comes
        // from the layout.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the second tab.
                if (position == 0) {
                    tv_live.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.followpage));
                    tv_all.setBackgroundDrawable(null);
                } else {
                    tv_all.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.followpage));
                    tv_live.setBackgroundDrawable(null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static void goToPage(Context context) {
        Intent intent = new Intent(context, FollowActivity.class);
        context.startActivity(intent);
    }
}
