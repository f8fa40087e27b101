/*
 * Looks up the contract fragment's views under a given root and stores nineteen of them in the
 * fragment's fields. It also gives thirteen text views a debouncing click listener, and every one
 * forwards to the fragment's single onClick method, which must tell them apart by the view it
 * receives. The constructor does all binding at once and is annotated for the UI thread. unbind
 * later nulls the fragment's fields, then detaches each listener through the views kept here, and
 * it may succeed only once per instance.
 */
package com.albebex.page.contract.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.NoScrollViewPager;

/**
 * One instance binds one fragment to one view tree; the Unbinder interface lets the owner release
 * it.
 */
public class ContractFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses the null value to reject any
   * repeat call.
   */
  private ContractFragment target;

  /**
   * Each of these thirteen fields holds a clickable view only so unbind can remove its listener.
   * unbind clears the fragment's own field for the same view before that, so that field cannot be
   * used instead.
   */
  private View perpetualContractClickView;
  private View simulatedContractClickView;
  private View accountEquityClickView;
  private View historicalCommissionClickView;
  private View billClickView;
  private View transactionHistoryClickView;
  private View yingkuiHistoryClickView;
  private View fundRateClickView;
  private View marketOverviewClickView;
  private View rulesClickView;
  private View contractKlineClickView;
  private View contractCalculatorClickView;
  private View outInClickView;

  /**
   * Binds in layout order. A required lookup throws if its id is absent from source, and castView
   * throws if the view is not the stated type; in both cases the quoted text names the field in
   * the message. A failure partway leaves the fields bound before it set on the fragment.
   */
  @UiThread
  public ContractFragment_ViewBinding(final ContractFragment target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener, so each is looked up only
    // once.
    View view;
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_perpetual_contract, "field 'tvPerpetualContract' and method 'onClick'");
    target.tvPerpetualContract = Utils.castView(view, R.id.tv_perpetual_contract, "field 'tvPerpetualContract'", TextView.class);
    perpetualContractClickView = view;
    // The listener captures the constructor's target parameter, not this.target, so it keeps
    // calling the fragment until unbind removes it. Debouncing drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_simulated_contract, "field 'tvSimulatedContract' and method 'onClick'");
    target.tvSimulatedContract = Utils.castView(view, R.id.tv_simulated_contract, "field 'tvSimulatedContract'", TextView.class);
    simulatedContractClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", RelativeLayout.class);
    target.flFragmentTrans = Utils.findRequiredViewAsType(source, R.id.fl_fragment_trans, "field 'flFragmentTrans'", NoScrollViewPager.class);
    target.titlebarLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_left, "field 'titlebarLeft'", BGATitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_account_equity, "field 'tvAccountEquity' and method 'onClick'");
    target.tvAccountEquity = Utils.castView(view, R.id.tv_account_equity, "field 'tvAccountEquity'", TextView.class);
    accountEquityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_historical_commission, "field 'tvHistoricalCommission' and method 'onClick'");
    target.tvHistoricalCommission = Utils.castView(view, R.id.tv_historical_commission, "field 'tvHistoricalCommission'", TextView.class);
    historicalCommissionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bill, "field 'tvBill' and method 'onClick'");
    target.tvBill = Utils.castView(view, R.id.tv_bill, "field 'tvBill'", TextView.class);
    billClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transaction_history, "field 'tvTransactionHistory' and method 'onClick'");
    target.tvTransactionHistory = Utils.castView(view, R.id.tv_transaction_history, "field 'tvTransactionHistory'", TextView.class);
    transactionHistoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yingkui_history, "field 'tvYingkuiHistory' and method 'onClick'");
    target.tvYingkuiHistory = Utils.castView(view, R.id.tv_yingkui_history, "field 'tvYingkuiHistory'", TextView.class);
    yingkuiHistoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fund_rate, "field 'tvFundRate' and method 'onClick'");
    target.tvFundRate = Utils.castView(view, R.id.tv_fund_rate, "field 'tvFundRate'", TextView.class);
    fundRateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_market_overview, "field 'tvMarketOverview' and method 'onClick'");
    target.tvMarketOverview = Utils.castView(view, R.id.tv_market_overview, "field 'tvMarketOverview'", TextView.class);
    marketOverviewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rules, "field 'tvRules' and method 'onClick'");
    target.tvRules = Utils.castView(view, R.id.tv_rules, "field 'tvRules'", TextView.class);
    rulesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_kline, "field 'tvContractKline' and method 'onClick'");
    target.tvContractKline = Utils.castView(view, R.id.tv_contract_kline, "field 'tvContractKline'", TextView.class);
    contractKlineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contract_calculator, "field 'tvContractCalculator' and method 'onClick'");
    target.tvContractCalculator = Utils.castView(view, R.id.tv_contract_calculator, "field 'tvContractCalculator'", TextView.class);
    contractCalculatorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", DrawerLayout.class);
    // outIn follows the same three steps as the other clickable views: fragment field, kept view,
    // listener forwarding to onClick.
    view = Utils.findRequiredView(source, R.id.out_in, "field 'outIn' and method 'onClick'");
    target.outIn = Utils.castView(view, R.id.out_in, "field 'outIn'", TextView.class);
    outInClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Order matters here. this.target is cleared first so a second call throws. The fragment's
   * fields go next, and the listeners go last, because while they stay attached each view keeps
   * the fragment reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContractFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Code in the fragment that reads these fields after unbind sees null.
    target.imgLeft = null;
    target.tvPerpetualContract = null;
    target.tvSimulatedContract = null;
    target.titlebar = null;
    target.flFragmentTrans = null;
    target.titlebarLeft = null;
    target.tvAccountEquity = null;
    target.tvHistoricalCommission = null;
    target.tvBill = null;
    target.tvTransactionHistory = null;
    target.tvYingkuiHistory = null;
    target.tvFundRate = null;
    target.tvMarketOverview = null;
    target.tvRules = null;
    target.tvContractKline = null;
    target.tvContractCalculator = null;
    target.llLeft = null;
    target.drawerlayout = null;
    target.outIn = null;

    // Removing the listener drops the anonymous class that holds the fragment, and nulling the
    // field then releases the view itself.
    perpetualContractClickView.setOnClickListener(null);
    perpetualContractClickView = null;
    simulatedContractClickView.setOnClickListener(null);
    simulatedContractClickView = null;
    accountEquityClickView.setOnClickListener(null);
    accountEquityClickView = null;
    historicalCommissionClickView.setOnClickListener(null);
    historicalCommissionClickView = null;
    billClickView.setOnClickListener(null);
    billClickView = null;
    transactionHistoryClickView.setOnClickListener(null);
    transactionHistoryClickView = null;
    yingkuiHistoryClickView.setOnClickListener(null);
    yingkuiHistoryClickView = null;
    fundRateClickView.setOnClickListener(null);
    fundRateClickView = null;
    marketOverviewClickView.setOnClickListener(null);
    marketOverviewClickView = null;
    rulesClickView.setOnClickListener(null);
    rulesClickView = null;
    contractKlineClickView.setOnClickListener(null);
    contractKlineClickView = null;
    contractCalculatorClickView.setOnClickListener(null);
    contractCalculatorClickView = null;
    outInClickView.setOnClickListener(null);
    outInClickView = null;
  }
}
