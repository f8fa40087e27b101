/*
 * Assigns ManagerAddressActivity's title bar and list fields from its layout and clears them again
 * on unbind. No click listeners are attached here.
 */
package com.albebex.page.mine.myassets.address;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class ManagerAddressActivity_ViewBinding implements Unbinder {
  private ManagerAddressActivity target;

  @UiThread
  public ManagerAddressActivity_ViewBinding(ManagerAddressActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerAddressActivity_ViewBinding(ManagerAddressActivity target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or is of another type, rather than leaving the
    // field null.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.addressList = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'addressList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerAddressActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.addressList = null;
  }
}
