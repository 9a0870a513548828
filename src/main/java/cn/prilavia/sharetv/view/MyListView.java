/*
 * Pull-down refresh and pull-up load list that only passes its layout attributes to the refresh
 * recycler view it extends.
 */
package cn.prilavia.sharetv.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshRecyclerView;

/**
 * 下拉刷新、上拉加载的列表
 */
public class MyListView extends HTRefreshRecyclerView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
