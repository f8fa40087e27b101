/*
 * Binds twenty-one fields of BuyCoinActivity to views found by ID under a root view, and fails
 * with an exception when a required view is missing or has the wrong type. Three of those views,
 * btnBtcAll, btnCnyAll and btnBuy, also get debouncing click listeners that all call the
 * activity's onClick with the tapped view, so onClick must tell them apart by ID. The binding
 * keeps those three views so it can detach their listeners. unbind nulls every bound field and may
 * be called only once.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class BuyCoinActivity_ViewBinding implements Unbinder {
  private BuyCoinActivity target;

  /**
   * Kept only so that unbind can clear the listeners on these views.
   */
  private View btnBtcAllView;

  private View btnCnyAllView;

  private View btnBuyView;

  @UiThread
  public BuyCoinActivity_ViewBinding(BuyCoinActivity target) {
    // Binds against the activity's decor view, which covers its whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyCoinActivity_ViewBinding(final BuyCoinActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at once if its ID is absent under source, so the layout must contain all
    // twenty-one views.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
    target.ivAliPay = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay, "field 'ivAliPay'", ImageView.class);
    target.ivWechatPay = Utils.findRequiredViewAsType(source, R.id.iv_wechat_pay, "field 'ivWechatPay'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.editCannum = Utils.findRequiredViewAsType(source, R.id.edit_cannum, "field 'editCannum'", EditText.class);
    target.tvPicefirst = Utils.findRequiredViewAsType(source, R.id.tv_picefirst, "field 'tvPicefirst'", TextView.class);
    // Found as a plain View and then cast to TextView, so a view of another type with this ID
    // fails with an error that names the field.
    view = Utils.findRequiredView(source, R.id.btn_btcAll, "field 'btnBtcAll' and method 'onClick'");
    target.btnBtcAll = Utils.castView(view, R.id.btn_btcAll, "field 'btnBtcAll'", TextView.class);
    btnBtcAllView = view;
    // The listener passes the tapped view itself, so onClick receives btn_btcAll's view and can
    // switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editCny = Utils.findRequiredViewAsType(source, R.id.edit_cny, "field 'editCny'", EditText.class);
    target.tvPicesecond = Utils.findRequiredViewAsType(source, R.id.tv_picesecond, "field 'tvPicesecond'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cnyAll, "field 'btnCnyAll' and method 'onClick'");
    target.btnCnyAll = Utils.castView(view, R.id.btn_cnyAll, "field 'btnCnyAll'", TextView.class);
    btnCnyAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCny = Utils.findRequiredViewAsType(source, R.id.tv_cny, "field 'tvCny'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", TextView.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fields after btnBuy are plain lookups with no listener.
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.ivPaynowPay = Utils.findRequiredViewAsType(source, R.id.iv_paynow_pay, "field 'ivPaynowPay'", ImageView.class);
    target.ivPaylahPay = Utils.findRequiredViewAsType(source, R.id.iv_paylah_pay, "field 'ivPaylahPay'", ImageView.class);
    target.tvDanwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tvDanwei'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyCoinActivity target = this.target;
    // this.target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.titlebar = null;
    target.tvUserName = null;
    target.tvCount = null;
    target.ivBank = null;
    target.ivAliPay = null;
    target.ivWechatPay = null;
    target.tvDate = null;
    target.tvLevel = null;
    target.tvTime = null;
    target.editCannum = null;
    target.tvPicefirst = null;
    target.btnBtcAll = null;
    target.editCny = null;
    target.tvPicesecond = null;
    target.btnCnyAll = null;
    target.tvCny = null;
    target.btnBuy = null;
    target.tvError = null;
    target.ivPaynowPay = null;
    target.ivPaylahPay = null;
    target.tvDanwei = null;

    // Detaching the listeners drops their hold on the activity after unbind.
    btnBtcAllView.setOnClickListener(null);
    btnBtcAllView = null;
    btnCnyAllView.setOnClickListener(null);
    btnCnyAllView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
  }
}
