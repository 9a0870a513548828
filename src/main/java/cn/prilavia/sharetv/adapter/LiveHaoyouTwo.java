/*
 * Lists room tasks (HRoomTaskOutroom) with avatar, name, reward amount, title and content, and
 * lets the user accept or decline each one from its row. Both buttons call ShareNet.inroomOpr with
 * the task's id and rewardSource. They differ only in the operation code: "1" from jieshou and "2"
 * from jujue. Success shows an accept or decline toast, and a server failure toasts the returned
 * message. Every toast is posted through the activity's runOnUiThread. The list itself is not
 * changed after a reply.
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
import cn.prilavia.sharetv.bean.HRoomTaskOutroom;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveHaoyouTwo extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<HRoomTaskOutroom> datatemp;
    ZhiBoJieMianActivity zhiBoJieMianActivity;

    public LiveHaoyouTwo(List data, ZhiBoJieMianActivity zhiBoJieMianActivity) {
        inflater = LayoutInflater.from(AppContext.baseContext);
        this.zhiBoJieMianActivity = zhiBoJieMianActivity;
        // The cast requires an ArrayList from the caller, and the list is kept by reference rather
        // than copied.
        datatemp = (ArrayList) data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.xiangkanwo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        // Declared final so both click listeners act on the task bound at this position. Rebinding
        // a recycled row replaces both listeners.
        final HRoomTaskOutroom roomTaskOutroom = datatemp.get(position);
        mImageLoader.displayImage(roomTaskOutroom.savatar, holder1.icon, options);
        holder1.name.setText(roomTaskOutroom.sname);
        holder1.jiangjin.setText(roomTaskOutroom.rewardAmt);
        holder1.zhuti.setText(roomTaskOutroom.title);
        holder1.juti.setText(roomTaskOutroom.content);
        // Accept sends operation code "1" with the task's id and reward source.
        holder1.jieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareNet.getShareNet().inroomOpr(roomTaskOutroom.taskId, "1", roomTaskOutroom.rewardSource, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, final String data_s) {

                        // Toasts must run on the main thread, so the success result is posted
                        // through the activity.
                        zhiBoJieMianActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ToastUtils.toast("接受成功");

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
        // Decline makes the same call as accept but with operation code "2". The two listeners
        // differ only in that code and the success text.
        holder1.jujue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareNet.getShareNet().inroomOpr(roomTaskOutroom.taskId, "2", roomTaskOutroom.rewardSource, new ShareJsonHttpResponseHandler() {
                    @Override
                    public void hahasucc(JSONObject data_o, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, final String data_s) {

                        // The decline confirmation is also posted to the main thread before the
                        // toast is shown.
                        zhiBoJieMianActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ToastUtils.toast("拒绝成功");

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
                        // A failed decline shows the server's message as the toast text.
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
        // The count comes straight from the caller's list, so the caller must notify the adapter
        // after changing it.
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

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            jiangjin = (TextView) itemView.findViewById(R.id.jiangjin);
            zhuti = (TextView) itemView.findViewById(R.id.zhuti);
            juti = (TextView) itemView.findViewById(R.id.juti);
            jujue = (TextView) itemView.findViewById(R.id.jujue);
            jieshou = (TextView) itemView.findViewById(R.id.jieshou);
        }
    }
}
