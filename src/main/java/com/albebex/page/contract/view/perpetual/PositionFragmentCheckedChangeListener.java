/*
 * Turns a check-state change into a call on PositionFragment.handleModifyChecked. It passes the
 * layout, title, edit field and value view fixed at construction, together with the button and its
 * new state.
 */
package com.albebex.page.contract.view.perpetual;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PositionFragmentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final PositionFragment fragment;

  private final RelativeLayout layout;

  private final TextView titleView;

  private final EditText editText;

  private final TextView valueView;

  public PositionFragmentCheckedChangeListener(PositionFragment fragment,
                                               RelativeLayout layout,
                                               TextView titleView,
                                               EditText editText,
                                               TextView valueView) {
    this.fragment = fragment;
    this.layout = layout;
    this.titleView = titleView;
    this.editText = editText;
    this.valueView = valueView;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    // The argument order must match handleModifyChecked; titleView and valueView are both
    // TextView, so swapping them would still compile.
    fragment.handleModifyChecked(layout, titleView, editText, valueView, button, checked);
  }
}
