/*
 * Adapts a fragment method to View.OnClickListener. The constructor stores the fragment and five
 * text views, and these references never change afterwards. Each click hands the same five views,
 * in a fixed order, to resetIncreaseTab, with the clicked view as the last argument.
 */
package com.albebex.page.contract.view.simulated;

import android.view.View;
import android.widget.TextView;

/**
 * Forwards a click to resetIncreaseTab together with the five text views captured at
 * construction.
 */
public final class SimulatedPositionFragmentClickListener implements View.OnClickListener {
  private final SimulatedPositionFragment fragment;

  private final TextView increaseView;

  private final TextView reduceView;

  private final TextView marginTitleView;

  private final TextView balanceTitleView;

  private final TextView freeMarginView;

  public SimulatedPositionFragmentClickListener(SimulatedPositionFragment fragment,
      TextView increaseView, TextView reduceView, TextView marginTitleView, TextView balanceTitleView,
      TextView freeMarginView) {
    this.fragment = fragment;
    this.increaseView = increaseView;
    this.reduceView = reduceView;
    this.marginTitleView = marginTitleView;
    this.balanceTitleView = balanceTitleView;
    this.freeMarginView = freeMarginView;
  }

  @Override
  public void onClick(View view) {
    // The clicked view goes last, after the five stored views, so the fragment can tell which view
    // fired. The fragment method's parameter order must match this call.
    fragment.resetIncreaseTab(increaseView, reduceView, marginTitleView, balanceTitleView, freeMarginView, view);
  }
}
