package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SwipeLayout widget (a row whose surface slides aside to reveal a view beneath
 * it), written from the app's calls.
 *
 * <p>A FrameLayout whose last child is the surface and whose child before it is the bottom view,
 * placed at the right edge. Dragging the surface to the left reveals the bottom view (hidden while
 * closed); on release it opens if it was dragged past half the bottom view's width, else it
 * closes. A tap that does not drag reaches the children as usual. Listeners hear onStartOpen
 * before it starts opening and onOpen once open, onStartClose and onClose the same way.
 */
public class SwipeLayout extends FrameLayout {

    /** Callbacks for the open/close movement of a {@link SwipeLayout}. */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    /** How far the surface is moved to the left, from 0 (closed) to the bottom view's width (open). */
    private int offset;
    private int downOffset;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    /** Hides the bottom view again; does nothing when already closed. */
    public void close() {
        moveTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View bottom = getBottomView();
        if (bottom != null) {
            bottom.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int end = getWidth() - getPaddingRight();
            bottomView.layout(end - bottomView.getMeasuredWidth(), bottomView.getTop(), end, bottomView.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows one touch event; returns whether a horizontal drag is under way. */
    private boolean track(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker.clear();
                velocityTracker.addMovement(ev);
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(ev);
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && bottomWidth() > 0) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    moveTo(offsetFor(ev));
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.addMovement(ev);
                if (dragging) {
                    moveTo(offsetFor(ev));
                    velocityTracker.computeCurrentVelocity(1000);
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onHandRelease(this, velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                    }
                    settle();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                break;
        }
        return dragging;
    }

    private int offsetFor(MotionEvent ev) {
        int target = downOffset + (int) (downX - ev.getX());
        return Math.max(0, Math.min(target, bottomWidth()));
    }

    private void settle() {
        dragging = false;
        moveTo(offset > bottomWidth() / 2 ? bottomWidth() : 0);
    }

    /** Moves the surface so that {@code target} pixels of the bottom view show, telling the listeners. */
    private void moveTo(int target) {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface == null || bottom == null || target == offset) {
            return;
        }
        int full = bottomWidth();
        if (offset == 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onStartOpen(this);
            }
        } else if (offset == full) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onStartClose(this);
            }
        }
        offset = target;
        surface.setTranslationX(-offset);
        bottom.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onUpdate(this, surface.getLeft() - offset, surface.getTop());
        }
        if (offset == full) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onOpen(this);
            }
        } else if (offset == 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onClose(this);
            }
        }
    }

    private int bottomWidth() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 2) : null;
    }
}
