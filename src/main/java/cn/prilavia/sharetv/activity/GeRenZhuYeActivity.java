/*
 * Displays another user's profile, identified by the targetUserId extra that goToPage sets. Each
 * onResume fetches the user's data and then, inside that success callback, the user's tags. Only
 * when both succeed does it hide the loading indicator and run initView on the main thread; any
 * failure goes to loadFailed instead. initView fills the labels from userInfo and tags and wires
 * the reminder switch, the follow button and the blacklist button, each of which updates userInfo
 * and the views from its result. The message button, wired in onCreate, adds the user as an IM
 * friend, refreshes the friend list and then opens a C2C chat.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.Tag;
import cn.prilavia.sharetv.bean.UserInfo;
import cn.prilavia.sharetv.im.ChatActivity;
import cn.prilavia.sharetv.im.FriendshipInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.RefreshFin;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ImageHelper;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.CircleImageView;
import cn.prilavia.sharetv.view.SwitchButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeRenZhuYeActivity extends BaseActivity {

    /**
     * Replaced from the first response on each onResume, and read by initView and by the button
     * listeners. It stays null until that first load has succeeded.
     */
    UserInfo userInfo;

    /**
     * Read once in onCreate from the Intent extra. Both requests in initData send it.
     */
    String targetUserId;

    TextView sixinanniu;

    TextView guanzhutv;

    ImageView back;

    SwitchButton shikan;

    CircleImageView yuantouxiang;

    TextView nichengright;

    TextView xingbeiright;

    TextView nianlingright;

    TextView qianmingright;

    TextView dengji;

    TextView aihaoright;

    TextView cash;

    TextView sharevalue;

    TextView name;

    TextView zhanghaoyou;

    TextView diquright;

    TextView laheitv;

    ImageView fengbiantu;

    /**
     * Mirrors the reminder switch's most recently requested state. It is passed to
     * changeLiveStartStatus as the on or off flag.
     */
    boolean isKaiQi = true;

    TextView one;

    TextView two;

    TextView three;

    TextView four;

    TextView five;

    TextView six;

    TextView seven;

    TextView eight;

    /**
     * A single loader and a single options object display both the cover image and the avatar. The
     * options are built with default_nan as their drawable.
     */
    public ImageLoader mImageLoader;

    private DisplayImageOptions options;

    /**
     * Parsed from the tags response. initView shows up to eight of these in the slots one to
     * eight.
     */
    List<Tag> tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenzhuye);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getStringExtra returns null when the extra is absent. goToPage always puts it under this
        // key.
        targetUserId = getIntent().getStringExtra("targetUserId");
        // hide() is called on the main thread when the tags arrive or either request fails.
        show();
        // The loader is initialised from the application-wide context rather than from this
        // activity.
        mImageLoader = AppContext.initImageLoader(AppContext.baseContext);
        options = ImageHelper.initImageBuilder(R.drawable.default_nan, true,
                ImageScaleType.IN_SAMPLE_INT).build();
        sixinanniu = (TextView) findViewById(R.id.sixinanniu);
        sixinanniu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request carries only the target's IM identifier from userInfo, with empty
                // wording and remark. userInfo therefore has to be loaded before this button can
                // build it.
                List<TIMAddFriendRequest> reqList = new ArrayList<TIMAddFriendRequest>();
                TIMAddFriendRequest req = new TIMAddFriendRequest();
                req.setAddrSource("AddSource_Type_Android");
                req.setAddWording("");
                req.setIdentifier(userInfo.txIdentifier);
                req.setRemark("");
                reqList.add(req);
                TIMFriendshipManager.getInstance().addFriend(reqList,
                        new TIMValueCallBack<List<TIMFriendResult>>() {
                            @Override
                            public void onError(int code, String desc) {
                                // A failed add is only logged, and no chat is opened.
                                Log.e("ooooooo",
                                        "addFriend failed: "
                                                + code + " desc");
                            }

                            @Override
                            public void onSuccess(final List<TIMFriendResult> result) {
                                // Reads the locally stored user's profile from the JSON kept in
                                // SPUtils under USER_INFO_JSON. Both avatars are published in the
                                // static AppConfig fields before the chat can open.
                                UserInfo uu = UserInfo
                                        .parseUserInfo(SPUtils.stringToJsonObject(SPUtils.getStringValue(AppConfig.USER_INFO_JSON)));
                                AppConfig.me = uu.avatar;
                                AppConfig.other = userInfo.avatar;
                                // Open the chat once the friend list has been refreshed
                                FriendshipInfo.getInstance().setFin(
                                        new RefreshFin() {
                                            @Override
                                            public void finish() {
                                                // The chat is opened with the target's IM identifier
                                                // as the peer and with the profile name as its title
                                                // argument.
                                                ChatActivity.navToChat(GeRenZhuYeActivity.this,
                                                        userInfo.txIdentifier,
                                                        userInfo.name,
                                                        TIMConversationType.C2C);
                                                Log.e("ooooooo", "addFriend succ");
                                                // The per-identifier results are only logged, after
                                                // the chat has already been launched.
                                                for (TIMFriendResult res : result) {
                                                    Log.e("ooooooo",
                                                            "identifier: "
                                                                    + res.getIdentifer()
                                                                    + " status: "
                                                                    + res.getStatus());
                                                }
                                            }
                                        });
                                // setFin is called before refresh, so the callback is already in
                                // place whenever the refresh completes.
                                FriendshipInfo.getInstance().refresh();
                            }
                        });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume. Returning to this page therefore repeats both requests
        // and rebuilds the view from fresh data.
        initData();
    }

    private void initData() {
        // Failure codes are passed as strings, and both requests use the same mapping: gaganosucc
        // gives "1", unno gives "2" and nonet gives "3".
        ShareNet.getShareNet().getOtherUserData(targetUserId,
                new ShareJsonHttpResponseHandler() {

                    @Override
                    public void unno() {
                        loadFailed("2");
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        loadFailed("3");
                    }

                    @Override
                    public void hahasucc(JSONObject ja, JSONArray data_l2,
                            JSONArray data_l, int data_i,
                            double data_d, boolean data_boo,
                            String data_s) {
                        // userInfo is replaced before the tags request starts, so the initView
                        // that follows sees this response.
                        userInfo = UserInfo.parseUserInfo(ja);
                        // The page is built only after the user's tags have been loaded
                        ShareNet.getShareNet().getSettedTags(targetUserId, new ShareJsonHttpResponseHandler() {

                            @Override
                            public void unno() {
                                loadFailed("2");
                            }

                            @Override
                            public void nonet(NetWorkErrorException e) {
                                loadFailed("3");
                            }

                            @Override
                            public void hahasucc(JSONObject ja, JSONArray data_l2,
                                    JSONArray data_l, int data_i,
                                    double data_d,
                                    boolean data_boo, String data_s) {
                                // Tags come from the "dataList" array of the response object. If
                                // that request fails, initView() is not reached.
                                tags = Tag.parseList(ja.optJSONArray("dataList"));
                                // hide and initView both run in a single posted task, so the
                                // indicator goes away at the same moment the views are filled.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hide();
                                        initView();
                                    }
                                });
                            }

                            @Override
                            public void gaganosucc(String errorMsg, int errorCode) {
                                loadFailed("1");
                            }
                        });
                    }

                    @Override
                    public void gaganosucc(String errorMsg, final int errorCode) {
                        loadFailed("1");
                    }
                });
    }

    /**
     * A failed request ends the loading indicator and toasts the file's failure code.
     */
    private void loadFailed(final String code) {
        // The work is posted to the main thread, so the indicator and the toast are handled there
        // whichever thread calls this. hide ends the indicator that show started in onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hide();
                ToastUtils.toast(code);
            }
        });
    }

    /**
     * Runs on the main thread after both loads succeed, and again after each later resume. Every
     * pass looks up the views and attaches fresh listeners, and each set call replaces the
     * previous listener instead of adding another.
     */
    private void initView() {
        shikan = (SwitchButton) findViewById(R.id.shikan);
        // On the first pass the switch is set before its listener is attached. On a later pass the
        // earlier listener is still attached at this point, but its equality guard returns,
        // because the value already matches userInfo.isRemained.
        if (userInfo.isRemained) {
            shikan.setChecked(true);
        } else {
            shikan.setChecked(false);
        }
        shikan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    final boolean isChecked) {
                // A change back to the stored state (a failed toggle being put back) sends nothing.
                if (isChecked == userInfo.isRemained) {
                    return;
                }
                // The stored flag is updated before the request, so the guard above treats the
                // revert on failure as a no-op. For example, turning the switch on sets isRemained
                // to true; a failure then sets it back to false and unchecks the switch, which the
                // guard ignores.
                userInfo.isRemained = isChecked;
                if (isChecked) {
                    isKaiQi = true;
                } else {
                    isKaiQi = false;
                }
                // On failure the switch is set back to its previous state
                ShareNet.getShareNet().changeLiveStartStatus(userInfo.userId, isKaiQi, new ShareJsonHttpResponseHandler() {

                    @Override
                    public void unno() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The flag is restored before setChecked, so the listener that
                                // setChecked fires sees matching values and sends no second
                                // request.
                                userInfo.isRemained = !isChecked;
                                shikan.setChecked(!isChecked);
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                userInfo.isRemained = !isChecked;
                                shikan.setChecked(!isChecked);
                            }
                        });
                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2,
                            JSONArray data_l, int data_i,
                            double data_d, boolean data_boo,
                            String data_s) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                userInfo.isRemained = !isChecked;
                                shikan.setChecked(!isChecked);
                            }
                        });
                    }
                });
            }
        });
        guanzhutv = (TextView) findViewById(R.id.guanzhutv);
        // The label is set from the loaded flag on every pass, so after a resume it shows the
        // server's state.
        if (userInfo.isFollowed) {
            guanzhutv.setText("已关注");
        } else {
            guanzhutv.setText("关注");
        }
        guanzhutv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 0 unfollows, 1 follows
                int type;
                // The type is taken from the flag at click time. Because the flag changes only on
                // success, two clicks made before the first reply both send the same type.
                if (userInfo.isFollowed) {
                    type = 0;
                } else {
                    type = 1;
                }
                ShareNet.getShareNet().editFollowingStatus(userInfo.userId, type, new ShareJsonHttpResponseHandler() {

                    // None of the failure callbacks shows a message.
                    @Override
                    public void unno() {
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2,
                            JSONArray data_l, int data_i,
                            double data_d, boolean data_boo,
                            String data_s) {
                        // The flag is set only after the server confirms. The label and the next
                        // request's type therefore follow the confirmed state, and a failed
                        // request leaves both unchanged.
                        if (type == 0) {
                            userInfo.isFollowed = false;
                        } else {
                            userInfo.isFollowed = true;
                        }
                        // The label and the toast are chosen from the flag as it stands after the
                        // update. For example, a successful follow shows "已关注".
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (userInfo.isFollowed) {
                                    guanzhutv.setText("已关注");
                                    ToastUtils.toast("关注成功");
                                } else {
                                    guanzhutv.setText("关注");
                                    ToastUtils.toast("取消关注成功");
                                }
                            }
                        });
                    }

                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {
                    }
                });
            }
        });
        // The eight slots are filled in order further below, according to the number of tags.
        one = (TextView) findViewById(R.id.one);
        two = (TextView) findViewById(R.id.two);
        three = (TextView) findViewById(R.id.three);
        four = (TextView) findViewById(R.id.four);
        five = (TextView) findViewById(R.id.five);
        six = (TextView) findViewById(R.id.six);
        seven = (TextView) findViewById(R.id.seven);
        eight = (TextView) findViewById(R.id.eight);
        laheitv = (TextView) findViewById(R.id.laheitv);
        laheitv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The blacklist call takes a list of IM identifiers, and this list holds only this
                // user's txIdentifier.
                ArrayList<String> list = new ArrayList<String>();
                list.add(userInfo.txIdentifier);
                TIMFriendshipManager.getInstance().addBlackList(list, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.toast("拉黑失败");
                    }
                    @Override
                    public void onSuccess(List<TIMFriendResult> results) {
                        // Only the label changes here. Nothing else in this class sets it, so a
                        // reload of the page does not restore it from server state.
                        ToastUtils.toast("拉黑成功");
                        laheitv.setText("已拉黑");
                    }
                });
            }
        });
        qianmingright = (TextView) findViewById(R.id.qianmingright);
        dengji = (TextView) findViewById(R.id.dengji);
        // For example, level 3 is shown as "Lv.3".
        dengji.setText("Lv." + userInfo.level);
        qianmingright.setText(userInfo.sigLine);
        aihaoright = (TextView) findViewById(R.id.aihaoright);
        aihaoright.setText(userInfo.hobby);
        nianlingright = (TextView) findViewById(R.id.nianlingright);
        // Age and constellation share one label, joined by a slash. For example, age 25 is shown
        // as "25/" followed by the constellation.
        nianlingright.setText(userInfo.age + "/" + userInfo.constellation);
        diquright = (TextView) findViewById(R.id.diquright);
        // City and area are joined with no separator between them.
        diquright.setText(userInfo.cityName + userInfo.areaName);
        sharevalue = (TextView) findViewById(R.id.sharevalue);
        // sharevalue shows the following count and cash shows the follower count, each after its
        // own label.
        sharevalue.setText("关注:" + userInfo.followingCount);
        cash = (TextView) findViewById(R.id.cash);
        cash.setText("粉丝:" + userInfo.followerCount);
        name = (TextView) findViewById(R.id.name);
        name.setText(userInfo.name);
        zhanghaoyou = (TextView) findViewById(R.id.zhanghaoyou);
        zhanghaoyou.setText(userInfo.phone);
        fengbiantu = (ImageView) findViewById(R.id.fengbiantu);

        // The cover image uses the same loader and options as the avatar below.
        mImageLoader.displayImage(userInfo.liveCoverUrl, fengbiantu, options);
        nichengright = (TextView) findViewById(R.id.nichengright);
        nichengright.setText(userInfo.name);
        xingbeiright = (TextView) findViewById(R.id.xingbeiright);
        // Calling equals on the literal means a null gender falls through to 未知 without throwing.
        // Any value other than "0" or "1" also shows 未知.
        if ("0".equals(userInfo.gender)) {

            xingbeiright.setText("女");
        } else if ("1".equals(userInfo.gender)) {
            xingbeiright.setText("男");
        } else {
            xingbeiright.setText("未知");
        }
        // The first tags are shown in the slots in order, and the unused slots are hidden. For
        // example, with three tags the slots one to three get names and become visible, and four
        // to eight are set GONE. A list longer than eight matches no branch, so the slots keep the
        // text and visibility they already had.
        if (tags.size() == 0) {
            one.setVisibility(View.GONE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);
            six.setVisibility(View.GONE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        } else if (tags.size() == 1) {
            one.setVisibility(View.VISIBLE);
            one.setText(tags.get(0).tagName);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);
            six.setVisibility(View.GONE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        } else if (tags.size() == 2) {
            one.setVisibility(View.VISIBLE);
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);
            six.setVisibility(View.GONE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        } else if (tags.size() == 3) {
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            three.setText(tags.get(2).tagName);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);
            six.setVisibility(View.GONE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        } else if (tags.size() == 4) {
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            three.setText(tags.get(2).tagName);
            four.setText(tags.get(3).tagName);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.GONE);
            six.setVisibility(View.GONE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        } else if (tags.size() == 5) {
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            three.setText(tags.get(2).tagName);
            four.setText(tags.get(3).tagName);
            five.setText(tags.get(4).tagName);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);
            six.setVisibility(View.GONE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        } else if (tags.size() == 6) {
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            three.setText(tags.get(2).tagName);
            four.setText(tags.get(3).tagName);
            five.setText(tags.get(4).tagName);
            six.setText(tags.get(5).tagName);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);
            six.setVisibility(View.VISIBLE);
            seven.setVisibility(View.GONE);
            eight.setVisibility(View.GONE);
        } else if (tags.size() == 7) {
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            three.setText(tags.get(2).tagName);
            four.setText(tags.get(3).tagName);
            five.setText(tags.get(4).tagName);
            six.setText(tags.get(5).tagName);
            seven.setText(tags.get(6).tagName);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);
            six.setVisibility(View.VISIBLE);
            seven.setVisibility(View.VISIBLE);
            eight.setVisibility(View.GONE);
        } else if (tags.size() == 8) {
            one.setText(tags.get(0).tagName);
            two.setText(tags.get(1).tagName);
            three.setText(tags.get(2).tagName);
            four.setText(tags.get(3).tagName);
            five.setText(tags.get(4).tagName);
            six.setText(tags.get(5).tagName);
            seven.setText(tags.get(6).tagName);
            eight.setText(tags.get(7).tagName);
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);
            six.setVisibility(View.VISIBLE);
            seven.setVisibility(View.VISIBLE);
            eight.setVisibility(View.VISIBLE);
        }
        yuantouxiang = (CircleImageView) findViewById(R.id.yuantouxiang);
        // The avatar is loaded last, with the same options as the cover image.
        mImageLoader.displayImage(userInfo.avatar, yuantouxiang, options);
    }

    /**
     * Starts the page for the given user id, which onCreate reads back under the same
     * "targetUserId" key.
     */
    public static void goToPage(Context context, String targetUserId) {
        Intent it = new Intent(context, GeRenZhuYeActivity.class);
        it.putExtra("targetUserId", targetUserId);
        context.startActivity(it);
    }

}
