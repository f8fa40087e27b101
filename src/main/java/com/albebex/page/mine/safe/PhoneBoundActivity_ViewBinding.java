/*
 * Connects PhoneBoundActivity's annotated fields to views found by id under a root view. It routes
 * clicks on the area row and the Next button to the activity's onClick through debouncing
 * listeners. unbind reverses this by clearing the fields and listeners; a second unbind throws
 * IllegalStateException.
 */
package com.albebex.page.mine.safe;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;

public class PhoneBoundActivity_ViewBinding implements Unbinder {
  private PhoneBoundActivity target;

  private View viewLlChoosePhonearea;

  private View viewBtnNext;

  @UiThread
  public PhoneBoundActivity_ViewBinding(PhoneBoundActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set; the
    // required lookups fail if any id is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneBoundActivity_ViewBinding(final PhoneBoundActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvPhoneCode = Utils.findRequiredViewAsType(source, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_choose_phonearea, "field 'llChoosePhonearea' and method 'onClick'");
    target.llChoosePhonearea = Utils.castView(view, R.id.ll_choose_phonearea, "field 'llChoosePhonearea'", LinearLayout.class);
    // The clickable views are kept here so unbind can remove their listeners after the target
    // fields are cleared.
    viewLlChoosePhonearea = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhoneId = Utils.findRequiredViewAsType(source, R.id.et_phone_id, "field 'etPhoneId'", CleanEditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBoundActivity target = this.target;
    // Clearing target first makes a repeated call throw here instead of touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvPhoneCode = null;
    target.llChoosePhonearea = null;
    target.etPhoneId = null;
    target.tvError = null;
    target.btnNext = null;

    // Removing listeners drops their reference to the activity.
    viewLlChoosePhonearea.setOnClickListener(null);
    viewLlChoosePhonearea = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
