/*
 * Binds KYC2Activity's views into its fields with ButterKnife and sends taps on five of them
 * (ivId, ivHands, tvCommit, ivClose1, ivClose2) to the activity's onClick. Each clickable view is
 * also kept in a field of its own, so unbind can later remove its listener. Every lookup is
 * required, so the activity's layout must hold all nine ids before binding. unbind reverses the
 * work and may be called only once.
 */
package com.albebex.page.mine.auth;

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
import com.albebex.framewrok.view.ProgressView;

public class KYC2Activity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind. A null here means the bindings were
   * already released.
   */
  private KYC2Activity target;

  /**
   * These five View fields hold the clickable views found in the constructor. They are kept only
   * so unbind can remove their click listeners.
   */
  private View view2131297247;

  private View view2131297249;

  private View view2131297694;

  private View view2131296999;

  private View view2131297000;

  @UiThread
  public KYC2Activity_ViewBinding(KYC2Activity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KYC2Activity_ViewBinding(final KYC2Activity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception that names the field when the id is missing
    // from the layout. A layout change that drops any of these ids breaks binding at once.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    view = Utils.findRequiredView(source, R.id.iv_id, "field 'ivId' and method 'onClick'");
    target.ivId = Utils.castView(view, R.id.iv_id, "field 'ivId'", ImageView.class);
    view2131297247 = view;
    // The listener is debounced, so closely repeated taps are ignored rather than calling onClick
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hands, "field 'ivHands' and method 'onClick'");
    target.ivHands = Utils.castView(view, R.id.iv_hands, "field 'ivHands'", ImageView.class);
    view2131297249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view2131297694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_1, "field 'ivClose1' and method 'onClick'");
    target.ivClose1 = Utils.castView(view, R.id.iv_close_1, "field 'ivClose1'", ImageView.class);
    view2131296999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_2, "field 'ivClose2' and method 'onClick'");
    target.ivClose2 = Utils.castView(view, R.id.iv_close_2, "field 'ivClose2'", ImageView.class);
    view2131297000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining three views are bound without listeners.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'relativeLayout'", RelativeLayout.class);
    target.circleProgressBar1 = Utils.findRequiredViewAsType(source, R.id.circleProgressBar1, "field 'circleProgressBar1'", ProgressView.class);
    target.circleProgressBar2 = Utils.findRequiredViewAsType(source, R.id.circleProgressBar2, "field 'circleProgressBar2'", ProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KYC2Activity target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.ivId = null;
    target.ivHands = null;
    target.tvCommit = null;
    target.ivClose1 = null;
    target.ivClose2 = null;
    target.relativeLayout = null;
    target.circleProgressBar1 = null;
    target.circleProgressBar2 = null;

    // Removing the listeners drops the views' references back to the activity through the
    // anonymous listener classes.
    view2131297247.setOnClickListener(null);
    view2131297247 = null;
    view2131297249.setOnClickListener(null);
    view2131297249 = null;
    view2131297694.setOnClickListener(null);
    view2131297694 = null;
    view2131296999.setOnClickListener(null);
    view2131296999 = null;
    view2131297000.setOnClickListener(null);
    view2131297000 = null;
  }
}
