/*
 * Adds pull-to-refresh and load-at-end to a ListView, shown as a text header and footer. A
 * downward drag started at the top and released past PULL_DISTANCE calls startRefresh, and
 * onScroll calls the load listener once the last row shows. The refreshing and loading flags stop
 * either action from restarting until onRefreshComplete or onLoadMoreComplete clears it.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down from its top and loads more when scrolled to its
 * end; the header and footer say which is going on.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * Pixels the finger must travel down, not scaled for screen density.
     */
    private static final int PULL_DISTANCE = 120;

    private TextView header;
    private TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private OnScrollListener myScrollListener;
    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean refreshing;
    private boolean loading;
    /**
     * The y of the touch that may start a pull, or -1 when the touch cannot start one.
     */
    private float downY = -1;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the header and the footer; called once before the adapter is set. */
    public void setup() {
        header = addBar(true);
        footer = addBar(false);
        // The list listens to its own scrolling, so a caller's listener goes through
        // setOnMyScrollListener, because setOnScrollListener would replace this one.
        super.setOnScrollListener(this);
    }

    private TextView addBar(boolean top) {
        FrameLayout bar = new FrameLayout(getContext());
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 24, 0, 24);
        text.setVisibility(View.GONE);
        bar.addView(text);
        if (top) {
            addHeaderView(bar, null, false);
        } else {
            addFooterView(bar, null, false);
        }
        return text;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setOnMyScrollListener(OnScrollListener listener) {
        myScrollListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Turning loading off also ends a load in progress and hides the footer.
        if (!canLoadMore) {
            onLoadMoreComplete();
        }
    }

    /** Shows the refresh at the top and asks the listener for fresh data. */
    public void startRefresh() {
        if (!canRefresh || refreshListener == null) {
            return;
        }
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(View.VISIBLE);
        setSelection(0);
        refreshListener.onRefresh();
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(View.GONE);
    }

    public void onLoadMoreComplete() {
        loading = false;
        footer.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch at the top, while refresh is allowed and not running, can start a
                // pull.
                downY = canRefresh && !refreshing && atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && ev.getY() > downY) {
                    // Below the distance the header shows one text and beyond it the other: after
                    // a touch down at y 300, y 400 gives the first and y 450 the second.
                    header.setText(ev.getY() - downY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
                    header.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch is judged like a release, so a pull far enough still
                // refreshes.
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
                    startRefresh();
                } else if (!refreshing) {
                    header.setVisibility(View.GONE);
                }
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether the first row is shown whole (the empty header above it shows nothing). */
    private boolean atTop() {
        // The header is position 0, so a first visible position no greater than the header count,
        // with the top child not pushed above the edge, means the list is at its top.
        return getFirstVisiblePosition() <= getHeaderViewsCount() && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (myScrollListener != null) {
            myScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (myScrollListener != null) {
            myScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The header and footer count in totalItemCount, so the total must exceed them: 10 rows
        // give 12, and with 5 visible from position 7 the end is reached. loading is set before
        // the call so that later scroll callbacks do not load again.
        if (canLoadMore && loadListener != null && !loading && !refreshing
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footer.setText("正在加载...");
            footer.setVisibility(View.VISIBLE);
            loadListener.onLoad();
        }
    }
}
