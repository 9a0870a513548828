/*
 * Supplies a two-page pager in which page 0 is a MyShiZhuBoFragment and page 1 is a
 * MyShiZhuBoYiKanFragment.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.prilavia.sharetv.fragment.MyShiZhuBoFragment;
import cn.prilavia.sharetv.fragment.MyShiZhuBoYiKanFragment;

public class MyShiZhuBoAdapter extends FragmentPagerAdapter{

    public MyShiZhuBoAdapter(FragmentManager fm) {
        super(fm);
    }

    /*
     *返回一个具体的实例
     */
    @Override
    public Fragment getItem(int position) {

        // Any position other than 0 gives the second page. Each call builds a new fragment, which
        // FragmentPagerAdapter requests only when none exists yet for that position.
        return position==0?new MyShiZhuBoFragment():new MyShiZhuBoYiKanFragment();

    }

    @Override
    public int getCount() {
        return 2;
    }
}
