/*
 * Connects a PickupActivity to its layout. The constructor looks up each required view by resource
 * id, casts it, and stores it in the activity's fields. It also hooks eight of those views to the
 * activity's single onClick handler. The binding keeps its own reference to every clickable view,
 * so that unbind can later null the activity's fields and detach those listeners. Binding must
 * happen on the UI thread once the layout exists, and unbind may run only once.
 */
package com.albebex.page.mine.myassets.out;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class PickupActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private PickupActivity target;

  /**
   * Each view that gets a click listener is also held here, apart from the activity's fields, so
   * unbind can still reach it to remove the listener after those fields are nulled.
   */
  private View ivSearch2searchView;

  private View ivAddressBookView;

  private View tvMinAllView;

  private View btnNextStepView;

  private View ivWhView;

  private View tvLinkTitleView;

  private View ivCoinView;

  private View ivCoinUpView;

  @UiThread
  public PickupActivity_ViewBinding(PickupActivity target) {
    // Uses the window's decor view as the search root, so every lookup scans the whole window; the
    // content view must already be set or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickupActivity_ViewBinding(final PickupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class; the quoted text only feeds that error message.
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", BGATitleBar.class);
    // For clickable views the lookup and the cast are split, so the uncast View can be kept and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_search2search, "field 'ivSearch2search' and method 'onClick'");
    target.ivSearch2search = Utils.castView(view, R.id.iv_search2search, "field 'ivSearch2search'", ImageView.class);
    ivSearch2searchView = view;
    // ButterKnife's debouncing listener ignores further taps on any debounced view until it
    // re-enables on the next main-thread pass, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners hand the tapped view to the same onClick, so the activity must tell
        // them apart by the view's id.
        target.onClick(p0);
      }
    });
    target.ivCanPick = Utils.findRequiredViewAsType(source, R.id.iv_can_pick, "field 'ivCanPick'", TextView.class);
    target.editCurrencyAddress = Utils.findRequiredViewAsType(source, R.id.edit_currency_address, "field 'editCurrencyAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_address_book, "field 'ivAddressBook' and method 'onClick'");
    target.ivAddressBook = Utils.castView(view, R.id.iv_address_book, "field 'ivAddressBook'", ImageView.class);
    ivAddressBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no type check, unlike the typed lookups around it.
    target.linPhone = Utils.findRequiredView(source, R.id.lin_phone, "field 'linPhone'");
    target.editMinNum = Utils.findRequiredViewAsType(source, R.id.edit_min_num, "field 'editMinNum'", EditText.class);
    target.tvMinName = Utils.findRequiredViewAsType(source, R.id.tv_min_name, "field 'tvMinName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_min_all, "field 'tvMinAll' and method 'onClick'");
    target.tvMinAll = Utils.castView(view, R.id.tv_min_all, "field 'tvMinAll'", TextView.class);
    tvMinAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Also kept as a plain View without a cast.
    target.linMin = Utils.findRequiredView(source, R.id.lin_min, "field 'linMin'");
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onClick'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    btnNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAttion = Utils.findRequiredViewAsType(source, R.id.tv_attion, "field 'tvAttion'", TextView.class);
    target.tvAttionFirst = Utils.findRequiredViewAsType(source, R.id.tv_attion_first, "field 'tvAttionFirst'", TextView.class);
    target.editAddressLabel = Utils.findRequiredViewAsType(source, R.id.edit_address_label, "field 'editAddressLabel'", EditText.class);
    target.llEos = Utils.findRequiredViewAsType(source, R.id.ll_eos, "field 'llEos'", LinearLayout.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tvMemo'", TextView.class);
    target.llMemo = Utils.findRequiredViewAsType(source, R.id.ll_memo, "field 'llMemo'", LinearLayout.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    target.tvArrive = Utils.findRequiredViewAsType(source, R.id.tv_arrive, "field 'tvArrive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_wh, "field 'ivWh' and method 'onClick'");
    // Cast to TextView, so the element with this id must be a TextView or a subclass, or binding
    // throws.
    target.ivWh = Utils.castView(view, R.id.iv_wh, "field 'ivWh'", TextView.class);
    ivWhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCan = Utils.findRequiredViewAsType(source, R.id.tv_can, "field 'tvCan'", TextView.class);
    // The field is rlP but the id it is bound to is rl_parent.
    target.rlP = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlP'", RelativeLayout.class);
    target.llFee = Utils.findRequiredViewAsType(source, R.id.ll_fee, "field 'llFee'", LinearLayout.class);
    target.llArrive = Utils.findRequiredViewAsType(source, R.id.ll_arrive, "field 'llArrive'", LinearLayout.class);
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
    // ivCoin and ivCoinUp are separate views, each with its own listener, and both route to the
    // same onClick.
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
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
  }

  /**
   * Subclasses that override unbind must call this version so the fields and listeners here are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the rest of the method can still
    // write to the activity.
    PickupActivity target = this.target;
    // A second unbind finds null here and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding view references after unbinding.
    target.mTitlebar = null;
    target.ivSearch2search = null;
    target.ivCanPick = null;
    target.editCurrencyAddress = null;
    target.ivAddressBook = null;
    target.linPhone = null;
    target.editMinNum = null;
    target.tvMinName = null;
    target.tvMinAll = null;
    target.linMin = null;
    target.btnNextStep = null;
    target.tvAttion = null;
    target.tvAttionFirst = null;
    target.editAddressLabel = null;
    target.llEos = null;
    target.tvMemo = null;
    target.llMemo = null;
    target.tvFee = null;
    target.tvArrive = null;
    target.ivWh = null;
    target.tvCan = null;
    target.rlP = null;
    target.llFee = null;
    target.llArrive = null;
    target.tvLinkTitle = null;
    target.tvLinkName = null;
    target.ivCoin = null;
    target.ivCoinUp = null;
    target.llUsdt = null;
    target.etMemo = null;

    // Each anonymous listener captures the activity, so removing it from the view releases that
    // reference; the binding's own view fields are then dropped too.
    ivSearch2searchView.setOnClickListener(null);
    ivSearch2searchView = null;
    ivAddressBookView.setOnClickListener(null);
    ivAddressBookView = null;
    tvMinAllView.setOnClickListener(null);
    tvMinAllView = null;
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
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
