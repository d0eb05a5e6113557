/*
 * Turns vertical drags on its first child into pull-to-refresh gestures. onInterceptTouchEvent
 * leaves touches to the child until a drag passes the touch slop at an edge the child cannot
 * scroll past, then takes over the gesture. onTouchEvent moves the child by half the drag and, on
 * release, fires at most one listener. refreshing blocks new refreshes until a complete method
 * clears it.
 */
package com.lanbenix.ZMXG.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新, 上拉加载: 内容在顶部时下拉调用 OnHeaderRefreshListener, 在底部时上拉调用 OnFooterRefreshListener
 */
public class PullToRefreshView extends LinearLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final int touchSlop;
    private float downY;
    private int pullState = PULL_NONE;
    /**
     * Set when a listener fires; either complete method clears it, because both refresh kinds
     * share this one flag.
     */
    private boolean refreshing;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        onFooterRefreshListener = listener;
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullState = PULL_NONE;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            pullState = pullStateFor(ev.getY() - downY);
        }
        // DOWN always returns false here, so the child still gets the touch. Once a MOVE finds a
        // pull, returning true hands the rest of the gesture to onTouchEvent.
        return pullState != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float deltaY = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullState == PULL_NONE) {
                    pullState = pullStateFor(deltaY);
                }
                if (pullState != PULL_NONE) {
                    // The content moves half the finger's travel: a 100 px pull moves it 50 px.
                    getContent().setTranslationY(deltaY / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getContent().setTranslationY(0);
                int state = pullState;
                pullState = PULL_NONE;
                // CANCEL only snaps the content back; only UP can start a refresh. deltaY is
                // checked again, so dragging back within the slop cancels the pull.
                if (event.getAction() == MotionEvent.ACTION_UP && !refreshing) {
                    if (state == PULL_DOWN && deltaY > touchSlop && onHeaderRefreshListener != null) {
                        refreshing = true;
                        onHeaderRefreshListener.onHeaderRefresh(this);
                    } else if (state == PULL_UP && deltaY < -touchSlop && onFooterRefreshListener != null) {
                        refreshing = true;
                        onFooterRefreshListener.onFooterRefresh(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int pullStateFor(float deltaY) {
        View content = getContent();
        // canScrollVertically(-1) false means the content is at its top; canScrollVertically(1)
        // false means it is at its bottom.
        if (deltaY > touchSlop && !content.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (deltaY < -touchSlop && !content.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    private View getContent() {
        // The content is child 0, so the layout needs at least one child.
        return getChildAt(0);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
