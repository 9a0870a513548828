/*
 * Lets the user pick up to two live-room tags and hands the picked list back to the caller.
 * goToPage passes the current picks as a serializable extra and stores the caller's callback in a
 * static field, and onCreate reads the picks into tempList, which both grids share. The lower grid
 * lists every tag fetched from the server; tapping one appends it to tempList unless it repeats a
 * pick or two are already chosen. The upper grid shows tempList with a delete button per entry,
 * and confirm passes tempList to the stored callback and finishes, while back finishes without
 * calling it.
 */
package cn.prilavia.sharetv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilavia.sharetv.AppConfig;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.Tag;
import cn.prilavia.sharetv.interfaces.GetDataForZhiBoBiaoQian;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.SPUtils;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择直播标签页面
 */
public class XuanZheZhiBoBiaoQianActivity extends BaseActivity {
    ImageView back;
    TextView biaoqiantitile;
    TextView queding;
    ImageView newback;
    MyListView listViewt;//上面已选择的标签
    MyListView listView;//所有标签
    /**
     * Tags from the server response; null until initData's success callback fills it, and
     * OneAdapter is attached only after that.
     */
    List<Tag> dataTag;
    OnetAdapter onetAdapter;
    /**
     * The empty list here is replaced in onCreate by the list read from the "myxuande" extra.
     */
    ArrayList<Tag> tempList = new ArrayList<>();//已选择的标签
    /**
     * Static, so it outlives any one activity instance; goToPage sets it, each call replacing the
     * previous callback, and only the confirm button reads it.
     */
    static GetDataForZhiBoBiaoQian getDataForZhiBoBiaoQian;//外面传进来的接口
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView and the title update, which both read tempList's size.
        tempList = (ArrayList<Tag>) getIntent().getSerializableExtra("myxuande");
        setContentView(R.layout.activity_xuanzhezhibobiaoqian);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        // Header shows the pick count against the limit of two, e.g. one existing pick gives
        // (1/2); the same text is rebuilt after every add and delete.
        biaoqiantitile.setText("请选择直播间标签("+tempList.size()+"/2)");
    }

    private void initView() {
        biaoqiantitile = (TextView) findViewById(R.id.biaoqiantitile);
        queding = (TextView) findViewById(R.id.queding);//确定按钮
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//确定按钮
                // The callback is null if goToPage was never called; confirming still closes the
                // page.
                if (getDataForZhiBoBiaoQian != null) {
                    getDataForZhiBoBiaoQian.data(tempList);
                }
                finish();
            }
        });
        newback = (ImageView) findViewById(R.id.back);
        newback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//返回上一个页面按钮，什么都没做就返回页面
                finish();
            }
        });

        listViewt = (MyListView) findViewById(R.id.onet);//上面已选择的标签
        // onetAdapter is kept in a field so click handlers in both adapters can refresh this grid
        // after changing tempList.
        listViewt.addItemDecoration(new SpaceItemDecoration(15));
        onetAdapter = new OnetAdapter();
        listViewt.setLayoutManager(new GridLayoutManager(XuanZheZhiBoBiaoQianActivity.this, 2, GridLayoutManager.VERTICAL, false));
        listViewt.setAdapter(onetAdapter);

        listView = (MyListView) findViewById(R.id.one);//所有标签
        // The full-tag grid gets its layout manager and adapter only once the request succeeds.
        initData();
    }

    private void initData() {
        // Requests the tag list for the stored user id; only the success path acts, so on an error
        // reply or no network the lower grid stays empty.
        ShareNet.getShareNet().getSettedTags(
                SPUtils.getStringValue(AppConfig.USERID),
                new ShareJsonHttpResponseHandler() {
                    @Override
                    public void gaganosucc(String errorMsg, int errorCode) {

                    }

                    @Override
                    public void unno() {

                    }

                    @Override
                    public void hahasucc(JSONObject jsonObject, final JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                        // Parsed before posting to the UI thread, so the adapter created below
                        // already sees the filled list.
                        dataTag = Tag.parseList(jsonObject.optJSONArray("dataList"));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listView.addItemDecoration(new SpaceItemDecoration(15));
                                listView.setLayoutManager(new GridLayoutManager(XuanZheZhiBoBiaoQianActivity.this, 3, GridLayoutManager.VERTICAL, false));
                                listView.setAdapter(new OneAdapter());
                            }
                        });
                    }

                    @Override
                    public void nonet(NetWorkErrorException e) {

                    }
                }
        );
    }

    /**
     * Starts the picker with the current picks and stores the result callback; the assignment
     * after startActivity still comes before any confirm tap, which needs the new page on screen.
     */
    public static void goToPage(Context context, ArrayList<Tag> myxuande, GetDataForZhiBoBiaoQian getDataForZhiBoBiaoQian) {
        Intent intent = new Intent(context, XuanZheZhiBoBiaoQianActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("myxuande", myxuande);
        intent.putExtras(bundle);
        context.startActivity(intent);
        XuanZheZhiBoBiaoQianActivity.getDataForZhiBoBiaoQian = getDataForZhiBoBiaoQian;//保存外面传进来的接口
    }

    /**
     * Adds per-item padding from a dp value converted to pixels once in the constructor. Positions
     * 0 to 2 form a first row with top spacing; from 3 on the top is 0 and the row above supplies
     * the gap through its bottom. Outer edges get the full space and inner edges half, so two
     * neighbours leave mSpace between them: if mSpace were 45, mSpace/2 is 22 by integer division,
     * giving a 44-pixel gap. Positions 8 and above get no offsets.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;
        public SpaceItemDecoration(int space) {
            mSpace = DisplayUtils.dip2px(space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Every side starts at zero, which is what any position not matched below keeps.
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            if (pos == 0) {
                outRect.left = mSpace;
                outRect.top = mSpace;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos == 1) {
                outRect.left = mSpace / 2;
                outRect.top = mSpace;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos == 2) {
                outRect.left = mSpace / 2;
                outRect.top = mSpace;
                outRect.bottom = mSpace;
                outRect.right = mSpace;
            } else if (pos == 3) {
                outRect.left = mSpace;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos == 4) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos == 5) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace;
            } else if (pos == 6) {
                outRect.left = mSpace;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos == 7) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            }
        }
    }

    /**
     * Binds the full tag list; tapping a tag adds it to tempList only while fewer than two are
     * picked and no pick has the same tagName.
     */
    class OneAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new oneNeiViewHoder(inflater.inflate(R.layout.zhibomybiaoqian, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Tag neirong = dataTag.get(position);
            final oneNeiViewHoder oneNeiViewHoder = (oneNeiViewHoder) holder;
            oneNeiViewHoder.texttemp.setText(neirong.tagName);
            oneNeiViewHoder.texttemp.setOnClickListener(new View.OnClickListener() {//所有标签的点击事件
                @Override
                public void onClick(View v) {
                    // The count is checked first, so with two picks the tap only shows a toast.
                    // E.g. with picks [A], tapping A matches its tagName and returns; tapping B
                    // adds it and the header reads (2/2).
                    if (tempList.size() != 2) {
                        for (int i = 0; i < tempList.size(); i++) {
                            if (neirong.tagName.equals(tempList.get(i).tagName)) {
                                ToastUtils.toast("睁大你的眼睛看看不要让标签重复,我也是醉了");
                                return;
                            }
                        }
                        tempList.add(neirong);//标签不重复，向上面listview添加数据
                        biaoqiantitile.setText("请选择直播间标签(" + tempList.size() + "/2)");
                        onetAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.toast("上面写的很清楚只可以添加两个标签,我也是醉了");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // dataTag is non-null here because this adapter is attached only after the response
            // sets it.
            return dataTag.size();
        }

        class oneNeiViewHoder extends RecyclerView.ViewHolder {
            TextView texttemp;

            public oneNeiViewHoder(View itemView) {
                super(itemView);
                texttemp = (TextView) itemView.findViewById(R.id.texttemp);
            }
        }
    }

    /**
     * 已经选中的标签列表
     */
    class OnetAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new onetNeiViewHoder(inflater.inflate(R.layout.onenei_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Rows read tempList directly, so any add or remove followed by notifyDataSetChanged
            // redraws this grid.
            final Tag neirong = tempList.get(position);
            final onetNeiViewHoder oneNeiViewHoder = (onetNeiViewHoder) holder;
            oneNeiViewHoder.texttemp.setText(neirong.tagName);
            oneNeiViewHoder.shanchu.setOnClickListener(new View.OnClickListener() {//删除按钮
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time, then updates the counter and
                    // rebinds the rows so each delete button gets its current index.
                    tempList.remove(position);//删除上面点击的标签
                    biaoqiantitile.setText("请选择直播间标签(" + tempList.size() + "/2)");
                    onetAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return tempList.size();
        }

        class onetNeiViewHoder extends RecyclerView.ViewHolder {
            TextView texttemp;
            ImageView shanchu;

            public onetNeiViewHoder(View itemView) {
                super(itemView);
                texttemp = (TextView) itemView.findViewById(R.id.texttemp);
                shanchu = (ImageView) itemView.findViewById(R.id.shanchu);
            }
        }
    }
}
