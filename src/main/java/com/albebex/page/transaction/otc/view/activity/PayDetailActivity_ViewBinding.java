/*
 * Binds the payment-detail screen's views into the fields of PayDetailActivity and releases them
 * again. The constructor looks up each id under a root view, checks that the view has the expected
 * type, and stores it in the matching activity field. The screen has a title bar, text views for
 * account details, LinearLayout rows for those details, and an ImageView for a code image.
 * unbind() must be called at most once after binding; it nulls every field the constructor set.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

/**
 * Holds the activity whose fields it fills, so unbind() can clear the same instance later.
 */
public class PayDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind() runs; that null state is how a second unbind() is detected.
   */
  private PayDetailActivity target;

  @UiThread
  public PayDetailActivity_ViewBinding(PayDetailActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayDetailActivity_ViewBinding(PayDetailActivity target, View source) {
    // Stored before the lookups so that unbind() can reach the target to null the fields.
    this.target = target;

    // findRequiredViewAsType throws when the id is missing under the source or the view is not of
    // the given class; the quoted field name appears in that error message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBankCardNum = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_num, "field 'tvBankCardNum'", TextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvBankZhi = Utils.findRequiredViewAsType(source, R.id.tv_bank_zhi, "field 'tvBankZhi'", TextView.class);
    // These rows are bound as LinearLayout, so the layout must declare each of these ids on a
    // LinearLayout or a subclass of it, or binding fails.
    target.llUsername = Utils.findRequiredViewAsType(source, R.id.ll_username, "field 'llUsername'", LinearLayout.class);
    target.llBankCardNum = Utils.findRequiredViewAsType(source, R.id.ll_bank_card_num, "field 'llBankCardNum'", LinearLayout.class);
    target.llBankName = Utils.findRequiredViewAsType(source, R.id.ll_bank_name, "field 'llBankName'", LinearLayout.class);
    target.llBankZhi = Utils.findRequiredViewAsType(source, R.id.ll_bank_zhi, "field 'llBankZhi'", LinearLayout.class);
    target.tvWechatName = Utils.findRequiredViewAsType(source, R.id.tv_wechat_name, "field 'tvWechatName'", TextView.class);
    target.llWechatName = Utils.findRequiredViewAsType(source, R.id.ll_wechat_name, "field 'llWechatName'", LinearLayout.class);
    target.tvWechatUserId = Utils.findRequiredViewAsType(source, R.id.tv_wechat_user_id, "field 'tvWechatUserId'", TextView.class);
    target.llWechatUserId = Utils.findRequiredViewAsType(source, R.id.ll_wechat_user_id, "field 'llWechatUserId'", LinearLayout.class);
    target.tvAliUsername = Utils.findRequiredViewAsType(source, R.id.tv_ali_username, "field 'tvAliUsername'", TextView.class);
    target.llAliUsername = Utils.findRequiredViewAsType(source, R.id.ll_ali_username, "field 'llAliUsername'", LinearLayout.class);
    target.tvAliUserId = Utils.findRequiredViewAsType(source, R.id.tv_ali_user_id, "field 'tvAliUserId'", TextView.class);
    target.llAliUserId = Utils.findRequiredViewAsType(source, R.id.ll_ali_user_id, "field 'llAliUserId'", LinearLayout.class);
    target.tvPayCode = Utils.findRequiredViewAsType(source, R.id.tv_pay_code, "field 'tvPayCode'", TextView.class);
    // The only image view bound on this screen; its id must resolve to an ImageView.
    target.ivPayCode = Utils.findRequiredViewAsType(source, R.id.iv_pay_code, "field 'ivPayCode'", ImageView.class);
    target.llPayCode = Utils.findRequiredViewAsType(source, R.id.ll_pay_code, "field 'llPayCode'", LinearLayout.class);
    target.tvPayNow = Utils.findRequiredViewAsType(source, R.id.tv_pay_now, "field 'tvPayNow'", TextView.class);
    target.llPayNow = Utils.findRequiredViewAsType(source, R.id.ll_pay_now, "field 'llPayNow'", LinearLayout.class);
    target.tvPayLah = Utils.findRequiredViewAsType(source, R.id.tv_pay_lah, "field 'tvPayLah'", TextView.class);
    target.llPayLah = Utils.findRequiredViewAsType(source, R.id.ll_pay_lah, "field 'llPayLah'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDetailActivity target = this.target;
    // Calling unbind() twice fails fast instead of silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before clearing fields, so this object no longer holds
    // the activity.
    this.target = null;

    // Nulling each view field lets the activity stop holding views from its torn-down hierarchy;
    // none of these fields may be used after this point.
    target.titlebar = null;
    target.tvCurrency = null;
    target.tvName = null;
    target.tvBankCardNum = null;
    target.tvBankName = null;
    target.tvBankZhi = null;
    target.llUsername = null;
    target.llBankCardNum = null;
    target.llBankName = null;
    target.llBankZhi = null;
    target.tvWechatName = null;
    target.llWechatName = null;
    target.tvWechatUserId = null;
    target.llWechatUserId = null;
    target.tvAliUsername = null;
    target.llAliUsername = null;
    target.tvAliUserId = null;
    target.llAliUserId = null;
    target.tvPayCode = null;
    target.ivPayCode = null;
    target.llPayCode = null;
    target.tvPayNow = null;
    target.llPayNow = null;
    target.tvPayLah = null;
    target.llPayLah = null;
  }
}
