/*
 * Binds the seven view fields of MaidRecordActivity, including the CustomPromotionView share
 * panel, by looking up ids under a root view, and releases them in unbind. With no root given, the
 * window's decor view is searched, so the content view must be set first. Unbind may run once.
 */
package com.albebex.page.mine.myinvition.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CustomPromotionView;

public class MaidRecordActivity_ViewBinding implements Unbinder {
  private MaidRecordActivity target;

  @UiThread
  public MaidRecordActivity_ViewBinding(MaidRecordActivity target) {
    // Searching the decor view needs setContentView to have run, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaidRecordActivity_ViewBinding(MaidRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing under source or the view has another class; the
    // quoted text names the field in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.llNowinvitation = Utils.findRequiredViewAsType(source, R.id.ll_nowinvitation, "field 'llNowinvitation'", LinearLayout.class);
    target.llIsmessage = Utils.findRequiredViewAsType(source, R.id.ll_ismessage, "field 'llIsmessage'", LinearLayout.class);
    target.lvMyinvitation = Utils.findRequiredViewAsType(source, R.id.lv_myinvitation, "field 'lvMyinvitation'", ListView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.custom = Utils.findRequiredViewAsType(source, R.id.custom, "field 'custom'", CustomPromotionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaidRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any second unbind call throw at the check above.
    this.target = null;

    target.titlebar = null;
    target.tvFriend = null;
    target.llNowinvitation = null;
    target.llIsmessage = null;
    target.lvMyinvitation = null;
    target.tvCount = null;
    target.custom = null;
  }
}
