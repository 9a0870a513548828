/*
 * Lists TaskInfo tasks as rows with avatar, name, share amount, title and content, and lets the
 * user take a task from its row. Tapping a row's mingxi view sends activeTaskInroom for that
 * task's id through ShareNet. On success the activity closes its friends panel and shows a success
 * toast. On a server-side failure the returned message is toasted. UI work from the response
 * handler goes through the activity's runOnUiThread.
 */
package cn.prilavia.sharetv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.ZhiBoJieMianActivity;
import cn.prilavia.sharetv.bean.TaskInfo;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveHaoyouThree extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<TaskInfo> datatemp;
    ZhiBoJieMianActivity zhiBoJieMianActivity;

    public LiveHaoyouThree(List data, ZhiBoJieMianActivity zhiBoJieMianActivity) {
        inflater = LayoutInflater.from(AppContext.baseContext);
        this.zhiBoJieMianActivity = zhiBoJieMianActivity;
        // The cast requires an ArrayList from the caller, and the list is kept by reference rather
        // than copied.
        datatemp = (ArrayList) data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.xiangkandating_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        // Declared final so the click listener below acts on the task bound at this position.
        // Rebinding a recycled row replaces the listener with one for the new task.
        final TaskInfo roomTaskOutroom = datatemp.get(position);
        mImageLoader.displayImage(roomTaskOutroom.savatar, holder1.icon, options);
        holder1.name.setText(roomTaskOutroom.sname);
        holder1.jiangjin.setText(roomTaskOutroom.shareAmt);
        holder1.zhuti.setText(roomTaskOutroom.taskTitle);
        holder1.juti.setText(roomTaskOutroom.taskContent);


        holder1.mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is keyed only by the task's id, and the response arrives through the
                // handler callbacks below.
                ShareNet.getShareNet().activeTaskInroom(roomTaskOutroom.taskId,new ShareJsonHttpResponseHandler() {
                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, final String data_s) {

                        // Posted through the activity so the panel change and toast run on the
                        // main thread, whatever thread delivers the response.
                        zhiBoJieMianActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The friends panel is closed before the toast, so the
                                // confirmation appears after the list is dismissed.
                                zhiBoJieMianActivity.closePengyou();
                                ToastUtils.toast("抢单成功");

                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void gaganosucc(final String message, int errorCode) {
                        // The server's failure message is shown as the toast text.
                        zhiBoJieMianActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.toast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes directly from the caller's list.
        return datatemp.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView icon;
        TextView name;
        TextView jiangjin;
        TextView zhuti;
        TextView juti;
        TextView jujue;
        TextView jieshou;
        TextView mingxi;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            jiangjin = (TextView) itemView.findViewById(R.id.jiangjin);
            zhuti = (TextView) itemView.findViewById(R.id.zhuti);
            juti = (TextView) itemView.findViewById(R.id.juti);
            jujue = (TextView) itemView.findViewById(R.id.jujue);
            jieshou = (TextView) itemView.findViewById(R.id.jieshou);
            mingxi = (TextView) itemView.findViewById(R.id.mingxi);
        }
    }
}
