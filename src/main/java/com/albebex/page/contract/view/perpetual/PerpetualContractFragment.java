/*
 * Hosts the perpetual-contract screen: three child pages in a ViewPager behind a custom tab strip,
 * plus a side drawer. The pages are trading, pending orders and positions. initView seeds the
 * stored contract symbol and builds the pages and tabs in one shared order. It also subscribes to
 * two event streams that both recompute the cached available balance on a background pool. The
 * trading and position pages are kept in public fields so outside code and onHiddenChanged can
 * reach them; both stay null until initView has run.
 */
package com.albebex.page.contract.view.perpetual;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceTabContractLayout;
import com.albebex.page.mine.myassets.assets.HYBean;
import com.albebex.page.price.activity.MyindentViewpagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PerpetualContractFragment extends BaseMvpFragment {


    public ContractTransactionFragment contractTransactionFragment;



    /**
     * Written into shared preferences under the key contract only when no symbol is stored yet, so
     * a saved choice is never overwritten.
     */
    String contract_mo="BTCUSD";//默认值
    /**
     * Starts as the string zero and is replaced only by refrshPostion, when the stored contract
     * matches an entry that has a holding.
     */
    private  String available_balance="0";//可用余额
    private int price_scale;//价格精度
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.titlebar_left)
    BGATitleBar titlebarLeft;
    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.drawerlayout)
    DrawerLayout drawerlayout;
    @BindView(R.id.tablayout_myindent)
    EnhanceTabContractLayout tablayoutMyindent;
    @BindView(R.id.viewpager_myindent)
    ViewPager viewpagerMyindent;
    public PositionFragment positionFragment;
    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_perpetual_contract,null,false);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("parent onhidden");
        // Position data is reloaded each time this screen becomes visible again; the null check
        // covers a hide/show before initView has created the page.
        if(!hidden && positionFragment != null){
            positionFragment.getPositionData();
        }
    }
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        String contract = SPUtils.getInstance().getString("contract");
        if(StringUtils.isEmpty(contract)){
            SPUtils.getInstance().putString("contract",contract_mo);
        }
        // Titles, fragments and tabs are added in the same order (trade, pending, position), and
        // the tab listener below relies on those indexes, so reordering one list means reordering
        // all of them.
        String[] strings = {getString(R.string.contract_transaction),
                getString(R.string.contract_pending_order),
                getString(R.string.contract_position_frag)};
        List<BaseMvpFragment> fragments = new ArrayList<>();
        contractTransactionFragment = new ContractTransactionFragment();
        positionFragment = new PositionFragment();



        fragments.add(contractTransactionFragment);
        fragments.add(new PendingOrderFragment());
        fragments.add(positionFragment);

        tablayoutMyindent.addTab(getText(R.string.contract_transaction).toString());
        tablayoutMyindent.addTab(getText(R.string.contract_pending_order).toString());
        tablayoutMyindent.addTab(getText(R.string.contract_position_frag).toString());
        MyindentViewpagerAdapter myindentViewpagerAdapter = new MyindentViewpagerAdapter(getChildFragmentManager(), getActivity(), fragments, Arrays.asList(strings));
        viewpagerMyindent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayoutMyindent.getTabLayout()));
        // With only three pages, a limit of three keeps every page alive whichever one is shown,
        // so switching tabs does not tear down their views.
        viewpagerMyindent.setOffscreenPageLimit(3);
        viewpagerMyindent.setAdapter(myindentViewpagerAdapter);
        tablayoutMyindent.setupWithViewPager(viewpagerMyindent);

        viewpagerMyindent.setCurrentItem(0);

        tablayoutMyindent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Jumps without animation. Only the trading page (index 0) shows the title bar's
                // right-hand control, pages 1 and 2 hide it, and any other index leaves it as it
                // was.
                viewpagerMyindent.setCurrentItem(tab.getPosition(), false);
                switch (tab.getPosition()) {
                    case 0:
                        titlebar.showRightCtv();
                        break;
                    case 1:
                        titlebar.hiddenRightCtv();
                        break;
                    case 2:
                        titlebar.hiddenRightCtv();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Both event streams lead to the same balance refresh and are tied to this fragment's
        // lifecycle as the observer owner.
        IXEventBus.event3().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                refrshPostion();
            }
        });

        IXEventBus.event5().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                refrshPostion();
            }
        });

    }

    /**
     * This is not an override, so a host has to forward key presses to it. It returns nothing, so
     * the caller cannot learn from it whether the drawer was closed.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        // 如果keyCode是KEYCODE_BACK并且抽屉是打开的，就关闭抽屉
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerlayout.isDrawerOpen(llLeft)) {
            drawerlayout.closeDrawer(llLeft);
        }
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Runs on the short task pool. It scans the locally stored contract info for the entry whose
     * currency equals the stored symbol and takes its available balance only if that entry's
     * holding is non-empty. The loop does not stop at a match, so the last matching entry wins.
     * Example: symbol BTCUSD with entries ETHUSD and BTCUSD (holding non-empty) sets
     * available_balance from the BTCUSD entry. If that holding were empty, the previous value,
     * initially zero, would stay.
     */
    private void refrshPostion() {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                HYBean assets = AccountUtils.getLocalContractInfo(getActivity());
                if (assets != null) {
                    List<HYBean.DataBean> data = assets.getData();
                    String contract = SPUtils.getInstance().getString("contract");
                    if (data != null && data.size() > 0 && !StringUtils.isEmpty(contract)) {
                        for (int i = 0; i < data.size(); i++) {
                            if (contract.equals(data.get(i).getCurrency())) {
                                LogUtils.e("contract------------",contract);
                                if(!StringUtils.isEmpty(data.get(i).getHolding())){
                                    available_balance=data.get(i).getAvailable_balance();
                                }
                            }
                        }
                    }
                }


            }
        });
    }

}
