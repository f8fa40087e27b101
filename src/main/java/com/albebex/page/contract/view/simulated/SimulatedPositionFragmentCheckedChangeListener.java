/*
 * Turns a checked-change event into a call on
 * SimulatedPositionFragment.onModifyDialogCheckedChanged. The call passes the layout, title, edit
 * text and value view stored at construction, followed by the toggled button and its new state.
 * The fragment handles the event; this class only carries the views.
 */
package com.albebex.page.contract.view.simulated;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SimulatedPositionFragmentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final SimulatedPositionFragment fragment;

  private final RelativeLayout layout;

  private final TextView titleView;

  private final EditText editText;

  private final TextView valueView;

  public SimulatedPositionFragmentCheckedChangeListener(SimulatedPositionFragment fragment,
      RelativeLayout layout, TextView titleView, EditText editText, TextView valueView) {
    this.fragment = fragment;
    this.layout = layout;
    this.titleView = titleView;
    this.editText = editText;
    this.valueView = valueView;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The views come from construction and are not looked up from buttonView, so the listener must
    // be built with the views that belong to the same dialog as the button it is set on.
    fragment.onModifyDialogCheckedChanged(layout, titleView, editText, valueView, buttonView, isChecked);
  }
}
