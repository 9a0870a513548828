/*
 * Feeds a tabbed pager one LiveItemFragment per ChannelInfo, with each tab titled by ChannelName.
 * Each fragment receives its channelId in its arguments under the key "text".
 */
package cn.prilavia.sharetv.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.prilavia.sharetv.bean.ChannelInfo;
import cn.prilavia.sharetv.fragment.LiveItemFragment;

import java.util.ArrayList;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    ArrayList<ChannelInfo> infos;
    FragmentActivity activity;

    public TabFragmentAdapter(ArrayList<ChannelInfo> tabs, FragmentManager fm, FragmentActivity activity) {
        super(fm);
        this.infos = tabs;
        this.activity = activity;
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
     * position yet, so a new instance is built each time.
     */
    @Override
    public Fragment getItem(int position) {
        LiveItemFragment fragment = new LiveItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", infos.get(position).channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return infos.get(position).ChannelName;
    }
}
