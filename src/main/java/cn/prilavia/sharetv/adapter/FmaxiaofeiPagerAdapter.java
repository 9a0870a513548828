/*
 * Supplies the two pages of a ViewPager. Position 0 is FmaXiaoFeiTwoFragment, and every other
 * position, which with a count of 2 means only position 1, is FmaXiaoFeiFragment.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.prilavia.sharetv.fragment.FmaXiaoFeiFragment;
import cn.prilavia.sharetv.fragment.FmaXiaoFeiTwoFragment;

public class FmaxiaofeiPagerAdapter  extends FragmentPagerAdapter{

	public FmaxiaofeiPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				return new FmaXiaoFeiTwoFragment();
			default:
				return new FmaXiaoFeiFragment();
		}
	}

	@Override
	public int getCount() {
		return 2;
	}

}
