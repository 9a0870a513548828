/*
 * A RelativeLayout panel that collects the settings for starting a live broadcast and submits
 * them. Construction inflates the form into the panel, requests the channel list and wires the
 * controls in initView, which runs again once the channels arrive. Taps on the two option rows,
 * the switches and the tag chooser only record state in fields. The login button reads that state,
 * validates it in a fixed order and sends it through ShareNet.startLiveShow, handing the returned
 * room data to the host activity's realStartLive. attached() inserts the panel next to the camera
 * view's container, and the inner adapter fills the channel drop-down.
 */
package cn.prilavia.sharetv.utils;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.XuanZheZhiBoBiaoQianActivity;
import cn.prilavia.sharetv.activity.ZhiBoJieMianActivity;
import cn.prilavia.sharetv.bean.ChannelInfo;
import cn.prilavia.sharetv.bean.Tag;
import cn.prilavia.sharetv.interfaces.GetDataForZhiBoBiaoQian;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.view.MyListView;
import cn.prilavia.sharetv.view.SwitchButton;

import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LjcPrepare extends RelativeLayout {
    TextView bianqiantwo;
    TextView bianqianone;
    EditText title;
    EditText shezhizhibojianmiam;
    /**
     * Returned by inflate with this as root, so it is this panel itself; lookups through it and
     * through findViewById search the same tree.
     */
    private View controllerView;
    /**
     * Host activity: finished by the close button, used for runOnUiThread, as the tag chooser's
     * launcher and as the receiver of realStartLive.
     */
    private ZhiBoJieMianActivity mContext;
    SwitchButton shifoukeyishikan;
    SwitchButton shifouyaomima;
    /**
     * Tags picked in the tag chooser; starts empty and is replaced as a whole by each chooser
     * result. Only the first two are displayed, and submission is refused while it is empty.
     */
    ArrayList<Tag> themeo = new ArrayList<>();
    /**
     * Rows of the channel drop-down, read by TempAdapter when rows bind.
     */
    ArrayList<ChannelInfo> infos;
    TextView suoshupingdaoww;
    TextView leftmianfei;
    TextView leftershi;
    TextView leftqita;
    RelativeLayout menkanqita;
    RelativeLayout bianqianer;
    RelativeLayout biaoqianyi;
    TextView rightqita;
    TextView rightershi;
    TextView rightmianfei;
    EditText edr;
    RelativeLayout bianqianerright;
    RelativeLayout menpiaohree;
    RelativeLayout biaoqianyiright;
    RelativeLayout zhibobianqiantwo;
    RelativeLayout zhibobianqianone;
    LinearLayout xuanzhepingdao;
    EditText ed;
    Button login;
    private LayoutInflater mInflater;
    private PopupWindow xuanzhe;
    MyListView myListView;
    /**
     * Set only when a channel row is tapped; until then startLiveShow receives null for both id
     * and name.
     */
    String pingdaoId;
    String pingdaoName;
    TextView tv_biaoti;
    ImageView tuonexx;
    RotateLoading rotateloading;
    ImageView closeanniu;
    /**
     * Mirrors shifoukeyishikan's checked state; false until that switch first fires.
     */
    boolean isShiKan;
    /**
     * Flipped by each tap on tuonexx, whose background is swapped to match; passed as-is to
     * startLiveShow.
     */
    boolean isRead;
    /**
     * cameraView is only stored here; the panel is not added to any parent until attached() is
     * called. Popup views are inflated from the application context, while the form itself uses
     * the activity.
     */
    public LjcPrepare(ZhiBoJieMianActivity context, View cameraView) {
        super(context);
        this.cameraView = cameraView;
        mContext = context;
        mInflater = LayoutInflater.from(AppContext.baseContext);
        init();
    }

    /**
     * The form is wired at once, without waiting for the channel request. A successful reply calls
     * initView a second time, which finds the same views again and replaces each listener, so
     * typed text and field state survive.
     */
    private void init() {
        // inflate below attaches the layout to this panel, so clearing first keeps a repeated init
        // from stacking a second copy of the form.
        removeAllViews();
        controllerView = LayoutInflater.from(mContext).inflate(R.layout.ljc_prepare, this);
        ShareNet.getShareNet().homeChannels(new ShareJsonHttpResponseHandler() {
            // Error replies, the no-network case and unno are all ignored, so infos stays null and
            // the drop-down stays empty.
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {

            }

            @Override
            public void unno() {

            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                // Only the response's own "dataList" key is read. Until this runs, infos is null and
                // the channel popup shows no rows.
                infos = ChannelInfo.parseList(response.optJSONArray("dataList"));
                initView();
            }

            @Override
            public void nonet(NetWorkErrorException e) {

            }
        });
        initView();
    }

    private void initView() {
        rotateloading = (RotateLoading) findViewById(R.id.rotateloading);
        closeanniu = (ImageView) findViewById(R.id.closeanniu);
        closeanniu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole host activity, not just this panel.
                mContext.finish();
            }
        });
        tuonexx = (ImageView) findViewById(R.id.tuonexx);
        tuonexx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRead==false){
                    isRead=true;
                    tuonexx.setBackgroundResource(R.drawable.yijianfankuixuanzhong);
                }else{
                    isRead=false;
                    tuonexx.setBackgroundResource(R.drawable.yijianfankuiweixuan);
                }
            }
        });
        title = (EditText) controllerView.findViewById(R.id.title);
        shezhizhibojianmiam = (EditText) controllerView.findViewById(R.id.shezhizhibojianmiam);
        shifoukeyishikan = (SwitchButton) controllerView.findViewById(R.id.shifoukeyishikan);
        shifoukeyishikan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShiKan= isChecked;
            }
        });
        shifouyaomima = (SwitchButton) controllerView.findViewById(R.id.shifouyaomima);


        // The tag slot views used here are looked up only further down; this works because the
        // listener first runs on a user toggle, after initView has assigned them.
        shifouyaomima.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isCheckedo is what the login handler and the tag callback read to decide about
                // the password.
                isCheckedo=isChecked;
                // With the password on, empty tag slots are INVISIBLE and keep their space in the
                // layout; with it off they collapse to GONE. A list of three or more matches none
                // of these branches, so the slots keep their current visibility.
                if (isChecked){
                    shezhizhibojianmiam.setVisibility(View.VISIBLE);
                    if (themeo.size()==0){
                        zhibobianqianone.setVisibility(View.INVISIBLE);
                        zhibobianqiantwo.setVisibility(View.INVISIBLE);
                    }else if (themeo.size()==1){
                        zhibobianqianone.setVisibility(View.VISIBLE);
                        zhibobianqiantwo.setVisibility(View.INVISIBLE);
                    }else if (themeo.size()==2){
                        zhibobianqianone.setVisibility(View.VISIBLE);
                        zhibobianqiantwo.setVisibility(View.VISIBLE);
                    }
                }else{
                    shezhizhibojianmiam.setVisibility(View.GONE);
                    if (themeo.size()==0){
                        zhibobianqianone.setVisibility(View.GONE);
                        zhibobianqiantwo.setVisibility(View.GONE);
                    }else if (themeo.size()==1){
                        zhibobianqianone.setVisibility(View.VISIBLE);
                        zhibobianqiantwo.setVisibility(View.GONE);
                    }else if (themeo.size()==2){
                        zhibobianqianone.setVisibility(View.VISIBLE);
                        zhibobianqiantwo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        zhibobianqiantwo = (RelativeLayout) controllerView.findViewById(R.id.zhibobianqiantwo);
        zhibobianqianone = (RelativeLayout) controllerView.findViewById(R.id.zhibobianqianone);
        bianqiantwo = (TextView) controllerView.findViewById(R.id.bianqiantwo);
        bianqianone = (TextView) controllerView.findViewById(R.id.bianqianone);
        tv_biaoti = (TextView) controllerView.findViewById(R.id.tv_biaoti);
        suoshupingdaoww = (TextView) controllerView.findViewById(R.id.suoshupingdaoww);

        suoshupingdaoww.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tag chooser with the current tags. The callback swaps in the returned
                // list and redraws the two slots with the same visibility rule as the password
                // switch, writing names only into slots it shows; any size of two or more fills
                // both, e.g. three tags show tags 0 and 1.
                XuanZheZhiBoBiaoQianActivity.goToPage(mContext, themeo, new GetDataForZhiBoBiaoQian() {
                    @Override
                    public void data(ArrayList<Tag> theme) {
                        // themeo now refers to the chooser's returned list, which the login
                        // handler later takes as tagLi.
                        themeo=theme;
                        if (isCheckedo==true){
                            if (theme.size()==0){
                                zhibobianqianone.setVisibility(View.INVISIBLE);
                                zhibobianqiantwo.setVisibility(View.INVISIBLE);
                            }else if (theme.size()==1){
                                zhibobianqianone.setVisibility(View.VISIBLE);
                                bianqianone.setText(theme.get(0).tagName);
                                zhibobianqiantwo.setVisibility(View.INVISIBLE);
                            }else{
                                zhibobianqianone.setVisibility(View.VISIBLE);
                                zhibobianqiantwo.setVisibility(View.VISIBLE);
                                bianqianone.setText(theme.get(0).tagName);
                                bianqiantwo.setText(theme.get(1).tagName);
                            }
                        }else{
                            if (theme.size()==0){
                                zhibobianqianone.setVisibility(View.GONE);
                                zhibobianqiantwo.setVisibility(View.GONE);
                            }else if (theme.size()==1){
                                zhibobianqianone.setVisibility(View.VISIBLE);
                                bianqianone.setText(theme.get(0).tagName);
                                zhibobianqiantwo.setVisibility(View.GONE);
                            }else{
                                zhibobianqianone.setVisibility(View.VISIBLE);
                                zhibobianqiantwo.setVisibility(View.VISIBLE);
                                bianqianone.setText(theme.get(0).tagName);
                                bianqiantwo.setText(theme.get(1).tagName);
                            }
                        }

                    }
                });
            }
        });
        leftmianfei = (TextView) controllerView.findViewById(R.id.leftmianfei);
        leftershi = (TextView) controllerView.findViewById(R.id.leftershi);
        leftqita = (TextView) controllerView.findViewById(R.id.leftqita);
        rightmianfei = (TextView) controllerView.findViewById(R.id.rightmianfei);
        rightershi = (TextView) controllerView.findViewById(R.id.rightershi);
        rightqita = (TextView) controllerView.findViewById(R.id.rightqita);
        edr = (EditText) controllerView.findViewById(R.id.edr);
        xuanzhepingdao = (LinearLayout) controllerView.findViewById(R.id.xuanzhepingdao);
        // dealPingDao builds and shows a fresh popup on every tap.
        xuanzhepingdao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               dealPingDao();
            }
        });
        biaoqianyiright = (RelativeLayout) controllerView.findViewById(R.id.biaoqianyiright);
        // Right-hand row: jianlijine picks the value sent as jianlishu (1 gives "0", 2 gives "20",
        // 3 takes what is typed into edr). The tapped cell gets the whitetoumingxiaobai background
        // and black text, the other two revert.
        biaoqianyiright.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jianlijine = 1;
                biaoqianyiright.setBackgroundResource(R.drawable.whitetoumingxiaobai);
                bianqianerright.setBackgroundResource(R.drawable.whitetoumingxiao);
                menpiaohree.setBackgroundResource(R.drawable.whitetoumingxiao);
                // edr is hidden; ed is collapsed as well unless it is fully VISIBLE, so an ed that
                // was made INVISIBLE when edr appeared goes GONE with it.
                if (ed.getVisibility() == View.VISIBLE) {
                    edr.setVisibility(View.GONE);
                } else {
                    edr.setVisibility(View.GONE);
                    ed.setVisibility(View.GONE);
                }
                rightmianfei.setTextColor(getResources().getColor(R.color.black));
                rightershi.setTextColor(getResources().getColor(R.color.white));
                rightqita.setTextColor(getResources().getColor(R.color.white));
            }
        });
        bianqianerright = (RelativeLayout) controllerView.findViewById(R.id.bianqianerright);
        menpiaohree = (RelativeLayout) controllerView.findViewById(R.id.menpiaohree);
        bianqianerright.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jianlijine = 2;
                biaoqianyiright.setBackgroundResource(R.drawable.whitetoumingxiao);
                bianqianerright.setBackgroundResource(R.drawable.whitetoumingxiaobai);
                menpiaohree.setBackgroundResource(R.drawable.whitetoumingxiao);
                if (ed.getVisibility() == View.VISIBLE) {
                    edr.setVisibility(View.GONE);
                } else {
                    edr.setVisibility(View.GONE);
                    ed.setVisibility(View.GONE);
                }
                rightmianfei.setTextColor(getResources().getColor(R.color.white));
                rightershi.setTextColor(getResources().getColor(R.color.black));
                rightqita.setTextColor(getResources().getColor(R.color.white));
            }
        });
        menpiaohree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jianlijine = 3;
                biaoqianyiright.setBackgroundResource(R.drawable.whitetoumingxiao);
                bianqianerright.setBackgroundResource(R.drawable.whitetoumingxiao);
                menpiaohree.setBackgroundResource(R.drawable.whitetoumingxiaobai);
                // Showing edr while ed is GONE first turns ed INVISIBLE so it takes its space
                // again; a VISIBLE ed is left as it is.
                if (ed.getVisibility() == View.GONE) {
                    ed.setVisibility(View.INVISIBLE);
                }
                edr.setVisibility(View.VISIBLE);
                rightmianfei.setTextColor(getResources().getColor(R.color.white));
                rightershi.setTextColor(getResources().getColor(R.color.white));
                rightqita.setTextColor(getResources().getColor(R.color.black));
            }
        });
        biaoqianyi = (RelativeLayout) controllerView.findViewById(R.id.biaoqianyi);
        ed = (EditText) controllerView.findViewById(R.id.ed);
        // Left-hand row: menpiaotype picks the ticket price (1 gives 0, 2 gives 20, 3 parses what
        // is typed into ed), with the same highlight scheme as the right-hand row.
        biaoqianyi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menpiaotype = 1;
                biaoqianyi.setBackgroundResource(R.drawable.whitetoumingxiaobai);
                bianqianer.setBackgroundResource(R.drawable.whitetoumingxiao);
                menkanqita.setBackgroundResource(R.drawable.whitetoumingxiao);
                // While edr is shown, ed stays INVISIBLE and still takes its space; otherwise it
                // collapses to GONE.
                if (edr.getVisibility() == View.VISIBLE) {
                    ed.setVisibility(View.INVISIBLE);
                } else {
                    ed.setVisibility(View.GONE);
                }
                leftmianfei.setTextColor(getResources().getColor(R.color.black));
                leftershi.setTextColor(getResources().getColor(R.color.white));
                leftqita.setTextColor(getResources().getColor(R.color.white));
            }
        });

        bianqianer = (RelativeLayout) controllerView.findViewById(R.id.bianqianer);
        menkanqita = (RelativeLayout) controllerView.findViewById(R.id.menkanqita);
        bianqianer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menpiaotype = 2;
                biaoqianyi.setBackgroundResource(R.drawable.whitetoumingxiao);
                bianqianer.setBackgroundResource(R.drawable.whitetoumingxiaobai);
                menkanqita.setBackgroundResource(R.drawable.whitetoumingxiao);
                if (edr.getVisibility() == View.VISIBLE) {
                    ed.setVisibility(View.INVISIBLE);
                } else {
                    ed.setVisibility(View.GONE);
                }
                leftmianfei.setTextColor(getResources().getColor(R.color.white));
                leftershi.setTextColor(getResources().getColor(R.color.black));
                leftqita.setTextColor(getResources().getColor(R.color.white));
            }
        });
        menkanqita.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menpiaotype = 3;
                biaoqianyi.setBackgroundResource(R.drawable.whitetoumingxiao);
                bianqianer.setBackgroundResource(R.drawable.whitetoumingxiao);
                menkanqita.setBackgroundResource(R.drawable.whitetoumingxiaobai);
                // Option 3 is the only one that makes ed visible for typing.
                ed.setVisibility(View.VISIBLE);
                leftmianfei.setTextColor(getResources().getColor(R.color.white));
                leftershi.setTextColor(getResources().getColor(R.color.white));
                leftqita.setTextColor(getResources().getColor(R.color.black));
            }
        });
        login = (Button) controllerView.findViewById(R.id.login);
        // Validation runs in the order fee, price, password, tags; the first failure shows a toast
        // and returns, so later checks are skipped and no request is sent.
        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String titleStr = title.getText().toString();
                // jianlishu stays a string: the value typed into edr is passed through without
                // numeric parsing, unlike the price.
                if (jianlijine == 1) {
                    jianlishu = "0";
                } else if (jianlijine == 2) {
                    jianlishu = "20";
                } else if (jianlijine == 3) {
                    String men = edr.getText().toString();
                    if (TextUtils.isEmpty(men)) {
                        ToastUtils.toast("请确定门票吧~");
                        return;
                    } else {
                        jianlishu = men;
                    }
                }
                if (menpiaotype == 1) {
                    menpiaojiage = 0;
                } else if (menpiaotype == 2) {
                    menpiaojiage = 20;
                } else if (menpiaotype == 3) {
                    // E.g. "12.5" gives 12.5, while an empty entry or one like "abc" shows the
                    // same toast and stops the submit.
                    String men = ed.getText().toString();
                    if (TextUtils.isEmpty(men)) {
                        ToastUtils.toast("请确定门票吧~");
                        return;
                    } else {
                        try {
                            menpiaojiage = Double.valueOf(men);
                        } catch (NumberFormatException e) {
                            ToastUtils.toast("请确定门票吧~");
                            return;
                        }
                    }
                }
                if (isCheckedo == true) {
                    ismima = true;
                } else {
                    ismima = false;
                }
                // mima is read only when the password switch is on; otherwise it keeps the value
                // from an earlier submit, or null on the first.
                if (ismima == true) {
                    mima = shezhizhibojianmiam.getText().toString();
                    if (TextUtils.isEmpty(mima)) {
                        ToastUtils.toast("请写一个直播间密码吧~");
                        return;
                    }
                }
                // tagLi and themeo point at the same list object.
                tagLi = themeo;
                if (tagLi.size() == 0) {
                    ToastUtils.toast("请为直播间设置标签吧~");
                    return;
                }
                // login stays disabled and the spinner runs until one of the four callbacks below
                // restores both, which blocks a second submit while the request is pending.
                login.setEnabled(false);
                rotateloading.setVisibility(VISIBLE);
                if (!rotateloading.isStart()) {
                    rotateloading.start();
                }

                ShareNet.getShareNet().startLiveShow(pingdaoId, pingdaoName, titleStr, "", menpiaojiage, "", ismima, mima, tagLi, isShiKan, jianlishu,isRead,"1","0", new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String message, int errorCode) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                login.setEnabled(true);
                                ToastUtils.toast(message);
                                rotateloading.setVisibility(GONE);
                                if (rotateloading.isStart()){
                                    rotateloading.stop();
                                }
                            }
                        });
                    }

                    @Override
                    public void unno() {
                        // No message is shown for this case; only the button and spinner are
                        // restored.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                login.setEnabled(true);
                                rotateloading.setVisibility(GONE);
                                if (rotateloading.isStart()){
                                    rotateloading.stop();
                                }
                            }
                        });
                    }

                    @Override
                    public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        // The four room values are read from the response before switching
                        // threads, and realStartLive is called only after the button and spinner
                        // are restored.
                        final String sourceAddress = response.optString("sourceAddress");
                        final String roomId = response.optString("roomId");
                        final String txcId = response.optString("txcId");
                        final String groupId = response.optString("groupId");
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                login.setEnabled(true);
                                rotateloading.setVisibility(GONE);
                                if (rotateloading.isStart()){
                                    rotateloading.stop();
                                }
                                mContext.realStartLive(sourceAddress,roomId,txcId,groupId);
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        // A network failure shows no message; it only restores the button and
                        // spinner.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                login.setEnabled(true);
                                rotateloading.setVisibility(GONE);
                                if (rotateloading.isStart()){
                                    rotateloading.stop();
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    private void dealPingDao() {
        // A new view, adapter and PopupWindow are built on every tap; the adapter reads infos when
        // rows bind, so a channel list that arrived since the last tap shows up.
        View view = mInflater.inflate(R.layout.xuanzhepingdaopopwindow, null, false);
        myListView = (MyListView) view.findViewById(R.id.listview);
        myListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        TempAdapter adapter = new TempAdapter();
        myListView.setAdapter(adapter);
        // Fixed size of 125 by 105 dp, converted to pixels by DisplayUtils.dip2px.
        xuanzhe = new PopupWindow(view, DisplayUtils.dip2px(125), DisplayUtils.dip2px(105));
        // Outside-touchable together with the fully transparent background drawable set below lets
        // a tap outside close the popup; focusable lets it take key events such as Back.
        xuanzhe.setOutsideTouchable(true);
        xuanzhe.setFocusable(true);
        xuanzhe.setBackgroundDrawable(new ColorDrawable(0));
        // The popup opens anchored below the channel selector row.
        xuanzhe.showAsDropDown(xuanzhepingdao);
    }

    /**
     * Default selections are option 1 on both rows, so an untouched form submits a price of 0 and
     * a jianlishu of "0".
     */
    int menpiaotype = 1;
    int jianlijine = 1;

    /**
     * Working values filled in by the login handler just before startLiveShow is called.
     */
    double menpiaojiage = 0;
    ArrayList<Tag> tagLi;
    boolean ismima;
    String jianlishu;
    String mima;
    /**
     * Mirror of the password switch, written only by its listener.
     */
    boolean isCheckedo = false;


    /**
     * Used only by attached() to find where to insert the panel.
     */
    private View cameraView;


    // Adds this view to the grandparent of the camera view
    public void attached() {
        // Each link from the camera view to its parent and grandparent is checked for null, and a
        // missing one makes the call do nothing. A second call while the panel is still attached
        // makes addView throw IllegalStateException, because the panel already has a parent.
        if (cameraView != null) {
            ViewGroup cameraParent = (ViewGroup) cameraView.getParent();
            if (cameraParent != null) {
                ViewGroup parent = (ViewGroup) cameraParent.getParent();
                if (parent != null) {
                    parent.addView(this);
                }
            }
        }
    }

    /**
     * Supplies channel rows to the popup's MyListView; tapping a row stores that channel's id and
     * name for submission, shows the name in tv_biaoti and closes the popup.
     */
    class TempAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with no parent, so layout params on item_pingdao's root element
            // are not applied.
            return new MyHolder(mInflater.inflate(R.layout.item_pingdao, null, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder holder1 = (MyHolder) holder;
            final ChannelInfo channelInfo = infos.get(position);
            holder1.pingdaoming.setText(channelInfo.ChannelName);
            holder1.pingdaoming.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingdaoId = channelInfo.channelId;
                    pingdaoName = channelInfo.ChannelName;
                    tv_biaoti.setText(channelInfo.ChannelName);
                    // xuanzhe holds the popup from the latest dealPingDao call, which is the one
                    // whose list contains this row.
                    xuanzhe.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // channels may not be loaded yet
            return infos == null ? 0 : infos.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView pingdaoming;

            public MyHolder(View itemView) {
                super(itemView);
                pingdaoming = (TextView) itemView.findViewById(R.id.pingdaoming);
            }
        }
    }

}
