// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout; no registry serves it), written from the app's
// calls: a vertical, scrolling list of tabs made from a TabAdapter or from a ViewPager's page titles, one of them
// selected and marked by the indicator; a click selects a tab, the listeners hear of it and a set-up ViewPager
// follows (and is followed). Its attributes are those of the committed R (styleable VerticalTabLayout).
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private static final int MODE_FIXED = 10;

    private final TabStrip strip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorWidth, indicatorGravity, tabHeight, tabMargin, tabMode;
    private final float indicatorCorners;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;
    private ViewPager viewPager;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTabLayout);
        indicatorPaint.setColor(a.getColor(R.styleable.VerticalTabLayout_indicator_color,
                ContextCompat.getColor(context, R.color.colorAccent)));
        indicatorWidth = a.getDimensionPixelSize(R.styleable.VerticalTabLayout_indicator_width, (int) (3 * density));
        indicatorCorners = a.getDimension(R.styleable.VerticalTabLayout_indicator_corners, 0);
        indicatorGravity = a.getInt(R.styleable.VerticalTabLayout_indicator_gravity, Gravity.FILL);
        tabHeight = a.getDimensionPixelSize(R.styleable.VerticalTabLayout_tab_height, (int) (48 * density));
        tabMargin = a.getDimensionPixelSize(R.styleable.VerticalTabLayout_tab_margin, 0);
        tabMode = a.getInt(R.styleable.VerticalTabLayout_tab_mode, MODE_FIXED);
        a.recycle();
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabAdapter(TabAdapter adapter) {
        List<TabView> tabs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only the adapter's title and background are read. getBadge and getIcon are never
            // called, whereas the library's tabs also show the badge and icon the adapter gives.
            tabs.add(new TabView(getContext(), adapter.getTitle(i), adapter.getBackground(i)));
        }
        setTabs(tabs);
    }

    /** Tabs from the pager's page titles; a tab click turns the pager and a page turn selects the tab. */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        List<TabView> tabs = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            tabs.add(new TabView(getContext(), new ITabView.TabTitle.Builder()
                    .setContent(title == null ? "" : title.toString()).build(), 0));
        }
        setTabs(tabs);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (viewPager == pager && position != selected) setTabSelected(position);
            }
        });
        if (!tabs.isEmpty()) setTabSelected(pager.getCurrentItem());
    }

    private void setTabs(List<TabView> tabs) {
        strip.removeAllViews();
        selected = -1;
        for (int i = 0; i < tabs.size(); i++) {
            TabView tab = tabs.get(i);
            LinearLayout.LayoutParams lp = tabMode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
            lp.topMargin = i == 0 ? 0 : tabMargin;
            final int position = i;
            tab.setOnClickListener(v -> setTabSelected(position));
            strip.addView(tab, lp);
        }
        if (!tabs.isEmpty()) select(0);
    }

    public void setTabSelected(int position) {
        if (position < 0 || position >= strip.getChildCount()) return;
        boolean reselected = position == selected;
        select(position);
        TabView tab = (TabView) strip.getChildAt(position);
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
        if (viewPager != null && viewPager.getCurrentItem() != position) viewPager.setCurrentItem(position);
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TabView) strip.getChildAt(i)).setChecked(i == position);
        }
        selected = position;
        // The indicator moves to the new tab at the next draw, with no animation. The library's
        // indicator slides from the old tab to the new one.
        strip.invalidate();
        View tab = strip.getChildAt(position);
        post(() -> smoothScrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) listeners.add(listener);
    }

    /** The column of tabs; it draws the indicator over the selected one. */
    private class TabStrip extends LinearLayout {
        private final RectF rect = new RectF();

        TabStrip(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            View tab = selected < 0 ? null : getChildAt(selected);
            if (tab != null) {
                // A filling indicator lies under the selected tab's title, a bar at its side over it.
                rect.set(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
                if (indicatorGravity == Gravity.LEFT) rect.right = rect.left + indicatorWidth;
                if (indicatorGravity == Gravity.RIGHT) rect.left = rect.right - indicatorWidth;
                if (indicatorGravity == Gravity.FILL) canvas.drawRoundRect(rect, indicatorCorners, indicatorCorners, indicatorPaint);
            }
            super.dispatchDraw(canvas);
            if (tab != null && indicatorGravity != Gravity.FILL) {
                canvas.drawRoundRect(rect, indicatorCorners, indicatorCorners, indicatorPaint);
            }
        }
    }
}
