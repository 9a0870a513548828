/*
 * Lists TaskInfo entries in a RecyclerView for XiangKanDaTingActivity, and each row offers three
 * actions. The login button opens a confirmation popup through showStart. On confirm, the popup
 * requests the task through ShareNet.nowGrabTaskOutroom. On success, it writes the returned room,
 * stream address, channel and group into static AppConfig fields and then opens
 * ZhiBoJieMianActivity in "qiangbo" mode. The share icon delegates to the activity's showShare.
 * Tapping the row body opens MyLaiBoActivity with the task's details. The adapter reads the
 * caller's list directly, with no copy.
 */
package cn.prilavia.sharetv.adapter;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.MyLaiBoActivity;
import cn.prilavia.sharetv.activity.XiangKanDaTingActivity;
import cn.prilavia.sharetv.activity.ZhiBoJieMianActivity;
import cn.prilavia.sharetv.bean.TaskInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiangkanAdapter extends BaseAdapter {
    XiangKanDaTingActivity xiangKanDaTingActivity;
    List<TaskInfo> data;
    LayoutInflater inflater;

    public XiangkanAdapter(List data, XiangKanDaTingActivity xiangKanDaTingActivity) {
        this.xiangKanDaTingActivity = xiangKanDaTingActivity;
        this.data = data;
        this.inflater = LayoutInflater.from(AppContext.baseContext);
    }

    class FansViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout all;
        Button login;
        ImageView icon, shouchang, fengxiang;
        TextView one, menpiao, pingdaomingcheng, three_nei, four, dianboshijian, duoshaorenxiangkan;

        public FansViewHolder(View itemView) {
            super(itemView);
            all = (RelativeLayout) itemView.findViewById(R.id.all);
            login = (Button) itemView.findViewById(R.id.login);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            shouchang = (ImageView) itemView.findViewById(R.id.shouchang);
            fengxiang = (ImageView) itemView.findViewById(R.id.fengxiang);
            one = (TextView) itemView.findViewById(R.id.one);
            menpiao = (TextView) itemView.findViewById(R.id.menpiao);
            pingdaomingcheng = (TextView) itemView.findViewById(R.id.pingdaomingcheng);
            three_nei = (TextView) itemView.findViewById(R.id.three_nei);
            four = (TextView) itemView.findViewById(R.id.four);
            dianboshijian = (TextView) itemView.findViewById(R.id.dianboshijian);
            duoshaorenxiangkan = (TextView) itemView.findViewById(R.id.duoshaorenxiangkan);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FansViewHolder(inflater.inflate(R.layout.xiangkan_list_item, viewGroup, false));
    }

    /**
     * Dims the activity window to 30% opacity and shows a 281x130 dp confirmation popup centred on
     * the decor view. The dismiss listener restores full opacity whichever way the popup closes,
     * so the dimming never outlives the popup.
     */
    private void showStart(final String taskId) {
        WindowManager.LayoutParams lp = xiangKanDaTingActivity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        xiangKanDaTingActivity.getWindow().setAttributes(lp);
        LayoutInflater layoutInflater = (LayoutInflater) xiangKanDaTingActivity.getSystemService(xiangKanDaTingActivity.LAYOUT_INFLATER_SERVICE);
        final View popView = layoutInflater.inflate(R.layout.popwindowstart, null);
        // dip2px converts the dp sizes to pixels, so the popup keeps the same physical size across
        // screen densities.
        final PopupWindow window = new PopupWindow(popView, DisplayUtils.dip2px(281), DisplayUtils.dip2px(130));
        window.setFocusable(true);
        // A transparent background is set together with setFocusable(true), which lets a touch
        // outside the popup or the back key dismiss it.
        ColorDrawable dw = new ColorDrawable(0);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.closepop);
        window.showAtLocation(xiangKanDaTingActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView quxiao = (TextView) popView.findViewById(R.id.quxiao);
        final TextView queding = (TextView) popView.findViewById(R.id.queding);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming does not dismiss the popup; every tap on queding sends its own
                // request with the taskId captured when showStart was called.
                ShareNet.getShareNet().nowGrabTaskOutroom(taskId, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(final String message, int errorCode) {
                        // The toast is posted with runOnUiThread, so it is shown on the UI thread
                        // whatever thread delivers this callback.
                        xiangKanDaTingActivity.runOnUiThread(new Runnable() {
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
                        // optString yields an empty string for a missing key, so absent fields are
                        // stored as "" rather than null.
                        String tuiliudizhi = response.optString("sourceAddress");
                        String zhiboroomid = response.optString("roomId");
                        String txcid = response.optString("channelId");
                        String groupids = response.optString("groupId");
                        // These static fields are written before the next page is opened, so they
                        // already hold this response's values when ZhiBoJieMianActivity starts.
                        AppConfig.roomidqiangbo = zhiboroomid;
                        AppConfig.tuiliudizhiqiangbo = tuiliudizhi;
                        AppConfig.txcidqiangbo = txcid;
                        AppConfig.groupidqiangbo = groupids;
                        xiangKanDaTingActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Navigation is posted to the UI thread because starting an
                                // activity from a network callback must happen there.
                                ZhiBoJieMianActivity.goToPage(xiangKanDaTingActivity, "qiangbo");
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
                // Resets alpha to 1 to undo the 0.3 dimming applied when the popup was shown.
                WindowManager.LayoutParams lp = xiangKanDaTingActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                xiangKanDaTingActivity.getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final FansViewHolder fansViewHolder = (FansViewHolder) viewHolder;
        final TaskInfo info = data.get(i);
        // All click listeners are set again on every bind, so each one captures the TaskInfo
        // currently at this position rather than one from an earlier recycle.
        fansViewHolder.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStart(info.taskId);
            }
        });
        // The row reuses the inherited mImageLoader and options to load the channel image into the
        // icon view.
        mImageLoader.displayImage(info.channelUrl, fansViewHolder.icon, options);
        fansViewHolder.one.setText("奖励:" + info.shareAmt);
        fansViewHolder.menpiao.setText("门票:" + info.ticketAmt);
        fansViewHolder.pingdaomingcheng.setText(info.channelName);
        // Tags map onto two slots: the first tag goes to four and the second to three_nei. For
        // example, tags [A, B, C] show four = A and three_nei = B, and C is ignored. With [A] only
        // four is shown. Every branch sets both visibilities explicitly, because a recycled holder
        // would otherwise keep the previous row's visibility.
        if (info.tags.size() == 0) {
            fansViewHolder.three_nei.setVisibility(View.GONE);
            fansViewHolder.four.setVisibility(View.GONE);
        } else if (info.tags.size() == 1) {
            fansViewHolder.three_nei.setVisibility(View.GONE);
            fansViewHolder.four.setVisibility(View.VISIBLE);
            fansViewHolder.four.setText(info.tags.get(0).tagName);
        } else {
            fansViewHolder.three_nei.setVisibility(View.VISIBLE);
            fansViewHolder.four.setVisibility(View.VISIBLE);
            fansViewHolder.three_nei.setText(info.tags.get(1).tagName);
            fansViewHolder.four.setText(info.tags.get(0).tagName);
        }
        // Only the label is set here; no time value is appended to it.
        fansViewHolder.dianboshijian.setText("点播时间:");
        // The count is shown with a fixed suffix, for example reservationCount 12 gives "12人想看".
        fansViewHolder.duoshaorenxiangkan.setText(info.reservationCount + "人想看");
        fansViewHolder.fengxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xiangKanDaTingActivity.showShare(info.taskId);
            }
        });
        fansViewHolder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same tag-to-slot rule as the display above: wai takes the first tag and
                // nei takes the second. Both stay empty strings when those tags are absent, so
                // MyLaiBoActivity never receives null for them.
                String nei = "";
                String wai = "";
                if (info.tags.size() == 0) {

                } else if (info.tags.size() == 1) {
                    wai = info.tags.get(0).tagName;
                } else {
                    nei = info.tags.get(1).tagName;
                    wai = info.tags.get(0).tagName;
                }
                // Amounts are passed as display strings with an "F码" suffix, for example shareAmt
                // 5 becomes "5F码". The remaining task, channel and sharer fields are passed
                // through unchanged, ending with taskId.
                MyLaiBoActivity.goToPage(xiangKanDaTingActivity, info.shareAmt + "F码", info.ticketAmt + "F码", info.taskTitle, info.taskContent, nei, wai, info.gender, info.taskBeginDate, info.channelName, info.sname, info.location, info.savatar, info.taskId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
