/*
 * Supplies two ViewPager pages, each a new HistoryFragment created without arguments, so both
 * pages start from the same class and the same setup.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.prilavia.sharetv.fragment.HistoryFragment;

public class HistoryAdapter  extends FragmentPagerAdapter {

	public HistoryAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		HistoryFragment historyFragment=new HistoryFragment();
		return historyFragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	
}
