/*
 * Runs the main screen's bottom tab bar, where five fragments share the fl_fragment_content
 * container and only the chosen one is meant to be visible. selectTab does all the switching in
 * one FragmentTransaction. It first clears the highlight on every tab and hides every fragment
 * created so far. It then highlights the chosen tab and either adds its fragment, creating it on
 * first use, or shows the hidden one. resetFragment picks the starting tab, re-binding the
 * fragment fields by tag when the activity is recreated. setTransactionFragmentPair stores a
 * trading pair that selectTab passes to TransFragment when the trade tab next opens.
 */
package com.albebex.page.main;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.albebex.R;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.mvp.BasePresenter;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.contract.view.ContractFragment;
import com.albebex.page.ix.IXFragment;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.mine.MineFragment;
import com.albebex.page.price.PriceFragment_temp;
import com.albebex.page.transaction.TransFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends BasePresenter<MainActivity> {

    private List<String> loadedConfigs = new ArrayList<>();
    /**
     * Each fragment is added under its class's simple name, so resetFragment can find the same
     * instance again through findFragmentByTag after recreation.
     */
    private static final String FRAG_TAG_HOME = IXFragment.class.getSimpleName();
    private static final String FRAG_TAG_ORDER = PriceFragment_temp.class.getSimpleName();
    private static final String FRAG_TAG_ACCOUNT = TransFragment.class.getSimpleName();
    private static final String FRAG_TAG_CONTRACT = ContractFragment.class.getSimpleName();
    private static final String FRAG_TAG_MORE = MineFragment.class.getSimpleName();

    /**
     * There is one field per tab, null until that tab is first selected; after that the fragment
     * is only hidden or shown, never replaced.
     */
    private PriceFragment_temp priceFragment;
    private IXFragment ixFragment;
    private TransFragment transFragment;
    private ContractFragment contractFragment;
    private MineFragment mineFragment;

    /**
     * These hold the pending pair for the trade tab. selectTab empties pairs and pairid after
     * handing them over, so the hand-off happens once, but hows keeps its value.
     */
    public String pairs = "BTC_USDT";
    public String hows = "in";
    public String pairid = "1";

    public MainPresenter(MainActivity view) {
        super(view);
    }

    /**
     * A non-null savedInstanceState means the fragment manager has already restored the fragments
     * it held. Re-binding the fields by tag keeps selectTab from adding a second copy; any tab
     * never added comes back null. The home tab's view is then tapped programmatically.
     */
    public void resetFragment(Bundle savedInstanceState) {
        if (null != savedInstanceState && null != mView && null != mView.mIX) {
            ixFragment = (IXFragment) mView.getSupportFragmentManager().findFragmentByTag(FRAG_TAG_HOME);
            priceFragment = (PriceFragment_temp) mView.getSupportFragmentManager().findFragmentByTag(FRAG_TAG_ORDER);
            transFragment = (TransFragment) mView.getSupportFragmentManager().findFragmentByTag(FRAG_TAG_ACCOUNT);
            contractFragment = (ContractFragment) mView.getSupportFragmentManager().findFragmentByTag(FRAG_TAG_CONTRACT);
            mineFragment = (MineFragment) mView.getSupportFragmentManager().findFragmentByTag(FRAG_TAG_MORE);
            mView.mIX.performClick();
        } else {
            // On a fresh start, or when the home tab view is missing, the home tab is selected
            // directly.
            selectTab(R.id.ll_home_page);
        }
    }

    public void selectTab(int id) {
        FragmentTransaction fragmentTransaction =
                mView.getSupportFragmentManager().beginTransaction();
        resetBottom();
        // Every existing fragment is queued for hiding before the chosen one is shown, so at most
        // one stays visible once the transaction commits.
        hideFragments(fragmentTransaction);

        switch (id) {
            case R.id.ll_home_page:
                setSelected(mView.mIX);
                if (ixFragment == null) {
                    ixFragment = new IXFragment();
                    fragmentTransaction.add(R.id.fl_fragment_content, ixFragment, FRAG_TAG_HOME);
                } else {
                    // If the chosen fragment is already visible, the method returns before
                    // committing. The queued hides are then dropped, and only the tab highlight,
                    // already re-set above, changes. The same pattern repeats for every tab.
                    if (ixFragment.isHidden()) {
                        fragmentTransaction.show(ixFragment);
                    } else
                        return;
                }
                break;
            case R.id.ll_order_page:
                setSelected(mView.mPirce);
                if (priceFragment == null) {
                    priceFragment = new PriceFragment_temp();
                    fragmentTransaction
                            .add(R.id.fl_fragment_content, priceFragment, FRAG_TAG_ORDER);
                } else {
                    if (priceFragment.isHidden()) {
                        fragmentTransaction.show(priceFragment);
                    } else
                        return;
                }
                break;
            case R.id.ll_account_page:
                setSelected(mView.mTraction);
                if (transFragment == null) {
                    transFragment = new TransFragment();
                    fragmentTransaction.add(R.id.fl_fragment_content, transFragment, FRAG_TAG_ACCOUNT);
                } else {
                    if (transFragment.isHidden()) {
                        fragmentTransaction.show(transFragment);
                    } else {
                        return;
                    }
                }
                // Example: after setTransactionFragmentPair("ETH_USDT", "out", "2") and with
                // MyApplication.tag equal to 1, opening this tab sets pair to "ETH_USDT", pairId
                // to "2" and how to 2, and then empties pairs. The next visit skips this block,
                // because StringUtils.isEmpty(pairs) guards it. The hand-off is reached only when
                // the fragment was just added or was hidden.
                if (transFragment != null && MyApplication.tag == 1) {
                    if (!StringUtils.isEmpty(pairs)) {
                        transFragment.pair = pairs;
                        transFragment.pairId = pairid;
                        pairs = "";
                        pairid = "";
                        if (hows.equals("in")) {
                            transFragment.how = 1;
                        } else {
                            transFragment.how = 2;
                        }
                    }
                }
                break;
            case R.id.ll_contract_page:
                setSelected(mView.mContract);
                if (contractFragment == null) {
                    contractFragment = new ContractFragment();
                    fragmentTransaction.add(R.id.fl_fragment_content, contractFragment,
                            FRAG_TAG_CONTRACT);
                } else {
                    if (contractFragment.isHidden()) {
                        fragmentTransaction.show(contractFragment);
                    } else
                        return;
                }
                break;
            case R.id.ll_mine_page:
                setSelected(mView.mMineLinea);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.fl_fragment_content, mineFragment, FRAG_TAG_MORE);
                } else {
                    if (mineFragment.isHidden()) {
                        fragmentTransaction.show(mineFragment);
                    } else
                        return;
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, accepting that such a change may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Each tab layout must have at least two children; indexes 0 and 1 of all five tabs are
     * de-selected, so only the tab chosen afterwards stays highlighted.
     */
    private void resetBottom() {
        mView.mIX.getChildAt(0).setSelected(false);
        mView.mIX.getChildAt(1).setSelected(false);

        mView.mPirce.getChildAt(0).setSelected(false);
        mView.mPirce.getChildAt(1).setSelected(false);

        mView.mTraction.getChildAt(0).setSelected(false);
        mView.mTraction.getChildAt(1).setSelected(false);

        mView.mContract.getChildAt(0).setSelected(false);
        mView.mContract.getChildAt(1).setSelected(false);

        mView.mMineLinea.getChildAt(0).setSelected(false);
        mView.mMineLinea.getChildAt(1).setSelected(false);
    }

    /**
     * This marks the first two children of the given tab layout as selected, and it must run after
     * resetBottom in the same switch.
     */
    private void setSelected(LinearLayout layout) {
        layout.getChildAt(0).setSelected(true);
        layout.getChildAt(1).setSelected(true);

    }

    /**
     * Only fragments that have been created are hidden, since hide needs a non-null fragment that
     * the manager knows.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (ixFragment != null) {
            fragmentTransaction.hide(ixFragment);
        }
        if (priceFragment != null) {
            fragmentTransaction.hide(priceFragment);
        }
        if (transFragment != null) {
            fragmentTransaction.hide(transFragment);
        }
        if (contractFragment != null) {
            fragmentTransaction.hide(contractFragment);
        }
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
    }

    /**
     * This only stores the values; nothing reaches TransFragment until selectTab is called with
     * the trade tab.
     */
    public void setTransactionFragmentPair(String pairs, String hows, String pairid) {
        this.pairs = pairs;
        this.hows = hows;
        this.pairid = pairid;

    }
}
