package com.netease.hearttouch.htrefreshrecyclerview;

/**
 * Stand-in for the HTRefreshRecyclerView library's refresh callback: called when the user pulls
 * the list down from its top.
 */
public interface HTRefreshListener {
    void onRefresh();
}
