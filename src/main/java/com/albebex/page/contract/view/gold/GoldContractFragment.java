/*
 * Builds a three-page tabbed screen with transaction, pending-order and position pages, held in a
 * ViewPager and kept in step with a custom tab layout. All of the setup happens in initData: it
 * creates the page fragments, adds the three tab titles, installs the adapter and links tabs and
 * pages in both directions. References are kept to the transaction and position pages, but not the
 * pending-order page. The fragment creates no presenter.
 */
package com.albebex.page.contract.view.gold;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.view.EnhanceTabContractLayout;
import com.albebex.page.price.activity.MyindentViewpagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoldContractFragment extends BaseMvpFragment {

    @BindView(R.id.tablayout_myindent)
    EnhanceTabContractLayout tablayoutMyindent;
    @BindView(R.id.viewpager_myindent)
    ViewPager viewpagerMyindent;

    private GoldContractTransactionFragment goldContractTransactionFragment;
    private GoldPositionFragment goldPositionFragment;

    @BindView(R.id.drawerlayout)
    LinearLayout drawerlayout;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflated with no parent, so the returned view is not attached here.
        return inflater.inflate(R.layout.fragment_gold_contract, null, false);
    }

    @Override
    protected void initData() {

        LogUtils.e("可见，一次执行");
        // Titles and fragments must stay in the same order, because the adapter pairs them by
        // index: 0 is transaction, 1 is pending order and 2 is position.
        String[] titles = new String[]{getString(R.string.contract_transaction), getString(R.string.contract_pending_order), getString(R.string.contract_position_frag)};
        List<BaseMvpFragment> fragments = new ArrayList<>();
        goldContractTransactionFragment = new GoldContractTransactionFragment();
        goldPositionFragment = new GoldPositionFragment();
        fragments.add(goldContractTransactionFragment);
        fragments.add(new GoldPendingOrderFragment());
        fragments.add(goldPositionFragment);
        //tab
        tablayoutMyindent.addTab(getString(R.string.contract_transaction));
        tablayoutMyindent.addTab(getString(R.string.contract_pending_order));
        tablayoutMyindent.addTab(getString(R.string.contract_position_frag));

        MyindentViewpagerAdapter myViewPagerAdap = new MyindentViewpagerAdapter(getChildFragmentManager(), getActivity(), fragments, Arrays.asList(titles));
        // When a page is swiped, this listener moves the selection on the underlying TabLayout to
        // match.
        viewpagerMyindent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayoutMyindent.getTabLayout()));
        // With three pages the farthest distance from the current page is 2, so a limit of 3 keeps
        // all three pages alive. Switching tabs then does not recreate them.
        viewpagerMyindent.setOffscreenPageLimit(3);
        viewpagerMyindent.setAdapter(myViewPagerAdap);
        //Tablayout与ViewPager联系在一起
        tablayoutMyindent.setupWithViewPager(viewpagerMyindent);
        viewpagerMyindent.setCurrentItem(0);
        tablayoutMyindent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps straight to the page with no scroll animation when a tab is
                // tapped.
                viewpagerMyindent.setCurrentItem(tab.getPosition(), false);
                if (tab.getPosition() != 1) {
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public IPresenter createPresenter() {
        // Returns null, so no presenter is supplied for this screen.
        return null;
    }

    @Override
    protected void initEvent(){
    }

}
