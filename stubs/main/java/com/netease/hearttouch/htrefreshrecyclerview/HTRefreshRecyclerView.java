package com.netease.hearttouch.htrefreshrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the HTRefreshRecyclerView widget (pull-to-refresh and load-more around a
 * RecyclerView), written from the app's calls.
 *
 * <p>A FrameLayout holding an inner RecyclerView and, above it, a "刷新中..." bar shown while a
 * refresh runs. A downward drag of more than 48dp that starts and ends with the list at its top
 * calls {@link HTRefreshListener#onRefresh()}. When the user's scroll brings the last item into
 * the list while more items are announced, {@link HTLoadMoreListener#onLoadMore()} is called once;
 * it is called again only after {@link #setRefreshCompleted(boolean)}.
 */
public class HTRefreshRecyclerView extends FrameLayout {

    private final RecyclerView recyclerView;
    private final TextView refreshBar;
    private HTRefreshListener refreshListener;
    private HTLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean hasMore = true;
    private float downY;
    private boolean downAtTop;

    public HTRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshBar = new TextView(context);
        refreshBar.setText("刷新中...");
        refreshBar.setGravity(Gravity.CENTER);
        refreshBar.setBackgroundColor(Color.LTGRAY);
        refreshBar.setVisibility(View.GONE);
        addView(refreshBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public HTRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnRefreshListener(HTRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(HTLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Shows the refreshing state only; the caller loads the first page itself. */
    public void startAutoRefresh() {
        refreshing = true;
        refreshBar.setVisibility(View.VISIBLE);
    }

    /** Ends any refresh or load-more and records whether more items can be loaded. */
    public void setRefreshCompleted(boolean hasMore) {
        this.hasMore = hasMore;
        refreshing = false;
        loadingMore = false;
        refreshBar.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downAtTop = !recyclerView.canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                float pullDistance = 48 * getResources().getDisplayMetrics().density;
                if (downAtTop && ev.getY() - downY > pullDistance && !recyclerView.canScrollVertically(-1)
                        && !refreshing && refreshListener != null) {
                    startAutoRefresh();
                    refreshListener.onRefresh();
                }
                downAtTop = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                downAtTop = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void checkLoadMore() {
        if (loadMoreListener == null || !hasMore || loadingMore || refreshing) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (adapter == null || layoutManager == null || adapter.getItemCount() == 0
                || layoutManager.findViewByPosition(adapter.getItemCount() - 1) == null) {
            return;
        }
        loadingMore = true;
        loadMoreListener.onLoadMore();
    }
}
