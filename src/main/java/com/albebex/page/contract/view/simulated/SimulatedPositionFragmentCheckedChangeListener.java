package com.albebex.page.contract.view.simulated;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A named listener that forwards check changes to the fragment. It passes along the four views
 * captured when it was built.
 */
public final class SimulatedPositionFragmentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final SimulatedPositionFragment fragment;

  private final RelativeLayout layout;

  private final TextView textView;

  private final EditText editText;

  private final TextView textView1;

  public SimulatedPositionFragmentCheckedChangeListener(SimulatedPositionFragment fragment,
      RelativeLayout layout, TextView textView, EditText editText, TextView textView1) {
    this.fragment = fragment;
    this.layout = layout;
    this.textView = textView;
    this.editText = editText;
    this.textView1 = textView1;
  }

  /**
   * The captured views come first in the call, then the button and its new checked state.
   */
  @Override
  public void onCheckedChanged(CompoundButton p0, boolean p1) {
    fragment.onModifyDialogCheckedChanged(layout, textView, editText, textView1, p0, p1);
  }
}
