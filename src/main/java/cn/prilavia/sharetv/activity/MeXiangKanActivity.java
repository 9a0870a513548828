/*
 * Collects a request for a wanted broadcast (reward, ticket price, topic, details, an optional
 * channel, an optional host, a tag list and a preferred sex) and submits it through
 * ShareNet.createTaskOutroom. On create, the channel list is fetched once into infos, and the
 * channel popup's adapter reads that list, so the popup shows whatever has arrived by the time it
 * is opened. The host picker reports back through onActivityResult and the tag picker through a
 * callback; both write fields that the two submit buttons read. The two buttons run the same
 * checks but pass a different mode string ("2" versus "1"), and on success one shows a toast while
 * the other opens the matching screen with the returned taskId.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.ChannelInfo;
import cn.prilavia.sharetv.bean.Tag;
import cn.prilavia.sharetv.interfaces.GetDataForZhiBoBiaoQian;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.MyListView;
import cn.prilavia.sharetv.view.SegmentControl;
import cn.prilavia.sharetv.view.SwitchButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeXiangKanActivity extends BaseActivity{



    /**
     * Updated by the switch listener whenever it toggles; starts false, matching the switch's
     * default off state.
     */
    boolean isCheckedo = false;//是否开启门票查看，默认关闭
    ImageView back;//返回
    /**
     * Index of the picked segment in the sex control: 0 is the first label 男 and 1 is the second,
     * 女. It is inverted before it is sent (see the submit handlers).
     */
    int sex = 0;//0是男，1是女
    /**
     * Set only when a channel row is tapped in the popup; stays null until then and is passed to
     * the request as it is.
     */
    String pingdaoId;
    TextView fabudaodating;
    EditText jianli;//奖励
    EditText menpiao_et;//门票价格
    EditText xiangkanzhuti_et;//想看主题
    EditText xiangkanneirong_et;//详细内容
    /**
     * Set from the host picker result; null when nothing has been picked or when 不限 came back.
     */
    String zhuboId;
    String zhuboName;
    String pingdaoName;
    SwitchButton shifouyaomima;//是否启用门票
    SegmentControl xingbei;//性别
    TextView zhuboming,tv_biaoti;//主播名字
    TextView quxiao;//取消
    RelativeLayout rl_xiangkanzhubo;//想看主播
    RelativeLayout xuanzhebiaoqian;//选择标签
    LinearLayout xuanzhepingdao;//选则频道
    ImageView youbianjiantou;//右边箭头
    TextView onetv;//第一个标签
    TextView twotv;//第二个标签
    RelativeLayout dibu;//有标签的时候的底部
    /**
     * Tags chosen on the tag screen, sent with either request; the picker callback replaces the
     * whole list, so it can also become null if the callback passes null.
     */
    ArrayList<Tag> myxuande =new ArrayList<>();
    /**
     * Channels from homeChannels; empty until that response arrives, and replaced rather than
     * filled, so the popup adapter always reads whichever list object is current.
     */
    ArrayList<ChannelInfo> infos = new ArrayList<>();
    /**
     * Popup built fresh on each tap of the channel row; the adapter's row click dismisses it
     * through this field.
     */
    PopupWindow xuanzhe;
    TextView kaishipipei;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mexiangkan);
        back= (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request runs while initView goes on; failure and no-network callbacks leave infos
        // empty, so the channel popup then shows no rows.
        ShareNet.getShareNet().homeChannels(new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode)
            {

            }

            @Override
            public void unno()
            {

            }

            @Override
            public void hahasucc(JSONObject jsonObject, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s)
            {
                // Replaces the list object rather than adding to it; nothing on screen changes
                // until the popup is next opened.
                infos =  ChannelInfo.parseList(jsonObject.optJSONArray("dataList"));;
            }

            @Override
            public void nonet(final NetWorkErrorException e)
            {

            }
        });
        initView();

    }

    /**
     * Must run after setContentView because it looks up every view by id; it wires both submit
     * buttons, the switch, the sex control and the three pickers.
     */
    private void initView() {
        menpiao_et= (EditText) findViewById(R.id.menpiao_et);
        jianli= (EditText) findViewById(R.id.jianli);
        xiangkanzhuti_et= (EditText) findViewById(R.id.xiangkanzhuti_et);
        xiangkanneirong_et= (EditText) findViewById(R.id.xiangkanneirong_et);
        quxiao= (TextView) findViewById(R.id.quxiao);
         fabudaodating= (TextView) findViewById(R.id.fabudaodating);
        kaishipipei= (TextView) findViewById(R.id.kaishipipei);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fabudaodating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order reward, ticket, topic, details, and the first empty one
                // shows its toast and stops. TextUtils.isEmpty rejects only an empty string, so
                // text made only of spaces passes.
                String jianlistring=jianli.getText().toString();
                String menpiaostring=menpiao_et.getText().toString();
                String title = xiangkanzhuti_et.getText().toString();
                String neirong = xiangkanneirong_et.getText().toString();
                if(TextUtils.isEmpty(jianlistring)){
                    ToastUtils.toast("请输入主播奖励");
                    return;
                }
                if(TextUtils.isEmpty(menpiaostring)){
                    ToastUtils.toast("请输入门票");
                    return;
                }
                if(TextUtils.isEmpty(title)){
                    ToastUtils.toast("请输入想看主题");
                    return;
                }
                if(TextUtils.isEmpty(neirong)){
                    ToastUtils.toast("请输入详细内容");
                    return;
                }
                            // Inverts the segment index for the request: index 0 (男) is sent as
                            // "1" and index 1 (女) as "0". For example, the default index 0 gives
                            // sexy = 1, appended as the string "1".
                            int sexy = sex;
                            if(sex==1){
                                sexy=0;
                            }else {
                                sexy=1;
                            }
                            // Mode "2" is passed here and "1" by the match button; on success this
                            // path only shows a toast and stays on the screen.
                            ShareNet.getShareNet().createTaskOutroom(title, neirong, jianlistring, menpiaostring, pingdaoId,zhuboId,myxuande,sexy+"","2",true, new ShareJsonHttpResponseHandler()
                        {
                            @Override
                            public void gaganosucc(final String strMsg, int errorCode)
                            {
                                // Response callbacks post to the UI thread before showing a toast.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast(strMsg);
                                    }
                                });
                            }

                            @Override
                            public void unno()
                            {

                            }

                            @Override
                            public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s)
                            {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast("发布到想看大厅成功");
                                    }
                                });
                            }

                            @Override
                            public void nonet(final NetWorkErrorException e)
                            {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast("网络不可用，请检查网络后重试");
                                    }
                                });
                            }
                        });

            }
        });
        kaishipipei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same four checks as the publish button, in the same order and with the same
                // messages.
                String jianlistring=jianli.getText().toString();
                String menpiaostring=menpiao_et.getText().toString();
                String title = xiangkanzhuti_et.getText().toString();
                String neirong = xiangkanneirong_et.getText().toString();
                if(TextUtils.isEmpty(jianlistring)){
                    ToastUtils.toast("请输入主播奖励");
                    return;
                }
                if(TextUtils.isEmpty(menpiaostring)){
                    ToastUtils.toast("请输入门票");
                    return;
                }
                if(TextUtils.isEmpty(title)){
                    ToastUtils.toast("请输入想看主题");
                    return;
                }
                if(TextUtils.isEmpty(neirong)){
                    ToastUtils.toast("请输入详细内容");
                    return;
                }

                // Same fields as the publish call, with the sex inversion written inline (index 0
                // gives "1", index 1 gives "0") and mode "1".
                ShareNet.getShareNet().createTaskOutroom(title, neirong, jianlistring, menpiaostring, pingdaoId,zhuboId,myxuande,(sex==1?0:1)+"","1",true, new ShareJsonHttpResponseHandler()
                {
                    @Override
                    public void gaganosucc(final String strMsg, int errorCode)
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast(strMsg);
                            }
                        });
                    }

                    @Override
                    public void unno()
                    {

                    }

                    @Override
                    public void hahasucc(JSONObject jsonObject, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s)
                    {
                          // Read before the UI-thread hop so that the Runnable captures a final
                          // value.
                          final String taskId = jsonObject.optString("taskId");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ZhuBoPiPeiZhongActivity.goToPage(MeXiangKanActivity.this,taskId);
                            }
                        });
                    }

                    @Override
                    public void nonet(final NetWorkErrorException e)
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast("网络不可用，请检查网络后重试");
                            }
                        });
                    }
                });

            }
        });
        shifouyaomima= (SwitchButton) findViewById(R.id.shifoukeyishikan);

        shifouyaomima.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener
        ()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                isCheckedo = isChecked;
            }
        });
        xingbei= (SegmentControl) findViewById(R.id.xingbei);

        // Labels are set before the index, so index 0 (男) lines up with the initial value 0 of
        // sex.
        String[] strings = {"男", "女"};
        xingbei.setText(strings);
        xingbei.setCurrentIndex(0);
        xingbei.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                sex = index;
            }
        });

        youbianjiantou= (ImageView) findViewById(R.id.youbianjiantou);
         onetv= (TextView) findViewById(R.id.onetv);
        twotv= (TextView) findViewById(R.id.twotv);
        dibu= (RelativeLayout) findViewById(R.id.dibu);
         xuanzhebiaoqian= (RelativeLayout) findViewById(R.id.xuanzhebiaoqian);
        xuanzhebiaoqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Passes the current tag list so the picker can start from it; the callback then
               // replaces myxuande and redraws the summary row.
               XuanZheXuanShangBiaoQianActivity.goToPage(MeXiangKanActivity.this, myxuande, new GetDataForZhiBoBiaoQian() {
                   @Override
                   public void data(ArrayList<Tag> theme) {
                       myxuande=theme;
                       // The summary shows at most two tag names. With no tags the arrow comes
                       // back; with one, only onetv is filled; with two or more, onetv and twotv
                       // are filled. For example, three tags show only the first two names.
                       if(theme==null||theme.size()==0){
                           youbianjiantou.setVisibility(View.VISIBLE);
                           onetv.setVisibility(View.GONE);
                           twotv.setVisibility(View.GONE);
                           dibu.setVisibility(View.GONE);
                       }else if(theme.size()==1){
                           youbianjiantou.setVisibility(View.GONE);
                           onetv.setVisibility(View.VISIBLE);
                           twotv.setVisibility(View.GONE);
                           dibu.setVisibility(View.VISIBLE);
                           onetv.setText(theme.get(0).tagName);
                       }else {
                           youbianjiantou.setVisibility(View.GONE);
                           onetv.setVisibility(View.VISIBLE);
                           twotv.setVisibility(View.VISIBLE);
                           dibu.setVisibility(View.VISIBLE);
                           onetv.setText(theme.get(0).tagName);
                           twotv.setText(theme.get(1).tagName);
                       }
                   }
               });
            }
        });

         zhuboming= (TextView) findViewById(R.id.zhuboming);
        tv_biaoti= (TextView) findViewById(R.id.tv_biaoti);
        rl_xiangkanzhubo= (RelativeLayout) findViewById(R.id.rl_xiangkanzhubo);
        rl_xiangkanzhubo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeXiangKanActivity.this,XiangkanZhuBoActivity.class);
                // onActivityResult does not check request code 1 and reacts to any returned
                // intent.
                startActivityForResult(intent, 1);
            }
        });
        xuanzhepingdao= (LinearLayout) findViewById(R.id.xuanzhepingdao);
        xuanzhepingdao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealPingDao();
            }
        });
    }

    /**
     * Ignores requestCode and resultCode; a null intent leaves the earlier host choice untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if(intent!=null){
            String result= intent.getExtras().getString("result");
            // "不限" clears any earlier pick, so the request names no host.
            if("不限".equals(result)){
                zhuboId=null;
                zhuboming.setText("不限");
            }else {
                zhuboId=intent.getExtras().getString("userid");
                zhuboName=intent.getExtras().getString("name");
                zhuboming.setText(zhuboName);
            }
        }
    }

    //处理频道的选择等事件
    private void dealPingDao() {
        // Builds a new popup from the current infos list each time it is called; its size is fixed
        // at 101 by 105 dp, converted to pixels.
        View root =  mInflater.inflate(R.layout.xuanzhepingdaopopwindow,null,false);
        MyListView listview = (MyListView) root.findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        TempAdapter tempAdapter = new TempAdapter();
        listview.setAdapter(tempAdapter);
        xuanzhe  = new PopupWindow(root, DisplayUtils.dip2px
                (101), DisplayUtils.dip2px
                (105));
        xuanzhe.setOutsideTouchable(true);
        xuanzhe.setFocusable(true);
        // A background drawable is set so that touches outside can close the popup; a
        // ColorDrawable of 0 is fully transparent.
        xuanzhe.setBackgroundDrawable(new ColorDrawable(0));
        // Drops the popup down below the channel row that opened it.
        xuanzhe.showAsDropDown(xuanzhepingdao);

    }

    /**
     * Starts the screen with no extras, so every field begins at its default.
     */
    public static void goToPage(Context context)
    {
        Intent intent = new Intent(context, MeXiangKanActivity.class);
        context.startActivity(intent);
    }
    /**
     * Binds one row for each entry of infos, read at bind time, so it follows the field's current
     * list object.
     */
    class TempAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(mInflater.inflate(R.layout.item_pingdao,null,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder holder1 = (MyHolder) holder;
            final ChannelInfo  channelInfo =  infos.get(position);
            holder1.pingdaoming.setText(channelInfo.ChannelName);
            // A tap records both the id and the name, shows the name in tv_biaoti and closes the
            // popup through xuanzhe, which holds the popup that created this adapter.
            holder1.pingdaoming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingdaoId=channelInfo.channelId;
                    pingdaoName=channelInfo.ChannelName;
                    tv_biaoti.setText(channelInfo.ChannelName);
                    xuanzhe.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }

        class MyHolder extends RecyclerView.ViewHolder{
            TextView pingdaoming;
            public MyHolder(View itemView) {
                super(itemView);
                pingdaoming= (TextView) itemView.findViewById(R.id.pingdaoming);
            }
        }
    }

}
