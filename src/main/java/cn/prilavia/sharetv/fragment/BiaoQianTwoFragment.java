/*
 * Shows one tag category of a Theme passed in the arguments under the key "duixiang": the category
 * name as a heading and its tags in a four-column grid. onCreateView reads the argument and
 * inflates the layout, and onViewCreated takes the tag list and wires the grid. A tapped tag is
 * reported to the Selecter as selected(name, id). setSelecter must be called before any tag is
 * tapped, because the click handler calls the Selecter without a check.
 */
package cn.prilavia.sharetv.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilavia.sharetv.R;
import cn.prilavia.sharetv.bean.Tag;
import cn.prilavia.sharetv.bean.Theme;
import cn.prilavia.sharetv.interfaces.Selecter;
import cn.prilavia.sharetv.utils.DisplayUtils;
import cn.prilavia.sharetv.view.MyListView;

import java.util.ArrayList;

public class BiaoQianTwoFragment extends BaseFragment {
    Theme item;
    View root;
    TextView biaoqianming;
    MyListView myListView;
    ArrayList<Tag> onelist;
    Selecter selecter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A Theme must be stored under "duixiang"; if no arguments bundle was set, getArguments()
        // returns null and this line throws.
        item = (Theme) getArguments().getSerializable("duixiang");
        root = inflater.inflate(R.layout.follow_all, null, false);
        return root;
    }

    public void setSelecter(Selecter selecter) {
        this.selecter = selecter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes tagList is an ArrayList, and item must already have been set in
        // onCreateView.
        onelist = (ArrayList<Tag>) item.tagList;
        this.initView();
    }

    private void initView() {
        biaoqianming = (TextView) root.findViewById(R.id.biaoqianming);
        biaoqianming.setText(item.tagCategoryName);
        myListView = (MyListView) root.findViewById(R.id.list);
        // A 15 dp gap, which the decoration's constructor converts to pixels.
        myListView.addItemDecoration(new SpaceItemDecoration(15));
        // Four columns; the pos % 4 branches in SpaceItemDecoration assume this span count.
        myListView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        myListView.setAdapter(new MyAdapter());
    }

    /**
     * Gives every cell no top offset and a full bottom gap. The outer columns get the full gap on
     * their outside edge and half a gap on the inside, so two neighbouring cells leave one full
     * gap between them. Example: with mSpace 30 px, column 0 gets left 30 and right 15, and column
     * 1 gets left 15 and right 15.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = DisplayUtils.dip2px(space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // A view being removed reports NO_POSITION (-1), and -1 % 4 is -1 in Java, so no
            // branch matches and the uniform mSpace offsets set first stay in place.
            int pos = parent.getChildAdapterPosition(view);
            outRect.left = mSpace;
            outRect.top = mSpace;
            outRect.bottom = mSpace;
            outRect.right = mSpace;

            if (pos % 4 == 0) {
                outRect.left = mSpace;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos % 4 == 1) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos % 4 == 2) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace / 2;
            } else if (pos % 4 == 3) {
                outRect.left = mSpace / 2;
                outRect.top = 0;
                outRect.bottom = mSpace;
                outRect.right = mSpace;
            }
        }
    }


    class MyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Uses the inflater built in BaseFragment.onCreate from the application context.
            return new NeiViewHoder(inflater.inflate(R.layout.biaoqiantwonei_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NeiViewHoder neiViewHoder = (NeiViewHoder) holder;
            // Rows are read straight from the Theme's tag list, which also sets the item count.
            final Tag con = onelist.get(position);
            neiViewHoder.texttemp.setText(con.tagName);
            neiViewHoder.texttemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the tapped tag's name and id to the registered Selecter.
                    selecter.selected(con.tagName, con.tagId);
                }
            });
        }

        @Override
        public int getItemCount() {
            return onelist.size();
        }

        class NeiViewHoder extends RecyclerView.ViewHolder {
            TextView texttemp;

            public NeiViewHoder(View itemView) {
                super(itemView);
                texttemp = (TextView) itemView.findViewById(R.id.texttemp);
            }
        }


    }


}
