package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): a pull down on its content at the top starts a
 * refresh, a pull up at the bottom starts a load more (when enabled); each runs until
 * closeHeaderOrFooter.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean enableLoadMore = true;
    private boolean busy;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        busy = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getAction() == MotionEvent.ACTION_MOVE && pull(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_UP && !busy && listener != null) {
            int pull = pull(ev.getY() - downY);
            busy = pull != 0;
            if (pull > 0) listener.onRefresh(this);
            if (pull < 0) listener.onLoadMore(this);
        }
        return true;
    }

    /** 1: a pull down with the content at its top, -1: a pull up at its end, 0: neither. */
    private int pull(float dy) {
        View content = getChildAt(0);
        float min = 40 * getResources().getDisplayMetrics().density;
        if (dy > min && !content.canScrollVertically(-1)) return 1;
        if (dy < -min && enableLoadMore && !content.canScrollVertically(1)) return -1;
        return 0;
    }
}
