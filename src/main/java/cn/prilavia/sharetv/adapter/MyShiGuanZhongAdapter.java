/*
 * Supplies a two-page pager in which page 0 is a MyShiGuanZhongFragment and page 1 is a
 * MyShiGuanZhongYiKanGuoFragment.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.prilavia.sharetv.fragment.MyShiGuanZhongFragment;
import cn.prilavia.sharetv.fragment.MyShiGuanZhongYiKanGuoFragment;

public class MyShiGuanZhongAdapter extends FragmentPagerAdapter{

    public MyShiGuanZhongAdapter(FragmentManager fm) {
        super(fm);
    }

    /*
     *返回一个具体的实例
     */
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the second fragment. Each call builds a new instance,
        // and FragmentPagerAdapter requests one only when none exists yet for that position.
        return position==0?new MyShiGuanZhongFragment():new MyShiGuanZhongYiKanGuoFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
