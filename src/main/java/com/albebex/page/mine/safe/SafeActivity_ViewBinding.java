/*
 * Connects SafeActivity's annotated fields to views found under a root view and sends clicks on
 * seven views to SafeActivity.onClick. unbind reverses both steps. Each clickable view is also
 * kept in a field of its own, so that unbind can remove its listener later. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeated taps.
 */
package com.albebex.page.mine.safe;

import android.view.View;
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

public class SafeActivity_ViewBinding implements Unbinder {
  private SafeActivity target;

  private View view2131297004;

  private View view2131296769;

  private View view2131296948;

  private View view2131296771;

  private View view2131296979;

  private View view2131296957;

  private View view2131296937;

  @UiThread
  public SafeActivity_ViewBinding(SafeActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeActivity_ViewBinding(final SafeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an IllegalStateException carrying the given description if the
    // id is missing or the view has another type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvPhoneisblock = Utils.findRequiredViewAsType(source, R.id.tv_phoneisblock, "field 'tvPhoneisblock'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, then
    // kept for listener removal.
    view = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onClick'");
    target.llPhone = Utils.castView(view, R.id.ll_phone, "field 'llPhone'", RelativeLayout.class);
    view2131297004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEmailisblock = Utils.findRequiredViewAsType(source, R.id.tv_emailisblock, "field 'tvEmailisblock'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_email, "field 'llEmail' and method 'onClick'");
    target.llEmail = Utils.castView(view, R.id.ll_email, "field 'llEmail'", RelativeLayout.class);
    view2131296948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGoogleisauth = Utils.findRequiredViewAsType(source, R.id.tv_googleisauth, "field 'tvGoogleisauth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_google, "field 'llGoogle' and method 'onClick'");
    target.llGoogle = Utils.castView(view, R.id.ll_google, "field 'llGoogle'", RelativeLayout.class);
    view2131296957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMessageisopen = Utils.findRequiredViewAsType(source, R.id.tv_messageisopen, "field 'tvMessageisopen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_message, "field 'llMessage' and method 'onClick'");
    target.llMessage = Utils.castView(view, R.id.ll_message, "field 'llMessage'", RelativeLayout.class);
    view2131296979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arow5, "field 'ivArow5' and method 'onClick'");
    target.ivArow5 = Utils.castView(view, R.id.iv_arow5, "field 'ivArow5'", ImageView.class);
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTouch = Utils.findRequiredViewAsType(source, R.id.ll_touch, "field 'llTouch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_arow6, "field 'ivArow6' and method 'onClick'");
    target.ivArow6 = Utils.castView(view, R.id.iv_arow6, "field 'ivArow6'", ImageView.class);
    view2131296771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llHand = Utils.findRequiredViewAsType(source, R.id.ll_hand, "field 'llHand'", RelativeLayout.class);
    // ll_changepwd has a click binding only and no field in SafeActivity.
    view = Utils.findRequiredView(source, R.id.ll_changepwd, "method 'onClick'");
    view2131296937 = view;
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
    SafeActivity target = this.target;
    // Bindings can be cleared only once, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets SafeActivity's null checks in setValue skip views that are gone.
    target.titlebar = null;
    target.tvPhoneisblock = null;
    target.llPhone = null;
    target.tvEmailisblock = null;
    target.llEmail = null;
    target.tvGoogleisauth = null;
    target.llGoogle = null;
    target.tvMessageisopen = null;
    target.llMessage = null;
    target.ivArow5 = null;
    target.llTouch = null;
    target.ivArow6 = null;
    target.llHand = null;

    // Removing the listeners drops each view's reference back to the activity through
    // target.onClick.
    view2131297004.setOnClickListener(null);
    view2131297004 = null;
    view2131296948.setOnClickListener(null);
    view2131296948 = null;
    view2131296957.setOnClickListener(null);
    view2131296957 = null;
    view2131296979.setOnClickListener(null);
    view2131296979 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
  }
}
