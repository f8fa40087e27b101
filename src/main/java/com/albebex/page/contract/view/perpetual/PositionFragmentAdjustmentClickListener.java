package com.albebex.page.contract.view.perpetual;

import android.view.View;
import android.widget.TextView;

/**
 * Carries five text views and passes them to PositionFragment on every click. All references are
 * final and set only in the constructor.
 */
public final class PositionFragmentAdjustmentClickListener implements View.OnClickListener {
  private final PositionFragment fragment;

  private final TextView labelView;

  private final TextView valueView;

  private final TextView detailView;

  private final TextView amountView;

  private final TextView unitView;

  public PositionFragmentAdjustmentClickListener(PositionFragment fragment,
                                                 TextView labelView,
                                                 TextView valueView,
                                                 TextView detailView,
                                                 TextView amountView,
                                                 TextView unitView) {
    this.fragment = fragment;
    this.labelView = labelView;
    this.valueView = valueView;
    this.detailView = detailView;
    this.amountView = amountView;
    this.unitView = unitView;
  }

  @Override
  public void onClick(View view) {
    // Order matters: label, value, detail, amount, unit, then the clicked view. The five are all
    // TextView, so swapping two of them would still compile.
    fragment.resetIncreaseTab(labelView, valueView, detailView, amountView, unitView, view);
  }
}
