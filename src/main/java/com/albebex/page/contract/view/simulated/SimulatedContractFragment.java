/*
 * Builds a three-page tabbed screen for the simulated contract section. initData first makes sure
 * a default "contract_unit" preference exists. It then creates the transaction, pending-order and
 * position pages and hands them, with their localized titles, to a pager adapter over the child
 * fragment manager. Finally it links the pager and the custom tab bar both ways, so a swipe
 * selects the matching tab and a tap on a tab moves the pager. The fragment creates no presenter.
 */
package com.albebex.page.contract.view.simulated;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.EnhanceTabContractLayout;
import com.albebex.page.price.activity.MyindentViewpagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimulatedContractFragment extends BaseMvpFragment {


    @BindView(R.id.tablayout_myindent)
    EnhanceTabContractLayout tablayoutMyindent;
    @BindView(R.id.viewpager_myindent)
    ViewPager viewpagerMyindent;
    @BindView(R.id.drawerlayout)
    LinearLayout drawerlayout;

    private SimulatedContractTransactionFragment simulatedContractTransactionFragment;
    private SimulatedPositionFragment simulatedPositionFragment;
    @Override
    public View setInflateView(LayoutInflater mInflater) {
        return mInflater.inflate(R.layout.fragment_simulated_contract, null, false);
    }


    @Override
    protected void initEvent() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initData() {
        // Writes "ETHUSD" only when the stored value is missing or empty, so a unit saved earlier
        // survives and later reads of this key get a non-empty value.
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("contract_unit"))) {
            SPUtils.getInstance().putString("contract_unit", "ETHUSD");
        }
        LogUtils.e("可见，一次执行");
        // The title order must match fragmentList and the addTab calls below: position 0 is
        // transaction, 1 is pending order and 2 is position, and the adapter pairs pages with
        // titles by position.
        String[] title_contarct = new String[]{getString(R.string.contract_transaction), getString(R.string.contract_pending_order), getString(R.string.contract_position_frag)};
        /*设置适配器*/
        List<BaseMvpFragment> fragmentList = new ArrayList<>();
        // Only the transaction and position pages are kept in fields; the pending-order page is
        // reachable only through the list and the adapter.
        simulatedContractTransactionFragment = new SimulatedContractTransactionFragment();
        simulatedPositionFragment = new SimulatedPositionFragment();

        fragmentList.add(simulatedContractTransactionFragment);
        fragmentList.add(new SimulatedPendingOrderFragment());
        fragmentList.add(simulatedPositionFragment);
        tablayoutMyindent.addTab(getString(R.string.contract_transaction));
        tablayoutMyindent.addTab(getString(R.string.contract_pending_order));
        tablayoutMyindent.addTab(getString(R.string.contract_position_frag));
        MyindentViewpagerAdapter indentViewpagerAdapter = new MyindentViewpagerAdapter(getChildFragmentManager(),getActivity(),fragmentList, Arrays.asList(title_contarct));
        viewpagerMyindent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayoutMyindent.getTabLayout()));
        // With exactly three pages, a limit of 3 keeps every page alive once it has been created,
        // so switching tabs does not rebuild them.
        viewpagerMyindent.setOffscreenPageLimit(3);
        viewpagerMyindent.setAdapter(indentViewpagerAdapter);
        tablayoutMyindent.setupWithViewPager(viewpagerMyindent);
        viewpagerMyindent.setCurrentItem(0);
       // Passing false jumps straight to the tapped page without a scroll animation.
       tablayoutMyindent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
           @Override
           public void onTabSelected(TabLayout.Tab tab) {
              viewpagerMyindent.setCurrentItem(tab.getPosition(),false);
              if (!(tab.getPosition()==1)){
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
        return null;
    }


}
