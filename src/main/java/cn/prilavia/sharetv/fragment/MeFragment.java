/*
 * Shows the stored user's profile page (avatar, name, level, two balances, gender icon and follow
 * counts) plus a set of rows that each open another activity. onCreateView inflates the layout,
 * calls show() on the host MainActivity and builds the image loader and avatar options.
 * onViewCreated then binds every view and click listener. Each onResume asks ShareNet for the
 * user's data with the stored id and token. Every response callback calls hide() on the host; the
 * success path also caches the raw JSON, parses it into userInfo and fills the views on the UI
 * thread. Callbacks that arrive after the fragment has lost its activity change nothing on screen.
 */
package cn.prilavia.sharetv.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.MainActivity;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.FChongZhiActivity;
import cn.prilavia.sharetv.activity.FansActivity;
import cn.prilavia.sharetv.activity.FollowActivity;
import cn.prilavia.sharetv.activity.KaiBoTiXinActivity;
import cn.prilavia.sharetv.activity.MyPagerActivity;
import cn.prilavia.sharetv.activity.MyShiGuanZhongActivity;
import cn.prilavia.sharetv.activity.MyShiZhuBoActivity;
import cn.prilavia.sharetv.activity.SafeActivity;
import cn.prilavia.sharetv.activity.SettingActivity;
import cn.prilavia.sharetv.activity.WalletActivity;
import cn.prilavia.sharetv.activity.YaoQingHaoYouYiQiWanActivity;
import cn.prilavia.sharetv.activity.ZuiJinLianXiRenActivity;
import cn.prilavia.sharetv.bean.UserInfo;
import cn.prilavia.sharetv.im.FriendshipInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.RefreshFin;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ImageHelper;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.CircleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的页面
 */
public class MeFragment extends BaseFragment {
    /**
     * Clickable rows. initView looks up each one and gives it a listener that opens one activity
     * through that activity's static goToPage, passing the host activity.
     */
    RelativeLayout rl_yaoqing, rl_chongzhi, rl_kaibotixing, rl_amquan, rl_history, rl_fans, rl_follow, rl_setting, rl_qianbao, bianjiziji, rl_guanzhong;
    CircleImageView yuantouxiang;
    /**
     * Profile texts written by fillData. guanzhu shows followingCount and guanzhut shows
     * followerCount.
     */
    TextView name, dengji, sharevalue, cash, guanzhu, guanzhut;
    ImageView sex;
    /**
     * Icon whose click refreshes FriendshipInfo and opens ZuiJinLianXiRenActivity once that
     * refresh finishes.
     */
    ImageView xiaoxitubiao;

    /**
     * Last parsed profile. hahasucc writes it and fillData reads it. It stays null until the first
     * successful response, so fillData must not run before that.
     */
    UserInfo userInfo;
    /**
     * Set in onCreateView, which runs before onViewCreated, so initView can search it for every
     * view.
     */
    View root;

    /**
     * Set in onCreateView and used only by fillData to load the avatar.
     */
    public ImageLoader mImageLoader;

    private DisplayImageOptions options;//头像option
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_me, null, false);
        // Throws ClassCastException if the host is not a MainActivity. The reference is kept so
        // the network callbacks can call hide() to pair with this show().
        mainActivity = (MainActivity) getActivity();
        mainActivity.show();
        mImageLoader = AppContext.initImageLoader(AppContext.baseContext);
        // Avatar display options with default_nan as the drawable given to ImageHelper.
        // IN_SAMPLE_INT lets Universal Image Loader decode the picture subsampled by a
        // whole-number factor.
        options = ImageHelper.initImageBuilder(R.drawable.default_nan, true, ImageScaleType.IN_SAMPLE_INT).build();

        return root;
    }

    MainActivity mainActivity;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here, after root exists, so the views are bound before onResume's request
        // can reach fillData.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any page opened below reloads the profile. The
        // id and token are read from SPUtils under AppConfig.USERID and AppConfig.TOKEN.
        ShareNet
            .getShareNet()
            .getUserData(SPUtils.getStringValue(AppConfig.USERID), SPUtils.getStringValue(AppConfig.TOKEN),
                new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(final String message, int errorCode) {
                        Activity activity = getActivity();
                        // getActivity() is null once the fragment is detached; returning here
                        // skips both hide() and the toast.
                        if (activity == null) {
                            return;
                        }
                        // View and toast work goes through runOnUiThread, so the callback behaves
                        // the same whichever thread delivers it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.hide();
                                ToastUtils.toast(message);
                            }
                        });
                    }

                    @Override
                    public void unno() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.hide();
                                ToastUtils.toast("2");
                            }
                        });
                    }

                    @Override
                    public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d,
                        boolean data_boo, String data_s) {
                        // Parsing and caching happen before the activity check, so the JSON is
                        // stored under USER_INFO_JSON even when the fragment is already detached.
                        userInfo = UserInfo.parseUserInfo(response);

                        SPUtils.putStringValue(AppConfig.USER_INFO_JSON, response.toString());
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.hide();
                                fillData();
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.hide();
                                ToastUtils.toast("3");
                            }
                        });
                    }
                });
    }

    /**
     * Copies userInfo into the views with fixed prefixes. For example, level 5 shows "Lv.5" and a
     * cash count of 12 shows "现金:12".
     */
    private void fillData() {
        mImageLoader.displayImage(userInfo.avatar, yuantouxiang, options);
        name.setText(userInfo.name);
        dengji.setText("Lv." + userInfo.level);
        sharevalue.setText("纷享值:" + userInfo.sharecurrencyCount);
        cash.setText("现金:" + userInfo.cashAccountCount);
        // "0" picks nvren and "1" picks nanren. Any other value, including null, leaves the icon
        // as it was, and no exception is thrown because the literal is the receiver of equals.
        if ("0".equals(userInfo.gender)) {
            sex.setImageResource(R.drawable.nvren);
        } else if ("1".equals(userInfo.gender)) {
            sex.setImageResource(R.drawable.nanren);
        }
        // Appending an empty string turns the count into text, so a numeric count never reaches
        // the setText overload that takes a resource id.
        guanzhu.setText(userInfo.followingCount + "");
        guanzhut.setText(userInfo.followerCount + "");
    }

    /**
     * Needs root from onCreateView. Each row listener is attached here once per view creation.
     */
    private void initView() {
        xiaoxitubiao = (ImageView) root.findViewById(R.id.xiaoxitubiao);
        xiaoxitubiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The finish callback is set on the shared FriendshipInfo instance before
                // refresh() is called, so it is in place when the refresh reports back. The
                // contacts page opens from finish, not from the click itself.
                FriendshipInfo.getInstance().setFin(new RefreshFin() {
                    @Override
                    public void finish() {
                        ZuiJinLianXiRenActivity.goToPage(MeFragment.this.getActivity());
                    }
                });
                FriendshipInfo.getInstance().refresh();

            }
        });

        dengji = (TextView) root.findViewById(R.id.dengji);

        yuantouxiang = (CircleImageView) root.findViewById(R.id.yuantouxiang);
        name = (TextView) root.findViewById(R.id.name);
        dengji = (TextView) root.findViewById(R.id.dengji);
        sharevalue = (TextView) root.findViewById(R.id.sharevalue);
        cash = (TextView) root.findViewById(R.id.cash);
        guanzhu = (TextView) root.findViewById(R.id.guanzhu);
        guanzhut = (TextView) root.findViewById(R.id.guanzhut);
        sex = (ImageView) root.findViewById(R.id.sex);

        rl_chongzhi = (RelativeLayout) root.findViewById(R.id.rl_chongzhi);
        rl_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FChongZhiActivity.goToPage(MeFragment.this.getActivity());
            }
        });

        rl_guanzhong = (RelativeLayout) root.findViewById(R.id.rl_guanzhong);
        rl_guanzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyShiGuanZhongActivity.goToPage(MeFragment.this.getActivity());
            }
        });
        rl_yaoqing = (RelativeLayout) root.findViewById(R.id.rl_yaoqing);
        rl_yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YaoQingHaoYouYiQiWanActivity.goToPage(MeFragment.this.getActivity());
            }
        });
        rl_kaibotixing = (RelativeLayout) root.findViewById(R.id.rl_kaibotixing);
        rl_kaibotixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KaiBoTiXinActivity.goToPage(MeFragment.this.getActivity());
            }
        });
        rl_amquan = (RelativeLayout) root.findViewById(R.id.rl_amquan);
        rl_amquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SafeActivity.goToPage(getActivity());
            }
        });
        rl_history = (RelativeLayout) root.findViewById(R.id.rl_history);
        rl_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyShiZhuBoActivity.goToPage(MeFragment.this.getActivity());
            }
        });
        rl_fans = (RelativeLayout) root.findViewById(R.id.rl_fans);
        rl_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FansActivity.goToPage(MeFragment.this.getActivity());
            }
        });
        rl_follow = (RelativeLayout) root.findViewById(R.id.rl_follow);
        rl_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FollowActivity.goToPage(MeFragment.this.getActivity());
            }
        });
        rl_setting = (RelativeLayout) root.findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.goToPage(MeFragment.this.getActivity());
            }
        });
        bianjiziji = (RelativeLayout) root.findViewById(R.id.bianjiziji);
        bianjiziji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyPagerActivity.goToPage(MeFragment.this.getActivity());
            }
        });
        rl_qianbao = (RelativeLayout) root.findViewById(R.id.rl_qianbao);
        rl_qianbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WalletActivity.goToPage(MeFragment.this.getActivity());
            }
        });
    }

}
