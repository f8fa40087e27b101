/*
 * Builds a price screen with three swipeable pages and a title bar whose right-hand button opens
 * SearchPairActivity. initEvent wires the title bar. initView builds a title list and a fragment
 * list in matching order, adds the same three labels as tabs, and connects the ViewPager, adapter
 * and tab layout. It then picks the starting page from whether the current user has an id.
 * createPresenter returns null, so this screen has no presenter.
 */
package com.albebex.page.price;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceTabLayout;
import com.albebex.page.price.activity.MyindentViewpagerAdapter;
import com.albebex.page.price.activity.SearchPairActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PriceFragment_temp extends BaseMvpFragment {


    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;

    @BindView(R.id.tab)
    EnhanceTabLayout tab;

    /**
     * Holds the page-0 fragment created in initView; the other two pages are kept only by the
     * adapter's list.
     */
    private PriceFragment_temp5 priceFragment_temp5;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the view is returned detached and the
        // root element's layout params are not resolved against any parent.
        return inflater.inflate(R.layout.fragment_price_temp, null, false);
    }

    @Override
    public IPresenter createPresenter() {
        // Null means no presenter is created for this fragment.
        return null;
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickRightCtv() {
                startActivity(SearchPairActivity.class);
            }
        });
    }

    @Override
    protected void initView() {
        // Titles and fragments are matched by index: title 0 (the optional-list string) labels
        // PriceFragment_temp5, "USDT" labels PriceFragment_temp1 and "BTC" labels
        // PriceFragment_temp2, so both lists must change together.
        List<String> title = new ArrayList<>();
        title.add(getResources().getString(R.string.transaction_optional));
        title.add("USDT");
        title.add("BTC");
        List<BaseMvpFragment> list = new ArrayList<>();
        priceFragment_temp5 = new PriceFragment_temp5();
        list.add(priceFragment_temp5);
        list.add(new PriceFragment_temp1());
        list.add(new PriceFragment_temp2());

        // Tabs are added in the same order as the titles.
        tab.addTab(getResources().getString(R.string.transaction_optional));
        tab.addTab("USDT");
        tab.addTab("BTC");
        MyindentViewpagerAdapter adapter = new MyindentViewpagerAdapter(getChildFragmentManager(), getActivity(), list, title);
        // Moves the tab indicator as the pager is swiped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab.getTabLayout()));
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // destroy and rebuild any page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // Runs after setAdapter so the tab layout can read the adapter's pages.
        tab.setupWithViewPager(viewPager);

        // Without a logged-in user, open on the USDT tab instead of the optional list
        if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }
}
