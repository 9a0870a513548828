/*
 * Runs the host side of a live broadcast: it previews and pushes camera video through
 * TXLivePusher, joins the room's TIM group, and draws chat, gift banners, full-screen gift GIFs,
 * member-entry banners and a praise animation over the video. onCreate registers the message
 * listener and starts the preview. It then either shows the LjcPrepare overlay or, for type
 * "qiangbo", calls realStartLive straight away with values from AppConfig; realStartLive joins the
 * group, starts pushing and wires the in-room controls in initZhuBoView. System messages feed two
 * gift queues and chat messages feed the message list, and each queue is drained one item at a
 * time, gated by static AppConfig flags. A self-posting handler refreshes the member count and
 * adds a praise every second, while popups cover closing, room settings, gifts, follow lists and
 * reporting.
 */
package cn.prilavia.sharetv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.BaseAdapter;
import cn.prilavia.sharetv.adapter.LiveHaoyouOne;
import cn.prilavia.sharetv.adapter.LiveHaoyouThree;
import cn.prilavia.sharetv.adapter.LiveHaoyouTwo;
import cn.prilavia.sharetv.adapter.LiveMessageAdapter;
import cn.prilavia.sharetv.bean.FollowerInfo;
import cn.prilavia.sharetv.bean.ProductGift;
import cn.prilavia.sharetv.bean.RevGiftListInroom;
import cn.prilavia.sharetv.bean.SysMessage;
import cn.prilavia.sharetv.bean.UserBaseInfo;
import cn.prilavia.sharetv.bean.UserInfo;
import cn.prilavia.sharetv.data.GetFollowListData;
import cn.prilavia.sharetv.data.GetTaskListData;
import cn.prilavia.sharetv.data.HosterListData;
import cn.prilavia.sharetv.im.ChatActivity;
import cn.prilavia.sharetv.interfaces.AnimFin;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnChangeListener;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.HWSupportList;
import cn.prilavia.sharetv.utils.ImageHelper;
import cn.prilavia.sharetv.utils.LjcCloseLive;
import cn.prilavia.sharetv.utils.LjcPrepare;
import cn.prilavia.sharetv.utils.LjcZhuBo;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.utils.SystemUtils;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.ChangeRelativeLayout;
import cn.prilavia.sharetv.view.CircleImageView;
import cn.prilavia.sharetv.view.CustomBarrage;
import cn.prilavia.sharetv.view.CustomBarrageTwo;
import cn.prilavia.sharetv.view.DotPraise;
import cn.prilavia.sharetv.view.HuiYuanJinRu;
import cn.prilavia.sharetv.view.MyListView;
import cn.prilavia.sharetv.view.NoInterceptRelativeLayoutHideKey;
import cn.prilavia.sharetv.view.SwitchButton;

import com.alibaba.fastjson.JSON;
import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ZhiBoJieMianActivity extends BaseActivity implements OnChangeListener, ITXLivePushListener {
    /**
     * Id of the gift last tapped in the gift grid (set in GridAdapter, read by song). It is
     * static, so the value is shared by every instance of this activity and survives a new
     * instance being created.
     */
    private static String shangpingid;
    private static final String TAG = ZhiBoJieMianActivity.class.getSimpleName();
    /**
     * Push settings built once in initTuiLiu and handed to mLivePusher before the preview starts.
     */
    TXLivePushConfig mLivePushConfig;
    /**
     * Created in initTuiLiu during onCreate, so every later use (realStartLive, the camera switch
     * button, onDestroy) can rely on it being non-null.
     */
    TXLivePusher mLivePusher;
    /**
     * Preview surface found in initTuiLiu; it is also passed to the LjcPrepare, LjcZhuBo and
     * LjcCloseLive overlays, so all three stages draw over the same video.
     */
    TXCloudVideoView mCaptureView;
    /**
     * Close button inside the live overlay's controllerView; closeone below lives in
     * liveZhong.kong, and both run the same unfinished-task check before showing a close dialog.
     */
    ImageView close;
    ImageView closeone;
    /// 推流地址
    String rtmpUrl = "rtmp://YOUR_BIZID.livepush2.myqcloud.com/live/YOUR_STREAM_KEY?bizid=YOUR_BIZID";
    /// 推流是否开始
    boolean isStart;
    /**
     * First of the two gift-combo banner slots, filled by startone when AppConfig.oneanim is true;
     * its finish callback calls text() to pull the next queued gift.
     */
    private CustomBarrage customBarrage;
    /**
     * Second banner slot, filled by starttwo when AppConfig.twoanim is true, so up to two
     * different gift combos can be on screen at once.
     */
    private CustomBarrageTwo customBarrageTwo;
    public DisplayImageOptions options;
    public ImageLoader mImageLoader;
    CircleImageView touxiang;
    /**
     * The host/follow list popup opened by showwoshizhubohedating, kept in a field so closePengyou
     * can dismiss it from outside the method that built it.
     */
    PopupWindow windowll;
    LinearLayout xuanzhepingdao;
    /**
     * Root view of the room-settings popup, kept so that the threshold list callbacks can call
     * dealshowmenkan on it after the building method has returned.
     */
    View view;
    RelativeLayout jiantou;
    /**
     * Paged follow-list source created in showWoDeGuanZhu; getData asks it for the first or next
     * page and BenDiTG shows its data list.
     */
    GetFollowListData data;
    /**
     * Task-list source behind the third tab of the host list popup, paged through getDataThree.
     */
    GetTaskListData datathree;
    RelativeLayout rl_meilibang;


    /**
     * Three overlays used in order: prepare before going live, liveZhong while pushing,
     * ljcCloseLive after the host confirms closing.
     */
    LjcPrepare prepare;
    LjcZhuBo liveZhong;
    LjcCloseLive ljcCloseLive;
    /**
     * Threshold options shown by TempAdapter, filled in onCreate; the entry at index 3 switches
     * the settings popup to free text entry instead of a preset.
     */
    ArrayList<String> ttt = new ArrayList<>();
    /**
     * FIFO queue of member-entry JSON objects waiting for the entry banner; ren always takes index
     * 0.
     */
    ArrayList<JSONObject> youren = new ArrayList<>();
    /**
     * The entry currently shown (or last shown) in the entry banner.
     */
    JSONObject diyiren;



    /**
     * Entry banner view found in initZhuBoView; its AnimFin callback calls ren so the next queued
     * entry plays when one ends.
     */
    HuiYuanJinRu huiyuanjinru;

    //动画
    List<SysMessage> donghua = new ArrayList<>();
    /**
     * Gift whose GIF is playing; it is removed from donghua before playing, so the duplicate check
     * in chulidongtaitu only sees gifts still waiting.
     */
    SysMessage temsys;
    /**
     * Full-screen GIF view; visible only while a gift animation plays and hidden again on
     * completion or on an unknown gift name.
     */
    GifImageView gib;

    //消息
    LiveMessageAdapter messageAdapter;
    MyListView messageListView;
    /**
     * Raw list of TIMTextElem entries shared with messageAdapter; every append is followed by
     * notifyDataSetChanged and a smooth scroll to the last index.
     */
    List messageList;

    TextView tv;
    /**
     * Selection marker of the gift cell currently highlighted; tapping another cell hides this one
     * before the new one is stored.
     */
    private RelativeLayout old;

    //列表动画
    private List<SysMessage> message = new ArrayList<>();
    /**
     * Gift currently shown in banner one; songliwula bumps its count instead of queuing when a
     * gift with the same group id arrives.
     */
    private SysMessage one;
    /**
     * Gift currently shown in banner two, used the same way as one.
     */
    private SysMessage two;

    /**
     * Paged sources for the first two tabs of the host list popup, each paired with its adapter
     * below.
     */
    HosterListData dataone;
    HosterListData datatwo;
    LiveHaoyouOne adapterone;
    LiveHaoyouTwo adaptertwo;
    LiveHaoyouThree adapterthree;

    /**
     * Member-count label in the live overlay, rewritten by huoquzhibojianrenshu on each successful
     * group query.
     */
    TextView guankanrenshuzhibozhong;
    TextView shezhi;
    MyListView myListView;
    /**
     * Praise animation view; aixinxunhuan adds one praise on every handler tick.
     */
    DotPraise dotPraise;

    /**
     * Starts false and is set true by either callback of huoquzhibojianrenshu; aixinxunhuan issues
     * a new member-count query only while it is true, so no new query is sent until the first one
     * has answered.
     */
    public boolean ishuoqurenshu;
    /**
     * Looks up the room group's details through TIMGroupManager and writes the member count as
     * text; for example a reply with 37 members shows "37人". groupId must already be set by
     * realStartLive, because it is the only id in the request list.
     */
    public void huoquzhibojianrenshu() {
        ArrayList<String> groupList=new ArrayList<>();
        TIMValueCallBack<List<TIMGroupDetailInfo>> cb=new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                ishuoqurenshu=true;
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                ishuoqurenshu=true;
                // The request holds a single group id, so the loop normally sees one entry; with
                // several, the label would end up showing the last one.
                for (TIMGroupDetailInfo info : timGroupDetailInfos) {
                    long shuliangren=info.getMemberNum();
                    guankanrenshuzhibozhong.setText(shuliangren+"人");
                    Log.d("hhhhshshh", "groupId: " + info.getGroupId()
                            +" group name: " +  info.getGroupName()
                            + " group owner: " + info.getGroupOwner()
                            + " group create time: " + info.getCreateTime()
                            + " group last info time: " + info.getLastInfoTime()
                            + " group last msg time: " + info.getLastMsgTime()
                            + " group member num: " + info.getMemberNum());
                }
            }
        };
        groupList.add(groupId);
        TIMGroupManager.getInstance().getGroupDetailInfo(groupList, cb);
    }

    /**
     * Message listener built in onCreate and registered with TIMManager; onDestroy removes it so
     * no callback reaches this activity afterwards.
     */
    TIMMessageListener listener;
    /**
     * Identifier of the user on the last opened user card, copied from the getSimpleUserData reply
     * in showPeople.
     */
    String txIdentifier = "";
    /**
     * Room group id, set only by realStartLive; until then the listener skips all group messages
     * and no conversation exists.
     */
    String groupId;
    /**
     * Gift catalogue from the last proGifts reply; the activity's getshuliang derives the dot
     * count from it.
     */
    List<ProductGift> gifts = new ArrayList<>();
    PopupWindow xuanzhe;
    /**
     * Free-entry threshold field; when it is visible, tv_biaoti is INVISIBLE and the settings
     * confirm copies this text into tv_biaoti before parsing.
     */
    EditText et_biaoti;
    /**
     * Threshold label showing either a preset from ttt or the server value; the settings confirm
     * always parses the amount from here.
     */
    TextView tv_biaoti;
    TextView xiangkanwo;
    ImageView xiaoxi;
    EditText edit;
    TextView send;
    RelativeLayout wholebottom;
    RelativeLayout shuru;
    /**
     * Send button of the gift popup, also used as the combo countdown label by chulianniu;
     * GridAdapter changes its background when a gift is picked.
     */
    TextView zengsongliwuanniu;
    /**
     * Written by the follow list scroll listener together with lastVisibleItemPosition.
     */
    private int firstVisibleItemPosition;
    ImageView cameratwo;
    ImageView fengxiang;
    ImageView pengyou;
    RelativeLayout xiangkandating_rl;
    RelativeLayout xiangkanwo_rl;
    RelativeLayout yijieshou_rl;
    TextView xiangkandating;
    TextView yijieshou;
    TextView name;
    MyListView listone;
    MyListView listtwo;
    MyListView listthree;

    /**
     * Both final fields are assigned here: a 3000-character cap for the event log buffer and the
     * weakly-holding handler that drives the once-a-second praise loop.
     */
    public ZhiBoJieMianActivity() {
        mLogMsgLenLimit = 3000;
        mHandler = new MyHandler(this);
    }

    /**
     * 禁止Android返回键
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStart() {
        // No work beyond the base class; preview resuming happens in onResume.
        super.onStart();
    }

    /**
     * Resumes the preview view that onStop paused; mCaptureView is set in initTuiLiu during
     * onCreate, so the check only guards early or odd lifecycle orders.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCaptureView != null) {
            mCaptureView.onResume();
        }
    }

    /**
     * onPause leaves the preview running; it is paused only in onStop, when the activity is fully
     * hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Pauses the preview surface when the activity is no longer visible; onResume restarts it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mCaptureView != null) {
            mCaptureView.onPause();
        }
    }


    /**
     * Teardown order: leave the IM group (result only logged), unregister the listener, drop
     * pending handler messages so the praise loop stops, then stop preview and pusher.
     */
    @Override
    protected void onDestroy() {
        TIMCallBack cb = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "退出失败" + code + "====" + desc);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "退出成功");
            }
        };
        TIMGroupManager.getInstance().quitGroup(groupId, cb);
        TIMManager.getInstance().removeMessageListener(listener);
        // Passing null removes every pending message and callback, which ends the one-second
        // aixinxunhuan loop started in initZhuBoView.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mLivePusher.stopCameraPreview(true);
        // isStart is set only in realStartLive, so the pusher is stopped only if startPusher was
        // reached.
        if (isStart) {
            mLivePusher.stopPusher();
        }
        if (mCaptureView != null) {

            mCaptureView.onDestroy();
        }
    }


    /**
     * Called by ChangeRelativeLayout when its size changes; a shrink in height is taken as the
     * soft keyboard opening. For example oldH 1920 and h 1100 shows the mask and input bar,
     * focuses edit and hides the bottom bar; any equal or larger height restores the bottom bar.
     */
    @Override
    public void change(int w, int h, int oldW, int oldH) {
        if (oldH > h) {
            mas.setVisibility(View.VISIBLE);
            shuru.setVisibility(View.VISIBLE);
            edit.setFocusable(true);
            edit.requestFocus();
            wholebottom.setVisibility(View.INVISIBLE);
        } else {
            mas.setVisibility(View.GONE);
            shuru.setVisibility(View.INVISIBLE);
            wholebottom.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Intent extra set by goToPage; "qiangbo" goes straight to realStartLive, any other value
     * shows the prepare overlay first.
     */
    String type;

    /**
     * Host's own profile parsed in onCreate from the stored user JSON; it supplies the name label
     * and the sender fields of outgoing chat messages.
     */
    UserInfo meUserInfo;
    /**
     * Sets up the whole screen in a fixed order: keep-screen-on, layout, free GIF slot, own
     * profile, threshold presets, image loader, message listener, pusher preview, then the stage
     * chosen by type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_zhibojiemian);
        // Marks the GIF slot as free before any gift message can arrive, so the first gift GIF can
        // play at once.
        AppConfig.dongtaihua = true;
        type = getIntent().getStringExtra("type");
        String me = SPUtils.getStringValue(AppConfig.USER_INFO_JSON);
        meUserInfo = UserInfo.parseUserInfo(SPUtils.stringToJsonObject(me));
        // Preset threshold amounts for TempAdapter; the fourth entry is not a number and opens
        // free text entry instead.
        ttt.add("10");
        ttt.add("100");
        ttt.add("500");
        ttt.add("其他");
        // Loader and display options used for every avatar and gift icon on this screen, with
        // default_nan shown while loading or on failure.
        mImageLoader = AppContext.initImageLoader(AppContext.baseContext);
        options = ImageHelper.initImageBuilder(R.drawable.default_nan, true, ImageScaleType.IN_SAMPLE_INT).build();
        // Every message of a delivered batch is read. A group message counts only in this room's
        // group (none before realStartLive), whoever sent it. Messages from sender "syslogic" are
        // treated as system JSON and routed on mType. All other text is chat JSON, routed on type.
        listener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                for (TIMMessage msg : list) {
                TIMConversation msgConversation = msg.getConversation();
                // The ternary picks which test applies: for a group conversation the message is
                // skipped unless its peer equals groupId; for any other conversation, or none, it
                // is skipped unless the sender is "syslogic". So a private message from a normal
                // user is dropped, while one from "syslogic" is kept.
                if (msgConversation != null && msgConversation.getType() == TIMConversationType.Group
                        ? !TextUtils.equals(msgConversation.getPeer(), groupId)
                        : !msg.getSender().equals("syslogic")) {
                    continue;
                }
                // Every element of a kept message is checked, so one message can carry several
                // texts that are each routed.
                for (int i = 0; i < msg.getElementCount(); ++i) {
                    TIMElem elem = msg.getElement(i);
                    TIMElemType elemType = elem.getType();
                    if (msg.getSender().equals("syslogic")) {
                        if (elemType == TIMElemType.Text) {
                            TIMTextElem timTextElem = (TIMTextElem) elem;
                            Log.d("xiaoxi", "elem neitong: " + timTextElem.getText());
                            // Only texts that start with "{" are parsed; mType 6 is a gift event
                            // and mType 1 a task notice, and any other mType is ignored.
                            if (timTextElem.getText().startsWith("{")) {
                                JSONObject shuju = SPUtils.stringToJsonObject(timTextElem.getText());
                                shuju.toString();
                                if (6 == shuju.optInt("mType")) {
                                    kaiShiChuLiLiWuXiaoXi(shuju);
                                } else if (1 == shuju.optInt("mType")) {
                                    youdianbotongzhi(shuju);
                                }
                            }
                        } else if (elemType == TIMElemType.Image) {

                        }
                    } else {
                        if (elemType == TIMElemType.Text) {
                            TIMTextElem timTextElem = (TIMTextElem) elem;
                            String temp = timTextElem.getText();
                            // Chat text that does not parse to a JSON object is dropped; type 3 is
                            // a member entry and goes to the entry banner instead of the chat
                            // list.
                            JSONObject result_jsonObject = SPUtils.stringToJsonObject(temp);
                            if (result_jsonObject != null) {
                                if (result_jsonObject.optInt("type") == 3) {
                                    yourenjinruzhibojiandonghua(result_jsonObject);
                                } else {
                                    // The element itself is stored, so LiveMessageAdapter renders
                                    // from the raw JSON text.
                                    messageList.add(timTextElem);
                                    messageAdapter.notifyDataSetChanged();
                                    messageListView.getRecyclerView().smoothScrollToPosition(messageList.size() - 1);
                                }
                            }
                        } else if (elemType == TIMElemType.Image) {

                        }
                    }

                }
                }
                return false;
            }
        };
        // Registration happens before the pusher and the live overlay exist, so incoming messages
        // must not touch overlay views until realStartLive has run, which the groupId filter
        // ensures for group messages.
        TIMManager.getInstance().addMessageListener(listener);
        //初始化直播推流SDK
        initTuiLiu();
        // initTuiLiu has already run at this point, so the preview is live in both branches. The
        // "qiangbo" branch stores the AppConfig values in fields before realStartLive, which
        // stores the same values again.
        if (type.equals("qiangbo")) {
            roomId =AppConfig.roomidqiangbo;
            sourceAddress = AppConfig.tuiliudizhiqiangbo;
            txcId =AppConfig.txcidqiangbo;
            groupId =AppConfig.groupidqiangbo;
            realStartLive(AppConfig.tuiliudizhiqiangbo, AppConfig.roomidqiangbo, AppConfig.txcidqiangbo, AppConfig.groupidqiangbo);
        } else {
            initView();
        }
    }

    /**
     * Appends to the back of the entry queue and tries to start it; if the banner is busy the
     * entry waits.
     */
    private void yourenjinruzhibojiandonghua(JSONObject result_jsonObject) {
        youren.add(result_jsonObject);
        ren();
    }
    /**
     * Starts the next entry only when AppConfig.oneanimjinru says the banner is free; startdiyiren
     * clears that flag, and the banner's fin callback calls ren again to take the following entry.
     */
    public void ren() {
        if (AppConfig.oneanimjinru) {
            if (youren.size() != 0) {
                diyiren = youren.get(0);
                // JSONObject uses identity equality, so this removes exactly the head just read.
                youren.remove(diyiren);
                startdiyiren(diyiren);
            }
        }
    }

    /**
     * Shows the entry banner with the member's name and level, for example level "5" becomes
     * "Lv.5", marks the banner busy and starts its animation.
     */
    private void startdiyiren(JSONObject diyiren) {
        huiyuanjinru.setVisibility(View.VISIBLE);
        huiyuanjinru.name.setText(diyiren.optString("name"));
        huiyuanjinru.dengji.setText("Lv." + diyiren.optString("level"));
        AppConfig.oneanimjinru = false;
        huiyuanjinru.start();
    }


    /**
     * Each gift event from the "content" object is parsed once and handed to three consumers in
     * turn: the combo banners, the full-screen GIF queue and a chat line.
     */
    private void kaiShiChuLiLiWuXiaoXi(JSONObject jsonObject) {
        JSONObject content = jsonObject.optJSONObject("content");
        SysMessage temp = SysMessage.parse(content);
        songliwula(temp);
        chulidongtaitu(temp);
        xianshisongleyigeliwu(temp);
    }

    /**
     * Builds a local chat line of type 1 from the gift and appends it to messageList; it is only
     * shown here and is not sent to the group. If addElement fails nothing is appended.
     */
    private void xianshisongleyigeliwu(SysMessage temp) {
        HashMap map = new HashMap<>();
        map.put("avatar", temp.avatar);
        map.put("userId", temp.userId);
        map.put("level", temp.level);
        map.put("liwumingzhi", temp.giftName);
        map.put("liwutupiandizhi", temp.giftUrl);
        map.put("type", 1);
        map.put("name", temp.name);
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(JSON.toJSONString(map));
        if (msg.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }
        messageList.add(elem);
        messageAdapter.notifyDataSetChanged();
        messageListView.getRecyclerView().smoothScrollToPosition(messageList.size() - 1);
    }

    /**
     * Creates the pusher, registers this activity for push events and status, and applies an
     * adaptive bitrate between 500 and 1000 kbps starting at 700, with hardware encoding only on
     * devices HWSupportList reports as supported.
     */
    private void initTuiLiu() {
        mLivePusher = new TXLivePusher(this);
        mLivePushConfig = new TXLivePushConfig();
        mLivePusher.setPushListener(this);
        if (mLivePushConfig != null && mLivePusher != null) {
            int customModeType = 0;
            mLivePushConfig.setVideoResolution(customModeType);
            mLivePushConfig.setAutoAdjustBitrate(true);
            mLivePushConfig.setMaxVideoBitrate(1000);
            mLivePushConfig.setMinVideoBitrate(500);
            mLivePushConfig.setVideoBitrate(700);
            mLivePushConfig.setTouchFocus(false);
            if (HWSupportList.isHWVideoEncodeSupport()) {
                mLivePushConfig.setHardwareAcceleration(true);

            } else {
                mLivePushConfig.setHardwareAcceleration(false);
            }
            mLivePusher.setConfig(mLivePushConfig);
        }

        if (mLivePusher != null) {
            mLivePusher.setConfig(mLivePushConfig);
        }
        // The preview starts here, before any push; startPusher in realStartLive later sends this
        // same camera stream.
        mCaptureView = (TXCloudVideoView) this.findViewById(R.id.video_view);
        mLivePusher.startCameraPreview(mCaptureView);

    }

    /**
     * Shows the LjcPrepare overlay over the running preview; realStartLive hides it when the
     * broadcast actually begins.
     */
    private void initView() {
        prepare = new LjcPrepare(this, mCaptureView);
        prepare.setVisibility(View.VISIBLE);
        prepare.attached();

    }

    /**
     * Only entry point shown for this screen; the type extra decides whether the prepare step is
     * shown.
     */
    public static void goToPage(Context context,String type) {
        Intent intent = new Intent(context, ZhiBoJieMianActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }



    String roomId;
    String sourceAddress;
    String txcId;

    /**
     * Stores the room values first because the member-count query and, later, the group
     * conversation both read groupId. The group join is asynchronous and its result is only
     * logged. isStart is set before startPusher so onDestroy stops the pusher, and initZhuBoView
     * runs last because it looks up views inside the newly attached LjcZhuBo overlay.
     */
    public void realStartLive(String sourceAddress, String roomId, String txcId, String groupId) {
        this.roomId = roomId;
        this.sourceAddress = sourceAddress;
        this.txcId = txcId;
        this.groupId = groupId;
        huoquzhibojianrenshu();
        // Published in AppConfig so other screens can read the current room id.
        AppConfig.zhibojiemianroomid = roomId;
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "some reason", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "进群失败,code=" + code + "desc=" + desc);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "进群成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
        // Set as soon as the push is requested, without waiting for a push event that it started.
        isStart = true;
        // "qiangbo" comes straight here, with no prepare step.
        if (prepare != null) {
            prepare.setVisibility(View.GONE);
        }
        // The live overlay owns controllerView and kong, from which initZhuBoView and
        // setClickEvent take every control they use.
        liveZhong = new LjcZhuBo(this, mCaptureView);
        liveZhong.setVisibility(View.VISIBLE);
        liveZhong.attached();

        mLivePusher.startPusher(sourceAddress);
        initZhuBoView();

    }


    /**
     * Vertical list whose adapter shares messageList, so every append must be followed by a notify
     * on messageAdapter.
     */
    private void initMessageListView() {
        messageList = new ArrayList();
        messageListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        messageAdapter = new LiveMessageAdapter(messageList, this);
        messageListView.setAdapter(messageAdapter);

    }
    /**
     * Gifts with the name "玫瑰花" never get a full-screen GIF. Others are queued unless the same
     * user's same gift id is already waiting; for example two identical gifts from one user during
     * another GIF queue only one entry.
     */
    public void chulidongtaitu(SysMessage sysMessage) {
        if (!sysMessage.giftName.equals("玫瑰花")) {
            for (SysMessage sys : donghua) {
                if (sys.userId.equals(sysMessage.userId) && sys.giftId.equals((sysMessage.giftId))) {
                    return;
                }
            }
            donghua.add(sysMessage);
            textdontai();
        }

    }
    /**
     * Plays the head of donghua only when AppConfig.dongtaihua marks the slot free; it clears the
     * flag before starting, so a second call while one GIF plays just leaves the gift queued.
     */
    public void textdontai() {
        if (AppConfig.dongtaihua) {
            if (donghua.size() != 0) {
                temsys = donghua.get(0);
                donghua.remove(temsys);
                gib.setVisibility(View.VISIBLE);
                AppConfig.dongtaihua = false;
                donghuakaishile(temsys);
            }

        }
    }
    /**
     * Picks the GIF resource by gift name. A name outside this list plays nothing and the queue
     * moves on.
     * The completion listener hops to the UI thread before touching gib and the shared flag.
     */
    public void donghuakaishile(SysMessage sysMessage) {
        // Every GIF resource here must decode as a GifDrawable, because the cast after the chain
        // relies on it.
        if (sysMessage.giftName.equals("私人飞机")) {
            gib.setImageResource(R.drawable.feiji);
        } else if (sysMessage.giftName.equals("别墅")) {
            gib.setImageResource(R.drawable.beishu);
        } else if (sysMessage.giftName.equals("游艇")) {
            gib.setImageResource(R.drawable.youting);
        } else if (sysMessage.giftName.equals("爱情海")) {
            gib.setImageResource(R.drawable.aiqinghai);
        } else if (sysMessage.giftName.equals("陪你看流星雨")) {
            gib.setImageResource(R.drawable.peinikanliuxingyu);
        } else if (sysMessage.giftName.equals("包包")) {
            gib.setImageResource(R.drawable.baobao);
        } else if (sysMessage.giftName.equals("超级跑车")) {
            gib.setImageResource(R.drawable.chaojipaoche);
        } else if (sysMessage.giftName.equals("奢华名表")) {
            gib.setImageResource(R.drawable.shehuamingbiao);
        } else if (sysMessage.giftName.equals("钻戒")) {
            gib.setImageResource(R.drawable.zhuanshi);
        } else {
            // Frees the slot and moves on at once, so an unknown gift does not block the queue.
            AppConfig.dongtaihua = true;
            gib.setVisibility(View.GONE);
            textdontai();
            return;
        }
        GifDrawable hhh = (GifDrawable) gib.getDrawable();
        hhh.addAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationCompleted(int loopNumber) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppConfig.dongtaihua = true;
                        gib.setVisibility(View.GONE);
                        textdontai();
                    }
                });

            }
        });
    }

    /**
     * Merges repeated gifts of one combo by group id. A match in the queue raises its count; a
     * match with banner one or two while AppConfig.onekaishi or twokaishi is false raises the
     * banner's count and updates the shown number; anything else is queued. For example three
     * gifts with one group id arriving while both banners are busy end up as one queued entry
     * counted up twice.
     */
    private void songliwula(SysMessage sysMessage) {
        for (SysMessage sys : message) {
            if (sys.getGroupId().equals(sysMessage.getGroupId())) {
                sys.number++;
                return;
            }
        }
        if ((one != null) && !AppConfig.onekaishi && one.getGroupId().equals(sysMessage.getGroupId())) {
            one.number++;
            customBarrage.bainshuzi(one.number);
        } else if ((two != null) && !AppConfig.twokaishi && two.getGroupId().equals(sysMessage.getGroupId())) {
            two.number++;
            customBarrageTwo.bainshuzi(two.number);
        } else {
            message.add(sysMessage);
            text();
        }
    }
    /**
     * Fills banner one from the gift and marks it busy; its AnimFin callback, set in
     * initZhuBoView, calls text to take the next gift.
     */
    private void startone(SysMessage one) {
        customBarrage.setVisibility(View.VISIBLE);
        mImageLoader.displayImage(one.avatar, customBarrage.icon, options);
        customBarrage.name.setText(one.name);
        customBarrage.dengji.setText("Lv." + one.level);
        customBarrage.txt_times.setText("X" + one.number);
        customBarrage.single.setText("送出" + one.giftName);
        mImageLoader.displayImage(one.giftUrl, customBarrage.img_gift_icon, options);
        AppConfig.oneanim = false;
        customBarrage.sta();
    }
    /**
     * Same as startone for the second banner, clearing AppConfig.twoanim.
     */
    private void starttwo(SysMessage two) {
        customBarrageTwo.setVisibility(View.VISIBLE);
        mImageLoader.displayImage(two.avatar, customBarrageTwo.icon, options);
        customBarrageTwo.name.setText(two.name);
        customBarrageTwo.dengji.setText("Lv." + two.level);
        customBarrageTwo.txt_times.setText("X" + two.number);
        customBarrageTwo.single.setText("送出" + two.giftName);
        mImageLoader.displayImage(two.giftUrl, customBarrageTwo.img_gift_icon, options);
        AppConfig.twoanim = false;
        customBarrageTwo.sta();
    }

    /**
     * Fills each free banner in turn from the front of the queue; with both free and two gifts
     * queued, banner one gets the first and banner two the second.
     */
    public void text() {
        if (AppConfig.oneanim) {
            if (message.size() != 0) {
                one = message.get(0);
                message.remove(one);
                startone(one);
            }
        }
        if (AppConfig.twoanim) {
            if (message.size() != 0) {
                two = message.get(0);
                message.remove(two);
                starttwo(two);
            }
        }
    }
    ImageView songliwu;
    /**
     * Looks up every live control inside liveZhong.controllerView, so it must run after
     * liveZhong.attached(). It resets the AppConfig banner flags so the queues start free, starts
     * the one-second handler loop, opens the group conversation and wires the send button before
     * setClickEvent.
     */
    private void initZhuBoView() {
        gib = (GifImageView) liveZhong.controllerView.findViewById(R.id.giftu);
        huiyuanjinru = (HuiYuanJinRu) liveZhong.controllerView.findViewById(R.id.huiyuanjinru);
        huiyuanjinru.seta(new AnimFin() {
            @Override
            public void fin() {
                ren();
            }
        });
        // Each live session starts with a fresh list and all three banner slots marked free.
        AppConfig.giftlist = new ArrayList();
        AppConfig.oneanim = true;
        AppConfig.twoanim = true;
        AppConfig.oneanimjinru = true;
        customBarrage = (CustomBarrage) liveZhong.controllerView.findViewById(R.id.oneone);
        customBarrage.seta(new AnimFin() {
            @Override
            public void fin() {
                text();
            }
        });
        customBarrageTwo = (CustomBarrageTwo) liveZhong.controllerView.findViewById(R.id.onetwo);
        customBarrageTwo.seta(new AnimFin() {
            @Override
            public void fin() {
                text();
            }
        });
        messageListView = (MyListView) liveZhong.controllerView.findViewById(R.id.listview_message);
        initMessageListView();
        shezhi = (TextView) liveZhong.controllerView.findViewById(R.id.shezhi);
        name = (TextView) liveZhong.controllerView.findViewById(R.id.name);
        name.setText(meUserInfo.name);
        guankanrenshuzhibozhong = (TextView) liveZhong.controllerView.findViewById(R.id.guankanrenshuzhibozhong);
        touxiang = (CircleImageView) liveZhong.controllerView.findViewById(R.id.touxiang);
        dotPraise = (DotPraise) liveZhong.controllerView.findViewById(R.id.dotpraise);
        // First tick of the praise loop; each aixinxunhuan call schedules the next one.
        mHandler.sendEmptyMessageDelayed(1, 1000);
        changeRelativeLayout = (ChangeRelativeLayout) liveZhong.controllerView.findViewById(R.id.changerl);
        // Lets change() react to the keyboard opening and closing through layout size changes.
        changeRelativeLayout.setOnChangeListener(this);
        mas = (NoInterceptRelativeLayoutHideKey) liveZhong.controllerView.findViewById(R.id.mas);
        mas.setCurrentActivity(this, 1);
        cameratwo = (ImageView) liveZhong.controllerView.findViewById(R.id.cameratwo);
        fengxiang = (ImageView) liveZhong.controllerView.findViewById(R.id.fengxiang);
        camera = (ImageView) liveZhong.controllerView.findViewById(R.id.camera);
        xiaoxi = (ImageView) liveZhong.controllerView.findViewById(R.id.xiaoxi);
        pengyou = (ImageView) liveZhong.controllerView.findViewById(R.id.pengyou);
        close = (ImageView) liveZhong.controllerView.findViewById(R.id.close);
        closeone = (ImageView) liveZhong.kong.findViewById(R.id.closeone);
        songliwu = (ImageView) liveZhong.controllerView.findViewById(R.id.songliwu);
        edit = (EditText) liveZhong.controllerView.findViewById(R.id.edit);
        wholebottom = (RelativeLayout) liveZhong.controllerView.findViewById(R.id.wholebottom);
        shuru = (RelativeLayout) liveZhong.controllerView.findViewById(R.id.shuru);
        rl_meilibang = (RelativeLayout) liveZhong.controllerView.findViewById(R.id.rl_meilibang);
        send = (TextView) liveZhong.controllerView.findViewById(R.id.send);
        // Needs groupId from realStartLive; messages typed into edit are sent through this group
        // conversation.
        conversation =
                TIMManager.getInstance().getConversation(TIMConversationType.Group,
                        groupId);
        // Empty input is ignored. The text is wrapped in a type 2 JSON with the host's avatar, id,
        // level and name, and is added to the local list and cleared from edit only after the send
        // succeeds, so a failed send keeps the typed text.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nei = edit.getText().toString();
                if (!TextUtils.isEmpty(nei)) {
                    TIMMessage msg = new TIMMessage();
                    //创建消息元素
                    TIMTextElem elem = new TIMTextElem();
                    //设置消息内容
                    HashMap map = new HashMap<>();
                    map.put("avatar", meUserInfo.avatar);
                    map.put("userId", meUserInfo.userId);
                    map.put("level", meUserInfo.level);
                    map.put("text", nei);
                    map.put("type", 2);
                    map.put("name", meUserInfo.name);
                    elem.setText(JSON.toJSONString(map));
                    if (msg.addElement(elem) != 0) {
                        Log.d(TAG, "addElement failed");
                        return;
                    }
                    conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                        @Override
                        public void onError(int code, String desc) {//发送消息失败
                            //错误码 code 和错误描述 desc，可用于定位请求失败原因
                            Log.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                        }

                        @Override
                        public void onSuccess(TIMMessage msg) {//发送消息成功
                            Log.e(TAG, "SendMsg ok");
                            edit.setText("");
                            messageList.add(elem);
                            messageAdapter.notifyDataSetChanged();
                            messageListView.getRecyclerView().smoothScrollToPosition(messageList.size() - 1);
                        }
                    });
                }

            }
        });
        setClickEvent();
    }
    TIMConversation conversation;
    /**
     * One tick of the handler loop: refresh the member count once the previous query has answered,
     * add one praise and schedule the next tick 1000 ms later. The loop stops when onDestroy
     * clears the handler or when dotPraise is still null.
     */
    public void aixinxunhuan() {
        if (dotPraise != null) {

            if (ishuoqurenshu){
                huoquzhibojianrenshu();
            }
            dotPraise.addPraise();
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Every push event is appended to the in-memory event log with its description text.
     */
    @Override
    public void onPushEvent(int event, Bundle param) {
        String msg = param.getString("EVT_DESCRIPTION");
        appendEventLog(event, msg);
    }

    /**
     * Network status reports are only written to the log.
     */
    @Override
    public void onNetStatus(Bundle status) {
        Log.d(TAG, "Current status: " + status.toString());
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * activity in memory; what 1 is the praise-loop tick and any other value is ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ZhiBoJieMianActivity> mActivity;

        public MyHandler(ZhiBoJieMianActivity activity) {
            mActivity = new WeakReference<ZhiBoJieMianActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ZhiBoJieMianActivity activity = mActivity.get();
            if (activity != null) {
                int eventId = msg.what;
                if (eventId == 1) {
                    activity.aixinxunhuan();
                }
            }
        }
    }

    /// Log相关函数
    StringBuffer mLogMsg = new StringBuffer("");
    /**
     * Length cap for mLogMsg; appendEventLog trims older text once the buffer grows past it.
     */
    private final int mLogMsgLenLimit;
    private final MyHandler mHandler;

    /**
     * Trims from the front until the buffer is within the cap, then appends "\n[time]message".
     * delete(0, idx) stops just before a newline, and the next pass sees that newline at index 0
     * and deletes one character, so each old entry goes in two passes. The formatted event string
     * is only logged; the buffer keeps just the time and the description.
     */
    protected void appendEventLog(int event, String message) {
        String str = "receive event: " + event + ", " + message;
        Log.d(TAG, str);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        String date = sdf.format(System.currentTimeMillis());
        while (mLogMsg.length() > mLogMsgLenLimit) {
            int idx = mLogMsg.indexOf("\n");
            if (idx == 0) {
                idx = 1;
            }
            mLogMsg = mLogMsg.delete(0, idx);
        }

        mLogMsg = mLogMsg.append("\n[" + date + "]" + message);
    }

    /**
     * Lays out ten TXLivePusher status values as three rows of three padded columns (14, 14 and 12
     * wide) plus a server line, for example "CPU:12%" padded to 14 characters.
     */
    protected String getNetStatusString(Bundle status) {
        String str = String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s",
                "CPU:" + status.getString("CPU_USAGE"),
                "RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT"),
                "SPD:" + status.getInt("NET_SPEED") + "Kbps",
                "JIT:" + status.getInt("NET_JITTER"),
                "FPS:" + status.getInt("VIDEO_FPS"),
                "ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps",
                "QUE:" + status.getInt("CODEC_CACHE") + "|" + status.getInt("CACHE_SIZE"),
                "DRP:" + status.getInt("CODEC_DROP_CNT") + "|" + status.getInt("DROP_SIZE"),
                "VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + status.getString("SERVER_IP"));
        return str;
    }


    ChangeRelativeLayout changeRelativeLayout;
    NoInterceptRelativeLayoutHideKey mas;
    ImageView camera;

    /**
     * Wires the controls found in initZhuBoView, so it must run after those lookups.
     */
    private void setClickEvent() {
        // Opens the keyboard on an empty edit and swaps the bottom bar for the input bar; change()
        // then keeps this state while the keyboard is up.
        xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit.setText("");
                SystemUtils.openKeybord(edit, ZhiBoJieMianActivity.this);
                wholebottom.setVisibility(View.INVISIBLE);
                shuru.setVisibility(View.VISIBLE);

            }
        });
        songliwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWoShouDaoDeLiWu();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server whether the room has unfinished tasks. "has" true shows the
                // variant close dialog, otherwise the plain one. A failure reply or no network
                // also shows the plain one.
                ShareNet.getShareNet().hasNotCompleteTaskInroom(roomId, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {
                        showCloseViewOnUiThread();
                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        // Hops to the UI thread before building the popup, since the reply handler
                        // reads the flag and creates windows.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                boolean has = response.optBoolean("has");
                                if (has) {
                                    showCloseViewButHas();
                                } else {
                                    showCloseView();
                                }
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        showCloseViewOnUiThread();
                    }
                });
            }
        });
        // Same task check and dialog choice as the close button, for the close control inside
        // liveZhong.kong.
        closeone.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                ShareNet.getShareNet().hasNotCompleteTaskInroom(roomId, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {
                        showCloseViewOnUiThread();
                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                boolean has = response.optBoolean("has");
                                if (has) {
                                    showCloseViewButHas();
                                } else {
                                    showCloseView();
                                }
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        showCloseViewOnUiThread();
                    }
                });
            }
        });


        touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showZhiBoJianSheZhi();
            }
        });


        pengyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWoDeGuanZhu();
            }
        });
        rl_meilibang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the charm list for the user id stored in preferences.
                MeiLiBangActivity.goToPage(ZhiBoJieMianActivity.this, SPUtils.getStringValue(AppConfig.USERID));
            }
        });
        cameratwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches between front and back camera on the running pusher.
                mLivePusher.switchCamera();
            }
        });
        fengxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showwoshizhubohedating();
            }
        });
    }

    /**
     * Task-creation popup anchored at the bottom; the three texts are sent as entered to
     * createTaskInroom, and the popup closes only on a successful reply.
     */
    private void showDianBo() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowdianbo, null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(camera, Gravity.BOTTOM, 0, 0);
        final EditText zhuti_et = (EditText) view.findViewById(R.id.zhuti_et);
        final EditText neirong_et = (EditText) view.findViewById(R.id.neirong_et);
        final EditText jinangli_et = (EditText) view.findViewById(R.id.jinangli_et);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String zhuti = zhuti_et.getText().toString();
                String neirong = neirong_et.getText().toString();
                String jiangli = jinangli_et.getText().toString();
                ShareNet.getShareNet().createTaskInroom(roomId, zhuti, neirong, jiangli, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {

                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                window.dismiss();
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });
            }
        });


        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Hides the keyboard only when some view has focus and has a window token; otherwise it does
     * nothing.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && activity != null) {
            View v = activity.getCurrentFocus();
            if (v != null) {
                IBinder ii = v.getWindowToken();
                if (ii != null) {
                    inputMethodManager.hideSoftInputFromWindow(ii, 0);
                }
            }
        }

    }

    /**
     * Shows the threshold options inside the settings popup, with a new TempAdapter bound to ttt
     * each time.
     */
    private void dealshowmenkan(View view) {
        myListView = (MyListView) view.findViewById(R.id.list);
        myListView.setVisibility(View.VISIBLE);
        myListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        TempAdapter adapter = new TempAdapter();
        myListView.setAdapter(adapter);
    }

    /**
     * Dims the activity to 0.3 alpha while the settings popup is open and restores 1.0 on dismiss.
     * Current values are fetched after the popup is shown, so a slow reply can overwrite fields
     * the user has already edited.
     */
    private void showZhiBoJianSheZhi() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        // Stored in the field so that TempAdapter's click handlers can reopen the options list on
        // this same popup.
        view = inflater.inflate(R.layout.popwindowshezhi, null);

        final PopupWindow window = new PopupWindow(view,
                DisplayUtils.dip2px(281),
                DisplayUtils.dip2px(405));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        final EditText menpiao_et = (EditText) view.findViewById(R.id.menpiao_et);
        final SwitchButton shikan = (SwitchButton) view.findViewById(R.id.shikan);
        final SwitchButton jiedan = (SwitchButton) view.findViewById(R.id.jiedan);
        final SwitchButton tanchuang = (SwitchButton) view.findViewById(R.id.tanchuang);
        tv_biaoti = (TextView) view.findViewById(R.id.tv_biaoti);
        et_biaoti = (EditText) view.findViewById(R.id.et_biaoti);
        final SwitchButton simishezhi = (SwitchButton) view.findViewById(R.id.simishezhi);
        final EditText login = (EditText) view.findViewById(R.id.login);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        xuanzhepingdao = (LinearLayout) view.findViewById(R.id.xuanzhepingdao);
        // Initial binding; TempAdapter replaces this listener when an option is picked.
        xuanzhepingdao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealshowmenkan(ZhiBoJieMianActivity.this.view);
            }
        });
        jiantou = (RelativeLayout) view.findViewById(R.id.jiantou);
        RelativeLayout allrl = (RelativeLayout) view.findViewById(R.id.allrl);
        // Tapping the popup background hides the options list if it has been created.
        allrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myListView != null) {
                    myListView.setVisibility(View.GONE);
                }
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        TextView queding = (TextView) view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mima = login.getText().toString();
                String menpiaostr = menpiao_et.getText().toString();
                // Both fields must hold text Double.valueOf accepts, such as "10" or "10.0";
                // anything else shows a toast and sends nothing.
                double menpiaodou;
                // Example: a ticket price of "10.0" parses to 10.0, while "" or "abc" shows the
                // toast and stops before any request.
                try {
                    menpiaodou = Double.valueOf(menpiaostr);
                } catch (NumberFormatException e) {
                    ToastUtils.toast("请输入有效数字");
                    return;
                }
                // In free-entry mode the typed amount is copied into tv_biaoti, so one read serves
                // both modes; for example a preset pick shows "100" and parses to 100.0, a typed
                // "250" is copied and parses to 250.0.
                if (tv_biaoti.getVisibility() == View.INVISIBLE) {
                    tv_biaoti.setText(et_biaoti.getText().toString());
                }
                String menkanstr = tv_biaoti.getText().toString();
                double menkandou;
                try {
                    menkandou = Double.valueOf(menkanstr);
                } catch (NumberFormatException e) {
                    ToastUtils.toast("请输入有效数字");
                    return;
                }
                // Sends both amounts, the four switch states and the password text; only success
                // closes the popup, and a failure shows the server message.
                ShareNet.getShareNet().roomSet(roomId, menpiaodou, menkandou, shikan.isChecked(), jiedan.isChecked(), tanchuang.isChecked(), simishezhi.isChecked(), mima, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String message, int errorCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast(message);
                            }
                        });

                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                window.dismiss();
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Fills the popup from the server. Numbers are shown through string concatenation, so 10
        // appears as "10.0", and a missing amount makes optDouble return NaN, shown as "NaN".
        ShareNet.getShareNet().getRoomSet(roomId, new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String message, int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast(message);
                    }
                });
            }

            @Override
            public void unno() {

            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                double ticketPrice = response.optDouble("ticketPrice");
                double minRewardAmt = response.optDouble("minRewardAmt");
                String secretNumber = response.optString("secretNumber");
                boolean isTrySee = response.optBoolean("isTrySee");
                boolean isAcceptTask = response.optBoolean("isAcceptTask");
                boolean isShowDialog = response.optBoolean("isShowDialog");
                boolean secret = response.optBoolean("secret");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        login.setText(secretNumber);
                        menpiao_et.setText(ticketPrice + "");
                        tv_biaoti.setText(minRewardAmt + "");
                        shikan.setChecked(isTrySee);
                        tanchuang.setChecked(isShowDialog);
                        jiedan.setChecked(isAcceptTask);
                        simishezhi.setChecked(secret);
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {

            }
        });
    }


    /**
     * Adapter of the follow list popup; setListener's success branch notifies it.
     */
    BenDiTG adapter;

    /**
     * info is the user on the open card; infoo, when set, gets the same follow state whenever the
     * card's follow button succeeds.
     */
    UserBaseInfo info;
    UserBaseInfo infoo;

    /**
     * User card popup for uid. info is cleared here and filled by the request at the end of this
     * method; until that reply arrives, the chat action does nothing.
     */
    private void showPeople(String uid) {
        info = null;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowpeople, null);
        final PopupWindow window = new PopupWindow(view,
                DisplayUtils.dip2px(281),
                DisplayUtils.dip2px(405));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        final CircleImageView touxiang = (CircleImageView) view.findViewById(R.id.touxiang);
        final TextView sixing = (TextView) view.findViewById(R.id.sixing);
        TextView zhuye = (TextView) view.findViewById(R.id.zhuye);
        TextView jingyan = (TextView) view.findViewById(R.id.jingyan);
        final Button login = (Button) view.findViewById(R.id.login);
        // Uses a snapshot of info so a later card cannot change the target; it sends a friend
        // request and opens a C2C chat only after it succeeds, with failures only logged.
        sixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final UserBaseInfo chatInfo = info;
                if (chatInfo == null) {
                    return;
                }
                List<TIMAddFriendRequest> reqList = new ArrayList();
                TIMAddFriendRequest req = new TIMAddFriendRequest();
                req.setAddrSource("AddSource_Type_Android");
                req.setAddWording("");
                req.setIdentifier(chatInfo.txIdentifier);
                req.setRemark("");
                reqList.add(req);
                TIMFriendshipManager.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("ooooooo", "addFriend failed: " + code + " desc");
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> result) {
                        // Stores the host's own avatar in AppConfig.me before ChatActivity opens.
                        UserInfo ii = UserInfo.parseUserInfo(SPUtils.stringToJsonObject(SPUtils.getStringValue(AppConfig.USER_INFO_JSON)));
                        AppConfig.me = ii.avatar;
                        ChatActivity.navToChat(ZhiBoJieMianActivity.this,chatInfo.txIdentifier,chatInfo.name,TIMConversationType.C2C);
                        Log.e("ooooooo", "addFriend succ");
                        for (TIMFriendResult res : result) {
                            Log.e("ooooooo", "identifier: " + res.getIdentifer() + " status: " + res.getStatus());
                        }
                    }
                });
            }
        });
        zhuye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeRenZhuYeActivity.goToPage(ZhiBoJieMianActivity.this, uid);
            }
        });
        jingyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server to forbid this user in the room group; every reply is ignored.
                ShareNet.getShareNet().forbid(groupId, uid, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {

                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });
            }
        });
        final TextView jubao = (TextView) view.findViewById(R.id.jubao);
        final TextView name = (TextView) view.findViewById(R.id.name);
        final TextView guanzhushu = (TextView) view.findViewById(R.id.guanzhushu);
        final TextView fengshishu = (TextView) view.findViewById(R.id.fengshishu);
        final TextView bianhao = (TextView) view.findViewById(R.id.bianhao);
        final TextView qianming = (TextView) view.findViewById(R.id.qianming);
        final ImageView sex = (ImageView) view.findViewById(R.id.sex);
        final TextView dengjishu = (TextView) view.findViewById(R.id.dengjishu);
        final TextView diliweizhitv = (TextView) view.findViewById(R.id.diliweizhitv);

        final ImageView guanbi = (ImageView) view.findViewById(R.id.guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        // Closes the card first, so the report dialog's dimming and its restore on dismiss do not
        // overlap with the card's.
        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                showJuBaoView(uid);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Fills the card once the profile arrives; info is assigned on the reply thread and read
        // inside the UI runnable that follows.
        ShareNet.getShareNet().getSimpleUserData(uid, "", new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {

            }

            @Override
            public void unno() {

            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                info = UserBaseInfo.parseObject(response);
                txIdentifier=info.txIdentifier;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImageLoader.displayImage(info.avatar, touxiang, options);
                        name.setText(info.name);
                        // Gender "0" and "1" pick their icons; any other value, including null,
                        // gets the generic icon.
                        if ("0".equals(info.gender)) {
                            sex.setImageResource(R.drawable.nvren);
                        } else if ("1".equals(info.gender)) {
                            sex.setImageResource(R.drawable.nanren);
                        } else {
                            sex.setImageResource(R.drawable.sex);
                        }
                        name.setText(info.name);
                        bianhao.setText("ID:" + info.uno);
                        dengjishu.setText("Lv." + info.level);
                        diliweizhitv.setText(info.location);
                        qianming.setText(info.sigLine);
                        guanzhushu.setText(info.followingCount + "");
                        fengshishu.setText(info.followerCount + "");
                        if (info.isFollowed) {
                            login.setText("已关注");
                        } else {
                            login.setText("+关注");
                        }
                        // Bound only after the profile is known. Type 0 is sent when already
                        // followed and 1 otherwise, and the local state and label flip only after
                        // the server confirms.
                        login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int type;
                                if (info.isFollowed) {
                                    type = 0;
                                } else {
                                    type = 1;
                                }
                                ShareNet.getShareNet().editFollowingStatus(info.userId, type, new ShareJsonHttpResponseHandler() {
                                    @Override
                                    public void gaganosucc(String errorMsg, int errorCode) {

                                    }

                                    @Override
                                    public void unno() {

                                    }

                                    @Override
                                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                                        ZhiBoJieMianActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (info.isFollowed) {
                                                    info.isFollowed = false;
                                                    if (infoo != null) {
                                                        infoo.isFollowed = false;
                                                    }
                                                } else {
                                                    info.isFollowed = true;
                                                    if (infoo != null) {
                                                        infoo.isFollowed = true;
                                                    }
                                                }
                                                if (info.isFollowed) {
                                                    login.setText("已关注");
                                                } else {
                                                    login.setText("+关注");
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void nonet(NetWorkErrorException e) {

                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {

            }
        });
    }


    /**
     * Close confirmation shown when the room still has unfinished tasks; it uses its own layout
     * and a 160 dp height, and confirming runs realClose.
     */
    private void showCloseViewButHas() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowclosebuthas, null);
        final PopupWindow window = new PopupWindow(view,
                DisplayUtils.dip2px(281),
                DisplayUtils.dip2px(160));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                realClose();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Swaps the live overlay for LjcCloseLive built with the room id; the pusher and group are
     * released later in onDestroy.
     */
    public void realClose() {
        liveZhong.setVisibility(View.GONE);
        ljcCloseLive = new LjcCloseLive(this, mCaptureView, roomId);
        ljcCloseLive.setVisibility(View.VISIBLE);
        ljcCloseLive.attached();
    }

    /**
     * Used by network callbacks, which may run off the UI thread, to show the plain close dialog.
     */
    private void showCloseViewOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCloseView();
            }
        });
    }

    /**
     * Plain close confirmation: cancel just dismisses, confirm dismisses and calls realClose, and
     * the window dimming is undone on dismiss.
     */
    private void showCloseView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowclose, null);
        final PopupWindow window = new PopupWindow(view,
                DisplayUtils.dip2px(281),
                DisplayUtils.dip2px(130));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                realClose();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Pages of ten gifts: null gives 0, up to 10 gives 1 (an empty list too), up to 20 gives 2,
     * anything larger 3. For example 15 gifts give 2 and 35 give 3.
     */
    private int getshuliang() {
        if (gifts == null) {
            return 0;
        } else if (gifts.size() <= 10) {
            return 1;
        } else if (gifts.size() <= 20) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Share sheet anchored at the bottom over a translucent dark background; no actions are wired
     * here.
     */
    private void showShare() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowshare, null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(camera, Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Countdown value shown on the send button while a combo is open.
     */
    int time = 4;
    CountDownTimer countDownTimer;

    /**
     * Restarts a five-second combo window on the given label, cancelling any earlier timer so only
     * one runs. Ticks show the count falling from 4, and on finish the label returns to the send
     * text and a new AppConfig.uuid is drawn, so the next send starts a new combo.
     */
    private void chulianniu(final TextView tv) {
        time = 4;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {
                    tv.setText("连击(" + time + ")");
                    time--;
                }

                @Override
                public void onFinish() {
                    tv.setText("发送");
                    UUID uuid = UUID.randomUUID();
                    AppConfig.uuid = uuid.toString();
                }
            };
        countDownTimer.start();
    }

    /**
     * Gift picker: the send button works only after a gift has been picked (AppConfig.iscan). The
     * first tap with AppConfig.isone false sends with false and sets the flag; later taps send
     * with true. Every tap restarts the combo countdown.
     */
    private void showLiWuList() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowlayout, null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(songliwu, Gravity.BOTTOM, 0, 0);
        ProductGift productGift = new ProductGift();
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        zengsongliwuanniu = (TextView) view.findViewById(R.id.zengsongliwuanniu);
        zengsongliwuanniu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.iscan) {
                    if (AppConfig.isone) {
                        song(true);
                        chulianniu(zengsongliwuanniu);
                    } else {
                        AppConfig.isone = true;
                        song(false);
                        chulianniu(zengsongliwuanniu);
                    }
                }
            }
        });
        final LinearLayout point = (LinearLayout) view.findViewById(R.id.point);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        ShareNet.getShareNet().proGifts(new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {

            }

            @Override
            public void unno() {

            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // The field is replaced, so the outer getshuliang used for the dots sees the same
                // list as the new adapter.
                gifts = ProductGift.parseList(response.optJSONArray("dataList"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LiWuAdapter adapter = new LiWuAdapter(gifts, ZhiBoJieMianActivity.this);
                        viewPager.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Builds one dot per page and highlights the first; the page listener then
                        // lights only the dot for the selected page.
                        if (getshuliang() != 0) {
                            array = new ArrayList();
                            array.clear();
                            point.removeAllViews();
                            for (int i = 0; i < getshuliang(); i++) {

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(5), DisplayUtils.dip2px(5));
                                params.leftMargin = DisplayUtils.dip2px(5);
                                View view = new View(AppContext.baseContext);
                                view.setBackgroundResource(R.drawable.pagerhui);
                                view.setLayoutParams(params);
                                array.add(view);
                                point.addView(view);
                            }
                            array.get(0).setBackgroundResource(R.drawable.pagerlu);
                            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    for (int i = 0; i < array.size(); i++) {
                                        // The modulo keeps the index within the dot list, so page
                                        // 2 with three dots lights dot 2.
                                        if (i == position % array.size()) {
                                            array.get(i).setBackgroundResource(R.drawable.pagerlu);
                                        } else {
                                            array.get(i).setBackgroundResource(R.drawable.pagerhui);
                                        }
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                        }
                    }
                });


            }

            @Override
            public void nonet(NetWorkErrorException e) {

            }
        });
    }

    /**
     * Sends one unit of the selected gift with the current combo uuid, so taps inside one
     * countdown share an id; the reply is ignored.
     */
    private void song(boolean istrue) {
        ShareNet.getShareNet().sendGift(shangpingid, roomId, 1, AppConfig.uuid, istrue, new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {

            }

            @Override
            public void unno() {

            }

            @Override
            public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {

            }
        });
    }

    /**
     * Page-indicator dots rebuilt each time the gift list loads.
     */
    private List<View> array;

    /**
     * Threshold option list over ttt. Picking a preset shows it in tv_biaoti; picking index 3
     * switches to free entry. The popup listeners are rebound each time, so in free-entry mode
     * only the arrow reopens the list, and in preset mode only the row.
     */
    class TempAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(mInflater.inflate(R.layout.item_pingdao, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyHolder myHolder = (MyHolder) holder;
            final String channelInfo = ttt.get(position);
            myHolder.pingdaoming.setText(channelInfo);
            myHolder.pingdaoming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Whatever is picked, the list is hidden at the end of the handler.
                    if (position != 3) {
                        et_biaoti.setVisibility(View.GONE);
                        tv_biaoti.setVisibility(View.VISIBLE);
                        tv_biaoti.setText(channelInfo);
                        jiantou.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        xuanzhepingdao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dealshowmenkan(ZhiBoJieMianActivity.this.view);
                            }
                        });

                    } else {
                        et_biaoti.setVisibility(View.VISIBLE);
                        tv_biaoti.setVisibility(View.INVISIBLE);
                        et_biaoti.requestFocus();
                        jiantou.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dealshowmenkan(ZhiBoJieMianActivity.this.view);
                            }
                        });
                        xuanzhepingdao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }
                    myListView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return ttt.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView pingdaoming;

            public MyHolder(View itemView) {
                super(itemView);
                pingdaoming = (TextView) itemView.findViewById(R.id.pingdaoming);

            }
        }
    }

    /**
     * Splits its gift list into up to three pages of ten. getshuliang rebuilds the page lists on
     * each getCount call, so the pages always match the current list.
     */
    class LiWuAdapter extends PagerAdapter {
        List<ProductGift> gifts;
        ZhiBoJieMianActivity zhiBoJieMianActivity;
        List<ProductGift> temp = new ArrayList<>();
        List<ProductGift> temptwo = new ArrayList<>();
        List<ProductGift> tempthree = new ArrayList<>();

        public LiWuAdapter(List<ProductGift> giftlist, ZhiBoJieMianActivity zhiBoJieMianActivity) {
            this.gifts = giftlist;
            this.zhiBoJieMianActivity = zhiBoJieMianActivity;
        }

        @Override
        public int getCount() {
            return getshuliang();
        }

        private int getshuliang() {
            temp = new ArrayList<>();
            temptwo = new ArrayList<>();
            tempthree = new ArrayList<>();
            if (gifts == null) {
                return 0;
            } else if (gifts.size() <= 10) {
                // Up to ten gifts share the list itself instead of copying; larger lists are
                // copied in slices 0–9, 10–19 and 20 onward, so with 35 gifts the third page holds
                // 15.
                temp = gifts;
                return 1;
            } else if (gifts.size() <= 20) {
                for (int i = 0; i < 10; i++) {
                    temp.add(gifts.get(i));
                }
                for (int i = 10; i < gifts.size(); i++) {
                    temptwo.add(gifts.get(i));
                }
                return 2;
            } else {
                for (int i = 0; i < 10; i++) {
                    temp.add(gifts.get(i));
                }
                for (int i = 10; i < 20; i++) {
                    temptwo.add(gifts.get(i));
                }
                for (int i = 20; i < gifts.size(); i++) {
                    tempthree.add(gifts.get(i));
                }
                return 3;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page is a five-column grid whose GridAdapter reads the slice for this page index.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = LayoutInflater.from(AppContext.baseContext).inflate(R.layout.liwugird, null, true);
            MyListView gridView = (MyListView) v.findViewById(R.id.liwulist);
            gridView.setLayoutManager(new GridLayoutManager(zhiBoJieMianActivity, 5, GridLayoutManager.VERTICAL, false));
            GridAdapter gadapter = new GridAdapter(position);
            gridView.setAdapter(gadapter);
            gadapter.notifyDataSetChanged();
            gridView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * neibu is chosen in getItemCount, which RecyclerView calls before binding, so
         * onBindViewHolder reads from the slice for posi: 0, 1, or any other value for the third.
         */
        class GridAdapter extends BaseAdapter {
            int posi;
            List<ProductGift> neibu = new ArrayList<>();
            LayoutInflater inflater;

            public GridAdapter(int posi) {
                this.posi = posi;
                inflater = LayoutInflater.from(AppContext.baseContext);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(inflater.inflate(R.layout.liwu_item, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                final ProductGift productGift = neibu.get(position);
                mImageLoader.displayImage(productGift.iconUrl, viewHolder.tupian, options);
                viewHolder.liwuname.setText(productGift.name);
                // Picking a gift enables sending, cancels any running combo countdown, draws a new
                // combo uuid, moves the highlight to this cell and stores the gift id for song.
                // For example switching gifts mid-combo starts a fresh combo.
                viewHolder.rl_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        zengsongliwuanniu.setBackgroundResource(R.color.refresh_color);
                        AppConfig.iscan = true;
                        UUID uuid = UUID.randomUUID();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        if (tv != null) {
                            tv.setText("发送");
                        }
                        AppConfig.uuid = uuid.toString();
                        if (old != null) {
                            old.setVisibility(View.GONE);
                        }
                        old = viewHolder.biaoji;
                        viewHolder.biaoji.setVisibility(View.VISIBLE);
                        shangpingid = productGift.id + "";
                    }
                });
            }

            @Override
            public int getItemCount() {
                if (posi == 0) {
                    neibu = temp;
                } else if (posi == 1) {
                    neibu = temptwo;
                } else {
                    neibu = tempthree;
                }
                return neibu.size();
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView tupian;
                RelativeLayout rl_all;
                RelativeLayout biaoji;
                TextView liwuname;

                public ViewHolder(View itemView) {
                    super(itemView);
                    tupian = (ImageView) itemView.findViewById(R.id.liwutupian);
                    rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_all);
                    biaoji = (RelativeLayout) itemView.findViewById(R.id.biaoji);
                    liwuname = (TextView) itemView.findViewById(R.id.liwuname);
                }
            }
        }
    }

    /**
     * Rows of received gifts in the room, read straight from followerInfos, which
     * showWoShouDaoDeLiWu replaces before notifying.
     */
    class BenDiT extends BaseAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolderView(inflater.inflate(R.layout.woshoudaodeliwu_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RevGiftListInroom inroom = followerInfos.get(position);
            MyHolderView holder1 = (MyHolderView) holder;
            mImageLoader.displayImage(inroom.iconUrl, holder1.icon, options);
            mImageLoader.displayImage(inroom.avatar, holder1.touxiang, options);
            holder1.two.setText(inroom.count);
            holder1.name.setText(inroom.name);

        }

        @Override
        public int getItemCount() {
            return followerInfos.size();
        }

        class MyHolderView extends RecyclerView.ViewHolder {
            CircleImageView touxiang;
            TextView two;
            ImageView icon;
            TextView name;

            public MyHolderView(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                two = (TextView) itemView.findViewById(R.id.two);
                name = (TextView) itemView.findViewById(R.id.name);
                touxiang = (CircleImageView) itemView.findViewById(R.id.touxiang);
            }
        }
    }

    /**
     * Shows received gifts; the adapter starts on whatever followerInfos already holds and
     * refreshes once getRevGiftListInroom replaces it.
     */
    private void showWoShouDaoDeLiWu() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowwoshoudaodeliwu, null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(288));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(camera, Gravity.BOTTOM, 0, 0);
        MyListView list = (MyListView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final BenDiT adapter = new BenDiT();
        list.setAdapter(adapter);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        ShareNet.getShareNet().getRevGiftListInroom(roomId, new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {

            }

            @Override
            public void unno() {

            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                followerInfos = RevGiftListInroom.parseList(response.optJSONArray("dataList"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {

            }
        });
    }

    /**
     * Report dialog for uid: the typed text goes to onfin, and every kind of reply closes it. A
     * failure also toasts the server message and success toasts a fixed message.
     */
    private void showJuBaoView(final String uid) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowjubao, null);
        final PopupWindow window = new PopupWindow(view,
                DisplayUtils.dip2px(281),
                DisplayUtils.dip2px(130));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        final EditText neirong = (EditText) view.findViewById(R.id.neirong);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareNet.getShareNet().onfin(uid, neirong.getText().toString(), new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(final String message, int errorCode) {
                        ZhiBoJieMianActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast(message);

                                window.dismiss();
                            }
                        });

                    }

                    @Override
                    public void unno() {
                        ZhiBoJieMianActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                window.dismiss();
                            }
                        });
                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("举报成功");
                                window.dismiss();
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                window.dismiss();
                            }
                        });
                    }
                });


            }
        });


        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Task notice from an mType 1 system message: shows the requester, reward and content. Accept
     * and reject both call inroomOpr for the task id, differing only in the first code, and toast
     * the result without closing; only the first button or a touch outside dismisses it.
     */
    private void youdianbotongzhi(JSONObject shuju) {
        final JSONObject contentAll = shuju.optJSONObject("content");
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dianbotongzhi, null);
        final PopupWindow window = new PopupWindow(view,
                DisplayUtils.dip2px(281),
                DisplayUtils.dip2px(206));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        String rAvatar = contentAll.optString("rAvatar");
        String rName = contentAll.optString("rName");
        String rewardAmt = contentAll.optString("rewardAmt");
        String content = contentAll.optString("content");
        final String taskId = contentAll.optString("taskId");
        CircleImageView icon = (CircleImageView) view.findViewById(R.id.icon);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView twot = (TextView) view.findViewById(R.id.twot);
        final TextView neirong = (TextView) view.findViewById(R.id.neirong);
        // The layout's quxiao, queding and quedingt ids map to later, accept and reject.
        TextView kaoluyixia = (TextView) view.findViewById(R.id.quxiao);
        TextView jieshou = (TextView) view.findViewById(R.id.queding);
        TextView jujue = (TextView) view.findViewById(R.id.quedingt);
        name.setText(rName);
        twot.setText(rewardAmt);
        neirong.setText(content);
        mImageLoader.displayImage(rAvatar, icon, options);
        kaoluyixia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        jieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareNet.getShareNet().inroomOpr(taskId, "1", "2", new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String message, int errorCode) {
                        ZhiBoJieMianActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast(message);
                            }
                        });
                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        ZhiBoJieMianActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("接受成功");
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });
            }
        });


        jujue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareNet.getShareNet().inroomOpr(taskId, "2", "2", new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String message, int errorCode) {
                        ZhiBoJieMianActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast(message);
                            }
                        });

                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("拒绝成功");
                            }
                        });

                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Dismisses the host list popup if it has been opened.
     */
    public void closePengyou(){
        if (windowll !=null){
            windowll.dismiss();
        }
    }
    /**
     * Three tabbed lists in one bottom popup, all loaded at once when it opens. A tab tap colours
     * its title red and shows only its list, and each list reloads on pull and fetches the next
     * page on load more.
     */
    private void showwoshizhubohedating() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowwoshizhubohedating, null);
        windowll = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(288));
        windowll.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        windowll.setBackgroundDrawable(dw);
        windowll.setAnimationStyle(R.style.mypopwindow_anim_style);
        windowll.showAtLocation(camera, Gravity.BOTTOM, 0, 0);
        yijieshou_rl = (RelativeLayout) view.findViewById(R.id.yijieshou_rl);
        xiangkanwo_rl = (RelativeLayout) view.findViewById(R.id.xiangkanwo_rl);
        xiangkandating_rl = (RelativeLayout) view.findViewById(R.id.xiangkandating_rl);
        yijieshou = (TextView) view.findViewById(R.id.yijieshou);
        xiangkanwo = (TextView) view.findViewById(R.id.xiangkanwo);
        xiangkandating = (TextView) view.findViewById(R.id.xiangkandating);

        listone = (MyListView) view.findViewById(R.id.listone);
        listtwo = (MyListView) view.findViewById(R.id.listtwo);
        listthree = (MyListView) view.findViewById(R.id.listthree);
        listone.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listtwo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listthree.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        listone.setOnLoadMoreListener(new HTLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getDataOne(false);
            }
        });
        listone.setOnRefreshListener(new HTRefreshListener() {
            @Override
            public void onRefresh() {
                getDataOne(true);
            }
        });
        listtwo.setOnLoadMoreListener(new HTLoadMoreListener() {

            @Override
            public void onLoadMore() {
                getDataTwo(false);
            }
        });
        listtwo.setOnRefreshListener(new HTRefreshListener() {
            @Override
            public void onRefresh() {
                getDataTwo(true);
            }
        });
        listthree.setOnLoadMoreListener(new HTLoadMoreListener() {

            @Override
            public void onLoadMore() {
                getDataThree(false);
            }
        });
        listthree.setOnRefreshListener(new HTRefreshListener() {
            @Override
            public void onRefresh() {
                getDataThree(true);
            }
        });

        yijieshou_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yijieshou.setTextColor(getResources().getColor(R.color.red));
                xiangkanwo.setTextColor(getResources().getColor(R.color.black));
                xiangkandating.setTextColor(getResources().getColor(R.color.black));
                listone.setVisibility(View.VISIBLE);
                listtwo.setVisibility(View.INVISIBLE);
                listthree.setVisibility(View.INVISIBLE);
            }
        });
        xiangkanwo_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                yijieshou.setTextColor(getResources().getColor(R.color.black));
                xiangkanwo.setTextColor(getResources().getColor(R.color.red));
                xiangkandating.setTextColor(getResources().getColor(R.color.black));
                listone.setVisibility(View.INVISIBLE);
                listtwo.setVisibility(View.VISIBLE);
                listthree.setVisibility(View.INVISIBLE);
            }
        });
        xiangkandating_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yijieshou.setTextColor(getResources().getColor(R.color.black));
                xiangkanwo.setTextColor(getResources().getColor(R.color.black));
                xiangkandating.setTextColor(getResources().getColor(R.color.red));
                listone.setVisibility(View.INVISIBLE);
                listtwo.setVisibility(View.INVISIBLE);
                listthree.setVisibility(View.VISIBLE);
            }
        });


        windowll.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Each tab gets its own data source and adapter sharing that source's data list, so a
        // refresh only needs a notify.
        dataone = new HosterListData("2", "");
        adapterone = new LiveHaoyouOne(dataone.data, this);
        listone.setAdapter(adapterone);
        getDataOne(true);

        datatwo = new HosterListData("1", "");
        adaptertwo = new LiveHaoyouTwo(datatwo.data, this);
        listtwo.setAdapter(adaptertwo);
        getDataTwo(true);

        datathree = new GetTaskListData("", 1, 1, 1, 1);
        adapterthree = new LiveHaoyouThree(datathree.data, this);
        listthree.setAdapter(adapterthree);
        getDataThree(true);

    }

    /**
     * true reloads from the first page, false fetches the next page.
     */
    private void getDataOne(boolean type) {
        if (type) {
            dataone.getdata(setListenerOne());
        } else {
            dataone.getnext(setListenerOne());
        }
    }

    /**
     * Every reply ends the pull-refresh indicator; only state 1 refreshes the list.
     */
    private OnDataGetListener setListenerOne() {
        return new OnDataGetListener() {
            @Override
            public void currentState(final int state) {
                ZhiBoJieMianActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listone.setRefreshCompleted(true);
                        if (state == 1) {
                            adapterone.notifyDataSetChanged();
                        }
                    }
                });

            }

        };
    }

    private void getDataTwo(boolean type) {
        if (type) {
            datatwo.getdata(setListenerTwo());
        } else {
            datatwo.getnext(setListenerTwo());
        }
    }

    private OnDataGetListener setListenerTwo() {
        return new OnDataGetListener() {
            @Override
            public void currentState(final int state) {
                ZhiBoJieMianActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listtwo.setRefreshCompleted(true);
                        if (state == 1) {
                            adaptertwo.notifyDataSetChanged();
                        }
                    }
                });

            }

        };
    }

    private void getDataThree(boolean type) {
        if (type) {
            datathree.getdata(setListenerThree());
        } else {
            datathree.getnext(setListenerThree());
        }
    }

    private OnDataGetListener setListenerThree() {
        return new OnDataGetListener() {
            @Override
            public void currentState(final int state) {
                ZhiBoJieMianActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listthree.setRefreshCompleted(true);
                        if (state == 1) {
                            adapterthree.notifyDataSetChanged();
                        }
                    }
                });

            }

        };
    }


    /**
     * Same first-or-next paging as the tab lists, for the follow list popup.
     */
    private void getData(boolean type) {
        if (type) {
            data.getdata(setListener());
        } else {
            data.getnext(setListener());
        }
    }

    /**
     * Routes the follow list state through ResultStateHandler: a normal failure ends the refresh
     * indicator, success notifies BenDiTG, and network failure, no more and no data change
     * nothing.
     */
    private OnDataGetListener setListener() {
        return new OnDataGetListener() {
            @Override
            public void currentState(int state) {

                new ResultStateHandler() {
                    @Override
                    protected void resultFailureNormal() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (guanzhulist != null) {
                                    guanzhulist.setRefreshCompleted(true);
                                }
                            }
                        });
                    }

                    @Override
                    protected void resultFailureNetWork() {
                        ZhiBoJieMianActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });

                    }

                    @Override
                    protected void resultNoMore() {
                        ZhiBoJieMianActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });

                    }

                    @Override
                    protected void resultNoData() {
                        ZhiBoJieMianActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });

                    }

                    @Override
                    public void resultSuccess() {
                        ZhiBoJieMianActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                }.handler(state);

            }
        };
    }

    /**
     * Last visible row of the follow list, updated on every scroll and compared with the item
     * count when scrolling stops.
     */
    private int lastVisibleItemPosition;
    /**
     * Received gifts for BenDiT, replaced wholesale by each getRevGiftListInroom reply.
     */
    List<RevGiftListInroom> followerInfos = new ArrayList<>();

    private int currentScrollState = 0;
    /**
     * The follow list inside the open popup, kept for the refresh callback in setListener.
     */
    MyListView guanzhulist;

    /**
     * Four-column follow grid with its own paging: when scrolling stops with the last visible row
     * within three of the end, the next page is requested. For example with 20 items and row 17
     * visible, 17 ≥ 17 triggers a load. GridLayoutManager extends LinearLayoutManager, so the cast
     * in onScrolled holds.
     */
    private void showWoDeGuanZhu() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowwodeguanzhu, null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(288));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(camera, Gravity.BOTTOM, 0, 0);
        MyListView list = (MyListView) view.findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        guanzhulist = list;
        list.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                currentScrollState = newState;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();//用于判断滑动到底部的逻辑
                int totalItemCount = layoutManager.getItemCount();
                if (visibleItemCount > 0) {
                    if (currentScrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= totalItemCount - 3) {
                        getData(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // The adapter shares the source's data list, so getData(true) fills the grid without
        // rebinding.
        data = new GetFollowListData(0, 0);
        adapter = new BenDiTG(data.data, this);
        list.setAdapter(adapter);
        getData(true);
    }

    /**
     * Grid cells of followed users; a tap opens the user card through showPeople. Gender "0" and
     * "1" set the icon and other values leave it as it was.
     */
    class BenDiTG extends BaseAdapter {
        ArrayList<FollowerInfo> data;

        public BenDiTG(List data, ZhiBoJieMianActivity zhiBoJieMianActivity) {
            this.data = (ArrayList<FollowerInfo>) data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolderView(inflater.inflate(R.layout.wodezhibojijanguanzhu, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FollowerInfo inroom = data.get(position);
            MyHolderView holder1 = (MyHolderView) holder;
            if (inroom.gender.equals("0")) {
                holder1.icon.setImageResource(R.drawable.nvren);
            } else if (inroom.gender.equals("1")) {
                holder1.icon.setImageResource(R.drawable.nanren);
            }
            mImageLoader.displayImage(inroom.coverUrl, holder1.touxiang, options);
            holder1.name.setText(inroom.name);
            holder1.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPeople(inroom.userId);
                }
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class MyHolderView extends RecyclerView.ViewHolder {
            CircleImageView touxiang;
            TextView two;
            RelativeLayout all;
            ImageView icon;
            TextView name;

            public MyHolderView(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.xingbei);
                all = (RelativeLayout) itemView.findViewById(R.id.all);
                two = (TextView) itemView.findViewById(R.id.dengji);
                name = (TextView) itemView.findViewById(R.id.name);
                touxiang = (CircleImageView) itemView.findViewById(R.id.touxing);
            }
        }
    }
}
