package com.albebex.page.contract.view.simulated;

import android.view.View;
import android.widget.TextView;

/**
 * Forwards a click to onAdjustmentMarginClicked together with the five text views captured at
 * construction.
 */
public final class SimulatedPositionFragmentClickListener implements View.OnClickListener {
  private final SimulatedPositionFragment fragment;

  private final TextView textView;

  private final TextView textView1;

  private final TextView textView2;

  private final TextView textView3;

  private final TextView textView4;

  public SimulatedPositionFragmentClickListener(SimulatedPositionFragment fragment,
      TextView textView, TextView textView1, TextView textView2, TextView textView3,
      TextView textView4) {
    this.fragment = fragment;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  /**
   * The clicked view is passed last, after the captured views.
   */
  @Override
  public void onClick(View p0) {
    fragment.resetIncreaseTab(textView, textView1, textView2, textView3, textView4, p0);
  }
}
