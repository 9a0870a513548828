/*
 * Reuses the viewer screen's headers, pager and switching, overriding only the layout() and
 * pages() hooks that the parent's onCreate calls.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.MyShiZhuBoAdapter;

/**
 * 我是主播：想看我的、我播过的，两页，同观众那边一样切换
 */
public class MyShiZhuBoActivity extends MyShiGuanZhongActivity {

    public static void goToPage(Context context) {
        context.startActivity(new Intent(context, MyShiZhuBoActivity.class));
    }

    @Override
    int layout() {
        return R.layout.activity_myshizhubo;
    }

    @Override
    FragmentPagerAdapter pages() {
        return new MyShiZhuBoAdapter(getSupportFragmentManager());
    }
}
