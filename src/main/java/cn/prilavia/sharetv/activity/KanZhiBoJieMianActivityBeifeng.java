/*
 * Plays a live stream as a viewer and runs the chat, gift and follow features around it. onCreate
 * reads the launch extras, registers a listener for IM messages, applies to join the room's group,
 * starts TXLivePlayer on the pull address, and builds the controls that LjcUser lays over the
 * player. Room traffic is JSON text in TIM text elements. A type field tells likes, gift lines,
 * chat and entry notices apart, and system gift messages carry mType 6. Gift animations wait in
 * the message queue and play in two barrage slots; entry notices wait in youren and play in one
 * slot, and static AppConfig flags mark when a slot may take the next item. The remaining methods
 * show popups backed by ShareNet requests, whose success callbacks post UI work with
 * runOnUiThread. onDestroy quits the group, removes the listener and stops the player.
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
import cn.prilavia.sharetv.adapter.KanLiveMessageAdapter;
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
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 播放页面
 */
public class KanZhiBoJieMianActivityBeifeng extends BaseActivity implements OnChangeListener, ITXLivePlayListener {
    private static final String TAG = KanZhiBoJieMianActivityBeifeng.class.getSimpleName();
    /**
     * Reports layout size changes to change(); that is how the input bar appears and hides as the
     * screen height changes.
     */
    ChangeRelativeLayout changeRelativeLayout;
    String rtmpPullAddr;
    String roomId;
    DotPraise dotPraise;

    /**
     * Static, so the selected gift id is shared by every instance of this screen and persists
     * after it closes; a grid cell click in LiWuAdapter sets it, and song() sends it.
     */
    private static String shangpingid;
    /**
     * The gifts currently shown in the first and second barrage slots; songliwula adds repeat
     * gifts of the same group to these while they are on screen.
     */
    private SysMessage one;
    private SysMessage two;

    EditText edit;
    /**
     * The page indicator dots of the gift popup, one per page, rebuilt each time the gift list
     * loads.
     */
    private List<View> array;
    /**
     * The send button of the gift popup; it is reassigned each time showLiWuList inflates a new
     * popup, so it always points at the latest one.
     */
    TextView zengsongliwuanniu;

    private int mCurrentRenderMode;
    private TXLivePlayConfig mPlayConfig;
    private TXLivePlayer mLivePlayer;
    TXCloudVideoView mPlayerView;
    ImageView camera;
    ImageView cameratwo;
    ImageView xiaoxi;
    ImageView pengyou;
    ImageView fengxiang;
    ImageView songliwu;
    /**
     * Full-screen layer shown together with the input bar; change() toggles the two together.
     */
    NoInterceptRelativeLayoutHideKey mas;
    RelativeLayout shuru;
    TextView tv;
    TextView send;
    /**
     * The logged-in user, read from SPUtils in onCreate; its avatar, id, level and name go into
     * every outgoing chat, like and entry message.
     */
    UserInfo meUserInfo;
    ImageView close;
    MyListView messageListView;

    TextView shezhi;
    /**
     * Profile of whoever showPeople last loaded; the private-message and follow buttons in that
     * popup read it.
     */
    UserBaseInfo info;
    /**
     * Profile of the anchor behind the header follow button (shezhi); loaded once in setClickEvent
     * and null until that request succeeds.
     */
    UserBaseInfo infoo;

    /**
     * Owns controllerView, the overlay from which initUserView looks up every control; it is built
     * over mPlayerView.
     */
    LjcUser liveZhong;
    String groupId;
    /**
     * Null until the group join succeeds; the send and like handlers return early while it is
     * null.
     */
    TIMConversation conversation;
    /**
     * Kept so onDestroy can remove the same listener instance that onCreate registered.
     */
    TIMMessageListener messageListener;
    String name;
    String avatar;
    String userId;
    RelativeLayout wholebottom;
    private int mCurrentRenderRotation;
    KanLiveMessageAdapter messageAdapter;
    /**
     * Trial-viewing flag from the intent; initUserView uses it to show or hide fumenpiao and the
     * trial countdown view.
     */
    boolean isTrysee;
    Button fumenpiao;
    /**
     * Set to true once tryseeConfirm succeeds from fumenpiao; when the trial view finishes it
     * checks this flag to skip the end-of-trial popup.
     */
    boolean isfuqian;
    String taskId;
    RelativeLayout rl_meilibang;

    public ImageLoader mImageLoader;
    public DisplayImageOptions options;


    private CustomBarrage customBarrage;
    private CustomBarrageTwo customBarrageTwo;

    /**
     * The running combo countdown for the gift send button; chulianniu replaces it on each press,
     * and picking another gift cancels it.
     */
    CountDownTimer countDownTimer;

    HuiYuanJinRu huiyuanjinru;

    RelativeLayout lianfaall;
    TextView lianfatv;
    TextView nametv;
    CircleImageView touxiang;
    /**
     * The selection mark of the gift cell picked last, hidden again when another cell is picked,
     * so at most one mark shows.
     */
    private RelativeLayout old;

    /**
     * Upper bound, in characters, on mLogMsg before appendEventLog trims the oldest lines.
     */
    private final int mLogMsgLenLimit = 3000;
    StringBuffer mLogMsg = new StringBuffer("");
    /**
     * Upper and lower bounds that initLaLiu passes to the player's automatic cache time
     * adjustment.
     */
    private static final int CACHE_TIME_AUTO_MAX = 10;
    private static final int CACHE_TIME_AUTO_MIN = 5;
    private WillSta ii;

    private boolean mHWDecode = false;
    /**
     * Called by ChangeRelativeLayout with the new and old sizes; only the height comparison is
     * used.
     */
    @Override
    public void change(int w, int h, int oldW, int oldH) {


        // A shorter layout shows the mask and input bar and focuses edit, e.g. a height drop from
        // 1920 to 1100 gives oldH 1920 > h 1100; equal or growing height takes the else branch and
        // restores the bottom bar.
        if (oldH > h) {
            mas.setVisibility(View.VISIBLE);
            shuru.setVisibility(View.VISIBLE);
            edit.setFocusable(true);
            edit.requestFocus(); //获取焦点 光标出现
            wholebottom.setVisibility(View.INVISIBLE);
        } else {
            mas.setVisibility(View.GONE);
            shuru.setVisibility(View.GONE);
            wholebottom.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Set only in the not-trial branch of initUserView; onResume reads it to post the
     * showShiKanJieShu popup.
     */
    boolean diyici;


    /**
     * Handles a syslogic message of mType 6: the content object becomes a SysMessage that both
     * feeds the barrage queue and adds a chat line.
     */
    private void kaiShiChuLiLiWuXiaoXi(JSONObject jsonObject) {
        JSONObject content = jsonObject.optJSONObject("content");
        SysMessage temp = SysMessage.parse(content);
        // The chat line below is added for every gift message, even when songliwula merges the
        // gift into a combo count instead of queuing a new animation.
        songliwula(temp);
        xianshisongleyigeliwu(temp);
    }

    /**
     * Builds a local chat line with type 1. avatar, userId, level, name and gift fields come from
     * the incoming message. The TIMMessage is only used to validate
     * the element. Nothing is sent; the element is appended to messageList only.
     */
    private void xianshisongleyigeliwu(SysMessage temp) {
        // Type 1 marks this line as a gift entry among the JSON lines in messageList, beside the
        // 0, 2 and 3 types this screen builds for likes, chat and entry notices.
        Map<String, Object> map = new HashMap<>();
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

        // A nonzero result from addElement is treated as failure, and the line is then dropped
        // without being shown.
        if (msg.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }
        messageList.add(elem);
        messageAdapter.notifyDataSetChanged();
        // Scrolls to the index of the element just appended, i.e. the new last line.
        messageListView.getRecyclerView().smoothScrollToPosition(messageList.size() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the user info and image loader are needed by later steps, the
        // intent extras supply groupId and rtmpPullAddr, and initLaLiu must run before initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kanzhibojiemian);


        // The stored user JSON becomes meUserInfo, whose fields later fill outgoing messages.
        String me = SPUtils.getStringValue(AppConfig.USER_INFO_JSON);
        meUserInfo = UserInfo.parseUserInfo(SPUtils.stringToJsonObject(me));


        mImageLoader = AppContext.initImageLoader(AppContext.baseContext);
        // Images shown with these options use default_nan as their placeholder drawable.
        options = ImageHelper.initImageBuilder(
                R.drawable.default_nan,
                true,
                ImageScaleType.IN_SAMPLE_INT).build();


        // These extras are the keys that goToPage writes; a missing one leaves its field null.
        Intent intent = getIntent();
        rtmpPullAddr = intent.getStringExtra("rtmpPullAddr");
        roomId = intent.getStringExtra("roomId");
        isTrysee = intent.getBooleanExtra("isTrysee", false);
        groupId = intent.getStringExtra("groupId");
        name = intent.getStringExtra("name");
        avatar = intent.getStringExtra("avatar");
        userId = intent.getStringExtra("userId");


        // 注册消息监听器
        TIMManager.getInstance().addMessageListener(messageListener = new TIMMessageListener() {//消息监听器
            // Every message of a delivered batch is read. Returning false leaves the batch for
            // other registered listeners as well.
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                // Each element of each delivered message is dispatched on its type and on whether
                // the sender is syslogic.
                ToastUtils.toast("看客间消息");
                for (TIMMessage msg : list) {
                for (int i = 0; i < msg.getElementCount(); ++i) {
                    TIMElem elem = msg.getElement(i);
                    TIMElemType elemType = elem.getType();

                    // Messages from the syslogic sender are system messages; everything else is
                    // room traffic from other users.
                    if (msg.getSender().equals("syslogic")) {
                        if (elemType == TIMElemType.Text) {
                            TIMTextElem timTextElem = (TIMTextElem) elem;
                            ToastUtils.toast("处理文本消息");
                            ToastUtils.toast(timTextElem.getText());
                            Log.d("xiaoxi", "elem neitong: " + timTextElem.getText());
                            // Only text that starts with a brace is parsed as JSON, and only mType
                            // 6 is acted on; other system texts are just toasted and logged.
                            if (timTextElem.getText().startsWith("{")) {
                                JSONObject shuju = SPUtils.stringToJsonObject(timTextElem.getText());
                                int mType = shuju.optInt("mType");
                                if (6 == mType) {
                                    kaiShiChuLiLiWuXiaoXi(shuju);
                                }
                            }

                        } else if (elemType == TIMElemType.Image) {
                            ToastUtils.toast("处理图片消息");
                        }

                    } else {
                        // Room texts are parsed as JSON and dispatched on their type field.
                        if (elemType == TIMElemType.Text) {
                            TIMTextElem timTextElem = (TIMTextElem) elem;
                            String temp = timTextElem.getText();
                            JSONObject result_jsonObject = SPUtils.stringToJsonObject(temp);

                            // Type 3 is the entry notice that fasongjinruxiaoxi sends on joining;
                            // it goes to the entry animation queue instead of the chat list.
                            int type = result_jsonObject.optInt("type");
                            if (type == 3) {//有人进入直播间
                                yourenjinruzhibojiandonghua(result_jsonObject);
                            } else {
                                // All other types, such as 0 from likes and 2 from chat, are shown
                                // in the message list as received.
                                messageList.add(timTextElem);
                                messageAdapter.notifyDataSetChanged();
                                messageListView.getRecyclerView().smoothScrollToPosition(messageList.size() - 1);
                            }
                        } else if (elemType == TIMElemType.Image) {
                            ToastUtils.toast("处理图片消息");
                        }
                    }
                }
                }
                return false;
            }
        });


        // The conversation object is only fetched after the join succeeds, so sending is
        // impossible until then; both outcomes post their UI work through runOnUiThread.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "some reason", new TIMCallBack() {    //发送申请

            @Override
            public void onError(int code, String desc) {//申请加群失败
                Log.e(TAG, "进群失败,code=" + code + "desc=" + desc);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast("进群失败,code=" + code + "desc=" + desc);
                    }
                });
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "进群成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast("进群成功");
                        // From here on the send, like and entry handlers can use the group
                        // conversation.
                        conversation = TIMManager.getInstance().getConversation(
                                TIMConversationType.Group, groupId);
                        // Announces this viewer to the room right after joining; other viewers'
                        // listeners show it as an entry animation.
                        fasongjinruxiaoxi();

                    }
                });
            }

        });
        // initLaLiu assigns mPlayerView, which initView hands to LjcUser, so swapping these two
        // calls would pass a null view.
        initLaLiu();
        initView();
    }


    /**
     * Creates and starts the live player. The player is kept in mLivePlayer so that onDestroy
     * can stop it.
     */
    private void initLaLiu() {
        // The player draws into the video_view layout view; LjcUser later builds its overlay over
        // the same view.
        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        mLivePlayer = new TXLivePlayer(this);
        mCurrentRenderMode = 1;
        mCurrentRenderRotation = 0;
        mPlayConfig = new TXLivePlayConfig();
        // With automatic adjustment on, the player chooses its cache time between the two bounds
        // below, 5 and 10 from the constants.
        mPlayConfig.setAutoAdjustCacheTime(true);

        mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_AUTO_MAX);

        mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_AUTO_MIN);

        mLivePlayer.setConfig(mPlayConfig);
        mLivePlayer.setPlayerView(mPlayerView);
        // Registers this activity, so playback events reach onPlayEvent and status updates reach
        // onNetStatus.
        mLivePlayer.setPlayListener(this);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);

        // Playback starts as soon as the screen is created, before the group join has completed.
        mLivePlayer.startPlay(rtmpPullAddr, 0);//rtmp:// 或 http:// 开头的链接;
    }


    private void initView() {

        // LjcUser gets the player view and exposes controllerView, the root of every control
        // looked up in initUserView.
        liveZhong = new LjcUser(KanZhiBoJieMianActivityBeifeng.this, mPlayerView);
        liveZhong.setVisibility(View.VISIBLE);

        // attached() runs before initUserView, since initUserView looks up its views in
        // liveZhong.controllerView.
        liveZhong.attached();

        initUserView();//初始化用户页面


    }


    /**
     * Fills the first barrage slot from a queued gift and starts its animation; the text shows the
     * level prefixed with Lv., the count prefixed with X and the gift name.
     */
    private void startone(SysMessage one) {
        customBarrage.setVisibility(View.VISIBLE);

        mImageLoader.displayImage(one.avatar, customBarrage.icon, options);
        customBarrage.name.setText(one.name);

        customBarrage.dengji.setText("Lv." + one.level);
        customBarrage.txt_times.setText("X" + one.number);
        customBarrage.single.setText("送出" + one.giftName);
        mImageLoader.displayImage(one.giftUrl, customBarrage.img_gift_icon, options);
        // Marks slot one busy so text() skips it; the flag has to become true again before text()
        // fills this slot again.
        AppConfig.oneanim = false;
        customBarrage.sta();


    }


    /**
     * Same as startone for the second slot, using customBarrageTwo and the twoanim flag.
     */
    private void starttwo(SysMessage two) {
        customBarrageTwo.setVisibility(View.VISIBLE);

        mImageLoader.displayImage(two.avatar, customBarrageTwo.icon, options);
        customBarrageTwo.name.setText(two.name);

        customBarrageTwo.dengji.setText("Lv." + two.level);


        customBarrageTwo.txt_times.setText("X" + two.number);
        customBarrageTwo.single.setText("送出" + two.giftName);

        mImageLoader.displayImage(two.giftUrl, customBarrageTwo.img_gift_icon, options);

        // Marks slot two busy so text() does not fill it again.
        AppConfig.twoanim = false;

        customBarrageTwo.sta();
    }


    /**
     * Hands queued gifts to free slots in order: the head of message goes to slot one if oneanim
     * is set, then the next head to slot two if twoanim is set. With two queued gifts and both
     * slots free, one call starts both; with one gift, slot one takes it.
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

    //    爱心
    public void aixinxunhuan() {
        // One step of a loop paced by mHandler: adds a praise and posts message 1 again after 1000
        // ms, which calls back here; the loop stops once dotPraise is null or MyHandler loses the
        // activity.
        if (dotPraise != null) {
            dotPraise.addPraise();
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }

    }


    @Override
    public void onPlayEvent(int i, Bundle bundle) {


        // The event description is logged together with the numeric event code.
        String msg = bundle.getString("EVT_DESCRIPTION");
        appendEventLog(i, msg);

    }

    @Override
    public void onNetStatus(Bundle bundle) {
        // Status bundles are only logged here.
        Log.d(TAG, "Current status: " + bundle.toString());
    }

    /**
     * Logs the event and appends the description, prefixed with an HH:mm:ss.SSS time, as a new
     * line of mLogMsg; the buffer keeps the event code only in the Log output.
     */
    protected void appendEventLog(int event, String message) {
        String str = "receive event: " + event + ", " + message;
        Log.d(TAG, str);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        String date = sdf.format(System.currentTimeMillis());

        // Trimming happens before the append, so the buffer can exceed the 3000 limit by the size
        // of one new entry.
        while (mLogMsg.length() > mLogMsgLenLimit) {
            int idx = mLogMsg.indexOf("\n");
            // A leading newline would give idx 0 and delete nothing, so one character is removed
            // instead. With a buffer starting "\n[10:00:00.000]a\n...", one pass removes the first
            // newline and the next removes "[10:00:00.000]a", leaving the following newline at the
            // front.
            if (idx == 0) idx = 1;//如果是空行，idx+1即可

            mLogMsg = mLogMsg.delete(0, idx);//去掉idx前面的字符
        }
        mLogMsg = mLogMsg.append("\n[" + date + "]" + message);
    }

    /**
     * Builds a four-line status text from the player's status bundle: three rows of three
     * left-aligned columns padded to 14, 14 and 12 characters, then the server address.
     */
    protected String getNetStatusString(Bundle status) {
        String str = String.format("%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s %-14s %-12s\n%-14s",
                "CPU:" + status.getString("CPU_USAGE"),
                "RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT"),
                "SPD:" + status.getInt("NET_SPEED") + "Kbps",
                "JIT:" + status.getInt("NET_JITTER"),//逐帧波动
                "FPS:" + status.getInt("VIDEO_FPS"),
                "ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps",
                "QUE:" + status.getInt("CODEC_CACHE") + "|" + status.getInt("CACHE_SIZE"),
                "DRP:" + status.getInt("CODEC_DROP_CNT") + "|" + status.getInt("DROP_SIZE"),
                "VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + status.getString("SERVER_IP"));
        return str;
    }


    /**
     * Shows the end-of-trial dialog: the window is dimmed to alpha 0.3 while the 281 by 218 dp
     * popup is centered, and dismissing restores alpha 1.
     */
    private void showShiKanJieShu() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowshikanjieshu, null);
        // The popup size is given in dp and converted to pixels with DisplayUtils.dip2px, so it
        // keeps its physical size across screen densities.
        final PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(218));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(
                R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);//确定

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Cancelling dismisses right away, then finishes the screen only if tryseeCancel
                // succeeds; failures leave the viewer on this screen.
                ShareNet.getShareNet().tryseeCancel(roomId, taskId, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {

                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        KanZhiBoJieMianActivityBeifeng.this.runOnUiThread(new Runnable() {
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
                // Confirming dismisses and calls tryseeConfirm; no response changes the screen,
                // unlike the same call from fumenpiao, which also hides the trial controls.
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


        // Every dimming popup restores full alpha in its dismiss listener, which runs whether it
        // is closed by a button or by touching outside.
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
     * Entry notices waiting for the single entry animation slot, in arrival order.
     */
    ArrayList<JSONObject> youren = new ArrayList<>();


    /**
     * 有人进入直播间--动画
     */
    private void yourenjinruzhibojiandonghua(JSONObject result_jsonObject) {

        // Every notice is queued first; ren() then starts it at once only if the slot is free.
        youren.add(result_jsonObject);
        ren();

    }

    /**
     * Starts the head of youren when AppConfig.oneanimjinru allows; the huiyuanjinru finish
     * callback calls this again, so queued notices play one after another.
     */
    public void ren() {
        if (AppConfig.oneanimjinru) {
            if (youren.size() != 0) {
                diyiren = youren.get(0);
                youren.remove(diyiren);
                startdiyiren(diyiren);
            }

        }


    }

    /**
     * The entry notice currently playing.
     */
    JSONObject diyiren;

    /**
     * Fills the HuiYuanJinRu view with the entrant's name and Lv.-prefixed level, then clears
     * oneanimjinru so ren() queues further notices until it is set again.
     */
    private void startdiyiren(JSONObject diyiren) {
        huiyuanjinru.setVisibility(View.VISIBLE);
        huiyuanjinru.name.setText(diyiren.optString("name"));
        huiyuanjinru.dengji.setText("Lv." + diyiren.optString("level"));
        AppConfig.oneanimjinru = false;

        huiyuanjinru.start();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // diyici is true only for non-trial viewers, so for them the end-of-trial popup is posted
        // one second after each resume; fumenpiao serves only as the view to post on.
        if (diyici) {
            fumenpiao.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShiKanJieShu();
                }
            }, 1000);
        }

    }


    /**
     * Looks up every overlay control in liveZhong.controllerView, wires the animation callbacks,
     * resets the shared AppConfig flags, sets up the message list and the like loop, and finally
     * wires the clicks through setClickEvent.
     */
    private void initUserView() {
        huiyuanjinru = (HuiYuanJinRu) liveZhong.controllerView.findViewById(R.id.huiyuanjinru);
        // When an entry animation finishes, the next queued entrant is started.
        huiyuanjinru.seta(new AnimFin() {
            @Override
            public void fin() {
                ren();
            }
        });

        ii = (WillSta) liveZhong.controllerView.findViewById(R.id.count);

        // Paying during the trial calls tryseeConfirm; only a success sets isfuqian and hides
        // fumenpiao and the view ii.
        fumenpiao = (Button) liveZhong.controllerView.findViewById(R.id.fumenpiao);//服务器回复之后再走效果 进入不显示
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
                        KanZhiBoJieMianActivityBeifeng.this.runOnUiThread(new Runnable() {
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

        // Trial viewers get fumenpiao and the view ii; the CompFin callback hides fumenpiao and,
        // unless isfuqian was set by then, opens the end-of-trial popup.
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

        } else {//全部隐藏
            // Non-trial viewers see neither control, and diyici makes onResume post the popup
            // instead.
            ii.setVisibility(View.GONE);
            fumenpiao.setVisibility(View.GONE);
            diyici = true;
        }

        // These AppConfig values are static and shared across screens, so they are reset here so
        // that all animation slots start free and no gifts are left from an earlier screen.
        AppConfig.giftlist = new ArrayList<>();
        AppConfig.oneanim = true;
        AppConfig.oneanimjinru = true;
        AppConfig.twoanim = true;

        // Both barrage slots call text() when their animation finishes, so a freed slot pulls the
        // next queued gift.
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


        // The message list must exist before any incoming message or send success adds to
        // messageList.
        messageListView = (MyListView) liveZhong.controllerView.findViewById(R.id.listview_message);
        initMessageListView();

        shezhi = (TextView) liveZhong.controllerView.findViewById(R.id.shezhi);
        nametv = (TextView) liveZhong.controllerView.findViewById(R.id.name);
        // The header shows the anchor's name and avatar from the intent extras.
        nametv.setText(name);
        touxiang = (CircleImageView) liveZhong.controllerView.findViewById(R.id.touxiang);
        mImageLoader.displayImage(avatar, touxiang, options);


        dotPraise = (DotPraise) liveZhong.controllerView.findViewById(R.id.dotpraise);


        // Starts the one-second praise loop handled by MyHandler and aixinxunhuan.
        mHandler.sendEmptyMessageDelayed(1, 1000);


        changeRelativeLayout = (ChangeRelativeLayout) liveZhong.controllerView.findViewById(R.id.changerl);
        // This activity's change() receives size changes of the overlay root.
        changeRelativeLayout.setOnChangeListener(this);

        mas = (NoInterceptRelativeLayoutHideKey) liveZhong.controllerView.findViewById(R.id.mas);
        // Hands this activity to the mask with mode 2; the mask's behaviour is not defined here.
        mas.setCurrentActivity(KanZhiBoJieMianActivityBeifeng.this, 2);
        cameratwo = (ImageView) liveZhong.controllerView.findViewById(R.id.cameratwo);
        fengxiang = (ImageView) liveZhong.controllerView.findViewById(R.id.fengxiang);
        camera = (ImageView) liveZhong.controllerView.findViewById(R.id.camera);
        xiaoxi = (ImageView) liveZhong.controllerView.findViewById(R.id.xiaoxi);
        pengyou = (ImageView) liveZhong.controllerView.findViewById(R.id.pengyou);
        close = (ImageView) liveZhong.controllerView.findViewById(R.id.close);

        songliwu = (ImageView) liveZhong.controllerView.findViewById(R.id.songliwu);
        edit = (EditText) liveZhong.controllerView.findViewById(R.id.edit);
        wholebottom = (RelativeLayout) liveZhong.controllerView.findViewById(R.id.wholebottom);
        shuru = (RelativeLayout) liveZhong.controllerView.findViewById(R.id.shuru);
        rl_meilibang = (RelativeLayout) liveZhong.controllerView.findViewById(R.id.rl_meilibang);
        send = (TextView) liveZhong.controllerView.findViewById(R.id.send);
        // Sends chat text as a type 2 JSON message carrying the user's avatar, id, level and name;
        // empty input is ignored.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nei = edit.getText().toString();
                if (!TextUtils.isEmpty(nei)) {


                    Map<String, Object> map = new HashMap<>();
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
                        return;
                    }
                    // Before the group join succeeds nothing is sent, and the typed text stays in
                    // the box.
                    if (conversation == null) {
                        return;
                    }
                    conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                        @Override
                        public void onError(int code, String desc) {//发送消息失败
                            //错误码code和错误描述desc，可用于定位请求失败原因
                            Log.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                        }

                        @Override
                        public void onSuccess(TIMMessage msg) {//发送消息成功
                            // The sent element is added locally only after the server accepts it;
                            // edit is cleared at the same point, so a failed send keeps the text.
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


    /**
     * Sends a type 3 entry notice with empty text; nothing is added to the local list, since the
     * notice only drives other viewers' entry animations.
     */
    private void fasongjinruxiaoxi() {
        Map<String, Object> map = new HashMap<>();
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
            return;
        }
        // Called only from the join success path, right after conversation is assigned; failures
        // are only logged.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                Log.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                Log.e(TAG, "SendMsg ok");


            }
        });


    }

    /**
     * Wires the overlay's click handlers and loads the anchor's follow state for the header
     * button.
     */
    private void setClickEvent() {

        xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the keyboard with a cleared input box, the same visibility that change()
                // sets when the layout shrinks.
                edit.setText("");

                SystemUtils.openKeybord(edit, KanZhiBoJieMianActivityBeifeng.this);
                wholebottom.setVisibility(View.INVISIBLE);
                shuru.setVisibility(View.VISIBLE);


            }
        });
        songliwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLiWuList();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });

        // Closing does not leave at once: it asks hasNotCompleteTaskInroom, and any success opens
        // the showPingJiaView popup without reading the response, whose confirm button then exits.
        close.setOnClickListener(new View.OnClickListener() {//退出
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
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {

                        KanZhiBoJieMianActivityBeifeng.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                showPingJiaView();

                            }
                        });

                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                });


            }
        });

        // Tapping the header avatar opens the profile popup for the anchor, whose id came in the
        // intent.
        touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeople(userId);
            }
        });

        // Loads the anchor's profile once into infoo so the header button can show and toggle the
        // follow state.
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
                if (infoo.isFollowed) {
                    shezhi.setText("已关注");

                } else {
                    shezhi.setText("关注");
                }
            }

            @Override
            public void nonet(NetWorkErrorException e) {

            }
        });

        // Type 0 is sent while already following and 1 otherwise, so one button both follows and
        // unfollows; nothing is sent until infoo has loaded.
        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.toast("关注");
                if (infoo == null) {
                    return;
                }
                int type;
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

                                // The local flag is flipped only after the request succeeds, e.g.
                                // isFollowed true sends 0 and then becomes false with the label
                                // 关注.
                                if (infoo.isFollowed) {
                                    infoo.isFollowed = false;
                                } else {
                                    infoo.isFollowed = true;
                                }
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
            }
        });

        // A like is a type 0 message with empty avatar and level; on success it is appended to the
        // local list like chat.
        pengyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.toast("点赞");

                Map<String, Object> map = new HashMap<>();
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
                    return;
                }
                if (conversation == null) {
                    return;
                }
                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                    @Override
                    public void onError(int code, String desc) {//发送消息失败
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        Log.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {//发送消息成功
                        Log.e(TAG, "SendMsg ok");
                        // Also clears edit, although a like never reads the input box.
                        edit.setText("");
                        messageList.add(elem);
                        messageAdapter.notifyDataSetChanged();
                        messageListView.getRecyclerView().smoothScrollToPosition(messageList.size() - 1);

                    }
                });


            }
        });
        // Opens MeiLiBangActivity for the anchor's id.
        rl_meilibang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeiLiBangActivity.goToPage(KanZhiBoJieMianActivityBeifeng.this, userId);
            }
        });
        // Loads the room's tasks: if there is at least one, the first is shown with
        // showDianBoZhong, otherwise showDianBo offers to create one.
        fengxiang.setOnClickListener(new View.OnClickListener() {//点播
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

                        // The parsed list is final so the UI runnable below can read it after this
                        // callback returns.
                        final List<RoomTaskInroom> roomTaskInrooms = RoomTaskInroom.parseList(response.optJSONArray("dataList"));
                        KanZhiBoJieMianActivityBeifeng.this.runOnUiThread(new Runnable() {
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
     * Exit confirmation variant that calls realTuiChu with true instead of false; otherwise it
     * matches showCloseView with a 160 dp tall popup.
     */
    private void showCloseViewButHas() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowclosebuthasuser, null);
        final PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(160));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(
                R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);//确定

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
     * Reports leaving the room with exitChannel, passing isShut, and finishes only on success; the
     * error callbacks are empty, so a failed request leaves the viewer on this screen.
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
                KanZhiBoJieMianActivityBeifeng.this.runOnUiThread(new Runnable() {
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
     * Gifts waiting for a free barrage slot, in arrival order.
     */
    private List<SysMessage> message = new ArrayList<>();

    /**
     * Merges a gift into an existing combo when its group id matches, else queues it. The checks
     * run in order: queued gifts, then the gift in slot one, then the gift in slot two; the first
     * match increments number and returns.
     */
    private void songliwula(SysMessage sysMessage) {

        for (SysMessage sys : message) {
            if (sys.getGroupId().equals(sysMessage.getGroupId())) {
                // A queued gift only gains a count; its number is read when startone or starttwo
                // shows it.
                sys.number++;
                return;

            }
        }
        // The shown gift in slot one is extended only while AppConfig.onekaishi is false; for
        // example a second gift of the same group raises one.number from 1 to 2 and bainshuzi(2)
        // updates the slot.
        if (one != null && !AppConfig.onekaishi) {
            if (one.getGroupId().equals(sysMessage.getGroupId())) {
                one.number++;
                customBarrage.bainshuzi(one.number);
                return;
            }
        }

        // Same check for the gift in slot two, using twokaishi and customBarrageTwo.
        if (two != null && !AppConfig.twokaishi) {
            if (two.getGroupId().equals(sysMessage.getGroupId())) {
                two.number++;
                customBarrageTwo.bainshuzi(two.number);
                return;
            }
        }


        // A new group goes to the end of the queue, and text() starts it right away if a slot is
        // free.
        message.add(sysMessage);

        text();
    }

    /**
     * Shows a 405 dp tall profile popup for userId, with private message, home page, forbid,
     * report and follow actions; its fields are filled when getSimpleUserData returns.
     */
    private void showPeople(String userId) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowpeople, null);
        final PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(405));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(
                R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // These locals shadow the touxiang and name fields, so the popup's own views receive the
        // loaded data and the header stays unchanged.
        CircleImageView touxiang = (CircleImageView) view.findViewById(R.id.touxiang);
        TextView sixing = (TextView) view.findViewById(R.id.sixing);
        TextView zhuye = (TextView) view.findViewById(R.id.zhuye);
        TextView jingyan = (TextView) view.findViewById(R.id.jingyan);
        Button login = (Button) view.findViewById(R.id.login);

        sixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info is null until the profile request returns, so the button does nothing until
                // then.
                if (info == null) {
                    return;
                }
                // 申请加好友
                List<TIMAddFriendRequest> reqList = new ArrayList<TIMAddFriendRequest>();
                // 添加好友请求
                TIMAddFriendRequest req = new TIMAddFriendRequest();
                // Sends a friend request for the profile's txIdentifier; on success the chat
                // screen opens, whatever status each TIMFriendResult reports.
                req.setAddrSource("AddSource_Type_Android");
                req.setAddWording("");
                req.setIdentifier(info.txIdentifier);
                req.setRemark("");
                reqList.add(req);
                TIMFriendshipManager.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        Log.e("ooooooo", "addFriend failed: " + code + " desc");
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> result) {

                        // Reloads the stored user info and copies its avatar into AppConfig.me
                        // before the chat screen opens.
                        UserInfo ii = UserInfo.parseUserInfo(SPUtils.stringToJsonObject(SPUtils.getStringValue(AppConfig.USER_INFO_JSON)));
                        AppConfig.me = ii.avatar;

                        ChatActivity.navToChat(KanZhiBoJieMianActivityBeifeng.this, info.txIdentifier, info.name,
                                TIMConversationType.C2C);

                        Log.e("ooooooo", "addFriend succ");
                        for (TIMFriendResult res : result) {

                            Log.e("ooooooo", "identifier: " + res.getIdentifer() + " status: " + res.getStatus());
                        }
                    }
                });
            }
        });
        // Opens GeRenZhuYeActivity for the popup's user.
        zhuye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeRenZhuYeActivity.goToPage(KanZhiBoJieMianActivityBeifeng.this, userId);
            }
        });
        jingyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls forbid with this room's groupId and the user's id; no response is acted
                // on.
                ShareNet.getShareNet().forbid(groupId, userId, new ShareJsonHttpResponseHandler() {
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

        TextView jubao = (TextView) view.findViewById(R.id.jubao);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView guanzhushu = (TextView) view.findViewById(R.id.guanzhushu);
        TextView fengshishu = (TextView) view.findViewById(R.id.fengshishu);
        TextView bianhao = (TextView) view.findViewById(R.id.bianhao);
        TextView qianming = (TextView) view.findViewById(R.id.qianming);
        TextView dengjishu = (TextView) view.findViewById(R.id.dengjishu);
        TextView diliweizhitv = (TextView) view.findViewById(R.id.diliweizhitv);

        ImageView sex = (ImageView) view.findViewById(R.id.sex);

        ImageView guanbi = (ImageView) view.findViewById(R.id.guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });


        // The report popup opens on top of this one for the same user id.
        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJuBaoView(userId);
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

        // Fills the popup when the profile arrives; info is assigned on the network callback
        // before the UI runnable reads it.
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

                        // gender "0" selects the nvren drawable, "1" nanren, and any other value,
                        // null included, the sex drawable.
                        if ("0".equals(info.gender)) {
                            sex.setImageResource(R.drawable.nvren);
                        } else if ("1".equals(info.gender)) {
                            sex.setImageResource(R.drawable.nanren);
                        } else {
                            sex.setImageResource(R.drawable.sex);
                        }

                        name.setText(info.name);
                        bianhao.setText(info.userId);
                        dengjishu.setText(info.levelName);
                        diliweizhitv.setText(info.location);

                        qianming.setText(info.sigLine);

                        // Counts are concatenated onto an empty string because setText with an int
                        // would be taken as a resource id.
                        guanzhushu.setText("" + info.followingCount);
                        fengshishu.setText("" + info.followerCount);

                        if (info.isFollowed) {
                            login.setText("已关注");
                        } else {
                            login.setText("+关注");
                        }

                        // The follow button is wired only after the profile loads, since it needs
                        // info.isFollowed and info.userId.
                        login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same 0 or 1 choice as the header button: unfollow while
                                // followed, follow otherwise.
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
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Both info and infoo are flipped and both labels
                                                // updated, keeping the popup and the header follow
                                                // button in step.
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


    /**
     * Exit confirmation popup, 130 dp tall; confirming calls realTuiChu(false) without dismissing
     * first, so the popup stays until the screen finishes.
     */
    private void showCloseView() {

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowclose, null);
        final PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(130));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(
                R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);//确定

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
     * Raw list of TIMTextElem objects, filled by the listener, the send and like handlers and
     * xianshisongleyigeliwu.
     */
    List messageList;

    /**
     * The adapter receives this same list instance, so adding to messageList and calling
     * notifyDataSetChanged is all a new line needs.
     */
    private void initMessageListView() {
        messageList = new ArrayList<>();
        messageListView.setLayoutManager(new LinearLayoutManager(KanZhiBoJieMianActivityBeifeng.this, LinearLayoutManager.VERTICAL, false));
        messageAdapter = new KanLiveMessageAdapter(messageList, this);
        messageListView.setAdapter(messageAdapter);
    }

    /**
     * Starts this screen; the extra keys must match those read in onCreate.
     */
    public static void goToPage(boolean isTrysee, Context context, String rtmpPullAddr, String roomId, String groupId,
                                String name, String avatar, String userId) {
        Intent intent = new Intent(context, KanZhiBoJieMianActivityBeifeng.class);
        intent.putExtra("rtmpPullAddr", rtmpPullAddr);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isTrysee", isTrysee);
        intent.putExtra("groupId", groupId);
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }


    /**
     * Hides the soft keyboard using the window token of the focused view; it does nothing if
     * nothing has focus or the view has no token.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);//得到输入服务管理
        if (inputMethodManager != null) {
            if (activity != null && activity.getCurrentFocus() != null) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    IBinder ii = v.getWindowToken();
                    if (ii != null) {
                        inputMethodManager.hideSoftInputFromWindow(ii, 0);
                    }
                }

            }
        }

    }


    /**
     * Shows the share layout in a full-width popup at the bottom, anchored on camera; no share
     * action is wired here.
     */
    private void showShare() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowshare, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(
                R.style.mypopwindow_anim_style);
        window.showAtLocation(camera, Gravity.BOTTOM, 0, 0);


        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }


    /**
     * Gift catalogue, replaced on each successful proGifts response in showLiWuList.
     */
    List<ProductGift> gifts = new ArrayList<>();

    /**
     * Splits the gift list into up to three pages of ten gifts each; the third page takes every
     * gift from index 20 on, so 35 gifts give pages of 10, 10 and 15.
     */
    class LiWuAdapter extends PagerAdapter {
        List<ProductGift> gifts;
        List<ProductGift> temp = new ArrayList<>();
        List<ProductGift> temptwo = new ArrayList<>();
        List<ProductGift> tempthree = new ArrayList<>();

        KanZhiBoJieMianActivityBeifeng KanZhiBoJieMianActivity;

        public LiWuAdapter(List<ProductGift> giftlist, KanZhiBoJieMianActivityBeifeng KanZhiBoJieMianActivity) {
            this.gifts = giftlist;
            this.KanZhiBoJieMianActivity = KanZhiBoJieMianActivity;
        }

        /**
         * The page lists are rebuilt as a side effect of computing the count, so GridAdapter sees
         * current pages once the pager has asked for the count.
         */
        @Override
        public int getCount() {
            return getshuliang();//条目数量
        }

        private int getshuliang() {
            int shuliang = 0;
            if (gifts == null) {
                shuliang = 0;
            } else if (gifts.size() <= 10) {
                shuliang = 1;
                temp = gifts;
            } else if (gifts.size() <= 20) {
                shuliang = 2;
                // called on every getCount, so the pages are rebuilt from scratch
                temp.clear();
                temptwo.clear();
                for (int i = 0; i < 10; i++) {
                    temp.add(gifts.get(i));

                }
                for (int j = 10; j < gifts.size(); j++) {
                    temptwo.add(gifts.get(j));
                }
            } else {
                shuliang = 3;
                temp.clear();
                temptwo.clear();
                tempthree.clear();
                for (int i = 0; i < 10; i++) {
                    temp.add(gifts.get(i));

                }
                for (int j = 10; j < 20; j++) {
                    temptwo.add(gifts.get(j));

                }
                for (int k = 20; k < gifts.size(); k++) {
                    tempthree.add(gifts.get(k));
                }
            }
            return shuliang;
        }


        /**
         * Each page is a five-column grid, so a full page of ten gifts shows as two rows of five.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = LayoutInflater.from(AppContext.baseContext).inflate(R.layout.liwugird, null, true);
            MyListView gridView = (MyListView) v.findViewById(R.id.liwulist);
            gridView.setLayoutManager(new GridLayoutManager(KanZhiBoJieMianActivity, 5, GridLayoutManager.VERTICAL, false));
            // The grid adapter gets the page position and chooses its list from that.
            GridAdapter gadapter = new GridAdapter(position);
            gridView.setAdapter(gadapter);
            gadapter.notifyDataSetChanged();
            gridView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });
            // The page view is both added to the container and returned as the key, which
            // isViewFromObject compares by identity.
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
         * Binds one page of gifts; the list is picked again on each getItemCount, so it follows
         * the outer page lists after they are rebuilt.
         */
        class GridAdapter extends BaseAdapter {
            List<ProductGift> neibu = new ArrayList<>();
            int posi;
            LayoutInflater inflater;

            public GridAdapter(int posi) {
                this.posi = posi;
                inflater = LayoutInflater.from(AppContext.baseContext);
            }

            /**
             * Page 0 uses temp, page 1 temptwo and any later page tempthree.
             */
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

                View zuobianbaise;
                ImageView tupian;
                RelativeLayout rl_all;
                RelativeLayout biaoji;

                TextView liwuname;

                public ViewHolder(View itemView) {
                    super(itemView);
                    zuobianbaise = itemView.findViewById(R.id.zuobianbaise);
                    tupian = (ImageView) itemView.findViewById(R.id.liwutupian);

                    rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_all);
                    biaoji = (RelativeLayout) itemView.findViewById(R.id.biaoji);

                    liwuname = (TextView) itemView.findViewById(R.id.liwuname);

                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(inflater.inflate(R.layout.liwu_item, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                final ProductGift productGift = neibu.get(position);
                // Positions 0, 5, 10 and so on begin a row of the five-column grid, and their
                // zuobianbaise view is hidden.
                if (position % 5 == 0) {
                    viewHolder.zuobianbaise.setVisibility(View.GONE);
                } else {
                    viewHolder.zuobianbaise.setVisibility(View.VISIBLE);
                }


                //这里异步加载图片（使用Imageloader）
                mImageLoader.displayImage(productGift.iconUrl, viewHolder.tupian, options);

                viewHolder.liwuname.setText(productGift.name);

                // Selecting a gift shows the send button, hides lianfaall, sets AppConfig.iscan,
                // starts a new combo with a fresh AppConfig.uuid, cancels any running combo
                // countdown and moves the selection mark to this cell.
                viewHolder.rl_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zengsongliwuanniu.setVisibility(View.VISIBLE);
                        lianfaall.setVisibility(View.GONE);
                        AppConfig.iscan = true;

                        // A new UUID here means presses after switching gifts send a different
                        // combo id than presses for the previous gift.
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

                        // Stored as a string; song() sends this id with each press.
                        shangpingid = "" + productGift.id;

                    }
                });
            }

        }


    }


    /**
     * Page count only, with the same thresholds as LiWuAdapter.getshuliang but without rebuilding
     * page lists; showLiWuList uses it to size the dot row.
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
     * Seconds label shown by the combo countdown; chulianniu resets it to 4 on each press.
     */
    int time = 4;

    /**
     * Restarts the combo countdown and resets time to 4, so each press shows the label counting
     * down from 4 again. A new timer is created on each press for the TextView passed in.
     */
    private void chulianniu(final TextView tv) {
        time = 4;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
            // Ticks every 1000 ms over 5000 ms; each tick shows the current value and then
            // decrements it, so the label reads 4, then 3, and so on.
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tv.setText("连击(" + time + ")");

                    time--;
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the label returns and a new AppConfig.uuid is
                    // drawn, so the next press starts a new combo; presses within the countdown
                    // reuse the current uuid.
                    tv.setText("发送");
                    UUID uuid = UUID.randomUUID();
                    AppConfig.uuid = uuid.toString();
                }
            };
        countDownTimer.start();


    }


    /**
     * Shows the gift picker at the bottom of the screen and loads the catalogue; the pager and
     * dots are built only when proGifts succeeds.
     */
    private void showLiWuList() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowlayout, null);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(
                R.style.mypopwindow_anim_style);
        window.showAtLocation(songliwu, Gravity.BOTTOM, 0, 0);
        ProductGift productGift = new ProductGift();

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        zengsongliwuanniu = (TextView) view.findViewById(R.id.zengsongliwuanniu);
        lianfaall = (RelativeLayout) view.findViewById(R.id.lianfaall);
        lianfatv = (TextView) view.findViewById(R.id.lianfatv);

        // Sending requires AppConfig.iscan, which picking a gift sets; each press sends once and
        // restarts the combo countdown.
        zengsongliwuanniu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//礼物赠送
                if (TextUtils.isEmpty(shangpingid)) {

                }
                if (AppConfig.iscan) {
                    // The first press made while AppConfig.isone is false sends false and sets the
                    // flag; presses after that send true.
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
                // gifts is replaced before the runnable runs, so the adapter and getshuliang below
                // see the new list.
                gifts = ProductGift.parseList(response.optJSONArray("dataList"));
                KanZhiBoJieMianActivityBeifeng.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LiWuAdapter adapter = new LiWuAdapter(gifts, KanZhiBoJieMianActivityBeifeng.this);
                        viewPager.setAdapter(adapter);

                        adapter.notifyDataSetChanged();

                        // Builds one dot per page only when there is at least one page, so
                        // array.get(0) always has a dot to take.
                        if (getshuliang() != 0) {
                            array = new ArrayList<>();
                            array.clear();
                            point.removeAllViews();


                            for (int i = 0; i < getshuliang(); i++) {
                                // Each dot is 5 by 5 dp with a 5 dp left margin.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(5), DisplayUtils.dip2px(5));
                                params.leftMargin = DisplayUtils.dip2px(5);
                                View view = new View(AppContext.baseContext);
                                view.setBackgroundResource(R.drawable.pagerhui);
                                view.setLayoutParams(params);
                                array.add(view);
                                point.addView(view);
                            }
                            // The first page starts selected, so its dot takes pagerlu and the
                            // rest pagerhui.
                            array.get(0).setBackgroundResource(R.drawable.pagerlu);

                            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Only the selected page's dot gets pagerlu; with three pages,
                                    // selecting position 2 marks the third dot and resets the
                                    // other two.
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
     * Drives the one-second praise loop; initUserView posts its first message.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * Static and holding the activity through a WeakReference, so messages waiting in the queue do
     * not keep a closed activity alive; once it is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<KanZhiBoJieMianActivityBeifeng> mActivity;

        public MyHandler(KanZhiBoJieMianActivityBeifeng activity) {
            mActivity = new WeakReference<KanZhiBoJieMianActivityBeifeng>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            KanZhiBoJieMianActivityBeifeng activity = mActivity.get();
            if (activity != null) {
                // Only message 1 is handled; it runs one step of aixinxunhuan, which posts the
                // next message.
                if (msg.what == 1) {
                    activity.aixinxunhuan();
                }
            }
        }
    }


    /**
     * Sends one unit of the selected gift to this room with the current combo uuid; istrue is
     * false only for the first press made while AppConfig.isone was false.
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
                KanZhiBoJieMianActivityBeifeng.this.runOnUiThread(new Runnable() {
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
     * Tears down in order: quits the group, removes the message listener so no more messages reach
     * this activity, stops the player, and only then calls super.onDestroy.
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

        //永久退出群组
        TIMGroupManager.getInstance().quitGroup(groupId, cb);
        TIMManager.getInstance().removeMessageListener(messageListener);
        // mLivePlayer is created in onCreate via initLaLiu, so it is set by the time this runs.
        mLivePlayer.stopPlay(true);

        super.onDestroy();
    }

    /**
     * Popup shown after closing when hasNotCompleteTaskInroom succeeds; confirming exits with
     * realTuiChu(false), and cancelling keeps the viewer in the room.
     */
    private void showPingJiaView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowpingjia, null);
        final PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(285));


        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(
                R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);//确定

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
     * Form for creating a room task from subject, content and reward text; the values are sent as
     * typed, and the popup closes only when createTaskInroom succeeds.
     */
    private void showDianBo() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowdianbo, null);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // A fully transparent background, unlike the dimmed 0xb0000000 used by the dialog popups.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(
                R.style.mypopwindow_anim_style);
        window.showAtLocation(camera, Gravity.BOTTOM, 0, 0);
        EditText zhuti_et = (EditText) view.findViewById(R.id.zhuti_et);
        EditText neirong_et = (EditText) view.findViewById(R.id.neirong_et);
        EditText jinangli_et = (EditText) view.findViewById(R.id.jinangli_et);

        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                        KanZhiBoJieMianActivityBeifeng.this.runOnUiThread(new Runnable() {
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
     * Shows the first pending room task with its title, reward and content, and a button that
     * cancels it by taskId.
     */
    private void showDianBoZhong(final RoomTaskInroom roomTaskInroom) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowdianbozhong, null);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(
                R.style.mypopwindow_anim_style);
        window.showAtLocation(camera, Gravity.BOTTOM, 0, 0);
        TextView threeright = (TextView) view.findViewById(R.id.threeright);
        TextView one = (TextView) view.findViewById(R.id.one);
        TextView oneright = (TextView) view.findViewById(R.id.oneright);
        TextView two = (TextView) view.findViewById(R.id.two);
        TextView three = (TextView) view.findViewById(R.id.three);
        threeright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareNet.getShareNet().cancelTask(roomTaskInroom.taskId, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(final String message, int errorCode) {
                        KanZhiBoJieMianActivityBeifeng.this.runOnUiThread(new Runnable() {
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
                        KanZhiBoJieMianActivityBeifeng.this.runOnUiThread(new Runnable() {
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

        one.setText(roomTaskInroom.title);
        oneright.setText(roomTaskInroom.rewardAmt);
        two.setText(roomTaskInroom.content);

        // Only status 1 replaces three's text; other statuses keep whatever the layout defines.
        if (roomTaskInroom.status == 1) {
            three.setText("等待主播接单中");
        }


        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Report popup for uid: the typed text is sent with onfin, and the popup closes with a toast
     * only when that request succeeds.
     */
    private void showJuBaoView(final String uid) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowjubao, null);
        final PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(130));


        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(
                R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        final EditText neirong = (EditText) view.findViewById(R.id.neirong);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);//确定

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
                    public void gaganosucc(String errorMsg, int errorCode) {

                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        KanZhiBoJieMianActivityBeifeng.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("举报成功");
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
    }
}
