/*
 * Builds a horizontal tab strip whose tabs are inflated custom views, each with a text label and
 * an indicator view underneath, wrapped around a Material TabLayout taken from an inflated layout.
 * Styling comes from EnhanceTabLayout attributes that readAttr reads once into fields. Callers add
 * tabs with addTab, which keeps the title list, the custom view list and the TabLayout's tabs in
 * the same index order. On each selection, a listener registered in init recolors the tabs and
 * writes the selected colors into shared fields. The listener from setupWithViewPager reads those
 * fields and switches the pager to the chosen position.
 */
package com.albebex.framewrok.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.albebex.R;
import com.albebex.framewrok.utils.LanguageUtil;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/*
 * 带自定义指示器的Tab页签布局
 * */

public class EnhanceTabOTCLayout extends FrameLayout {
    /**
     * Selected indicator and text colors start from attributes but are rewritten by the selection
     * listener in init on every selection, and ViewPagerOnTabSelectedListener reads them directly.
     */
    private int mSelectIndicatorColor;
    /**
     * Fixed in readAttr rather than read from an attribute, and applied to every tab that is not
     * selected.
     */
    private int mUnSelectTextColor;
    private int mSelectTextColor;
    private int mIndicatorWidth;
    private int mIndicatorHeight;
    private int mTabTextSize;
    /**
     * Both lists grow together in addTab, so index i in each list matches TabLayout position i.
     */
    private List<String> mTabList;
    private List<View> mCustomViewList;
    private TabLayout mTabLayout;
    private int mTabMode;

    public EnhanceTabOTCLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public EnhanceTabOTCLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EnhanceTabOTCLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EnhanceTabOTCLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads the EnhanceTabLayout styleable attributes.
     */
    private void readAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EnhanceTabLayout);
        mSelectIndicatorColor = ta.getColor(R.styleable.EnhanceTabLayout_etl_indicator_color, context.getResources().getColor(R.color.tab_contract_line));
        mUnSelectTextColor = Color.parseColor("#FFFFFF");
        mSelectTextColor = ta.getColor(R.styleable.EnhanceTabLayout_etl_select_text_color, context.getResources().getColor(R.color.tab_contract_line));
        // Default indicator height is 1 pixel, but it is only applied when an indicator width
        // above zero is set.
        mIndicatorHeight = ta.getDimensionPixelSize(R.styleable.EnhanceTabLayout_etl_indicator_height, 1);
        // A width of 0 makes getTabView keep the indicator size from the item layout.
        mIndicatorWidth = ta.getDimensionPixelSize(R.styleable.EnhanceTabLayout_etl_indicator_width, 0);
        // Both branches read the same attribute and default.
        if (LanguageUtil.getCountryIsUS()) {
            mTabTextSize = ta.getDimensionPixelSize(R.styleable.EnhanceTabLayout_etl_tab_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        } else {
            mTabTextSize = ta.getDimensionPixelSize(R.styleable.EnhanceTabLayout_etl_tab_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        }
        // The default of 2 is not TabLayout.MODE_FIXED, so without the attribute the strip
        // scrolls.
        mTabMode = ta.getInt(R.styleable.EnhanceTabLayout_etl_tab_type, 2);
        ta.recycle();
    }

    @SuppressLint("ResourceAsColor")
    private void init(final Context context, final AttributeSet attrs) {
        readAttr(context, attrs);
        mTabList = new ArrayList<>();
        mCustomViewList = new ArrayList<>();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.enhance_tab_layout, this, true);
        mTabLayout = view.findViewById(R.id.enhance_tab_view);
        // Any value other than MODE_FIXED, including the default, gives MODE_SCROLLABLE.
        mTabLayout.setTabMode(mTabMode == TabLayout.MODE_FIXED ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Attributes are read again on each selection so that XML colors, when set,
                // override the per-position defaults below. The array is recycled on both exit
                // paths.
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EnhanceTabLayout);
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    View customView = mTabLayout.getTabAt(i).getCustomView();
                    // Tabs added through addTab always have a custom view, so this early return
                    // only applies to tabs added directly on the inner TabLayout.
                    if (customView == null) {
                        ta.recycle();
                        return;
                    }
                    TextView textView = (TextView) customView.findViewById(R.id.tab_contract_item_text);
                    View indicatorView = customView.findViewById(R.id.tab_contract_item_indicator);
                    if (i == tab.getPosition()) {
                        // Positions 0, 1 and 2 each get their own fallback color. For a position
                        // above 2, the colors from the previous selection are reused. Example:
                        // selecting position 1 with no color attributes gives tab 1 the second
                        // fixed color, while tabs 0 and 2 get the unselected text color and a
                        // hidden indicator.
                        if (i == 0) {
                            mSelectTextColor = ta.getColor(R.styleable.EnhanceTabLayout_etl_select_text_color, Color.parseColor("#23C88A"));
                            mSelectIndicatorColor = ta.getColor(R.styleable.EnhanceTabLayout_etl_indicator_color, Color.parseColor("#23C88A"));

                        } else if (i == 1) {
                            mSelectTextColor = ta.getColor(R.styleable.EnhanceTabLayout_etl_select_text_color, Color.parseColor("#FF002E"));
                            mSelectIndicatorColor = ta.getColor(R.styleable.EnhanceTabLayout_etl_indicator_color, Color.parseColor("#FF002E"));
                        } else if (i == 2) {
                            mSelectTextColor = ta.getColor(R.styleable.EnhanceTabLayout_etl_select_text_color, context.getResources().getColor(R.color.tab_contract_line));
                            mSelectIndicatorColor = ta.getColor(R.styleable.EnhanceTabLayout_etl_indicator_color, context.getResources().getColor(R.color.tab_contract_line));
                        }
                        textView.setTextColor(mSelectTextColor);
                        indicatorView.setBackgroundColor(mSelectIndicatorColor);
                        indicatorView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setTextColor(mUnSelectTextColor);
                        indicatorView.setVisibility(View.INVISIBLE);
                    }
                }
                ta.recycle();

            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public List<View> getCustomViewList() {
        return mCustomViewList;
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * Only tab selection drives the pager here; no page listener is added to the ViewPager. A null
     * pager is allowed, and then the listener only recolors the tabs.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        mTabLayout.addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager, this));
    }

    /**
     * 获取TABLAYOUT
     */
    public TabLayout getTabLayout() {
        return mTabLayout;
    }


    /**
     * 添加TAB
     *
     * @param title
     */
    public void addTab(String title) {
        // The custom view is built from the sizes read in readAttr, so those attributes must be
        // final before the first addTab.
        mTabList.add(title);
        View view = getTabView(getContext(), title, mIndicatorWidth, mIndicatorHeight, mTabTextSize);
        mCustomViewList.add(view);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(view));
    }

    /**
     * 辅助方法：创建一个tab view.
     *
     * @param context
     * @param text
     * @param indicatorWidth
     * @param indicatorHeight
     * @param tabTextSize
     * @return tabView.
     */
    public static View getTabView(final Context context, String text, int indicatorWidth, int indicatorHeight, int tabTextSize) {
        // The layout is inflated without a parent; TabLayout attaches it when it is set as the
        // tab's custom view.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_contract_item_layout, null);
        TextView tv = view.findViewById(R.id.tab_contract_item_text);
        // Width and height are both applied only when a positive width is given; otherwise the
        // item layout's indicator size stays.
        if (indicatorWidth > 0) {
            View viewIn = view.findViewById(R.id.tab_contract_item_indicator);
            ViewGroup.LayoutParams layoutParams = viewIn.getLayoutParams();
            layoutParams.width = indicatorWidth;
            layoutParams.height = indicatorHeight;
            viewIn.setLayoutParams(layoutParams);
        }
        // The size is given in pixels.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tv.setText(text);
        return view;
    }

    /**
     * A {@link TabLayout.OnTabSelectedListener} class that manages updating the values of the
     * {@link EnhanceTabOTCLayout} custom indicator when a tab is selected.
     */
    public static class ViewPagerOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

        private final ViewPager mViewPager;
        /**
         * Held weakly so that the listener, which is registered on the TabLayout, does not keep
         * the outer layout alive.
         */
        private final WeakReference<EnhanceTabOTCLayout> mTabLayoutRef;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager, EnhanceTabOTCLayout tabLayout) {
            mViewPager = viewPager;
            mTabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The pager position is set from the tab position, so page i must correspond to the
            // i-th added tab.
            if (mViewPager != null) {
                mViewPager.setCurrentItem(tab.getPosition());
            }
            EnhanceTabOTCLayout senhoneTabLayout = mTabLayoutRef.get();
            if (senhoneTabLayout != null) {
                List<View> customViewList = senhoneTabLayout.getCustomViewList();
                // With no tabs added yet, only the pager is switched and no views are recolored.
                if (customViewList == null || customViewList.size() == 0) {
                    return;
                }
                for (int i = 0; i < customViewList.size(); i++) {
                    View customView = customViewList.get(i);
                    // A null entry stops the loop, leaving the tabs after it unchanged.
                    if (customView == null) {
                        return;
                    }
                    TextView textView = customView.findViewById(R.id.tab_contract_item_text);
                    View indicatorView = customView.findViewById(R.id.tab_contract_item_indicator);
                    if (i == tab.getPosition()) {
                        textView.setTextColor(senhoneTabLayout.mSelectTextColor);
                        indicatorView.setBackgroundColor(senhoneTabLayout.mSelectIndicatorColor);
                        indicatorView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setTextColor(senhoneTabLayout.mUnSelectTextColor);
                        indicatorView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

}
