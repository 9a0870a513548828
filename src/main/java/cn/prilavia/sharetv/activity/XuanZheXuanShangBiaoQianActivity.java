/*
 * Lets the user choose up to two live-room tags. goToPage passes the current picks as the
 * "myxuande" extra and stores the callback in a static field; onCreate copies the picks into
 * tempList. A two-column grid shows the picks with delete buttons. A three-column grid, filled
 * once getSystemTags answers, lists every tag of every theme; tapping one appends it to tempList
 * unless the list is full or already holds that name. Confirm hands tempList to the callback, if
 * any, and finishes; the title shows the running count out of 2.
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

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.Tag;
import cn.prilavia.sharetv.bean.Theme;
import cn.prilavia.sharetv.interfaces.GetDataForZhiBoBiaoQian;
import cn.prilavia.sharetv.interfaces.NetWorkErrorException;
import cn.prilavia.sharetv.interfaces.ShareJsonHttpResponseHandler;
import cn.prilavia.sharetv.net.ShareNet;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XuanZheXuanShangBiaoQianActivity extends BaseActivity {
    ImageView back;
    /**
     * The working list of picks, shared by both adapters and the title; onCreate replaces this
     * initial empty list with the one from the intent.
     */
    ArrayList<Tag> tempList=new ArrayList<>();
    OnetAdapter onetAdapter;
    ImageView newback;
    /**
     * Static, so it holds the callback from the latest goToPage call for whichever instance
     * reaches confirm.
     */
    static GetDataForZhiBoBiaoQian getDataForZhiBoBiaoQian;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen needs a non-null "myxuande" list: the title update below calls
        // tempList.size() on it.
        tempList=(ArrayList<Tag>) getIntent().getSerializableExtra("myxuande");
        setContentView(R.layout.activity_xuanzhezhibobiaoqianxitong);
        back= (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        biaoqiantitile.setText("请选择直播间标签(" + tempList.size() + "/2)");
    }

    MyListView listViewt;
    MyListView listView;
    TextView biaoqiantitile;
    TextView queding;
    private void initView() {
        biaoqiantitile = (TextView) findViewById(R.id.biaoqiantitile);
        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if (getDataForZhiBoBiaoQian != null) {
                     getDataForZhiBoBiaoQian.data(tempList);
                 }
                finish();
            }
        });
        // Same view id as back, so this listener replaces the one set in onCreate; both only
        // finish.
        newback= (ImageView) findViewById(R.id.back);
        newback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listViewt = (MyListView) findViewById(R.id.onet);
        // This grid has two columns, so the two-column branch at the end of getItemOffsets sets
        // its left, right and top.
        listViewt.addItemDecoration(new SpaceItemDecoration(15));
        onetAdapter = new OnetAdapter();
        listViewt.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        listViewt.setAdapter(onetAdapter);

        // The system-tag grid gets its decoration, layout manager and adapter only after the tags
        // arrive.
        listView = (MyListView) findViewById(R.id.one);
        initData();
    }

    /**
     * dataTag holds the tags of all themes flattened in order and backs OneAdapter; themes keeps
     * the parsed groups.
     */
    List<Tag> dataTag=new ArrayList<>();
    List<Theme> themes=new ArrayList<>();
    private void initData( ) {
        ShareNet.getShareNet().getSystemTags(new ShareJsonHttpResponseHandler() {
            @Override
            public void gaganosucc(String errorMsg, int errorCode) {

            }

            @Override
            public void unno() {

            }

            @Override
            public void nonet(NetWorkErrorException e) {

            }

            @Override
            public void hahasucc(JSONObject response, JSONArray data_l2, JSONArray data_l, int data_i, double data_d, boolean data_boo, String data_s) {
                themes=Theme.parseList(response.optJSONArray("dataList"));
                for (int i=0;i<themes.size();i++){
                    // Tags are appended theme by theme with no de-duplication; repeated picks are
                    // stopped only when a tag is tapped.
                    dataTag.addAll(themes.get(i).tagList);
                }
                // The list view is touched only on the UI thread, and the adapter is created after
                // dataTag is filled, so its first count already includes every tag.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.addItemDecoration(new SpaceItemDecoration(15));
                        listView.setLayoutManager(new GridLayoutManager(XuanZheXuanShangBiaoQianActivity.this,3,GridLayoutManager.VERTICAL,false));
                        listView.setAdapter(new OneAdapter());
                    }
                });
            }
        });
    }
    public static void goToPage(Context context, ArrayList<Tag> myxuande,GetDataForZhiBoBiaoQian getDataForZhiBoBiaoQian) {
        Intent intent = new Intent(context, XuanZheXuanShangBiaoQianActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("myxuande", myxuande);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // The callback is stored after startActivity returns; it is read only when confirm is
        // tapped.
        XuanZheXuanShangBiaoQianActivity.getDataForZhiBoBiaoQian=getDataForZhiBoBiaoQian;
    }


    /**
     * Spacing for a 3-column or 2-column grid. Outer edges get the full mSpace and inner edges half, so the
     * gap between columns is mSpace. Every item gets a bottom margin, and only the first row gets
     * a top margin.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int space) {
            // DisplayUtils.dip2px turns the dp value into pixels; with an odd result, mSpace/2
            // rounds down.
            mSpace = DisplayUtils.dip2px(space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // pos is the item's adapter position; the three-column rules below come first and
            // apply to any grid.
            int pos = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            // From the fourth item on (pos > 2), the row is not the first, so it gets no top
            // margin; pos%3 picks the column, e.g. pos 4 is the middle column with half spacing on
            // both sides.
            if (pos>2){
                if (pos%3==0){
                    outRect.left=mSpace;
                    outRect.top=0;
                    outRect.bottom=mSpace;
                    outRect.right=mSpace/2;
                }
                else if(pos%3==1){
                    outRect.left=mSpace/2;
                    outRect.top=0;
                    outRect.bottom=mSpace;
                    outRect.right=mSpace/2;
                }
                else {
                    outRect.left=mSpace/2;
                    outRect.top=0;
                    outRect.bottom=mSpace;
                    outRect.right=mSpace;
                }
            }else {
                // Positions 0 to 2 are the first row of three and also get a top margin.
                if (pos==0){
                    outRect.left=mSpace;
                    outRect.top=mSpace;
                    outRect.bottom=mSpace;
                    outRect.right=mSpace/2;
                }
                else if(pos==1){
                    outRect.left=mSpace/2;
                    outRect.top=mSpace;
                    outRect.bottom=mSpace;
                    outRect.right=mSpace/2;
                }
                else if(pos==2){
                    outRect.left=mSpace/2;
                    outRect.top=mSpace;
                    outRect.bottom=mSpace;
                    outRect.right=mSpace;
                }
            }
            // For two columns, left, right and top are replaced, while bottom stays as set above.
            // For example, pos 3 first takes left=mSpace, right=mSpace/2, bottom=mSpace from the
            // pos%3==0 case, then becomes left=mSpace/2, right=mSpace, top=0, since odd positions
            // are the right column.
            if (((GridLayoutManager) parent.getLayoutManager()).getSpanCount() == 2) {
                outRect.left = pos % 2 == 0 ? mSpace : mSpace / 2;
                outRect.right = pos % 2 == 0 ? mSpace / 2 : mSpace;
                outRect.top = pos < 2 ? mSpace : 0;
            }
        }
    }
    class OnetAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new onetNeiViewHoder(inflater.inflate(R.layout.onenei_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Each row shows one pick from tempList and carries a delete button for it.
            final Tag neirong=tempList.get(position);
            onetNeiViewHoder oneNeiViewHoder= (onetNeiViewHoder) holder;
            oneNeiViewHoder.texttemp.setText(neirong.tagName);
            oneNeiViewHoder.shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured when the row was bound; notifyDataSetChanged rebinds
                    // every row so each button's index matches the shortened list again.
                    tempList.remove(position);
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
                texttemp= (TextView) itemView.findViewById(R.id.texttemp);
                shanchu=(ImageView) itemView.findViewById(R.id.shanchu);
            }
        }
    }
    class OneAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new oneNeiViewHoder(inflater.inflate(R.layout.zhibomybiaoqian, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows come from dataTag, in the order the themes listed them.
            final Tag neirong=dataTag.get(position);
            oneNeiViewHoder oneNeiViewHoder= (OneAdapter.oneNeiViewHoder) holder;
            oneNeiViewHoder.texttemp.setText(neirong.tagName);
            oneNeiViewHoder.texttemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tag is added only while the picks don't number exactly two, and not if a
                    // pick with the same tagName is already there; each refusal shows a toast and
                    // changes nothing.
                    if (tempList.size()!=2){
                        for (int i=0;i<tempList.size();i++){
                            if (neirong.tagName.equals(tempList.get(i).tagName)){
                                ToastUtils.toast("睁大你的眼睛看看不要让标签重复,我也是醉了");
                                return;
                            }
                        }
                        tempList.add(neirong);
                        biaoqiantitile.setText("请选择直播间标签(" + tempList.size() + "/2)");
                        // Only the picks grid changes, so only its adapter is refreshed; the title
                        // count is updated alongside.
                        onetAdapter.notifyDataSetChanged();
                        return;
                    }else {
                        ToastUtils.toast("上面写的很清楚只可以添加两个标签,我也是醉了");
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return dataTag.size();
        }

        class oneNeiViewHoder extends RecyclerView.ViewHolder {
            TextView texttemp;
            public oneNeiViewHoder(View itemView) {
                super(itemView);
                texttemp= (TextView) itemView.findViewById(R.id.texttemp);
            }
        }
    }

}
