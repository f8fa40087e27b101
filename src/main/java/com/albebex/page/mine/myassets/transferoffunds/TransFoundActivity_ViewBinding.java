/*
 * Wires the views of TransFoundActivity to its fields and routes clicks on eight of them to a
 * single target.onClick. It keeps a reference to each clicked view so unbind can detach its
 * listener. The one-argument constructor binds against the window's decor view, so it can only
 * work after the activity's content has been set. unbind clears all sixteen bound fields and the
 * eight listeners, and it may be called only once.
 */
package com.albebex.page.mine.myassets.transferoffunds;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;

public class TransFoundActivity_ViewBinding implements Unbinder {
  private TransFoundActivity target;

  /**
   * Raw views that carry a click listener; they are held here rather than read back from target,
   * because unbind clears target's fields before it removes the listeners.
   */
  private View ivChoosebClickView;
  private View tvFirstClickView;
  private View rlTopClickView;
  private View tvSecondClickView;
  private View rlBottomClickView;
  private View ivReverseClickView;
  private View tvAllClickView;
  private View btnOkClickView;

  @UiThread
  public TransFoundActivity_ViewBinding(TransFoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransFoundActivity_ViewBinding(TransFoundActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found untyped, cast for the field, and the
    // untyped reference is stored for unbind.
    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_chooseb, "field 'ivChooseb' and method 'onClick'");
    target.ivChooseb = Utils.castView(view, R.id.iv_chooseb, "field 'ivChooseb'", ImageView.class);
    ivChoosebClickView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on one it has just handled,
    // and it passes the clicked view on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick receives the clicked view, so it must tell the eight sources apart by the view
        // it is given.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_first, "field 'tvFirst' and method 'onClick'");
    target.tvFirst = Utils.castView(view, R.id.tv_first, "field 'tvFirst'", TextView.class);
    tvFirstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener, unlike tvFirst just above it.
    target.tvFirstBottom = Utils.findRequiredViewAsType(source, R.id.tv_first_bottom, "field 'tvFirstBottom'", TextView.class);
    // rlTop gets its own listener as well as tvFirst, so both ids reach onClick.
    view = Utils.findRequiredView(source, R.id.rl_top, "field 'rlTop' and method 'onClick'");
    target.rlTop = Utils.castView(view, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    rlTopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_second, "field 'tvSecond' and method 'onClick'");
    target.tvSecond = Utils.castView(view, R.id.tv_second, "field 'tvSecond'", TextView.class);
    tvSecondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSecondBottom = Utils.findRequiredViewAsType(source, R.id.tv_second_bottom, "field 'tvSecondBottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom' and method 'onClick'");
    target.rlBottom = Utils.castView(view, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    rlBottomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reverse, "field 'ivReverse' and method 'onClick'");
    target.ivReverse = Utils.castView(view, R.id.iv_reverse, "field 'ivReverse'", ImageView.class);
    ivReverseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onClick'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    tvAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // editNum, tvCan and tvDan are bound for input and display only; none of them gets a listener.
    target.editNum = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'editNum'", CleanEditText.class);
    target.tvCan = Utils.findRequiredViewAsType(source, R.id.tv_can, "field 'tvCan'", TextView.class);
    target.tvDan = Utils.findRequiredViewAsType(source, R.id.tv_dan, "field 'tvDan'", TextView.class);
    // btnOk is the last clickable view, and its clicks go to the same onClick as the rest.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llParent is looked up as a RelativeLayout, so the layout must declare it as one or binding
    // fails.
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransFoundActivity target = this.target;
    // Throws on a second call, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvCurrency = null;
    target.ivChooseb = null;
    target.tvFirst = null;
    target.tvFirstBottom = null;
    target.rlTop = null;
    target.tvSecond = null;
    target.tvSecondBottom = null;
    target.rlBottom = null;
    target.ivReverse = null;
    target.tvAll = null;
    target.editNum = null;
    target.tvCan = null;
    target.tvDan = null;
    target.btnOk = null;
    target.llParent = null;

    // Listeners are removed from the views themselves, so the views stop referencing the binding
    // and, through it, the activity.
    ivChoosebClickView.setOnClickListener(null);
    ivChoosebClickView = null;
    tvFirstClickView.setOnClickListener(null);
    tvFirstClickView = null;
    rlTopClickView.setOnClickListener(null);
    rlTopClickView = null;
    tvSecondClickView.setOnClickListener(null);
    tvSecondClickView = null;
    rlBottomClickView.setOnClickListener(null);
    rlBottomClickView = null;
    ivReverseClickView.setOnClickListener(null);
    ivReverseClickView = null;
    tvAllClickView.setOnClickListener(null);
    tvAllClickView = null;
    btnOkClickView.setOnClickListener(null);
    btnOkClickView = null;
  }
}
