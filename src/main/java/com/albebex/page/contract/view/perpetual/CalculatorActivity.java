/*
 * A calculator screen with three pages (profit and loss, force price and target price) shown in a
 * ViewPager and linked to a custom tab layout. initView builds the fragments and tabs in matching
 * order and hooks the pager and tabs to each other. A tab listener shows the title bar's right
 * action only on the first page. The screen needs no presenter.
 */
package com.albebex.page.contract.view.perpetual;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceCalculatorTabLayout;
import com.albebex.page.contract.view.fragment.ForcePriceFragment;
import com.albebex.page.contract.view.fragment.ProfitLossCalculatorFragment;
import com.albebex.page.contract.view.fragment.TargetPriceFragment;
import com.albebex.page.price.activity.MyindentViewpagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Describe 计算器
 */
public class CalculatorActivity extends BaseMvpActivity {
    /**
     * Filled by CalculatorActivity_ViewBinding from the layout that setView installs.
     */
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tb_calculator)
    EnhanceCalculatorTabLayout tbCalculator;
    @BindView(R.id.vp_calculator)
    ViewPager vpCalculator;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_calculator);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate(){
            @Override
            public void onClickLeftCtv() {
                // The title bar's left action behaves like the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        // These titles go to the adapter in the same order as fragmentList, so index 0 pairs the
        // profit-and-loss title with ProfitLossCalculatorFragment, and so on.
        String[] tabList = new String[] {
                getString(R.string.calculator_profit_loss), getString(R.string.calculator_force), getString(R.string.calculator_target),
        };
        List<BaseMvpFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ProfitLossCalculatorFragment());
        fragmentList.add(new ForcePriceFragment());
        fragmentList.add(new TargetPriceFragment());

        // Tabs are added in page order, so tab position i matches pager page i in the listener
        // below.
        tbCalculator.addTab(getText(R.string.calculator_profit_loss).toString());
        tbCalculator.addTab(getText(R.string.calculator_force).toString());
        tbCalculator.addTab(getText(R.string.calculator_target).toString());

        MyindentViewpagerAdapter adapter = new MyindentViewpagerAdapter(
                getSupportFragmentManager(), this, fragmentList, Arrays.asList(tabList));

        // Swiping the pager updates the selected tab of the inner TabLayout.
        vpCalculator.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tbCalculator.getTabLayout()));
        // With three pages, a limit of 3 keeps every calculator fragment alive, so values typed on
        // one page survive switching to another.
        vpCalculator.setOffscreenPageLimit(3);
        vpCalculator.setAdapter(adapter);
        tbCalculator.setupWithViewPager(vpCalculator);
        vpCalculator.setCurrentItem(0);
        // Added after setCurrentItem(0), so this listener handles later tab changes, not the
        // initial selection.
        tbCalculator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Page 0 shows the right action, and pages 1 and 2 hide it. A position outside 0
                // to 2 leaves it unchanged.
                switch (tab.getPosition()) {
                    case 0: {
                        titlebar.showRightCtv();
                        break;
                    }

                    case 1: {
                        titlebar.hiddenRightCtv();
                        break;
                    }

                    case 2: {
                        titlebar.hiddenRightCtv();
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public IPresenter createPresenter() {
        // Returning null tells the base activity there is no presenter for this screen.
        return null;
    }
}
