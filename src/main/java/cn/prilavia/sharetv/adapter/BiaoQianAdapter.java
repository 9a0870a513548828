/*
 * Builds a three-row tag editor. Row 0 shows the chosen tags in a three-column grid with an "n/8"
 * counter. Row 1 pages through the themes in data, with one BiaoQianTwoFragment per theme. Row 2
 * offers a text box for a custom tag. The pager's Selecter callback and the add button both write
 * into the shared dataTag list, rejecting a tag once eight exist or when its name is already
 * present, and then call notifyDataSetChanged so row 0 is rebuilt. Deleting in the grid goes
 * through the nested OneAdapter, which updates the counter through the stored oneViewHolder.
 */
package cn.prilavia.sharetv.adapter;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilavia.sharetv.AppContext;
import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.activity.MyBiaoQianActivity;
import cn.prilavia.sharetv.bean.Tag;
import cn.prilavia.sharetv.bean.Theme;
import cn.prilavia.sharetv.fragment.BiaoQianTwoFragment;
import cn.prilavia.sharetv.interfaces.Selecter;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.utils.ToastUtils;
import cn.prilavia.sharetv.view.LineEditText;
import cn.prilavia.sharetv.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Row layout is fixed by position, not by data: getItemCount is always 3, and getItemViewType maps
 * position 0 to TYPE_ONE, position 1 to TYPE_TWO and every later position to TYPE_THREE.
 */
public class BiaoQianAdapter extends RecyclerView.Adapter {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    private List<Theme> data;
    MyBiaoQianActivity myBiaoQianActivity;
    /**
     * Holder last bound for row 0, kept so that a delete in the inner grid can rewrite the counter
     * text without rebinding the outer list.
     */
    OneViewHolder oneViewHolder;
    /**
     * Tags the user has picked or typed; it is shared by all three rows and by OneAdapter, which
     * reads from it and removes from it directly.
     */
    public List<Tag> dataTag=new ArrayList<>();
    ArrayList onelist;
    /**
     * Tag count shown in row 0's "(n/8)" text; setDataTag sets it from the list size, and each add
     * or delete adjusts it before the rebind.
     */
    int shuliang;
    LayoutInflater inflater = LayoutInflater.from(AppContext.baseContext);

    public BiaoQianAdapter(MyBiaoQianActivity myBiaoQianActivity, List<Theme> data) {
        this.data = data;
        this.myBiaoQianActivity=myBiaoQianActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ONE:
                holder = onCreateOneViewHolder(parent);
                break;
            case TYPE_TWO:
                holder = onCreateTwoViewHolder(parent);
                break;
            case TYPE_THREE:
                holder = onCreateThreeViewHolder(parent);
                break;
        }
        return holder;
    }
    private RecyclerView.ViewHolder onCreateThreeViewHolder(ViewGroup parent) {
        return new ThreeViewHolder(inflater.inflate(R.layout.biaoqianthree_item, parent, false));
    }

    /**
     * Neither setter notifies the adapter, so new themes or tags appear only when the rows are
     * next bound.
     */
    public void setData(List<Theme> data) {
        this.data = data;
    }
    public void setDataTag(List<Tag> data) {
        this.dataTag = data;
        shuliang=dataTag.size();
    }

    private RecyclerView.ViewHolder onCreateTwoViewHolder(ViewGroup parent) {
        return new TwoViewHolder(inflater.inflate(R.layout.biaoqiantwo_item, parent, false));
    }

    private RecyclerView.ViewHolder onCreateOneViewHolder(ViewGroup parent) {
        return new OneViewHolder(inflater.inflate(R.layout.biaoqianone_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //这里的position指的也是所有item的位置
        int itemType = getItemViewType(position);
        switch (itemType) {
            case TYPE_ONE:
                onBindOneViewHoder(holder, position);
                break;
            case TYPE_TWO:
                onBindTwoViewHoder(holder, position);
                break;
            case TYPE_THREE:
                onBindThreeViewHoder(holder, position);
                break;
        }
    }

    private void onBindThreeViewHoder(RecyclerView.ViewHolder holder, int position) {
        final ThreeViewHolder threeViewHolder = (ThreeViewHolder) holder;
        threeViewHolder.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked before the text is read, so at eight tags the button only
                // shows a toast; an empty text box adds nothing and shows no message.
                if(dataTag.size()>=8){
                    ToastUtils.toast("上面写的很清楚只可以添加八个标签,我也是醉了");
                    return;
                }
                String temp=threeViewHolder.myEdit.getText().toString();
                if(!TextUtils.isEmpty(temp)){
                    // The duplicate check compares exact tagName strings, so "tv" and "TV" count
                    // as different tags.
                    for (int i = 0; i < dataTag.size(); i++) {
                        if(temp.equals(dataTag.get(i).tagName)){
                            ToastUtils.toast("睁大你的眼睛看看不要让标签重复,我也是醉了");
                            return;
                        }
                    }

                    // Tags typed here get only a name; tagId stays unset, unlike tags picked from
                    // the pager.
                    shuliang=dataTag.size()+1;
                    Tag tempo=new Tag();
                    tempo.tagName=temp;
                    dataTag.add(tempo);
                    // Rebinds all three rows, so row 0 picks up the new count and a fresh
                    // OneAdapter over the grown list.
                    notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 中间的
     *
     * @param holder
     * @param position
     */
    private void onBindTwoViewHoder(RecyclerView.ViewHolder holder, int position) {
        final TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
        // With no themes the pager gets no adapter and stays empty.
        if(data.size()!=0){
            // Every bind installs a new TwoAdapter. Its Selecter applies the same eight-tag and
            // duplicate rules as the add button, and it also stores the picked theme's id.
            twoViewHolder.viewpager.setAdapter(new TwoAdapter(myBiaoQianActivity.getSupportFragmentManager(), new Selecter() {
                @Override
                public void selected(String title,String id) {
                    if(dataTag.size()>=8){
                        ToastUtils.toast("上面写的很清楚只可以添加八个标签,我也是醉了");
                        return;
                    }
                    if(!TextUtils.isEmpty(title)){
                        for (int i = 0; i < dataTag.size(); i++) {
                            if(title.equals(dataTag.get(i).tagName)){
                                ToastUtils.toast("睁大你的眼睛看看不要让标签重复,我也是醉了");
                                return;
                            }
                        }

                       shuliang=dataTag.size()+1;
                        Tag temp=new Tag();
                        temp.tagId=id;
                        temp.tagName=title;
                        dataTag.add(temp);
                        notifyDataSetChanged();
                    }
                }
            }));
        }


    }

    /**
     * 上面的
     *
     * @param holder
     * @param position
     */
    private void onBindOneViewHoder(RecyclerView.ViewHolder holder, int position) {
        oneViewHolder = (OneViewHolder) holder;
        // Example: with three tags shuliang is 3, so the text ends in "(3/8)".
        oneViewHolder.oneshuliang.setText("每人最多可以为自己定义8个标签(" +shuliang  + "/8)");
        // Three columns, which matches SpaceItemDecoration treating positions 0 to 2 as the first
        // row.
        oneViewHolder.listView.setLayoutManager(new GridLayoutManager(myBiaoQianActivity, 3, GridLayoutManager.VERTICAL, false));

        // A new inner adapter is made on each bind; it reads dataTag live rather than a copy.
        oneViewHolder.listView.setAdapter(new OneAdapter());
    }


    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position == 0) {
            type = TYPE_ONE;
        } else if (position == 1){
            type = TYPE_TWO;
        }else{
            type=TYPE_THREE;
        }
        return type;
    }

    class OneViewHolder extends RecyclerView.ViewHolder {
         MyListView listView;
        TextView oneshuliang;

        public OneViewHolder(View itemView) {

            super(itemView);
            oneshuliang=(TextView)itemView.findViewById(R.id.oneshuliang);
            listView = (MyListView) itemView.findViewById(R.id.one);
            // The decoration is added once, in the holder's constructor, so rebinding the same
            // holder does not stack spacing.
            listView.addItemDecoration(new SpaceItemDecoration(15));
        }
    }

    class TwoViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewpager;

        public TwoViewHolder(View itemView) {
            super(itemView);
            viewpager = (ViewPager) itemView.findViewById(R.id.viewpager);
        }
    }
    class ThreeViewHolder extends RecyclerView.ViewHolder {
        LineEditText myEdit;
        Button login;

        public ThreeViewHolder(View itemView) {
            super(itemView);
            myEdit=(LineEditText)itemView.findViewById(R.id.myEdit);
            login=(Button)itemView.findViewById(R.id.login);
        }
    }

    /**
     * Pages one fragment per Theme in data; getCount follows the current size of data.
     */
    class TwoAdapter extends FragmentPagerAdapter {
        Selecter selecter;
        public TwoAdapter(FragmentManager fm,Selecter  selecter) {
            super(fm);
            this.selecter=selecter;
        }

        @Override
        public Fragment getItem(int position) {
            BiaoQianTwoFragment followFragment = new BiaoQianTwoFragment();
            Bundle args = new Bundle();
            // The Theme is cast to Serializable and passed under the "duixiang" key, while the
            // fragment receives the shared Selecter directly rather than through the bundle.
            args.putSerializable("duixiang",(Serializable) data.get(position));
            followFragment.setArguments(args);
            followFragment.setSelecter(selecter);
            return followFragment;
        }

        @Override
        public int getCount() {
            return data.size();
        }
    }
    class OneAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new oneNeiViewHoder(inflater.inflate(R.layout.onenei_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,  final int position) {
            // position indexes dataTag directly; getItemCount returns dataTag.size(), which keeps
            // it in range while the list is unchanged.
            Tag neirong=dataTag.get(position);
            oneNeiViewHoder oneNeiViewHoder1=(oneNeiViewHoder)holder;
            oneNeiViewHoder1.texttemp.setText(neirong.tagName);
            oneNeiViewHoder1.shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is taken before removal, so four tags give shuliang 3.
                    shuliang=dataTag.size()-1;
                    dataTag.remove(position);
                    // Inside this listener, notifyDataSetChanged resolves to OneAdapter, so only
                    // the grid refreshes; that is why the outer counter in row 0 is set by hand on
                    // the next line.
                    notifyDataSetChanged();
                    oneViewHolder.oneshuliang.setText("每人最多可以为自己定义8个标签(" +shuliang  + "/8)");
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataTag.size();
        }
        class oneNeiViewHoder extends RecyclerView.ViewHolder {
            TextView texttemp;
           ImageView shanchu;
            public oneNeiViewHoder(View itemView) {
                super(itemView);
                texttemp=(TextView)itemView.findViewById(R.id.texttemp);
                shanchu=(ImageView)itemView.findViewById(R.id.shanchu);
            }
        }
    }
    /**
     * Spacing for a three-column grid. Outer edges get the full mSpace, while edges between
     * columns get half on each side, so neighbours end up mSpace apart. Only the first row gets a
     * top gap.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;
        public SpaceItemDecoration(int space) {
            // space is given in dp and converted with DisplayUtils.dip2px, so 15 becomes the pixel
            // size of 15dp.
            mSpace = DisplayUtils.dip2px(space);
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions 0 to 7 cover eight tags; any other position, including
            // RecyclerView.NO_POSITION, keeps the zero offsets set below.
            int pos = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            // Example with mSpace of 30px: item 0 gets left 30 and right 15, and item 1 gets 15 on
            // both sides, so columns sit 30px apart.
            if (pos == 0) {
                outRect.left = mSpace;
                outRect.top = mSpace;
                outRect.bottom = mSpace;
                outRect.right = mSpace/2;

            } else if (pos == 1) {
                outRect.left =mSpace/2;
                outRect.top = mSpace;
                outRect.bottom = mSpace;
                outRect.right = mSpace/2;
            } else if (pos == 2) {
                outRect.left = mSpace/2;
                outRect.top = mSpace;
                outRect.bottom = mSpace;
                outRect.right = mSpace;
            } else if (pos == 3) {
                outRect.left =mSpace;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace/2;

            } else if (pos == 4) {
                outRect.left =mSpace/2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace/2;
            } else if (pos == 5) {
                outRect.left =mSpace/2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace;
            } else if (pos == 6) {
                outRect.left = mSpace;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace/2;
            }else  if(pos==7){
                outRect.left =mSpace/2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace/2;
            }
        }
    }
}
