/*
 * Adds a pull-up gesture to the support library's pull-down refresh layout. Touch events are
 * checked on their way to the children, and an upward drag past the touch slop, while no child can
 * scroll further down, turns the spinner on and calls onLoadMore. The one listener given serves
 * both gestures, with pull-down reaching it through a wrapper that the parent calls.
 */
package com.elsatec.util.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull down to refresh (the support library's gesture); pull up where the list can't scroll
 * further to load more. Either shows the spinner until setRefreshing(false); while disabled,
 * neither starts.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnRefreshListener listener;
    private final int touchSlop;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled touch slop in pixels, and an upward drag counts only beyond it: with 8, a finger
        // put down at y 500 must reach y 491.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        this.listener = listener;
        super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downY - event.getY() > touchSlop
                && isEnabled() && !isRefreshing() && listener != null && !canChildScrollDown()) {
            // The spinner is turned on before the callback, so later moves fail the isRefreshing
            // test and onLoadMore runs once until setRefreshing(false).
            setRefreshing(true);
            listener.onLoadMore();
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean canChildScrollDown() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(1)) {
                return true;
            }
        }
        return false;
    }
}
