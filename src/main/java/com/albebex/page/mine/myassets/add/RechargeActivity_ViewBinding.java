/*
 * Connects a RechargeActivity to the views of its layout and sends taps on six of them to the
 * activity's onClick, then undoes both on unbind. The constructor looks up each view by resource
 * id under the given root, casts it to the field's declared type and stores it on the activity. A
 * missing id or a wrong type makes the constructor throw an error that names the field. The six
 * clickable views are also kept here, so unbind can detach their listeners after it has nulled the
 * activity's fields. unbind works once; a second call throws.
 */
package com.albebex.page.mine.myassets.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets this to null, which is how a repeated
   * unbind is detected.
   */
  private RechargeActivity target;

  /**
   * Held so unbind can remove the click listener from the address-copy view; the five View fields
   * below serve the same purpose for the other clickable views.
   */
  private View tvCopyAddressView;

  private View tvCopyLabelView;

  private View ivWhView;

  private View tvLinkTitleView;

  private View ivCoinView;

  private View ivCoinUpView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view between its lookup and the attaching of its listener.
    View view;
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", BGATitleBar.class);
    target.tvCuname = Utils.findRequiredViewAsType(source, R.id.tv_cuname, "field 'tvCuname'", TextView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    target.ivZing = Utils.findRequiredViewAsType(source, R.id.iv_zing, "field 'ivZing'", ImageView.class);
    target.tvZingAddress = Utils.findRequiredViewAsType(source, R.id.tv_zing_address, "field 'tvZingAddress'", TextView.class);
    // Clickable views are fetched first and cast afterwards, so one View reference both fills the
    // activity field and receives the listener. The description names both the field and the
    // method, so a failure message points at each.
    view = Utils.findRequiredView(source, R.id.tv_copy_address, "field 'tvCopyAddress' and method 'onClick'");
    target.tvCopyAddress = Utils.castView(view, R.id.tv_copy_address, "field 'tvCopyAddress'", TextView.class);
    tvCopyAddressView = view;
    // DebouncingOnClickListener ignores a tap that arrives too soon after one it has just handled,
    // then forwards to the single onClick, which must tell the six views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvZingLabel = Utils.findRequiredViewAsType(source, R.id.tv_zing_label, "field 'tvZingLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_label, "field 'tvCopyLabel' and method 'onClick'");
    target.tvCopyLabel = Utils.castView(view, R.id.tv_copy_label, "field 'tvCopyLabel'", TextView.class);
    tvCopyLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    target.tvAttion = Utils.findRequiredViewAsType(source, R.id.tv_attion, "field 'tvAttion'", TextView.class);
    target.tvAttionUsdt = Utils.findRequiredViewAsType(source, R.id.tv_attion_usdt, "field 'tvAttionUsdt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_wh, "field 'ivWh' and method 'onClick'");
    target.ivWh = Utils.castView(view, R.id.iv_wh, "field 'ivWh'", TextView.class);
    ivWhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llEos = Utils.findRequiredViewAsType(source, R.id.ll_eos, "field 'llEos'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_link_title, "field 'tvLinkTitle' and method 'onClick'");
    target.tvLinkTitle = Utils.castView(view, R.id.tv_link_title, "field 'tvLinkTitle'", TextView.class);
    tvLinkTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLinkName = Utils.findRequiredViewAsType(source, R.id.tv_link_name, "field 'tvLinkName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_coin, "field 'ivCoin' and method 'onClick'");
    target.ivCoin = Utils.castView(view, R.id.iv_coin, "field 'ivCoin'", ImageView.class);
    ivCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_coin_up, "field 'ivCoinUp' and method 'onClick'");
    target.ivCoinUp = Utils.castView(view, R.id.iv_coin_up, "field 'ivCoinUp'", ImageView.class);
    ivCoinUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llUsdt = Utils.findRequiredViewAsType(source, R.id.ll_usdt, "field 'llUsdt'", LinearLayout.class);
    target.tvAttionFirst = Utils.findRequiredViewAsType(source, R.id.tv_attion_first, "field 'tvAttionFirst'", TextView.class);
    target.tvAttionSecond = Utils.findRequiredViewAsType(source, R.id.tv_attion_second, "field 'tvAttionSecond'", TextView.class);
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local and clears the field before touching anything else, so a second
    // call sees null and throws instead of clearing twice.
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity no longer holds references to its views after
    // unbinding.
    target.mTitlebar = null;
    target.tvCuname = null;
    target.tvFullName = null;
    target.ivZing = null;
    target.tvZingAddress = null;
    target.tvCopyAddress = null;
    target.tvZingLabel = null;
    target.tvCopyLabel = null;
    target.llLabel = null;
    target.tvAttion = null;
    target.tvAttionUsdt = null;
    target.ivWh = null;
    target.llEos = null;
    target.tvLinkTitle = null;
    target.tvLinkName = null;
    target.ivCoin = null;
    target.ivCoinUp = null;
    target.llUsdt = null;
    target.tvAttionFirst = null;
    target.tvAttionSecond = null;
    target.ll_parent = null;

    // Listeners are removed through the references kept here, because the activity's fields were
    // already nulled above; this order must stay if the field clearing stays first.
    tvCopyAddressView.setOnClickListener(null);
    tvCopyAddressView = null;
    tvCopyLabelView.setOnClickListener(null);
    tvCopyLabelView = null;
    ivWhView.setOnClickListener(null);
    ivWhView = null;
    tvLinkTitleView.setOnClickListener(null);
    tvLinkTitleView = null;
    ivCoinView.setOnClickListener(null);
    ivCoinView = null;
    ivCoinUpView.setOnClickListener(null);
    ivCoinUpView = null;
  }
}
