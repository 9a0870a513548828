package com.netease.hearttouch.htrefreshrecyclerview;

/**
 * Stand-in for the HTRefreshRecyclerView library's load-more callback: called when the user
 * scrolls to the last item while more items are announced.
 */
public interface HTLoadMoreListener {
    void onLoadMore();
}
