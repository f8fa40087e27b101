package com.albebex.page.contract.view.perpetual;

import android.view.View;
import android.widget.TextView;

/**
 * Carries five text views and passes them to PositionFragment on every click. All references are
 * final and set only in the constructor.
 */
public final class PositionFragmentAdjustmentClickListener implements View.OnClickListener {
  private final PositionFragment fragment;

  private final TextView increaseView;

  private final TextView reduceView;

  private final TextView marginTitleView;

  private final TextView balanceTitleView;

  private final TextView freeMarginView;

  public PositionFragmentAdjustmentClickListener(PositionFragment fragment,
                                                 TextView increaseView,
                                                 TextView reduceView,
                                                 TextView marginTitleView,
                                                 TextView balanceTitleView,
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
    // Order matters: increase, reduce, margin title, balance title, free margin, then the clicked
    // view. The five are all TextView, so swapping two of them would still compile.
    fragment.resetIncreaseTab(increaseView, reduceView, marginTitleView, balanceTitleView, freeMarginView, view);
  }
}
