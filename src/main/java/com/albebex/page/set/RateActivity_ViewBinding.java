/*
 * Looks up the four views of a RateActivity layout by id, stores them in the activity's fields,
 * and clears those fields again in unbind. Each binding instance can be unbound only once.
 */
package com.albebex.page.set;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceTabLayout;

public class RateActivity_ViewBinding implements Unbinder {
  private RateActivity target;

  @UiThread
  public RateActivity_ViewBinding(RateActivity target) {
    // This form searches the window's decor view, so the activity's content view must already be
    // set when it is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RateActivity_ViewBinding(RateActivity target, View source) {
    this.target = target;

    // Throws when the id is absent or the view has another type, naming the quoted field in the
    // message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'linearLayout'", LinearLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", EnhanceTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.linearLayout = null;
    target.tab = null;
    target.viewPager = null;
  }
}
