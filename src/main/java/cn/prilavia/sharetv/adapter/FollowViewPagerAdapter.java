/*
 * Supplies the two pages of a ViewPager. Position 0 is FollowLiveFragment, and every other
 * position, which with a count of 2 means only position 1, is FollowAllFragment.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.prilavia.sharetv.fragment.FollowAllFragment;
import cn.prilavia.sharetv.fragment.FollowLiveFragment;

public class FollowViewPagerAdapter extends FragmentPagerAdapter{

	public FollowViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new FollowLiveFragment();
		default:
			return new FollowAllFragment();
		}
	}

	@Override
	public int getCount() {
		return 2;
	}

}
