/*
 * Runs a viewer's live-room screen: a TXLivePlayer plays the intent's pull address while a Tencent
 * IM group carries chat, likes, entry notices and server events. onCreate reads the intent,
 * registers the message listener, joins the group and starts the player before building the
 * overlay whose views initUserView finds inside liveZhong. Gift, entry and large-gift messages
 * feed queues that on-screen animations drain one at a time, gated by static AppConfig flags that
 * each animation clears when it starts; finish callbacks call the dispatchers again. Popups cover
 * gifts, recharge by Alipay or WeChat pay, following, reporting, room tasks and leaving, and
 * onDestroy quits the group, removes the listener and stops playback.
 */
package cn.prilavia.sharetv.activity;

import android.annotation.SuppressLint;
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
import android.support.v7.widget.OrientationHelper;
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
import android.widget.Toast;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.BaseAdapter;
import cn.prilavia.sharetv.adapter.KanLiveMessageAdapter;
import cn.prilavia.sharetv.bean.PayAmtMsg;
import cn.prilavia.sharetv.bean.ProductGift;
import cn.prilavia.sharetv.bean.RoomTaskInroom;
import cn.prilavia.sharetv.bean.SysMessage;
import cn.prilavia.sharetv.bean.UserBaseInfo;
import cn.prilavia.sharetv.bean.UserInfo;
import cn.prilavia.sharetv.im.ChatActivity;
import cn.prilavia.sharetv.interfaces.AnimFin;
import cn.prilavia.sharetv.interfaces.CompFin;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnChangeListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.ImageHelper;
import cn.prilavia.sharetv.utils.LjcUser;
import cn.prilavia.sharetv.utils.LjcUserOver;
import cn.prilavia.sharetv.utils.PayResult;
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
import cn.prilavia.sharetv.view.WillSta;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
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
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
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

/**
 * Acts as its own keyboard listener through change() and its own player listener through
 * onPlayEvent and onNetStatus. Several view fields (dangqianshengyu, yue, lianfaall, lianfatv,
 * zengsongliwuanniu) are only assigned when the gift or recharge popup is built. They stay null
 * until then, which is why getYuE checks two of them before use.
 */
public class KanZhiBoJieMianActivity extends BaseActivity implements OnChangeListener, ITXLivePlayListener {
    private static final String TAG = KanZhiBoJieMianActivity.class.getSimpleName();
    ChangeRelativeLayout changeRelativeLayout;
    public ImageLoader mImageLoader;
    ImageView camera, close, cameratwo, closeone;
    public DisplayImageOptions options;
    NoInterceptRelativeLayoutHideKey mas;
    TextView tv;
    private CustomBarrage customBarrage;
    private CustomBarrageTwo customBarrageTwo;
    TextView dangqianshengyu, lianfatv;
    View xiat, yout, shangt, zuot;
    RelativeLayout lianfaall, shuru;
    ChongZhiAdapter chongZhiAdapter;
    /**
     * one and two hold the gift messages shown in the first and second gift banners. songliwula
     * compares each new gift against them so a repeat from the same group raises the on-screen
     * count instead of taking another banner.
     */
    private SysMessage one;
    /**
     * The message whose full-screen GIF is playing, taken off the donghua queue by textdontai.
     */
    SysMessage temsys;
    private SysMessage two;
    /**
     * The single combo-send countdown. chulianniu, a tap on a gift cell and closing the gift popup
     * all cancel it, so at most one instance is ticking at a time.
     */
    CountDownTimer countDownTimer;
    /**
     * Set in showChongZhi to one fifth of the screen width and applied to every recharge option,
     * so five options fill one row; a 1080 px wide screen gives 216 px per option.
     */
    int itemwidth;
    TextView yue;
    /**
     * orderStr, signStr, signStrJiaMi and signType come from the alipay reply in zhifubaochong;
     * zhifubaostart reads orderStr and signStrJiaMi to build the payment string.
     */
    String orderStr;
    String signStr;
    String signStrJiaMi;
    String signType;
    /**
     * appid, partnerid, noncestr, prepayid, timestamp, wpackage and sign are copied from the
     * wechatpay reply and read by weixinstart to fill the PayReq. They keep the previous order's
     * values until the next reply overwrites them.
     */
    String appid;
    String id;
    String partnerid;
    String noncestr;
    String prepayid;
    String timestamp;
    String wpackage;
    String sign;
    /**
     * The streamer's user id from the intent; the avatar click, the follow-state lookup and
     * MeiLiBangActivity use it. showZuiHou declares a local of the same name taken from the server
     * message.
     */
    String userId;
    ImageView fengxiang;
    HuiYuanJinRu huiyuanjinru;
    LjcUserOver ljcUser;
    /**
     * Set to true when a member-count query returns, on success or error. aixinxunhuan starts a
     * new query only while it is true, and nothing in this class sets it back to false, so after
     * the first reply a query goes out on every one-second tick.
     */
    public boolean ishuoqurenshu;
    private WillSta ii;
    Button fumenpiao;
    /**
     * Set only after tryseeConfirm from the fumenpiao button succeeds; the trial countdown's
     * finish callback skips the trial-ended popup when it is true.
     */
    boolean isfuqian;
    /**
     * The entry message currently shown in the entry banner, taken off the youren queue by ren().
     */
    JSONObject diyiren;
    UserInfo meUserInfo;
    DotPraise dotPraise;
    private boolean mHWDecode = false;
    /**
     * Rolling text of player events built by appendEventLog, trimmed from the front so it stays
     * near mLogMsgLenLimit characters.
     */
    StringBuffer mLogMsg = new StringBuffer("");
    private final int mLogMsgLenLimit = 3000;
    /**
     * Both bounds are handed to TXLivePlayConfig in initLaLiu together with
     * setAutoAdjustCacheTime(true).
     */
    private final static int CACHE_TIME_AUTO_MIN = 5;    // 自动调节的最小时间
    private final static int CACHE_TIME_AUTO_MAX = 10;    // 自动调节的最大时间
    private TXLivePlayConfig mPlayConfig;
    private TXLivePlayer mLivePlayer;
    TXCloudVideoView mPlayerView;
    /**
     * Set in initLaLiu to 1 and 0 and passed to setRenderMode and setRenderRotation; no other code
     * changes them.
     */
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    /**
     * FIFO of type-3 entry messages waiting for the single entry banner; ren() shows and removes
     * the head.
     */
    ArrayList<JSONObject> youren = new ArrayList<>();
    String roomId;
    /**
     * The in-stream overlay built on mPlayerView. initUserView finds almost every control inside
     * its controllerView, and showZuiHou hides it and puts an LjcUserOver end screen in its place.
     */
    LjcUser liveZhong;
    String groupId;
    String name, avatar;
    /**
     * Kept as a field so onDestroy removes exactly this listener from TIMManager.
     */
    TIMMessageListener listener;
    TextView shezhi, guankanrenshuzhibozhong, nametv, zengsongliwuanniu;
    CircleImageView touxiang;
    ImageView pengyou;
    /**
     * Set to true in initUserView only when the intent's isTrysee is false; onResume reads it on
     * the first resume.
     */
    boolean diyici;
    KanLiveMessageAdapter messageAdapter;
    /**
     * Raw list shared with KanLiveMessageAdapter. It holds TIMTextElem objects whose text is JSON
     * with a type field: 0 for likes, 1 for gift notices, 2 for chat text.
     */
    List messageList;
    MyListView messageListView;
    EditText edit;
    /**
     * The group conversation for groupId. It is fetched once in onCreate and again in both join
     * callbacks, and every send (chat, like, entry notice) goes through it.
     */
    TIMConversation conversation;
    TextView send;
    RelativeLayout rl_meilibang;
    ImageView songliwu;
    RelativeLayout wholebottom;
    String taskId;
    boolean isTrysee;
    /**
     * FIFO of gift messages waiting for one of the two gift banners; songliwula appends or merges,
     * text() removes.
     */
    private List<SysMessage> message = new ArrayList<SysMessage>();
    /**
     * Id of the gift last tapped in the grid, sent by song(). Being static it is shared by every
     * instance of this activity and keeps its value after the screen closes.
     */
    private static String shangpingid;
    ImageView xiaoxi;
    String rtmpPullAddr;
    /**
     * The page-indicator dots under the gift pager, one per page, rebuilt when the gift list
     * arrives.
     */
    private List<View> array;
    /**
     * The amt of the recharge option last tapped; both payment buttons refuse to start while it is
     * empty.
     */
    String congzhijine;
    /**
     * The selection marker of the gift cell chosen before, hidden when another cell is tapped so
     * only one marker shows.
     */
    private RelativeLayout old;

    /**
     * A static class holding only a WeakReference, so messages waiting in its queue do not keep a
     * finished activity reachable. Message what 1 drives the once-a-second aixinxunhuan loop.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<KanZhiBoJieMianActivity> mActivity;

        public MyHandler(KanZhiBoJieMianActivity activity) {
            mActivity = new WeakReference<KanZhiBoJieMianActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            KanZhiBoJieMianActivity activity = mActivity.get();
            // When the activity has been collected the message is dropped, and since aixinxunhuan
            // is not called again the loop stops there.
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.aixinxunhuan();
                        break;
                }
            }
        }
    }

    /**
     * Created at field initialisation with this activity; onDestroy clears every pending message
     * on it.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * ChangeRelativeLayout reports size changes here. A drop in height (oldH > h) is taken as the
     * soft keyboard opening: the mask and input bar show, edit takes focus and the bottom toolbar
     * hides. Any other change, a taller view or a width-only change, restores the toolbar. For
     * example oldH 1920 to h 1100 opens the input; 1100 back to 1920 closes it.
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
            shuru.setVisibility(View.GONE);
            wholebottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point for system messages with mType 6. The "content" object is parsed once into a
     * SysMessage that feeds three consumers in turn: the gift banner queue, the full-screen GIF
     * queue and a notice line in the chat list.
     */
    private void kaiShiChuLiLiWuXiaoXi(JSONObject jsonObject) {
        JSONObject content = jsonObject.optJSONObject("content");
        SysMessage temp = SysMessage.parse(content);
        songliwula(temp);
        chulidongtaitu(temp);
        xianshisongleyigeliwu(temp);
    }

    //显示 送出的某个礼物消息，添加到ACTIVITY界面上来
    private void xianshisongleyigeliwu(SysMessage temp) {
        // Builds the same JSON shape that chat messages use, with type 1, so KanLiveMessageAdapter
        // can draw it as a gift line. The element goes into a TIMMessage only to check addElement;
        // it is added to the local list and nothing here sends it.
        HashMap<String, Object> map = new HashMap<>();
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
        } else {
            messageList.add(elem);
            messageAdapter.notifyDataSetChanged();
            // The list is non-empty here because an element was just added, so size minus one is a
            // valid position.
            messageListView.getRecyclerView().smoothScrollToPosition(messageList.size() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: intent extras and meUserInfo are read before the listener and join
        // callbacks can use them, and initLaLiu runs before initView because the overlay is built
        // on the player view it finds.
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_kanzhibojiemian);
        // Reset to true so the GIF queue starts open even if a previous screen left this static
        // flag false.
        AppConfig.dongtaihua = true;
        // Paired with hide() in onPlayEvent and in the Alipay result handler.
        show();
        String me = SPUtils.getStringValue(AppConfig.USER_INFO_JSON);
        // The signed-in user's stored profile; its avatar, userId, level and name become the
        // sender fields of every chat, like and entry message sent from here.
        meUserInfo = UserInfo.parseUserInfo(SPUtils.stringToJsonObject(me));
        mImageLoader = AppContext.initImageLoader(AppContext.baseContext);// 获取ImageLoader对象
        options = ImageHelper.initImageBuilder(R.drawable.default_nan, true, ImageScaleType.IN_SAMPLE_INT).build();
        Intent intent = getIntent();
        rtmpPullAddr = intent.getStringExtra("rtmpPullAddr");
        roomId = intent.getStringExtra("roomId");
        isTrysee = intent.getBooleanExtra("isTrysee", false);
        groupId = intent.getStringExtra("groupId");
        name = intent.getStringExtra("name");
        avatar = intent.getStringExtra("avatar");
        userId = intent.getStringExtra("userId");
        //添加TIM消息监听器
        listener = new TIMMessageListener() {//消息监听器
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                for (TIMMessage msg : list) {
                for (int i = 0; i < msg.getElementCount(); ++i) {
                    TIMElem elem = msg.getElement(i);
                    //获取当前元素的类型
                    TIMElemType elemType = elem.getType();
                    // Messages from the sender "syslogic" are server events. Only text elements
                    // beginning with "{" are parsed: mType 6 goes to gift handling, mType 10 to
                    // the end screen, and other mType values are ignored. Image elements are
                    // ignored on both branches.
                    if (msg.getSender().equals("syslogic")) {//发送者为系统时作为系统消息处理，其他的作为用户聊天消息。
                        //系统消息
                        if (elemType == TIMElemType.Text) {
                            //处理文本消息
                            TIMTextElem timTextElem = (TIMTextElem) elem;
                            Log.d("xiaoxi", "elem neitong: " + timTextElem.getText());
                            if (timTextElem.getText().startsWith("{")) {//处理系统消息
                                JSONObject shuju = SPUtils.stringToJsonObject(timTextElem.getText());
                                if (6 == shuju.optInt("mType")) {
                                    kaiShiChuLiLiWuXiaoXi(shuju);
                                } else if (10 == shuju.optInt("mType")) {
                                    showZuiHou(shuju);
                                }
                            }
                        } else if (elemType == TIMElemType.Image) {
                        }
                    } else {
                        //处理文本消息
                        if (elemType == TIMElemType.Text) {
                            //处理文本消息
                            TIMTextElem timTextElem = (TIMTextElem) elem;
                            String temp = timTextElem.getText();
                            // Viewer messages are parsed as JSON. Type 3, the entry notice that
                            // fasongjinruxiaoxi sends, goes to the entry banner queue; every other
                            // type (likes, chat, gift notices) is appended to the chat list.
                            JSONObject result_jsonObject = SPUtils.stringToJsonObject(temp);
                            // Only the room's chat JSON is shown; a plain text (a private message) is not.
                            if (result_jsonObject == null) {
                                continue;
                            }
                            if (result_jsonObject.optInt("type") == 3) {
                                yourenjinruzhibojiandonghua(result_jsonObject);
                            } else {
                                messageList.add(timTextElem);
                                messageAdapter.notifyDataSetChanged();
                                messageListView.getRecyclerView().smoothScrollToPosition(messageList.size() - 1);
                            }
                        } else if (elemType == TIMElemType.Image) {
                        }
                    }
                }
                }
                // Returning false leaves the messages for any other listener registered with
                // TIMManager.
                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(listener);
        // Fetched right away so sends have a conversation before the join request returns; both
        // join callbacks fetch it again.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        //申请加群
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "some reason", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "进群失败,code=" + code + "desc=" + desc);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        conversation =
                                TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
                        fasongjinruxiaoxi();
                    }
                });
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "进群成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        conversation =
                                TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
                        fasongjinruxiaoxi();
                    }
                });
            }
        });
        // initView builds the overlay on mPlayerView, which initLaLiu has just looked up.
        initLaLiu();
        initView();
    }

    /**
     * Asks TIM for the details of the one group groupId and writes its member count as, for
     * example, "128人" into guankanrenshuzhibozhong. Both callbacks set ishuoqurenshu, so
     * aixinxunhuan's polling resumes after a reply of either kind. The first call comes at the end
     * of initUserView.
     */
    public void huoquzhibojianrenshu() {
        ArrayList<String> groupList = new ArrayList<String>();
        TIMValueCallBack<List<TIMGroupDetailInfo>> cb = new TIMValueCallBack<List<TIMGroupDetailInfo>>() {

            @Override
            public void onError(int code, String desc) {
                ishuoqurenshu = true;
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> infoList) {
                ishuoqurenshu = true;
                for (TIMGroupDetailInfo info : infoList) {
                    long shuliangren = info.getMemberNum();
                    //获取人数显示出来。
                    guankanrenshuzhibozhong.setText(shuliangren + "人");
                    Log.d("hhhhshshh", "groupId: " + info.getGroupId() + " group name: " + info.getGroupName() + " group owner: "
                            + info.getGroupOwner() + " group create time: " + info.getCreateTime() + " group last info time: "
                            + info.getLastInfoTime() + " group last msg time: " + info.getLastMsgTime() + " group member num: "
                            + info.getMemberNum());
                }
            }
        };
        //加入要查询信息的群 ID

        groupList.add(groupId);
        //调用接口获取群信息
        TIMGroupManager.getInstance().getGroupDetailInfo(groupList, cb);
    }

    /**
     * Runs on server mType 10. It hides the in-stream overlay and shows an LjcUserOver on the same
     * player view with roomPersonCnt. Its back button finishes the activity, and its follow button
     * follows the userId carried in the message (type 1) and relabels itself "已关注" on success.
     */
    private void showZuiHou(JSONObject shuju) {
        String roomPersonCnt = shuju.optString("roomPersonCnt");
        final String userId = shuju.optString("userId");
        liveZhong.setVisibility(View.GONE);
        ljcUser = new LjcUserOver(this, mPlayerView, roomId);
        ljcUser.setVisibility(View.VISIBLE);
        ljcUser.attached();
        ljcUser.guankanrenshu.setText(roomPersonCnt);
        ljcUser.fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ljcUser.guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareNet.getShareNet().editFollowingStatus(userId, 1, new ShareJsonHttpResponseHandler() {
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
                                ljcUser.guanzhu.setText("已关注");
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

    /**
     * Configures the player with automatic cache adjustment between CACHE_TIME_AUTO_MIN and
     * CACHE_TIME_AUTO_MAX and binds it to video_view. This activity is registered as play listener
     * before startPlay, so the first events reach onPlayEvent; the stream is started from
     * rtmpPullAddr with play type 0.
     */
    private void initLaLiu() {
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        mLivePlayer = new TXLivePlayer(this);
        mCurrentRenderMode = 1;
        mCurrentRenderRotation = 0;
        mPlayConfig = new TXLivePlayConfig();
        mPlayConfig.setAutoAdjustCacheTime(true);    //设置自动调整缓存时间
        mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_AUTO_MAX);
        mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_AUTO_MIN);
        mLivePlayer.setConfig(mPlayConfig);
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.startPlay(rtmpPullAddr, 0);
    }

    /**
     * The overlay must be attached before initUserView, because every control lookup there goes
     * through liveZhong.controllerView or liveZhong.kong.
     */
    private void initView() {
        liveZhong = new LjcUser(KanZhiBoJieMianActivity.this, mPlayerView);
        liveZhong.setVisibility(View.VISIBLE);
        liveZhong.attached();
        initUserView();
    }


    /**
     * Fills banner one with the sender's avatar, name, "Lv." level, "X" count and gift name and
     * icon, then starts its animation.
     */
    private void startone(SysMessage one) {
        // 显示第一个送的礼物=======================================
        customBarrage.setVisibility(View.VISIBLE);
        mImageLoader.displayImage(one.avatar, customBarrage.icon, options);
        customBarrage.name.setText(one.name);
        customBarrage.dengji.setText("Lv." + one.level);
        customBarrage.txt_times.setText("X" + one.number);
        customBarrage.single.setText("送出" + one.giftName);
        mImageLoader.displayImage(one.giftUrl, customBarrage.img_gift_icon, options);

        // Clearing oneanim before sta() keeps text() from giving banner one a second message while
        // this one is still animating.
        AppConfig.oneanim = false;
        customBarrage.sta();
    }

    /**
     * Same as startone for banner two, gated by AppConfig.twoanim.
     */
    private void starttwo(SysMessage two) {
        //显示第二个送的礼物=======================================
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
     * Dispatcher for the gift queue, called when a gift is queued and when either banner's AnimFin
     * fires. Each free banner takes the oldest waiting message. With three queued and both banners
     * free, one gets the first, two the second, and the third waits for the next finish callback.
     */
    public void text() {
        //判断第一个播放动画是否可用和是否存在
        if (AppConfig.oneanim && message.size() != 0) {
            one = message.get(0);
            message.remove(one);
            startone(one);
        }
        //判断第二个播放动画是否可用和是否存在
        if (AppConfig.twoanim && message.size() != 0) {
            two = message.get(0);
            message.remove(two);
            starttwo(two);
        }
    }

    /**
     * The once-a-second loop started in initUserView. Each tick adds a praise to dotPraise,
     * refreshes the member count when the previous query has returned, and posts itself again one
     * second later. It ends when dotPraise is null or when onDestroy clears the handler.
     */
    public void aixinxunhuan() {
        if (dotPraise != null) {
            if (ishuoqurenshu) {
                huoquzhibojianrenshu();
            }
            dotPraise.addPraise();
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        String msg = bundle.getString("EVT_DESCRIPTION");
        appendEventLog(i, msg);
        if (i == 2004) {
            hide();
        } else if (i == 2007) {
            show();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        // Network status bundles are only written to the debug log.
        Log.d(TAG, "Current status: " + bundle.toString());
    }

    /**
     * Keeps mLogMsg bounded. While it is longer than 3000 characters the text up to the first
     * newline is deleted; when the newline is at index 0 the index becomes 1, so the leading
     * newline is removed instead of deleting nothing. The new entry is appended as
     * "\n[HH:mm:ss.SSS]" plus the message, and the event code appears only in the Log.d line.
     */
    protected void appendEventLog(int event, String message) {
        String str = "receive event: " + event + ", " + message;
        Log.d(TAG, str);
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        String date = sdf.format(System.currentTimeMillis());
        while (mLogMsg.length() > mLogMsgLenLimit) {
            int idx = mLogMsg.indexOf("\n");
            if (idx == 0) idx = 1;
            mLogMsg = mLogMsg.delete(0, idx);
        }
        mLogMsg = mLogMsg.append("\n[" + date + "]" + message);
    }

    /**
     * Lays the status bundle out as three rows of three left-aligned columns padded to 14, 14 and
     * 12 characters, then a last row with the server address; for example "CPU:12%" is padded to
     * 14 characters.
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
                "SVR:" + status.getString("SERVER_IP")
        );
        return str;
    }


    /**
     * The trial-ended dialog: the window dims to alpha 0.3 under a centred 281x218 dp popup whose
     * ticket price is fetched after it appears. Cancel calls tryseeCancel and finishes the
     * activity on a success or a server error reply; a network failure leaves the screen open.
     * Confirm calls tryseeConfirm and changes nothing on screen. Dismissing restores alpha 1.0.
     */
    private void showShiKanJieShu() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowshikanjieshu, null);
        final PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(218));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);

        // A background drawable, even a fully transparent one, is what lets a focusable
        // PopupWindow close on an outside touch or the back key on older platform versions.
        window.setBackgroundDrawable(dw);
        //添加出入动画
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //取消和确定按钮
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        final TextView menpiaojiage = (TextView) view.findViewById(R.id.menpiaojiage);
        final TextView queding = (TextView) view.findViewById(R.id.queding);
        //取消的点击事件
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                ShareNet.getShareNet().tryseeCancel(roomId, taskId, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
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
                                finish();
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                ShareNet.getShareNet().tryseeConfirm(roomId, taskId, new ShareJsonHttpResponseHandler() {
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
        //响应窗口消失事件，需要完成的操作
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // The price lookup is sent after the popup is shown; a server error is toasted and a
        // success writes the price into menpiaojiage.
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
                // optDouble returns NaN when the key is missing, which the label would show as
                // "NaN"; a price of 9.9 shows as "9.9".
                final double ticketPrice = response.optDouble("ticketPrice");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        menpiaojiage.setText(ticketPrice + "");
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {
            }
        });
    }


    /**
     * Queues the entry notice and tries to show it at once; if the banner is busy it waits until
     * the banner's finish callback calls ren().
     */
    private void yourenjinruzhibojiandonghua(JSONObject result_jsonObject) {
        youren.add(result_jsonObject);
        ren();
    }

    /**
     * The entry banner has a single slot gated by AppConfig.oneanimjinru; the AnimFin set in
     * initUserView calls ren() again, so queued entries play one after another.
     */
    public void ren() {
        //判断第一个动画是否可用和是否存在
        if (AppConfig.oneanimjinru && youren.size() != 0) {//冒泡
            //返回此列表中指定位置的元素，集合的角标 0 开始的。  获取第一个设置好的对象，让其在屏幕动态显示
            diyiren = youren.get(0);
            //传入一个元素并移除，不移除的对象会重复显示
            youren.remove(diyiren);
            startdiyiren(diyiren);
        }
    }

    /**
     * Shows the entrant's name and "Lv." level; the flag is cleared before start() so ren() cannot
     * hand the banner a second entry mid-animation.
     */
    private void startdiyiren(JSONObject diyiren) {
        // 显示会员进入动画=======================================
        huiyuanjinru.setVisibility(View.VISIBLE);
        huiyuanjinru.name.setText(diyiren.optString("name"));
        huiyuanjinru.dengji.setText("Lv." + diyiren.optString("level"));
        AppConfig.oneanimjinru = false;
        huiyuanjinru.start();
    }

    /**
     * Makes the body of onResume run only on the first resume of this instance.
     */
    boolean isOpened;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isOpened) {
            if (diyici) {
                fumenpiao.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showShiKanJieShu();
                    }
                }, 1000);
            }
            isOpened = true;
        }
    }

    /**
     * Must run after liveZhong.attached(). It wires the entry banner, trial countdown and pay
     * button, resets the static animation flags, wires both gift banners and the chat list, starts
     * the praise loop and keyboard listener, sets up sending, and finally calls setClickEvent and
     * the first member-count query.
     */
    private void initUserView() {
        huiyuanjinru = (HuiYuanJinRu) liveZhong.controllerView.findViewById(R.id.huiyuanjinru);
        huiyuanjinru.seta(new AnimFin() {
            @Override
            public void fin() {
                ren();
            }
        });
        ii = (WillSta) liveZhong.controllerView.findViewById(R.id.count);
        fumenpiao = (Button) liveZhong.controllerView.findViewById(R.id.fumenpiao);
        // The pay button calls tryseeConfirm; on success it sets isfuqian and hides both ii and
        // itself, and server or network errors leave them showing.
        fumenpiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareNet.getShareNet().tryseeConfirm(roomId, taskId, new ShareJsonHttpResponseHandler() {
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
                                isfuqian = true;
                                ii.setVisibility(View.GONE);
                                fumenpiao.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                    }
                });
            }
        });
        // In trial mode ii and the pay button are shown and ii.an() is called. The CompFin given
        // to ii hides the pay button and opens the trial-ended popup unless isfuqian was set by a
        // successful payment.
        if (isTrysee) {
            ii.setVisibility(View.VISIBLE);
            fumenpiao.setVisibility(View.VISIBLE);
            ii.an();
            ii.setInface(new CompFin() {
                @Override
                public void finish() {
                    fumenpiao.setVisibility(View.GONE);
                    if (!isfuqian) {
                        showShiKanJieShu();
                    }
                }
            });
        } else {
            ii.setVisibility(View.GONE);
            fumenpiao.setVisibility(View.GONE);
            diyici = true;
        }
        // These static flags are reset on every entry: a new empty giftlist, and all three banner
        // slots marked free, whatever a previous screen left in AppConfig.
        AppConfig.giftlist = new ArrayList<>();
        AppConfig.oneanim = true;
        AppConfig.oneanimjinru = true;
        AppConfig.twoanim = true;
        //显示到底送的是什么礼物
        gib = (GifImageView) liveZhong.controllerView.findViewById(R.id.giftu);
        //礼物飘屏的个数设定======================================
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
        //聊天消息内容展示
        messageListView = (MyListView) liveZhong.controllerView.findViewById(R.id.listview_message);
        initMessageListView();
        shezhi = (TextView) liveZhong.controllerView.findViewById(R.id.shezhi);
        //信息内容与点击事件
        guankanrenshuzhibozhong = (TextView) liveZhong.controllerView.findViewById(R.id.guankanrenshuzhibozhong);
        nametv = (TextView) liveZhong.controllerView.findViewById(R.id.name);
        nametv.setText(name);
        touxiang = (CircleImageView) liveZhong.controllerView.findViewById(R.id.touxiang);
        mImageLoader.displayImage(avatar, touxiang, options);
        dotPraise = (DotPraise) liveZhong.controllerView.findViewById(R.id.dotpraise);
        // First tick of aixinxunhuan one second from now; each tick schedules the next.
        mHandler.sendEmptyMessageDelayed(1, 1000);
        changeRelativeLayout = (ChangeRelativeLayout) liveZhong.controllerView.findViewById(R.id.changerl);
        //通过setOnChangeListener接收键盘弹出和 消失的事件
        changeRelativeLayout.setOnChangeListener(this);
        mas = (NoInterceptRelativeLayoutHideKey) liveZhong.controllerView.findViewById(R.id.mas);
        // The mask is given this activity and the value 2, as the view's setCurrentActivity
        // expects.
        mas.setCurrentActivity(KanZhiBoJieMianActivity.this, 2);
        cameratwo = (ImageView) liveZhong.controllerView.findViewById(R.id.cameratwo);
        //分享相机图标
        fengxiang = (ImageView) liveZhong.controllerView.findViewById(R.id.fengxiang);
        camera = (ImageView) liveZhong.controllerView.findViewById(R.id.camera);
        //信息图标
        xiaoxi = (ImageView) liveZhong.controllerView.findViewById(R.id.xiaoxi);
        //点赞
        pengyou = (ImageView) liveZhong.controllerView.findViewById(R.id.pengyou);
        //退出
        close = (ImageView) liveZhong.controllerView.findViewById(R.id.close);
        // closeone comes from liveZhong.kong rather than controllerView; setClickEvent gives it
        // the same unfinished-task check as close.
        closeone = (ImageView) liveZhong.kong.findViewById(R.id.closeone);
        //首页底部礼物图标
        songliwu = (ImageView) liveZhong.controllerView.findViewById(R.id.songliwu);
        edit = (EditText) liveZhong.controllerView.findViewById(R.id.edit);
        //直播底部图标
        wholebottom = (RelativeLayout) liveZhong.controllerView.findViewById(R.id.wholebottom);
        //编辑框
        shuru = (RelativeLayout) liveZhong.controllerView.findViewById(R.id.shuru);
        rl_meilibang = (RelativeLayout) liveZhong.controllerView.findViewById(R.id.rl_meilibang);
        send = (TextView) liveZhong.controllerView.findViewById(R.id.send);
        // Sends non-empty input as type-2 JSON with the user's avatar, id, level and name. Empty
        // input is ignored. The input is cleared and the message added to the local list only in
        // onSuccess; a failed send is logged and the typed text stays.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//发送文字消息
                final String nei = edit.getText().toString();
                if (!TextUtils.isEmpty(nei)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("avatar", meUserInfo.avatar);
                    map.put("userId", meUserInfo.userId);
                    map.put("level", meUserInfo.level);
                    map.put("text", nei);
                    map.put("type", 2);
                    map.put("name", meUserInfo.name);

                    TIMMessage msg = new TIMMessage();
                    final TIMTextElem elem = new TIMTextElem();
                    elem.setText(JSON.toJSONString(map));
                    if (msg.addElement(elem) != 0) {
                        Log.d(TAG, "addElement failed");
                    } else {
                        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                            }

                            @Override
                            public void onSuccess(TIMMessage msg) {//发送消息成功后更新UI
                                Log.e(TAG, "SendMsg ok");
                                edit.setText("");
                                messageList.add(elem);
                                messageAdapter.notifyDataSetChanged();
                                messageListView.getRecyclerView().smoothScrollToPosition(messageList.size() - 1);
                            }
                        });
                    }
                }
            }
        });

        // Both calls need the views looked up above; setClickEvent also starts the streamer's
        // follow-state lookup.
        setClickEvent();
        huoquzhibojianrenshu();
    }

    //发送进入直播间消息
    private void fasongjinruxiaoxi() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("avatar", meUserInfo.avatar);
        map.put("userId", meUserInfo.userId);
        map.put("level", meUserInfo.level);
        map.put("text", "");
        map.put("type", 3);
        map.put("name", meUserInfo.name);
        TIMMessage msg = new TIMMessage();
        final TIMTextElem elem = new TIMTextElem();
        elem.setText(JSON.toJSONString(map));
        if (msg.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
        } else {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    Log.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    Log.e(TAG, "SendMsg ok");
                }
            });
        }
    }

    private void setClickEvent() {
        //显示键盘
        xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
                SystemUtils.openKeybord(edit, KanZhiBoJieMianActivity.this);
                wholebottom.setVisibility(View.INVISIBLE);
                shuru.setVisibility(View.VISIBLE);
            }
        });
        //首页底部送礼物的方法
        songliwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLiWuList();
            }
        });
        //直播界面底部显示更多
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        //直播界面左下角X点击弹出确认退出框
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareNet.getShareNet().hasNotCompleteTaskInroom(roomId, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {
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
                    }
                });
            }
        });
        closeone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareNet.getShareNet().hasNotCompleteTaskInroom(roomId, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {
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
                    }
                });
            }
        });
        touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeople(userId);
            }
        });
        // Loads the streamer's profile into infoo to label shezhi "已关注" or "关注". infoo stays null
        // until the reply arrives, and shezhi's click returns early until then.
        ShareNet.getShareNet().getSimpleUserData(userId, "", new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
            }

            @Override
            public void unno() {
            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                infoo = UserBaseInfo.parseObject(response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (infoo.isFollowed) {
                            shezhi.setText("已关注");
                        } else {
                            shezhi.setText("关注");
                        }
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {
            }
        });
        // Toggles following the streamer: type 0 when already followed, 1 otherwise, with a toast
        // on every tap before the request. On success infoo.isFollowed flips; becoming followed
        // hides shezhi, while unfollowing only relabels it.
        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoo == null) {
                    return;
                }
                ToastUtils.toast("关注");
                //关注
                final int type;
                if (infoo.isFollowed) {
                    type = 0;
                } else {
                    type = 1;
                }
                ShareNet.getShareNet().editFollowingStatus(infoo.userId, type, new ShareJsonHttpResponseHandler() {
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
                                if (infoo.isFollowed) {
                                    infoo.isFollowed = false;
                                } else {
                                    infoo.isFollowed = true;
                                }

                                if (infoo.isFollowed) {
                                    shezhi.setVisibility(View.GONE);
                                    shezhi.setText("已关注");
                                } else {
                                    shezhi.setText("关注");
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

        // A like is sent once per screen: the button is disabled and its icon swapped before
        // sending, so it stays disabled even if the send fails. The type-0 message carries empty
        // avatar and level; on success it is added to the chat list.
        pengyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pengyou.setEnabled(false);

                pengyou.setImageResource(R.drawable.dianzhanxuanzhong);
                ToastUtils.toast("点赞");
                HashMap<String, Object> map = new HashMap<>();
                map.put("avatar", "");
                map.put("userId", meUserInfo.userId);
                map.put("level", "");
                map.put("type", 0);
                map.put("name", meUserInfo.name);

                TIMMessage msg = new TIMMessage();
                final TIMTextElem elem = new TIMTextElem();
                elem.setText(JSON.toJSONString(map));
                if (msg.addElement(elem) != 0) {
                    Log.d(TAG, "addElement failed");
                } else {
                    conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                        }

                        @Override
                        public void onSuccess(TIMMessage msg) {//发送消息成功后更新UI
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
        // Opens MeiLiBangActivity for the streamer's userId.
        rl_meilibang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeiLiBangActivity.goToPage(KanZhiBoJieMianActivity.this, userId);
            }
        });
        // Fetches the room's task list. A non-empty list shows its first task in showDianBoZhong;
        // an empty list opens showDianBo to create one. Errors do nothing.
        fengxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareNet.getShareNet().taskListInroom(roomId, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {

                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        final List<RoomTaskInroom> roomTaskInrooms = RoomTaskInroom.parseList(response.optJSONArray("dataList"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (roomTaskInrooms.size() >= 1) {
                                    showDianBoZhong(roomTaskInrooms.get(0));
                                } else {
                                    showDianBo();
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

    /**
     * The leave dialog for a room with an unfinished task: a 281x160 dp popup whose confirm
     * dismisses it and calls realTuiChu(true); cancel only dismisses. The dim is undone in the
     * dismiss listener.
     */
    private void showCloseViewButHas() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowclosebuthasuser, null);
        PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(160));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);

        window.setBackgroundDrawable(dw);
        //添加出入动画
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //取消和确定按钮
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        //取消和确定的点击事件
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                realTuiChu(true);
            }
        });
        //响应窗口消失事件，需要完成的操作
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Tells the server the viewer is leaving roomId, passing isShut through, and finishes only on
     * a success reply; errors keep the screen open. Leaving the IM group happens later in
     * onDestroy.
     */
    public void realTuiChu(boolean isShut) {
        ShareNet.getShareNet().exitChannel(roomId, isShut, new ShareJsonHttpResponseHandler() {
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
                        finish();
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {

            }
        });


    }

    /**
     * Full-screen view that plays large-gift GIFs, found in initUserView.
     */
    GifImageView gib;
    /**
     * Queue of large-gift messages waiting for gib; textdontai removes the head.
     */
    List<SysMessage> donghua = new ArrayList<>();

    /**
     * Every gift except "玫瑰花" is queued, skipping one whose userId and giftId match an entry still
     * waiting. If one user sends giftId X three times quickly, the first may start at once and
     * leave the queue, the second waits, and the third is dropped as a duplicate of the second.
     */
    public void chulidongtaitu(SysMessage sysMessage) {
        if (!sysMessage.giftName.equals("玫瑰花")) {//处理动态图标的显示方式
            for (SysMessage sys : donghua) {
                if (sys.userId.equals(sysMessage.userId) && sys.giftId.equals(sysMessage.giftId)) {
                    return;
                }
            }
            donghua.add(sysMessage);
            textdontai();
        }
    }

    /**
     * The GIF view has a single slot gated by AppConfig.dongtaihua; the flag is cleared before
     * donghuakaishile so another gift cannot start over a running one.
     */
    public void textdontai() {
        //判断第一个动画是否可用和是否存在
        if (AppConfig.dongtaihua && donghua.size() != 0) {//冒泡
            //返回此列表中指定位置的元素，集合的角标 0 开始的。  获取第一个设置好的对象，让其在屏幕动态显示
            temsys = donghua.get(0);
            //传入一个元素并移除，不移除的对象会重复显示
            donghua.remove(temsys);
            gib.setVisibility(View.VISIBLE);
            AppConfig.dongtaihua = false;
            donghuakaishile(temsys);
        }
    }

    /**
     * Only these gift names choose a new drawable. Any other name plays nothing and the queue
     * moves on.
     */
    public void donghuakaishile(SysMessage sysMessage) {
        // For an unlisted name the slot reopens and textdontai runs again directly, so a run of
        // unlisted gifts is drained in one chain of calls.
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
            AppConfig.dongtaihua = true;
            gib.setVisibility(View.GONE);
            textdontai();
            return;
        }
        // The cast relies on every listed resource being decoded by GifImageView into a
        // GifDrawable. A new listener is added to that drawable on each start.
        GifDrawable hhh = (GifDrawable) gib.getDrawable();
        hhh.addAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationCompleted(int i) {
                // Completion is posted to the UI thread before gib and the queue are touched; it
                // reopens the slot, hides the view and starts the next waiting gift.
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
     * Merges repeated gifts by getGroupId. A waiting message with the same group id gets number
     * raised by one and nothing is queued. Otherwise, if banner one shows that group and
     * AppConfig.onekaishi is false, its count goes up and bainshuzi redraws it, for example from
     * X3 to 4; the same is tried for banner two. Failing all three, the gift is queued and text()
     * runs.
     */
    private void songliwula(SysMessage sysMessage) {
        for (SysMessage sys : message) {
            if (sys.getGroupId().equals(sysMessage.getGroupId())) {
                sys.number++;
                return;
            }
        }

        //判断该用户是否在某个动画显示中
        if (one != null && !AppConfig.onekaishi && one.getGroupId().equals(sysMessage.getGroupId())) {
            one.number++;
            customBarrage.bainshuzi(one.number);
        } else if (two != null && !AppConfig.twokaishi && two.getGroupId().equals(sysMessage.getGroupId())) {
            two.number++;
            customBarrageTwo.bainshuzi(two.number);
        } else {
            message.add(sysMessage);
            text();
        }
    }

    /**
     * info holds the profile shown in the showPeople popup; infoo holds the streamer's profile
     * behind shezhi. The popup's follow toggle updates both.
     */
    UserBaseInfo info;
    UserBaseInfo infoo;

    //显示个人信息界面
    private void showPeople(final String userId) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowpeople_guanzhong, null);
        final PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(405));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        final CircleImageView touxiang = (CircleImageView) view.findViewById(R.id.touxiang);
        final TextView sixing = (TextView) view.findViewById(R.id.sixing);
        final TextView zhuye = (TextView) view.findViewById(R.id.zhuye);
        final Button login = (Button) view.findViewById(R.id.login);

        // Sends one friend request for info.txIdentifier with source "AddSource_Type_Android" and
        // empty wording and remark. On success it stores the user's own avatar in AppConfig.me and
        // opens a C2C chat; an error is only logged, so no chat opens.
        sixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                List<TIMAddFriendRequest> reqList = new ArrayList<TIMAddFriendRequest>();
                //创建一个加好友信息结构，添加到加好友信息结构列表中批量添加时需要使用
                TIMAddFriendRequest req = new TIMAddFriendRequest();
                req.setAddrSource("AddSource_Type_Android");
                req.setAddWording("");
                //好友帐号
                req.setIdentifier(info.txIdentifier);
                //备注
                req.setRemark("");
                //将该信息结构放入到加好友信息结构列表
                reqList.add(req);
                TIMFriendshipManager.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("ooooooo", "addFriend failed: " + code + " desc");
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> result) {
                        // The signed-in user's profile is read again from stored JSON on each
                        // success rather than from meUserInfo.
                        UserInfo ii = UserInfo.parseUserInfo(SPUtils.stringToJsonObject(SPUtils.getStringValue(AppConfig.USER_INFO_JSON)));
                        AppConfig.me = ii.avatar;
                        ChatActivity.navToChat(KanZhiBoJieMianActivity.this, info.txIdentifier, info.name, TIMConversationType.C2C);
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
            public void onClick(View v) {
                GeRenZhuYeActivity.goToPage(KanZhiBoJieMianActivity.this, userId);
            }
        });
        final TextView jubao = (TextView) view.findViewById(R.id.jubao);
        final TextView name = (TextView) view.findViewById(R.id.name);
        final TextView guanzhushu = (TextView) view.findViewById(R.id.guanzhushu);
        final TextView fengshishu = (TextView) view.findViewById(R.id.fengshishu);
        final TextView bianhao = (TextView) view.findViewById(R.id.bianhao);
        final TextView qianming = (TextView) view.findViewById(R.id.qianming);
        final TextView dengjishu = (TextView) view.findViewById(R.id.dengjishu);
        final TextView diliweizhitv = (TextView) view.findViewById(R.id.diliweizhitv);

        final ImageView sex = (ImageView) view.findViewById(R.id.sex);
        ImageView guanbi = (ImageView) view.findViewById(R.id.guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                showJuBaoView(userId);
            }
        });

        //响应窗口消失事件，需要完成的操作
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        ShareNet.getShareNet().getSimpleUserData(userId, "", new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
            }

            @Override
            public void unno() {
            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double v, boolean data_boo, String data_s) {
                info = UserBaseInfo.parseObject(response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImageLoader.displayImage(info.avatar, touxiang, options);
                        name.setText(info.name);
                        // "0" picks nvren, "1" picks nanren, and anything else, null included, the
                        // default sex icon; calling equals on the literal keeps a null gender from
                        // throwing.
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
                        // The listener is set inside the reply so it reads the loaded info. It
                        // sends type 0 when followed and 1 otherwise; on success it flips info and
                        // infoo together and relabels both login and shezhi.
                        login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final int type;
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
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (info.isFollowed) {
                                                    info.isFollowed = false;
                                                    infoo.isFollowed = false;
                                                } else {
                                                    info.isFollowed = true;
                                                    infoo.isFollowed = true;
                                                }

                                                if (info.isFollowed) {
                                                    login.setText("已关注");
                                                    shezhi.setText("已关注");
                                                } else {
                                                    login.setText("+关注");
                                                    shezhi.setText("关注");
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

    //点击关闭后，显示的界面
    private void showCloseView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowclose, null);
        PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(130));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);

        window.setBackgroundDrawable(dw);
        //添加出入动画
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //取消和确定按钮
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView zuzheBiaoTi = (TextView) view.findViewById(R.id.biaotishi);
        zuzheBiaoTi.setText("确定退出直播间吗?");
        TextView queding = (TextView) view.findViewById(R.id.queding);
        //取消和确定的点击事件
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realTuiChu(false);
            }
        });
        //响应窗口消失事件，需要完成的操作
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }


    //初始化滑动界面
    private void initMessageListView() {
        messageList = new ArrayList();
        messageListView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        messageAdapter = new KanLiveMessageAdapter(messageList, this);
        messageListView.setAdapter(messageAdapter);
    }

    //进入直播观看页面时的操作  这个方法是从广播里面传进来的Intent
    public static void goToPageByGuangBo(boolean isTrysee, Context context, String rtmpPullAddr, String roomId, String groupId, String name, String avatar, String userId) {
        Intent intent = new Intent(context, KanZhiBoJieMianActivity.class);
        intent.putExtra("rtmpPullAddr", rtmpPullAddr);
        intent.putExtra("roomId", roomId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isTrysee", isTrysee);
        intent.putExtra("groupId", groupId);
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    //进入直播观看页面时的操作
    public static void goToPage(boolean isTrysee, Context context, String rtmpPullAddr, String roomId, String groupId, String name, String avatar, String userId) {
        Intent intent = new Intent(context, KanZhiBoJieMianActivity.class);
        intent.putExtra("rtmpPullAddr", rtmpPullAddr);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isTrysee", isTrysee);
        intent.putExtra("groupId", groupId);
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    //关闭键盘
    public void hideSoftKeyboard(Activity activity) {
        // 隐藏软键盘，避免软键盘引发的内存泄露
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && activity != null) {
            View v = activity.getCurrentFocus();
            if (v == null) {
                return;
            }
            IBinder ibinder = v.getWindowToken();
            if (ibinder == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(ibinder, 0);
        }
    }


    /**
     * A full-width share sheet anchored to the bottom at camera, with a semi-transparent black
     * background and slide style; its dismiss listener does nothing.
     */
    private void showShare() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowshare, null);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
     * Pages of ten gifts, at most three: a null list gives 0, up to 10 gifts 1 page (an empty list
     * too), 11 to 20 gives 2, more gives 3. With 25 gifts there are 3 pages, and since LiWuAdapter
     * puts every gift from index 20 onward on page three, 35 gifts give a third page of 15. This
     * matches LiWuAdapter.getshuliang, so the dot count equals the page count.
     */
    private int getshuliang() {
        int shuliang;
        if (gifts == null) {
            shuliang = 0;
        } else if (gifts.size() <= 10) {
            shuliang = 1;
        } else if (gifts.size() <= 20) {
            shuliang = 2;
        } else {
            shuliang = 3;
        }
        return shuliang;
    }

    List<ProductGift> gifts = new ArrayList<>();

    /**
     * The number shown on the combo button, reset to 4 by each chulianniu call.
     */
    int time = 4;

    /**
     * Each call restarts a 5000 ms countdown with 1000 ms ticks. The label shows time, starting at
     * 4 and falling by one per tick. When it finishes, the combo button gives way to the normal
     * send button and a fresh AppConfig.uuid begins the next batch. Each call cancels any running
     * timer and builds a new one for the given label.
     */
    private void chulianniu(TextView tv) {
        // Resetting time before replacing the timer means a tap during a countdown makes the label
        // start again from 4.
        time = 4;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv.setText("" + time);
                time--;
            }

            @Override
            public void onFinish() {
                // These views exist here because chulianniu is only called from handlers inside
                // the gift popup.
                zengsongliwuanniu.setVisibility(View.VISIBLE);
                lianfaall.setVisibility(View.GONE);
                UUID uuid = UUID.randomUUID();
                AppConfig.uuid = uuid.toString();
            }
        };
        countDownTimer.start();
    }


    /**
     * The recharge sheet: item width is set to one fifth of the screen, the Alipay and WeChat
     * buttons are wired, the amount list is loaded from payAmtList into jishu, and getYuE fills
     * the balance label yue. It opens from the gift popup's recharge row and from song() on error
     * code 200020.
     */
    private void showChongZhi() {
        int pingmukuan = SystemUtils.screenWidth();
        itemwidth = pingmukuan / 5;
        LayoutInflater inflater = (LayoutInflater) KanZhiBoJieMianActivity.this.getSystemService(KanZhiBoJieMianActivity.this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowchongzhi, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(songliwu, Gravity.BOTTOM, 0, 0);
        RecyclerView myListView = (RecyclerView) view.findViewById(R.id.liwulist);
        TextView zhifubao = (TextView) view.findViewById(R.id.zhifubao);
        yue = (TextView) view.findViewById(R.id.yue);
        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifubaochong();
            }
        });
        TextView weixin = (TextView) view.findViewById(R.id.weixin);
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weixinchong();
            }
        });

        myListView.setLayoutManager(new LinearLayoutManager(KanZhiBoJieMianActivity.this, OrientationHelper.HORIZONTAL, false));
        chongZhiAdapter = new ChongZhiAdapter();
        myListView.setAdapter(chongZhiAdapter);

        //响应窗口消失事件，需要完成的操作
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        getYuE();
        ShareNet.getShareNet().payAmtList(new ShareJsonHttpResponseHandler() {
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
                ArrayList<PayAmtMsg> temp = PayAmtMsg.parseList(response.optJSONArray("dataList"));
                // jishu is replaced on the network callback, then the adapter is notified on the
                // UI thread; the adapter reads jishu through the field, so it sees the new list.
                KanZhiBoJieMianActivity.this.jishu = temp;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chongZhiAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void nonet(NetWorkErrorException e) {
            }
        });
    }

    ArrayList<PayAmtMsg> jishu = new ArrayList<>();

    /**
     * Each row shows fAmt, the bonus as "赠送"+presentAmt+"F码" and the price as "￥"+amt. Tapping a
     * row paints its four border views red and resets the previously selected row's borders (held
     * in shangt, xiat, zuot, yout) to the common colour, then stores amt as the amount to pay.
     */
    class ChongZhiAdapter extends BaseAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChongZhiViewHolder(LayoutInflater.from(AppContext.baseContext).inflate(R.layout.chongzhitanchuang, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PayAmtMsg msg = jishu.get(position);
            final ChongZhiViewHolder holder1 = (ChongZhiViewHolder) holder;
            holder1.jine.setText(msg.fAmt);
            holder1.zengsong.setText("赠送" + msg.presentAmt + "F码");
            holder1.shuliang.setText("￥" + msg.amt);
            ViewGroup.LayoutParams layoutParams = holder1.all.getLayoutParams();
            // Applies the width computed in showChongZhi, so the horizontal list shows five
            // options across the screen.
            layoutParams.width = itemwidth;
            holder1.all.setLayoutParams(layoutParams);
            holder1.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous selection's borders are reset first; on the first tap these
                    // fields are still null and are skipped.
                    if (shangt != null) {
                        shangt.setBackgroundColor(getResources().getColor(R.color.common));
                    }
                    if (xiat != null) {
                        xiat.setBackgroundColor(getResources().getColor(R.color.common));
                    }
                    if (zuot != null) {
                        zuot.setBackgroundColor(getResources().getColor(R.color.common));
                    }
                    if (yout != null) {
                        yout.setBackgroundColor(getResources().getColor(R.color.common));
                    }
                    shangt = holder1.shang;
                    xiat = holder1.xia;
                    zuot = holder1.zuo;
                    yout = holder1.you;
                    holder1.shang.setBackgroundColor(getResources().getColor(R.color.red));
                    holder1.xia.setBackgroundColor(getResources().getColor(R.color.red));
                    holder1.zuo.setBackgroundColor(getResources().getColor(R.color.red));
                    holder1.you.setBackgroundColor(getResources().getColor(R.color.red));
                    congzhijine = msg.amt;
                }
            });
        }

        @Override
        public int getItemCount() {
            return jishu.size();
        }

        class ChongZhiViewHolder extends RecyclerView.ViewHolder {
            TextView zengsong;
            RelativeLayout all;
            TextView jine;
            View shang, xia, zuo, you;
            TextView shuliang;

            public ChongZhiViewHolder(View itemView) {
                super(itemView);
                zengsong = (TextView) itemView.findViewById(R.id.zengsong);
                all = (RelativeLayout) itemView.findViewById(R.id.all);
                jine = (TextView) itemView.findViewById(R.id.jine);
                shang = (View) itemView.findViewById(R.id.shang);
                xia = (View) itemView.findViewById(R.id.xia);
                zuo = (View) itemView.findViewById(R.id.zuo);
                you = (View) itemView.findViewById(R.id.you);
                shuliang = (TextView) itemView.findViewById(R.id.shuliang);
            }
        }
    }

    /**
     * Needs a selected amount; otherwise it only toasts. The server's reply fields are copied into
     * the WeChat fields and weixinstart runs on the UI thread; server and network errors are
     * ignored.
     */
    private void weixinchong() {
        if (TextUtils.isEmpty(congzhijine)) {
            ToastUtils.toast("请选择充值金额");
        } else {
            ShareNet.getShareNet().wechatpay(congzhijine, new ShareJsonHttpResponseHandler() {
                @Override
                public void gaganosucc(String errorMsg, int errorCode) {

                }

                @Override
                public void unno() {
                }

                @Override
                public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                    id = response.optString("id");
                    appid = response.optString("appid");
                    noncestr = response.optString("noncestr");
                    partnerid = response.optString("partnerid");
                    prepayid = response.optString("prepayid");
                    timestamp = response.optString("timestamp");
                    wpackage = response.optString("wpackage");
                    sign = response.optString("sign");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            weixinstart();
                        }
                    });
                }

                @Override
                public void nonet(NetWorkErrorException e) {
                }
            });
        }
    }

    /**
     * Registers the appid returned by the server, keeps it in AppConfig.appid and sends a PayReq
     * built from the stored fields, but only when WeChat is installed; otherwise nothing happens.
     */
    private void weixinstart() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(KanZhiBoJieMianActivity.this, null);
        msgApi.registerApp(appid);
        if (msgApi != null && msgApi.isWXAppInstalled()) {
            AppConfig.appid = appid;
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.packageValue = wpackage;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.sign = sign;
            msgApi.sendReq(req);
        }
    }

    /**
     * Needs a selected amount. The reply's signStr is URL-encoded as UTF-8 into signStrJiaMi;
     * UTF-8 is a charset every Java platform must support, so the catch is not expected to run.
     * zhifubaostart then runs on the UI thread.
     */
    private void zhifubaochong() {
        if (TextUtils.isEmpty(congzhijine)) {
            ToastUtils.toast("请选择充值金额");
        } else {
            ShareNet.getShareNet().alipay(congzhijine, new ShareJsonHttpResponseHandler() {
                @Override
                public void gaganosucc(String errorMsg, int errorCode) {

                }

                @Override
                public void unno() {
                }

                @Override
                public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                    orderStr = response.optString("orderStr");
                    signStr = response.optString("signStr");
                    try {
                        signStrJiaMi = URLEncoder.encode(signStr, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    signType = response.optString("signType");
                    id = response.optString("id");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            zhifubaostart();
                        }
                    });
                }

                @Override
                public void nonet(NetWorkErrorException e) {
                }
            });
        }
    }

    /**
     * payInfo is orderStr followed by &sign="<encoded signature>"&sign_type="RSA"; the reply's
     * signType is not used. For orderStr "a=1" and signStr "x y", the encoded sign is "x+y" and
     * payInfo is a=1&sign="x+y"&sign_type="RSA". PayTask.pay blocks until the payment ends, so it
     * runs on a new thread and the result is posted to mmHandler.
     */
    private void zhifubaostart() {
        final String payInfo = orderStr + "&sign=\"" + signStrJiaMi + "\"&sign_type=\"RSA\"";
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(KanZhiBoJieMianActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mmHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The only what value mmHandler handles; it is unrelated to what 1 on MyHandler because the
     * two handlers are separate.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The status string from PayResult is compared as text; the first branch is
                    // "9000", and any code not matched below falls through to the generic failure
                    // toast.
                    hide();
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(KanZhiBoJieMianActivity.this, "支付成功,快去嗨~", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(KanZhiBoJieMianActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(KanZhiBoJieMianActivity.this, "支付一不小心被你取消了,再来一次吧~", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KanZhiBoJieMianActivity.this, "支付失败,请稍后重试~", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Writes the wallet's shareAmt into whichever balance labels exist; it runs from the gift
     * popup, the recharge popup and after each successful gift send, so either label may not have
     * been built yet. Errors leave the labels unchanged.
     */
    private void getYuE() {
        ShareNet.getShareNet().getMyWalletInfo(new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {

            }

            @Override
            public void unno() {
            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dangqianshengyu != null) {
                            dangqianshengyu.setText(response.optString("shareAmt"));
                        }
                        if (yue != null) {
                            yue.setText(response.optString("shareAmt"));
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
     * The gift sheet: lianfaall is the combo button, zengsongliwuanniu the normal send button, and
     * the pager of gift grids fills when proGifts replies. Closing the sheet cancels the combo
     * countdown.
     */
    private void showLiWuList() {
        LayoutInflater inflater = (LayoutInflater) KanZhiBoJieMianActivity.this.getSystemService(KanZhiBoJieMianActivity.this.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowlayout, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(songliwu, Gravity.BOTTOM, 0, 0);
        new ProductGift();
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        RelativeLayout chongzhi_rl = (RelativeLayout) view.findViewById(R.id.chongzhi_rl);
        chongzhi_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                showChongZhi();
            }
        });
        zengsongliwuanniu = (TextView) view.findViewById(R.id.zengsongliwuanniu);
        dangqianshengyu = (TextView) view.findViewById(R.id.dangqianshengyu);
        lianfaall = (RelativeLayout) view.findViewById(R.id.lianfaall);
        lianfatv = (TextView) view.findViewById(R.id.lianfatv);
        // AppConfig.isone decides the flag sent: the first combo send passes false and sets isone,
        // and later ones pass true. Each tap also restarts the five-second countdown.
        lianfaall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.isone) {
                    song(true);
                    chulianniu(lianfatv);
                } else {
                    AppConfig.isone = true;
                    song(false);
                    chulianniu(lianfatv);
                }
            }
        });

        getYuE();

        zengsongliwuanniu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only after a gift has been tapped, which sets AppConfig.iscan. For the one
                // gift id written here, the button turns into the combo button and the tap behaves
                // like a combo tap; any other gift gets a fresh uuid and a single song(false).
                if (AppConfig.iscan) {
                    if (shangpingid.equals("7aea734214f84b67bf30478ee09a2789")) {
                        zengsongliwuanniu.setVisibility(View.GONE);
                        lianfaall.setVisibility(View.VISIBLE);
                        if (AppConfig.isone) {
                            song(true);
                            chulianniu(lianfatv);
                        } else {
                            AppConfig.isone = true;
                            song(false);
                            chulianniu(lianfatv);
                        }
                    } else {
                        zengsongliwuanniu.setVisibility(View.VISIBLE);
                        lianfaall.setVisibility(View.GONE);
                        UUID uuid = UUID.randomUUID();
                        AppConfig.uuid = uuid.toString();
                        song(false);
                    }
                }
            }
        });
        final LinearLayout point = (LinearLayout) view.findViewById(R.id.point);
        // Cancelling here means onFinish does not run after the sheet closes, so the uuid is not
        // renewed at that point.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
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
                // gifts is replaced on the network callback; the adapter and the dots are built on
                // the UI thread from it.
                gifts = ProductGift.parseList(response.optJSONArray("dataList"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LiWuAdapter adapter = new LiWuAdapter(gifts, KanZhiBoJieMianActivity.this);
                        viewPager.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // One dot per page; getshuliang() != 0 guarantees at least one, so
                        // array.get(0) below exists. The first dot gets pagerlu and the rest
                        // pagerhui.
                        if (getshuliang() != 0) {
                            array = new ArrayList<View>();
                            array.clear();
                            point.removeAllViews();
                            for (int i = 0; i < getshuliang(); i++) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(5),
                                        DisplayUtils.dip2px(5));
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
                                    // The selected page's dot gets pagerlu and every other dot
                                    // pagerhui; with three pages, position 2 marks dot 2.
                                    for (int i = 0; i < array.size(); i++) {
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
     * Sends one unit of shangpingid in roomId with AppConfig.uuid and istrue. The uuid stays the
     * same across a combo, since a new one is made only when a gift is tapped, a countdown ends or
     * a non-combo gift is sent. Error code 200020 opens the recharge sheet, other errors are
     * ignored, and a success refreshes the balance.
     */
    private void song(final boolean istrue) {
        ShareNet.getShareNet().sendGift(shangpingid, roomId, 1, AppConfig.uuid, istrue, new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int result) {
                if (result == 200020) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showChongZhi();
                        }
                    });
                }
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

                getYuE();
            }

            @Override
            public void nonet(NetWorkErrorException e) {

            }
        });
    }

    /**
     * Splits gifts into pages of ten held in temp, temptwo and tempthree. getCount rebuilds the
     * three lists on each call, and each page's GridAdapter reads the list for its position when
     * its item count is asked for.
     */
    class LiWuAdapter extends PagerAdapter {
        List<ProductGift> gifts;
        List<ProductGift> temp = new ArrayList<>();
        List<ProductGift> temptwo = new ArrayList<>();
        List<ProductGift> tempthree = new ArrayList<>();
        KanZhiBoJieMianActivity activity;

        public LiWuAdapter(List<ProductGift> giftlist, KanZhiBoJieMianActivity activity) {
            this.gifts = giftlist;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return getshuliang();
        }

        /**
         * With 14 gifts, temp gets indices 0 to 9, temptwo 10 to 13 and the count is 2. With ten
         * or fewer, temp is the gifts list itself rather than a copy.
         */
        private int getshuliang() {
            int shuliang;
            temp = new ArrayList<>();
            temptwo = new ArrayList<>();
            tempthree = new ArrayList<>();
            if (gifts == null) {
                shuliang = 0;
            } else if (gifts.size() <= 10) {
                temp = gifts;
                shuliang = 1;
            } else if (gifts.size() <= 20) {
                for (int i = 0; i < 10; i++) {
                    temp.add(gifts.get(i));
                }

                for (int i = 10; i < gifts.size(); i++) {
                    temptwo.add(gifts.get(i));
                }

                shuliang = 2;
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
                shuliang = 3;
            }
            return shuliang;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With a null root the attachToRoot flag has no effect and the inflated page view
            // itself is returned.
            View v = (View) LayoutInflater.from(AppContext.baseContext).inflate(R.layout.liwugird, null, true);
            MyListView gridView = (MyListView) v.findViewById(R.id.liwulist);
            // Five columns, so a page of ten gifts is two rows.
            gridView.setLayoutManager(new GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false));
            GridAdapter gadapter = new GridAdapter(position);
            gridView.setAdapter(gadapter);
            gadapter.notifyDataSetChanged();
            gridView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The page view is added to the pager and returned as its key, which isViewFromObject
            // compares by identity.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * posi picks which page list to show; neibu is assigned in getItemCount, which
         * RecyclerView asks before binding, so onBindViewHolder indexes the list chosen there.
         */
        class GridAdapter extends BaseAdapter {
            LayoutInflater inflater;
            List<ProductGift> neibu = new ArrayList<>();
            int posi;

            public GridAdapter(int posi) {
                this.posi = posi;
                inflater = LayoutInflater.from(AppContext.baseContext);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(inflater.inflate(R.layout.liwu_item, parent, false));
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                View zuobianbaise;
                ImageView tupian;
                RelativeLayout rl_all, biaoji;
                TextView liwuname;

                public ViewHolder(View itemView) {
                    super(itemView);
                    zuobianbaise = (View) itemView.findViewById(R.id.zuobianbaise);
                    tupian = (ImageView) itemView.findViewById(R.id.liwutupian);
                    rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_all);
                    biaoji = (RelativeLayout) itemView.findViewById(R.id.biaoji);
                    liwuname = (TextView) itemView.findViewById(R.id.liwuname);
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                final ProductGift productGift = neibu.get(position);
                // zuobianbaise is hidden in the first column (positions 0 and 5) and shown in
                // columns two to five.
                if (position % 5 == 0) {
                    viewHolder.zuobianbaise.setVisibility(View.GONE);
                } else {
                    viewHolder.zuobianbaise.setVisibility(View.VISIBLE);
                }
                mImageLoader.displayImage(productGift.iconUrl, viewHolder.tupian, options);
                viewHolder.liwuname.setText(productGift.name);
                // Selecting a gift shows the normal send button, hides the combo button, sets
                // AppConfig.iscan, cancels any countdown, starts a new uuid, moves the biaoji
                // marker to this cell and stores the id as a String.
                viewHolder.rl_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zengsongliwuanniu.setVisibility(View.VISIBLE);
                        lianfaall.setVisibility(View.GONE);
                        AppConfig.iscan = true;
                        UUID uuid = UUID.randomUUID();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        AppConfig.uuid = uuid.toString();
                        if (old != null) {
                            old.setVisibility(View.GONE);
                        }
                        old = viewHolder.biaoji;
                        viewHolder.biaoji.setVisibility(View.VISIBLE);
                        shangpingid = "" + productGift.id;
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Page 0 reads temp, page 1 temptwo, and any other position tempthree.
                if (posi == 0) {
                    neibu = temp;
                } else if (posi == 1) {
                    neibu = temptwo;
                } else {
                    neibu = tempthree;
                }
                return neibu.size();
            }
        }
    }

    /**
     * Leaves the IM group (results only logged), removes the message listener, clears every
     * pending message on mHandler so the praise loop stops, and stops playback before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        TIMCallBack cb = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
                Log.e(TAG, "退出失败" + code + "====" + desc);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "退出成功");
            }
        };
        TIMGroupManager.getInstance().quitGroup(groupId, cb);
        TIMManager.getInstance().removeMessageListener(listener);
        mHandler.removeCallbacksAndMessages(null);
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        super.onDestroy();
    }

    /**
     * A 281x285 dp rating dialog over a dimmed window; confirm calls realTuiChu(false) without
     * dismissing, cancel only dismisses.
     */
    private void showPingJiaView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowpingjia, null);
        PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(285));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //取消和确定按钮
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        //取消和确定的点击事件
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realTuiChu(false);
            }
        });
        //响应窗口消失事件，需要完成的操作
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * The create-task sheet: the three fields are sent to createTaskInroom as typed, with no
     * checks. The sheet closes only on success, and errors keep it open.
     */
    private void showDianBo() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowdianbo, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);

        window.setBackgroundDrawable(dw);
        //添加出入动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(camera, Gravity.BOTTOM, 0, 0);
        //输入框以及取消和确定按钮
        final EditText zhuti_et = (EditText) view.findViewById(R.id.zhuti_et);
        final EditText neirong_et = (EditText) view.findViewById(R.id.neirong_et);
        final EditText jinangli_et = (EditText) view.findViewById(R.id.jinangli_et);
        final TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        final TextView queding = (TextView) view.findViewById(R.id.queding);
        //取消和确定的点击事件
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建点播
                final String zhuti = zhuti_et.getText().toString();
                final String neirong = neirong_et.getText().toString();
                final String jiangli = jinangli_et.getText().toString();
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
        //响应窗口消失事件，需要完成的操作
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Shows the task's title, reward and content. Confirm cancels the task whose id was passed in
     * (the parameter hides the field of the same name); a server error is toasted and the popup
     * stays, a success closes it and toasts "成功".
     */
    private void showquxiaodiaobo(final String title, final String rewardAmt, final String content, final String taskId) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowquxiaodianbo, null);
        final PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(190));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);

        window.setBackgroundDrawable(dw);
        //添加出入动画
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView zhuti = (TextView) view.findViewById(R.id.one);
        zhuti.setText(title);
        final TextView jiangli = (TextView) view.findViewById(R.id.two);
        final TextView neirongttt = (TextView) view.findViewById(R.id.three);
        jiangli.setText(rewardAmt);
        neirongttt.setText(content);
        //取消和确定按钮
        final TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        final TextView queding = (TextView) view.findViewById(R.id.queding);
        //取消和确定的点击事件
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareNet.getShareNet().cancelTask(taskId, new ShareJsonHttpResponseHandler() {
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
                                ToastUtils.toast("成功");
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                    }
                });
            }
        });
        //响应窗口消失事件，需要完成的操作
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Shows the first task's title, reward and content. Status 1 sets the third line to "等待主播接单中";
     * other statuses leave the layout's own text. threeright closes this sheet and opens the
     * cancel confirmation for the same task.
     */
    private void showDianBoZhong(final RoomTaskInroom roomTaskInroom) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowdianbozhong, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);

        window.setBackgroundDrawable(dw);
        //添加出入动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(camera, Gravity.BOTTOM, 0, 0);
        TextView threeright = (TextView) view.findViewById(R.id.threeright);
        threeright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出取消框-------------------------------
                window.dismiss();
                showquxiaodiaobo(roomTaskInroom.title, roomTaskInroom.rewardAmt, roomTaskInroom.content, roomTaskInroom.taskId);
            }
        });
        TextView one = (TextView) view.findViewById(R.id.one);
        TextView oneright = (TextView) view.findViewById(R.id.oneright);
        TextView two = (TextView) view.findViewById(R.id.two);
        TextView three = (TextView) view.findViewById(R.id.three);
        one.setText(roomTaskInroom.title);
        oneright.setText(roomTaskInroom.rewardAmt);
        two.setText(roomTaskInroom.content);
        if (roomTaskInroom.status == 1) {
            three.setText("等待主播接单中");
        }

        //响应窗口消失事件，需要完成的操作
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Sends the typed report for uid. Every outcome closes the popup: a server error toasts its
     * message, success toasts "举报成功", and unno and network failure close it silently.
     */
    private void showJuBaoView(final String uid) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowjubao, null);
        final PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(130));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);

        window.setBackgroundDrawable(dw);
        //添加出入动画
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //举报内容以及取消和确定按钮
        final EditText neirong = (EditText) view.findViewById(R.id.neirong);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        //取消和确定的点击事件
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareNet.getShareNet().onfin(uid, neirong.getText().toString(), new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String message, int errorCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast(message);
                                window.dismiss();
                            }
                        });
                    }

                    @Override
                    public void unno() {
                        runOnUiThread(new Runnable() {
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
        //响应窗口消失事件，需要完成的操作
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

}
