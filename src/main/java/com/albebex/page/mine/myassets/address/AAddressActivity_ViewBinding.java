/*
 * Connects an AAddressActivity to its title bar, address list, add button and root layout, and
 * sends taps on the add button to the activity's onClick through a debouncing listener. Each view
 * is found by id under the given root, which defaults to the window's decor view. A view that is
 * missing or has the wrong type makes the constructor throw an error naming the field. unbind
 * nulls the fields and detaches the button listener; it works once, and a second call throws
 * IllegalStateException.
 */
package com.albebex.page.mine.myassets.address;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class AAddressActivity_ViewBinding implements Unbinder {
  private AAddressActivity target;

  /**
   * Held so unbind can detach the listener after the activity's btnAddAddress field has already
   * been set to null.
   */
  private View btnAddAddressView;

  @UiThread
  public AAddressActivity_ViewBinding(AAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AAddressActivity_ViewBinding(final AAddressActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.addressList = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'addressList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_address, "field 'btnAddAddress' and method 'onClick'");
    target.btnAddAddress = Utils.castView(view, R.id.btn_add_address, "field 'btnAddAddress'", Button.class);
    btnAddAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.addressList = null;
    target.btnAddAddress = null;
    target.llParent = null;

    btnAddAddressView.setOnClickListener(null);
    btnAddAddressView = null;
  }
}
