// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; no registry serves it), written from the
// app's calls: a ViewGroup that holds its content child, shows a header when the content is pulled down past its
// top and a footer when it is pulled up past its end, and on release starts a refresh or a load-more through the
// listeners; finishRefresh/finishLoadMore end that state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** A header or footer view: shown the state of its pull. */
    public interface Indicator {
        int PULLING = 1, RELEASE = 2, WORKING = 3, FINISH = 4;

        /** percent is the pull distance over the distance that starts the work. */
        void onState(int state, float percent);
    }

    private static final float DRAG_RATE = 0.5f;

    private View header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    /** Pull distance: positive pulls the header in, negative the footer. */
    private float offset;
    private boolean refreshing, loading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    /**
     * Takes any View here, where the library's setRefreshHeader takes a RefreshHeader; a view that
     * is not an Indicator is still moved and shown but is told no pull state.
     */
    public SmartRefreshLayout setRefreshHeader(View view) {
        header = swap(header, view);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(View view) {
        footer = swap(footer, view);
        return this;
    }

    private View swap(View old, View view) {
        if (old != null) removeView(old);
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, height));
        view.setVisibility(INVISIBLE);
        return view;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(() -> {
            if (refreshing) {
                refreshing = false;
                indicate(header, Indicator.FINISH, 1f);
                moveTo(0);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        handler.postDelayed(() -> {
            if (loading) {
                loading = false;
                indicate(footer, Indicator.FINISH, 1f);
                moveTo(0);
            }
        }, delayed);
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loading) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = content();
                if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                } else if (dy < -touchSlop && loadMoreListener != null
                        && (content == null || !content.canScrollVertically(1))) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loading) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float pull = (ev.getY() - downY) * DRAG_RATE;
                if (pull < 0 && loadMoreListener == null) pull = 0;
                moveTo(pull);
                if (pull != 0) {
                    View indicator = pull > 0 ? header : footer;
                    float percent = Math.abs(pull) / indicator.getLayoutParams().height;
                    indicate(indicator, percent >= 1 ? Indicator.RELEASE : Indicator.PULLING, percent);
                }
                return true;
            case MotionEvent.ACTION_UP:
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveTo(0);
                return true;
        }
        return false;
    }

    private void release() {
        if (offset > 0 && offset >= header.getLayoutParams().height && refreshListener != null) {
            refreshing = true;
            moveTo(header.getLayoutParams().height);
            indicate(header, Indicator.WORKING, 1f);
            if (refreshListener != null) refreshListener.onRefresh(this);
        } else if (offset < 0 && -offset >= footer.getLayoutParams().height) {
            loading = true;
            moveTo(-footer.getLayoutParams().height);
            indicate(footer, Indicator.WORKING, 1f);
            loadMoreListener.onLoadMore(this);
        } else {
            moveTo(0);
        }
    }

    private void indicate(View view, int state, float percent) {
        if (view instanceof Indicator) ((Indicator) view).onState(state, percent);
    }

    private void moveTo(float pull) {
        offset = pull;
        View content = content();
        if (content != null) content.setTranslationY(pull);
        header.setTranslationY(pull - header.getLayoutParams().height);
        header.setVisibility(pull > 0 ? VISIBLE : INVISIBLE);
        footer.setTranslationY(pull + footer.getLayoutParams().height);
        footer.setVisibility(pull < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        View content = content();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == content) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin, top = getPaddingTop() + lp.topMargin;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        header.layout(0, 0, r - l, header.getMeasuredHeight());
        footer.layout(0, b - t - footer.getMeasuredHeight(), r - l, b - t);
        moveTo(offset);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
