/*
 * Shows a waiting screen for the task named by the "taskId" extra, with a 60-second on-screen
 * countdown and an eight-cell placeholder grid, while listening for TIM system messages about that
 * task. Text messages from sender "syslogic" whose body starts with "{" are parsed as JSON and
 * dispatched on mType: 3 shows the match result through pipeidao, and 4 opens the cancel dialog.
 * The commit button fetches reward amounts and opens a dialog whose confirm button resubmits the
 * task with the chosen amount and restarts the countdown. The shared countDownTimer field is
 * cancelled and nulled before it is replaced, when a result or cancel message arrives, and in
 * onDestroy. The message listener is registered in onCreate and removed in onDestroy.
 */
package cn.prilavia.sharetv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.MyListView;
import cn.prilavia.sharetv.view.SegmentControl;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuBoPiPeiZhongActivity extends BaseActivity {
    TextView commit;
    MyListView myListView;
    TextView shijian;
    /**
     * The single running countdown; null once it has been stopped, so every stop site checks for
     * null before cancelling.
     */
    CountDownTimer countDownTimer;
    /**
     * Amount sent by reCreateTaskOutroom; it starts as the dialog's first option and follows each
     * segment tap.
     */
    String zhengjiajine;
    String taskId;
    LinearLayout xia;
    LinearLayout shang;
    /**
     * Hides the waiting panel (shang) and shows the result panel (xia); pipeidao calls it once the
     * result text is set.
     */
    public void pipeijigouchuli(){
        xia.setVisibility(View.VISIBLE);
        shang.setVisibility(View.GONE);
    }

    /**
     * Held in a field so that onDestroy removes the same instance that onCreate registered.
     */
    TIMMessageListener listener;

    /**
     * Stops the countdown, dims the window and shows the cancel popup; its only button sends
     * cancelTask and closes the activity.
     */
    private void showCloseView(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dim is undone by the dismiss listener at the end of this method, which also runs
        // when the popup is dismissed just before finish().
        lp.alpha=0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowclosepipeishibai, null);
        final PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(130));
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four result callbacks are empty, so the activity closes at once whether or
                // not the cancel request succeeds.
                ShareNet.getShareNet().cancelTask(taskId,new ShareJsonHttpResponseHandler() {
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

                window.dismiss();
                finish();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Stops the countdown so it no longer overwrites shijian, writes the anchor name taken from
     * content.name into jieguo, then swaps the panels.
     */
    private void pipeidao(JSONObject shuju) {
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        ((TextView) findViewById(R.id.jieguo)).setText("匹配成功！主播 " + shuju.optJSONObject("content").optString("name") + " 接单了");
        pipeijigouchuli();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhubopipeizhong);
        listener=new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                // Every message of the batch is read, and each of its elements is checked.
                for (TIMMessage msg : list) {
                for (int i = 0; i < msg.getElementCount(); ++i) {
                    TIMElem elem = msg.getElement(i);
                    TIMElemType elemType = elem.getType();
                    // Messages from any sender other than "syslogic" are ignored element by
                    // element.
                    if(msg.getSender().equals("syslogic")){

                        if( elemType == TIMElemType.Text){
                            TIMTextElem timTextElem = (TIMTextElem)elem;
                            Log.d("xiaoxi","elem neitong: "+timTextElem.getText());
                            // Only text bodies that start with "{" are treated as JSON; plain text
                            // is only logged.
                            if(timTextElem.getText().startsWith("{")){
                                JSONObject shuju = SPUtils.stringToJsonObject(timTextElem.getText());
                                shuju.toString();
                                // mType 7, 8 and 9 deliberately do nothing; any value other than 3
                                // or 4 also falls through with no action.
                                if(7==shuju.optInt("mType")||8==shuju.optInt("mType")||9==shuju.optInt("mType")){
                                }else if(3==shuju.optInt("mType")){
                                    pipeidao(shuju);
                                }else if(4==shuju.optInt("mType")){

                                    showCloseView();
                                }
                            }
                        }
                    }
                }
                }
                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(listener);
        // taskId is read once here and reused later by cancelTask and reCreateTaskOutroom.
        taskId = getIntent().getStringExtra("taskId");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Unregistering here stops messages for this task from reaching a destroyed activity.
        TIMManager.getInstance().removeMessageListener(listener);
    }

    /**
     * Overload for the resubmit dialog; s must hold at least one amount, since s[0] is read first.
     * Example: for s = {"5","10","20"}, zhengjiajine starts as "5" and becomes "20" when segment 2
     * is tapped.
     */
    private void showCloseView(final String[] s){
        zhengjiajine = s[0];
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.3f;
        getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowchongfaxuanshang, null);
        final PopupWindow window = new PopupWindow(view, DisplayUtils.dip2px(281), DisplayUtils.dip2px(150));
        window.setFocusable(true);
        // Unlike the cancel popup's transparent background, this one is a semi-opaque dark fill.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);

        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        SegmentControl segmentControl = (SegmentControl) view.findViewById(R.id.xingbei);
        segmentControl.setText(s);
        segmentControl.setCurrentIndex(0);
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                zhengjiajine = s[index];
            }
        });
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        // Cancel closes the activity without any network call, stopping the countdown first.
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                finish();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the success callback acts; on error or no network the dialog stays open and
                // nothing changes.
                ShareNet.getShareNet().reCreateTaskOutroom(taskId,zhengjiajine, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {

                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        // The success callback may arrive off the UI thread, so the dismissal and
                        // the new timer are posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                window.dismiss();
                                if(countDownTimer!=null){
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                // Restarts the 60 s countdown with a 1 s interval; its own counter
                                // starts at 60, so successive ticks show 60, 59 and so on.
                                // onFinish is empty, so the last number shown simply stays.
                                countDownTimer = new CountDownTimer(60000, 1000) {
                                    int time = 60;
                                    @Override
                                    public void onTick(long l) {
                                        shijian.setText(""+time);
                                        time--;
                                    }
                                    @Override
                                    public void onFinish() {
                                    }
                                };
                                countDownTimer.start();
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
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Wires the commit button, the panels, the grid and the first countdown; it relies on
     * setContentView having run in onCreate.
     */
    private void initView() {
        commit = (TextView) findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each failure path shows the same failure toast; on success, rewardAmtList is
                // turned into the dialog's options.
                ShareNet.getShareNet().generalContent(4,"","", new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {
                        showShareFailed();
                    }

                    @Override
                    public void unno() {
                        showShareFailed();
                    }

                    @Override
                    public void hahasucc(JSONObject object, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        JSONArray array = object.optJSONArray("rewardAmtList");
                        int length = array.length();
                        final String[] strings = new String[length];
                        // An element that fails to read stays null in the array, and the dialog is
                        // still shown.
                        for(int i = 0;i<length;i++){
                            try {
                                String temp = array.getString(i);
                                strings[i] = temp;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // showCloseView(String[]) touches views, so it is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showCloseView(strings);
                            }
                        });

                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {
                        showShareFailed();
                    }
                });

            }
        });
        shijian = (TextView) findViewById(R.id.shijian);

        xia = (LinearLayout)findViewById(R.id.xia);
        shang = (LinearLayout)findViewById(R.id.shang);

        myListView = (MyListView) findViewById(R.id.list);

        // A gap of 15 dip, split between neighbours by SpaceItemDecoration.
        myListView.addItemDecoration(new SpaceItemDecoration(15));

        // Three spans, orientation 1 (vertical), not reversed, so items fill rows of three from
        // the top.
        myListView.setLayoutManager(new GridLayoutManager(this, 3, 1, false));
        TempAdapter oneAdapter = new TempAdapter();
        myListView.setAdapter(oneAdapter);

        // The first countdown starts as soon as the screen is built; the resubmit dialog later
        // replaces it.
        countDownTimer = new CountDownTimer(60000, 1000) {
            int time = 60;
            @Override
            public void onTick(long l) {
                shijian.setText(""+time);
                time--;
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();


    }

    /**
     * Posts the toast to the UI thread, so network callbacks on any thread can call it.
     */
    private void showShareFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toast("分享失败啦");
            }
        });
    }

    /**
     * Opens this screen for the given task; the id travels as the "taskId" extra.
     */
    public static void goToPage(Context content,String taskId) {
        Intent intent = new Intent(content, ZhuBoPiPeiZhongActivity.class);
        intent.putExtra("taskId",taskId);
        content.startActivity(intent);
    }



    /**
     * Always reports 8 items and binds nothing, so the grid shows eight identical pipei_item
     * views.
     */
    class TempAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.pipei_item, parent, false);
            return new oneNeiViewHoder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {

            return 8;
        }


        class oneNeiViewHoder extends RecyclerView.ViewHolder {

            public oneNeiViewHoder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Spaces the three-column grid so that each pair of neighbours is separated by about one full
     * gap.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int space) {
            // Converted from dip to pixels once, here, instead of on every layout pass.
            this.mSpace = DisplayUtils.dip2px(space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);

            // Three-column grid: outer columns get the full space on their outer edge, half between columns
            outRect.left = mSpace;
            // These defaults survive only when pos is -1 (no adapter position, such as a view
            // being removed), because Java's -1 % 3 is -1 and so no branch below matches.
            outRect.top = mSpace;
            outRect.bottom = mSpace;
            outRect.right = mSpace;
                // Example with mSpace = 45 px: column 0 gets left 45 and right 22, column 1 gets
                // 22 and 22, column 2 gets 22 and 45, so neighbours sit 44 px apart. Top is 0 for
                // every laid-out item, so vertical gaps come only from bottom.
                if (pos % 3 == 0) {
                    outRect.left = mSpace;
                    outRect.top = 0;
                    outRect.bottom = mSpace;
                    outRect.right = mSpace/2;
                } else if (pos % 3 == 1) {
                    outRect.left = mSpace/2;
                    outRect.top = 0;
                    outRect.bottom = mSpace;
                    outRect.right =mSpace/2;
                } else if (pos % 3 == 2) {
                    outRect.left = mSpace/2;
                    outRect.top = 0;
                    outRect.bottom = mSpace;
                    outRect.right = mSpace;
                }

        }
    }
}
