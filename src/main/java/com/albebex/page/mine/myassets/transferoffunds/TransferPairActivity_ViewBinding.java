/*
 * Binds the title bar and pair list of TransferPairActivity, using the window's decor view when no
 * source view is given, and clears both fields on unbind.
 */
package com.albebex.page.mine.myassets.transferoffunds;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class TransferPairActivity_ViewBinding implements Unbinder {
  private TransferPairActivity target;

  @UiThread
  public TransferPairActivity_ViewBinding(TransferPairActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferPairActivity_ViewBinding(TransferPairActivity target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong type fails binding with the quoted field
    // name.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.lvPair = Utils.findRequiredViewAsType(source, R.id.lv_pair, "field 'lvPair'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferPairActivity target = this.target;
    // Only one unbind is allowed; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.lvPair = null;
  }
}
