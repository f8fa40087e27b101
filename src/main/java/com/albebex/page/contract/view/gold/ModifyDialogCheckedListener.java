/*
 * Forwards a CompoundButton's check change to GoldPositionFragment.handleModifyChecked. Along with
 * the toggled button and its new state, it passes four views fixed at construction, so one
 * fragment method can serve several toggles, each bound to its own layout, title, input field and
 * value view.
 */
package com.albebex.page.contract.view.gold;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ModifyDialogCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final GoldPositionFragment fragment;

    private final RelativeLayout layout;

    private final TextView titleView;

    private final EditText editText;

    private final TextView valueView;

    public ModifyDialogCheckedListener(GoldPositionFragment fragment, RelativeLayout layout, TextView titleView, EditText editText, TextView valueView) {
        this.fragment = fragment;
        this.layout = layout;
        this.titleView = titleView;
        this.editText = editText;
        this.valueView = valueView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Passes the stored views first, then the button and its new state, in the order
        // handleModifyChecked takes them.
        fragment.handleModifyChecked(layout, titleView, editText, valueView, buttonView, isChecked);
    }
}
