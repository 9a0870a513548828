/*
 * Shows a row of channel tabs over a ViewPager, built from a channel list fetched once when the
 * view is created. onCreateView calls MainActivity.show(), and hide() is called when the channels
 * arrive or the request fails. On success the parsed channels go to infos and initView runs on the
 * UI thread, giving them to a TabFragmentAdapter and linking the tabs. A button opens
 * ZhiBoPingDaoActivity.
 */
package cn.prilavia.sharetv.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.prilavia.sharetv.MainActivity;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.ZhiBoPingDaoActivity;
import cn.prilavia.sharetv.adapter.TabFragmentAdapter;
import cn.prilavia.sharetv.bean.ChannelInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveFragment extends BaseFragment {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the request before the button is wired; the pager and tabs stay unset until the
        // response comes.
        initData();
        hhh = (ImageView) root.findViewById(R.id.hhh);
        // Opens ZhiBoPingDaoActivity from the current activity.
        hhh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhiBoPingDaoActivity.goToPage(getActivity());
            }
        });
    }

    ViewPager viewPager;
    TabLayout tablayout;
    View root;
    /**
     * Filled only by a successful channel request; initView reads it and is called only from that
     * success path.
     */
    ArrayList<ChannelInfo> infos;

    private void initData() {
        ShareNet.getShareNet().homeChannels(new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                hideLoading();
            }

            @Override
            public void unno() {
                hideLoading();
            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // Parsed on the callback's thread; only the view setup is moved to the UI thread.
                infos = ChannelInfo.parseList(response.optJSONArray("dataList"));

                final Activity activity = getActivity();
                // The fragment may be detached by the time the response comes; then nothing is
                // posted.
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the fragment can detach between posting and
                        // running.
                        if (getActivity() == null) return;
                        initView();
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {
                hideLoading();
            }
        });
    }

    /**
     * Failure path: posts MainActivity.hide() to the UI thread unless the fragment is detached,
     * either before posting or before the task runs.
     */
    private void hideLoading() {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).hide();
            }
        });
    }

    ImageView hhh;

    private void initView() {
        ((MainActivity) getActivity()).hide();
        viewPager = (ViewPager) root.findViewById(R.id.viewPager);
        tablayout = (TabLayout) root.findViewById(R.id.one);

        // Keeps up to five pages on each side of the current one alive, so those tabs are not
        // rebuilt when the user switches between them.
        viewPager.setOffscreenPageLimit(5);
        // The child fragment manager gives the tab fragments to this fragment, not to the
        // activity.
        viewPager.setAdapter(new TabFragmentAdapter(infos, getChildFragmentManager(), getActivity()));
        tablayout.setupWithViewPager(viewPager);
        // The first color is for unselected tabs and white is for the selected one.
        tablayout.setTabTextColors(getResources().getColor(R.color.dark_white), Color.WHITE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).show();
        // Inflated without a parent; root is used by onViewCreated and initView to find the pager,
        // tabs and button.
        root = inflater.inflate(R.layout.fragment_live, null, false);
        return root;
    }
}
