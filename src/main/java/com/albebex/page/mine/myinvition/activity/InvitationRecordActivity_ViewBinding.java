/*
 * Binds the seven view fields of InvitationRecordActivity to views found by id in a layout, and
 * clears them again, following ButterKnife's Unbinder contract. One constructor searches the
 * window's decor view; the other searches any given root. Either way the lookups can only succeed
 * after the content view is set. The binding holds the activity until unbind runs, which may
 * happen only once.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InvitationRecordActivity_ViewBinding implements Unbinder {
  private InvitationRecordActivity target;

  @UiThread
  public InvitationRecordActivity_ViewBinding(InvitationRecordActivity target) {
    // The decor view covers the whole window, so setContentView must already have run or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationRecordActivity_ViewBinding(InvitationRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.llNowinvitation = Utils.findRequiredViewAsType(source, R.id.ll_nowinvitation, "field 'llNowinvitation'", LinearLayout.class);
    target.llIsmessage = Utils.findRequiredViewAsType(source, R.id.ll_ismessage, "field 'llIsmessage'", LinearLayout.class);
    target.lvMyinvitation = Utils.findRequiredViewAsType(source, R.id.lv_myinvitation, "field 'lvMyinvitation'", ListView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes a second unbind call fail the check above instead of
    // nulling fields twice.
    this.target = null;

    target.titlebar = null;
    target.tvFriend = null;
    target.llNowinvitation = null;
    target.llIsmessage = null;
    target.lvMyinvitation = null;
    target.tvCount = null;
    target.llSmart = null;
  }
}
