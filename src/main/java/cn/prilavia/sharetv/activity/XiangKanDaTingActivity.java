/*
 * Shows a pull-to-refresh, load-more task list with four sort toggles, a channel filter and a
 * share popup. The query state and the list rows live in one GetTaskListData built in initAdapter,
 * and every reload goes through getData, which asks it for the first or the next page. Its
 * listener updates the adapter and stops the refresh indicator on the UI thread. The channel list
 * is fetched once in onCreate into infos, which the channel popup reads when opened. showShare
 * stores a task id, and a button in its popup calls share, which fetches share content for that id
 * and hands it to the Umeng ShareAction for the chosen platform.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.adapter.XiangkanAdapter;
import cn.prilavia.sharetv.bean.ChannelInfo;
import cn.prilavia.sharetv.data.GetTaskListData;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.OnDataGetListener;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.ResultStateHandler;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.view.CircleImageView;
import cn.prilavia.sharetv.view.MyListView;

import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener;
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The two listener interfaces let the list's pull-down and scroll-to-end gestures call onRefresh
 * and onLoadMore, which route into getData.
 */
public class XiangKanDaTingActivity extends BaseActivity implements
        HTLoadMoreListener, HTRefreshListener {
    /**
     * Created only in initAdapter, at the end of initView, so getData and the sort handlers must
     * not run before initView.
     */
    GetTaskListData data;
    // 最新任务
    RelativeLayout rl_zuixin;
    ImageView zuixintu;
    RelativeLayout rl_jianli;
    ImageView jianglitu;
    // 人气最高
    RelativeLayout rl_zuire;
    ImageView zuiretu;
    // 门票最多
    RelativeLayout rl_menpiao;
    ImageView menpiaotu;
    ImageView back;
    MyListView myListView;
    XiangkanAdapter adapter;

    // 全部频道
    RelativeLayout quanbupingdao;
    TextView pinddaoming;
    ImageView pidngdaojiantou;

    // 排序方式
    int pfma = 1;
    /**
     * Each sort field here and pfma above flips between 1 and 2 on its header's click and starts
     * at 1, the same value initAdapter passes in the last four GetTaskListData arguments. The
     * fields are independent, so several can be 2 at once.
     */
    int phot = 1;
    int pnew = 1;
    int pticket = 1;

    /**
     * Set together when a row in the channel popup is clicked, as the id and name of the chosen
     * channel.
     */
    String pingdaoId;
    String pingdaoName;

    /**
     * Holds the most recently opened channel popup; dealPingDao replaces it on each open, and
     * channel rows dismiss it through this field.
     */
    PopupWindow xuanzhe;

    /**
     * Stays null until homeChannels succeeds and stays null if that request fails, so TempAdapter
     * guards its count against null.
     */
    ArrayList<ChannelInfo> infos;

    String pchannelId;

    //分享接口
    CircleImageView weixin;
    CircleImageView pengyouquan;
    CircleImageView weibo;
    CircleImageView qq;
    /**
     * The same listener is attached to every ShareAction, so its toasts prefix the message with
     * the platform that reported the outcome.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(XiangKanDaTingActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(XiangKanDaTingActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(XiangKanDaTingActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Filled from the share response in share and read a moment later inside its runOnUiThread
     * block, so each share overwrites the previous values.
     */
    private String content;
    private String title;
    private String img;
    private String url;
    /**
     * Written by showShare and read by share when a button in the share popup is clicked.
     */
    String taskIdTemp;


    /**
     * Requests share content for taskIdTemp and the stored user id, then starts a share to the
     * platform named by platName. The network result arrives in a handler; success shares and each
     * failure path ends in showShareFailed.
     */
    public void share(String platName) {
        ShareNet.getShareNet().generalContent(2, taskIdTemp, SPUtils.getStringValue(AppConfig.USERID), new ShareJsonHttpResponseHandler() {

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2,
                                 JSONArray data_l, int data_i, double data_d, boolean data_boo,
                                 String data_s) {
                // optString yields an empty string for a missing key, so a partial response still
                // reaches ShareAction with blanks rather than nulls.
                content = response.optString("content");
                title = response.optString("title");
                img = response.optString("img");
                url = response.optString("url");
                // The share UI is started on the UI thread, and it is skipped if the activity is
                // already finishing by the time the response arrives.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!XiangKanDaTingActivity.this.isFinishing()) {
                            // platName must match exactly; for example "Wechat" selects
                            // SHARE_MEDIA.WEIXIN, and a name matching no branch shares nothing and
                            // shows no toast.
                            if (platName.equals("QQ")) {
                                new ShareAction(XiangKanDaTingActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(shareListener)
                                        .withText(content)
                                        .withTitle(title)
                                        .withTargetUrl(url)
                                        .withMedia(new UMImage(XiangKanDaTingActivity.this, img))
                                        .share();
                            } else if(platName.equals("QZone")){

                                new ShareAction(XiangKanDaTingActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                                        .setCallback(shareListener)
                                        .withText(content)
                                        .withTitle(title)
                                        .withTargetUrl(url)
                                        .withMedia(new UMImage(XiangKanDaTingActivity.this, img))
                                        .share();
                            }else if(platName.equals("SinaWeibo")){

                                new ShareAction(XiangKanDaTingActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                        .setCallback(shareListener)
                                        .withText(content)
                                        .withTitle(title)
                                        .withTargetUrl(url)
                                        .withMedia(new UMImage(XiangKanDaTingActivity.this, img))
                                        .share();
                            }else if(platName.equals("WechatFavorite")){

                                new ShareAction(XiangKanDaTingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
                                        .setCallback(shareListener)
                                        .withText(content)
                                        .withTitle(title)
                                        .withTargetUrl(url)
                                        .withMedia(new UMImage(XiangKanDaTingActivity.this, img))
                                        .share();
                            }else if(platName.equals("Wechat")){

                                new ShareAction(XiangKanDaTingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(shareListener)
                                        .withText(content)
                                        .withTitle(title)
                                        .withTargetUrl(url)
                                        .withMedia(new UMImage(XiangKanDaTingActivity.this, img))
                                        .share();
                            }
                        }
                    }
                });

            }

            @Override
            public void gaganosucc(String errorMsg, int errorCode) {
                // The rejected, no-network and unknown outcomes all end in the same generic
                // failure toast.
                showShareFailed();
            }

            @Override
            public void nonet(NetWorkErrorException e) {
                showShareFailed();
            }

            @Override
            public void unno() {
                showShareFailed();
            }
        });
    }

    /**
     * Posts the failure toast to the UI thread so it can be called from the network handler, and
     * drops it when the activity is finishing.
     */
    private void showShareFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!XiangKanDaTingActivity.this.isFinishing()) {
                    Toast.makeText(XiangKanDaTingActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Remembers taskId for share, then shows a share popup at the bottom of the window with four
     * buttons that each close the popup and start a share for one platform.
     */
    public void showShare(String taskId) {
        taskIdTemp = taskId;
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view1 = mLayoutInflater.inflate(R.layout.popwindowshare, null);

        // Spans the full width and is as tall as its inflated content; focusable lets it take key
        // and touch focus while open.
        final PopupWindow window1 = new PopupWindow(view1, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        window1.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // A translucent black background whose alpha byte is 0xB0, roughly 69 percent opaque.
        window1.setBackgroundDrawable(dw);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        window1.setAnimationStyle(R.style.mypopwindow_anim_style);
        /**
         *  public void showAtLocation (View parent, int gravity, int x, int y)

         parent 父布局，一个窗口里面的一个视图
         gravity 相对于父布局的位置 Gravity.CENTER
         x,y 坐标
         */
        window1.showAtLocation(pinddaoming, Gravity.BOTTOM, 0, 0);
        // Each button closes the popup before calling share, so the popup is already gone while
        // the content request runs.
        pengyouquan = (CircleImageView) view1.findViewById(R.id.pengyouquan);
        pengyouquan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window1.dismiss();
                share("WechatFavorite");
            }
        });
        weixin = (CircleImageView) view1.findViewById(R.id.weixin);
        weixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window1.dismiss();
                share("Wechat");
            }
        });

        weibo = (CircleImageView) view1.findViewById(R.id.weibo);
        weibo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window1.dismiss();
                share("SinaWeibo");
            }
        });
        qq = (CircleImageView) view1.findViewById(R.id.qq);
        qq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window1.dismiss();
                share("QQ");
            }
        });

        // 设置窗口关闭事件
        window1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }


    /**
     * Starts the channel request, then calls initView before getData(true), because initView
     * creates data through initAdapter and getData dereferences it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangkandating);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //网络数据，
        ShareNet.getShareNet().homeChannels(new ShareJsonHttpResponseHandler() {

            // Replaces infos with the parsed "dataList" array; a channel popup opened before this
            // arrives shows no rows.
            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2,
                                 JSONArray data_l, int data_i, double data_d, boolean data_boo,
                                 String data_s) {
                infos = ChannelInfo.parseList(response.optJSONArray("dataList"));
            }

            // Failures here are ignored, leaving infos null and the channel popup empty.
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {

            }

            @Override
            public void nonet(NetWorkErrorException e) {

            }

            @Override
            public void unno() {

            }
        });

        initView();
        getData(true);
    }

    /**
     * true reloads from the first page through getdata, used on refresh, on each sort toggle and
     * on a channel change; false fetches the next page through getnext, used on load more.
     */
    private void getData(boolean gaigaiguwai) {
        if (gaigaiguwai) {
            data.getdata(setListener());
        } else {
            data.getnext(setListener());
        }
    }

    /**
     * A new listener is made per request; it maps the reported state through ResultStateHandler to
     * one of the UI updates below.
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
                                // Every outcome stops the refresh or load-more indicator,
                                // otherwise the list would stay in its loading state after a
                                // failure or an empty page.
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    protected void resultFailureNetWork() {
                        // 发生错误
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    protected void resultNoMore() {
                        // 已经到底，没有更多数据了；
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    protected void resultNoData() {
                        // 没有数据
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                    @Override
                    public void resultSuccess() {
                        // 请求成功数据，进行更新操作；
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only success refreshes the adapter; it is given no new list, so
                                // it redraws from the list it received in initAdapter.
                                adapter.notifyDataSetChanged();
                                myListView.setRefreshCompleted(true);
                            }
                        });
                    }

                }.handler(state);

            }
        };
    }

    /**
     * Binds the four sort headers, the channel selector and the list, and ends with initAdapter,
     * which creates data.
     */
    private void initView() {
        rl_jianli = (RelativeLayout) findViewById(R.id.rl_jianli);
        jianglitu = (ImageView) findViewById(R.id.jianglitu);
        rl_jianli.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: pfma is 1, a click sets it and data to 2 and shows the xiashagnjiantou
                // arrow; a second click returns both to 1 with shangxiajiantou.
                if (pfma == 1) {
                    pfma = 2;
                    data.setPfma(2);
                    jianglitu.setImageResource(R.drawable.xiashagnjiantou);
                } else {
                    pfma = 1;
                    data.setPfma(1);
                    jianglitu.setImageResource(R.drawable.shangxiajiantou);
                }
                // A sort change restarts from the first page, so rows from the old order are not
                // mixed with new ones.
                getData(true);
            }
        });
        rl_zuire = (RelativeLayout) findViewById(R.id.rl_zuire);
        zuiretu = (ImageView) findViewById(R.id.zuiretu);
        rl_zuire.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phot == 1) {
                    phot = 2;
                    data.setPhot(2);
                    zuiretu.setImageResource(R.drawable.xiashagnjiantou);
                } else {
                    phot = 1;
                    data.setPhot(1);
                    zuiretu.setImageResource(R.drawable.shangxiajiantou);
                }
                getData(true);
            }
        });
        rl_zuixin = (RelativeLayout) findViewById(R.id.rl_zuixin);
        zuixintu = (ImageView) findViewById(R.id.zuixintu);
        rl_zuixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pnew == 1) {
                    pnew = 2;
                    data.setPnew(2);
                    zuixintu.setImageResource(R.drawable.xiashagnjiantou);
                } else {
                    pnew = 1;
                    data.setPnew(1);
                    zuixintu.setImageResource(R.drawable.shangxiajiantou);
                }
                getData(true);
            }
        });
        rl_menpiao = (RelativeLayout) findViewById(R.id.rl_menpiao);
        menpiaotu = (ImageView) findViewById(R.id.menpiaotu);
        rl_menpiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pticket == 1) {
                    pticket = 2;
                    data.setPticket(2);
                    menpiaotu.setImageResource(R.drawable.xiashagnjiantou);
                } else {
                    pticket = 1;
                    data.setPticket(1);
                    menpiaotu.setImageResource(R.drawable.shangxiajiantou);
                }
                getData(true);
            }
        });
        // Opens the channel popup below this header.
        quanbupingdao = (RelativeLayout) findViewById(R.id.quanbupingdao);
        quanbupingdao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dealPingDao();
            }
        });
        pinddaoming = (TextView) findViewById(R.id.pinddaoming);
        pidngdaojiantou = (ImageView) findViewById(R.id.pidngdaojiantou);
        myListView = (MyListView) findViewById(R.id.list);
        myListView.startAutoRefresh();
        myListView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // The activity handles both gestures, which call getData(false) and getData(true).
        myListView.setOnLoadMoreListener(this);
        myListView.setOnRefreshListener(this);
        initAdapter();
    }

    /**
     * Builds a new channel popup on each call, lists infos through TempAdapter, and stores the
     * popup in xuanzhe so a row click can close it.
     */
    private void dealPingDao() {
        View root = mInflater.inflate(R.layout.xuanzhepingdaopopwindow, null,
                false);
        // 弹窗里的频道列表，不能覆盖主列表
        MyListView pingdaoListView = (MyListView) root.findViewById(R.id.listview);
        pingdaoListView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // This local adapter shadows the field, so the task list's adapter is left untouched.
        TempAdapter adapter = new TempAdapter();
        pingdaoListView.setAdapter(adapter);
        // Fixed size of 80 by 105 dp, converted to pixels; longer channel lists scroll inside it.
        xuanzhe = new PopupWindow(root, DisplayUtils.dip2px(80),
                DisplayUtils.dip2px(105));
        // Together with the transparent background set next, this lets a tap outside the popup
        // close it.
        xuanzhe.setOutsideTouchable(true);
        xuanzhe.setFocusable(true);
        xuanzhe.setBackgroundDrawable(new ColorDrawable(0));
        xuanzhe.showAsDropDown(quanbupingdao);
    }

    private void initAdapter() {
        // The first argument is an empty string and the four sort values start at 1, matching the
        // toggle fields.
        data = new GetTaskListData("", 1, 1, 1, 1);
        // The adapter is given data.data, the list GetTaskListData fills, which is why
        // resultSuccess only calls notifyDataSetChanged.
        adapter = new XiangkanAdapter(data.data, XiangKanDaTingActivity.this);
        myListView.setAdapter(adapter);
    }

    /**
     * Starts this screen with a plain intent carrying no extras.
     */
    public static void goToPage(Context context) {
        Intent intent = new Intent(context, XiangKanDaTingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Lists the entries of infos in the channel popup; tapping a name applies it as the task
     * filter.
     */
    class TempAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(mInflater.inflate(R.layout.item_pingdao, null,
                    false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            // position stays below getItemCount, which is the size of infos at the time of the
            // call.
            final ChannelInfo channelInfo = infos.get(position);
            myHolder.pingdaoming.setText(channelInfo.ChannelName);
            myHolder.pingdaoming.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the choice, shows its name in the header, sets the channel on data,
                    // reloads from the first page and closes the popup.
                    pingdaoId = channelInfo.channelId;
                    pingdaoName = channelInfo.ChannelName;
                    pinddaoming.setText(channelInfo.ChannelName);
                    data.setPchannelId(pingdaoId);
                    getData(true);
                    xuanzhe.dismiss();
                }
            });
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView pingdaoming;

            public MyHolder(View itemView) {
                super(itemView);
                pingdaoming = (TextView) itemView.findViewById(R.id.pingdaoming);
            }

        }

        @Override
        public int getItemCount() {
            // 频道列表可能还未加载
            return infos == null ? 0 : infos.size();
        }
    }

    /**
     * Scrolling to the end asks for the next page.
     */
    @Override
    public void onLoadMore() {
        getData(false);
    }

    /**
     * Pulling down reloads from the first page with the current sort and channel.
     */
    @Override
    public void onRefresh() {
        getData(true);
    }
}
