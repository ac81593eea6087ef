// Stand-in for SmartRefreshLayout 1.x (not served): wraps one content view (a further child is the footer, below it); a pull down past the top starts a refresh, a pull up past the bottom loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableHeaderTranslationContent = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private int reboundDuration = 300;
    private float footerMaxDragRate = 2.5f;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        this.enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    // Over-scroll and auto-load settings: this stand-in has no fling bounce or auto load, so they change nothing.
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        this.enableHeaderTranslationContent = enabled;
        return this;
    }

    public RefreshLayout setReboundDuration(int duration) {
        this.reboundDuration = duration;
        return this;
    }

    public RefreshLayout setFooterMaxDragRate(float rate) {
        this.footerMaxDragRate = rate;
        return this;
    }

    /** With no more data, pulling up no longer loads. */
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    /** Starts a refresh as a pull would: the refresh listener runs. False when one is running or refresh is off. */
    public boolean autoRefresh() {
        // Unlike the library, which slides the header open and calls the listener once that
        // animation ends, this calls onRefresh at once on the calling thread and shows no header.
        if (refreshing || loading || !enableRefresh) {
            return false;
        }
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    private boolean startLoadMore() {
        if (refreshing || loading || !enableLoadMore || noMoreData) {
            return false;
        }
        loading = true;
        if (getChildCount() > 1) {
            setOffset(-getChildAt(1).getHeight());
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /**
     * The library shows a success or failure header from this flag; here it is dropped and the
     * content rebounds with no delay.
     */
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                resetContent();
            }
        }, delayed);
        return this;
    }

    /**
     * The success flag is dropped here too.
     */
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                resetContent();
            }
        }, delayed);
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void resetContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTranslationY() != 0) {
                getChildAt(i).animate().translationY(0).setDuration(reboundDuration).start();
            }
        }
    }

    /** Moves the content, and the footer under it, by the pull. */
    private void setOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        for (int i = 1; i < getChildCount(); i++) {
            View footer = getChildAt(i);
            footer.layout(0, height, footer.getMeasuredWidth(), height + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1)) {
                    dragDirection = -1;
                }
                return dragDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (dragDirection == 0 || content == null) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // With header translation off, a pull down moves nothing, yet a long enough
                // release still refreshes.
                if (dragDirection < 0 || enableHeaderTranslationContent) {
                    float offset = dragDirection > 0 ? Math.max(0, dy) : Math.min(0, dy);
                    float max = triggerDistance * (dragDirection > 0 ? 2.5f : footerMaxDragRate);
                    setOffset(Math.max(-max, Math.min(max, offset / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release counts once half the finger travel reaches a fixed 60 dp, not a header
                // or footer height as in the library; at density 2 that is 120 px, reached by a
                // 240 px pull.
                boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dy) / 2 >= triggerDistance;
                int direction = dragDirection;
                dragDirection = 0;
                // The content springs back before refreshing, so nothing stays open during the
                // refresh.
                if (trigger && direction > 0) {
                    resetContent();
                    autoRefresh();
                } else if (!trigger || !startLoadMore()) {
                    resetContent();
                }
                return true;
            default:
                return true;
        }
    }
}
