/*
 * Connects a ManageDetilActivity to the views under a root view. The constructor looks up each
 * required view by id, checks its type and stores it in the matching field of the activity. It
 * also hooks four of those views (tvAdd, tvGobuy, tvMost and tvGojoin) to the activity's single
 * onClick through a debouncing listener. The one-argument form uses the window's decor view as the
 * root, so the layout must already be set on the window. unbind reverses both steps and may run
 * only once for each binding object.
 */
package com.albebex.page.manage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.MagicProgressBar;

public class ManageDetilActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private ManageDetilActivity target;

  /**
   * Keeps the clickable view itself, so unbind can still remove its listener after the activity's
   * field has been set to null.
   */
  private View tvAddView;

  private View tvGobuyView;

  private View tvMostView;

  private View tvGojoinView;

  @UiThread
  public ManageDetilActivity_ViewBinding(ManageDetilActivity target) {
    // Delegates to the two-argument constructor, searching the whole window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageDetilActivity_ViewBinding(ManageDetilActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.currencyIcon = Utils.findRequiredViewAsType(source, R.id.currency_icon, "field 'currencyIcon'", ImageView.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProduct'", TextView.class);
    target.tvAvable = Utils.findRequiredViewAsType(source, R.id.tv_avable, "field 'tvAvable'", TextView.class);
    // The lookup and the cast are split here because the same view also needs a click listener and
    // must be kept in tvAddView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still pending. It then passes the clicked view to onClick, the one handler shared
    // by all four buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gobuy, "field 'tvGobuy' and method 'onClick'");
    target.tvGobuy = Utils.castView(view, R.id.tv_gobuy, "field 'tvGobuy'", TextView.class);
    tvGobuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // editNum and the text views below are only stored; no listener is attached to them.
    target.editNum = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'editNum'", EditText.class);
    target.tvEditCurrency = Utils.findRequiredViewAsType(source, R.id.tv_edit_currency, "field 'tvEditCurrency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_most, "field 'tvMost' and method 'onClick'");
    target.tvMost = Utils.castView(view, R.id.tv_most, "field 'tvMost'", TextView.class);
    tvMostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvExpectedReturn = Utils.findRequiredViewAsType(source, R.id.tv_expected_return, "field 'tvExpectedReturn'", TextView.class);
    target.progessbar = Utils.findRequiredViewAsType(source, R.id.progessbar, "field 'progessbar'", MagicProgressBar.class);
    target.tvLock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
    target.tvPeoples = Utils.findRequiredViewAsType(source, R.id.tv_peoples, "field 'tvPeoples'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvMaxlimt = Utils.findRequiredViewAsType(source, R.id.tv_maxlimt, "field 'tvMaxlimt'", TextView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.tvDeadlineTime = Utils.findRequiredViewAsType(source, R.id.tv_deadline_time, "field 'tvDeadlineTime'", TextView.class);
    target.tvBearingTime = Utils.findRequiredViewAsType(source, R.id.tv_bearing_time, "field 'tvBearingTime'", TextView.class);
    target.tvUnlockTime = Utils.findRequiredViewAsType(source, R.id.tv_unlock_time, "field 'tvUnlockTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_gojoin, "field 'tvGojoin' and method 'onClick'");
    target.tvGojoin = Utils.castView(view, R.id.tv_gojoin, "field 'tvGojoin'", TextView.class);
    tvGojoinView = view;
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
    ManageDetilActivity target = this.target;
    // A second unbind fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that any later unbind hits the check above.
    this.target = null;

    target.titlebar = null;
    target.currencyIcon = null;
    target.tvCurrency = null;
    target.tvProduct = null;
    target.tvAvable = null;
    target.tvAdd = null;
    target.tvGobuy = null;
    target.editNum = null;
    target.tvEditCurrency = null;
    target.tvMost = null;
    target.tvExpectedReturn = null;
    target.progessbar = null;
    target.tvLock = null;
    target.tvPeoples = null;
    target.tvTotal = null;
    target.tvLeft = null;
    target.tvMaxlimt = null;
    target.tvOne = null;
    target.tvDeadlineTime = null;
    target.tvBearingTime = null;
    target.tvUnlockTime = null;
    target.tvGojoin = null;

    // Listeners are removed through the kept views, because the activity's fields no longer point
    // at them.
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    tvGobuyView.setOnClickListener(null);
    tvGobuyView = null;
    tvMostView.setOnClickListener(null);
    tvMostView = null;
    tvGojoinView.setOnClickListener(null);
    tvGojoinView = null;
  }
}
