/*
 * Binds the views of the MineFragment layout to fields of the fragment and sends clicks from many
 * of them to the fragment's single onClick(View) method. The constructor looks up each view in the
 * source view by resource id and casts it to the type of the target field. For clickable views it
 * also keeps its own reference and attaches a listener whose doClick passes the clicked view to
 * target.onClick, so onClick must tell views apart by id. unbind() reverses all of this and may
 * run only once per binding.
 */
package com.albebex.page.mine;

import android.view.View;
import android.widget.Button;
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

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind() sets it to null, and that is how a second unbind is
   * detected.
   */
  private MineFragment target;

  /**
   * Each ...Click field holds the view that got a listener, so unbind() can still remove the
   * listener after the fragment's own field for that view has been set to null.
   */
  private View llMyLoginClick;
  private View llMyIxClick;
  private View llMyInvitionClick;
  private View mLlMyAssetsClick;
  private View currencyChangeClick;
  private View contactUsClick;
  private View feedbackClick;
  private View privacyClick;
  private View rlAddressClick;
  private View handsClick;
  private View llAddClick;
  private View llOutClick;
  private View rlMyInvitationClick;
  private View rlNewConusClick;
  private View llTpClick;
  private View btnExitAppClick;
  private View ivKefuOnlineClick;

  /**
   * Must run on the UI thread, after the layout has been inflated into source; a missing id makes
   * findRequiredView throw IllegalStateException, and the description string names the field, and
   * a view of the wrong type makes castView throw.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the target field, saved in the
    // matching ...Click field, and then given a listener.
    View view;
    target.tvMyUser = Utils.findRequiredViewAsType(source, R.id.tv_my_user, "field 'tvMyUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_login, "field 'llMyLogin' and method 'onClick'");
    target.llMyLogin = Utils.castView(view, R.id.ll_my_login, "field 'llMyLogin'", LinearLayout.class);
    llMyLoginClick = view;
    // One click disables every DebouncingOnClickListener until a re-enable posted to the main
    // thread runs, so a fast double tap, even across two of these views, reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_ix, "field 'llMyIx' and method 'onClick'");
    // Cast to TextView, so the layout element with this id must be a TextView or a subclass of it,
    // whatever its name suggests.
    target.llMyIx = Utils.castView(view, R.id.ll_my_ix, "field 'llMyIx'", TextView.class);
    llMyIxClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_invition, "field 'llMyInvition' and method 'onClick'");
    target.llMyInvition = Utils.castView(view, R.id.ll_my_invition, "field 'llMyInvition'", TextView.class);
    llMyInvitionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Bound without a listener; findRequiredViewAsType does the lookup and the cast in one call.
    target.viewRight0 = Utils.findRequiredViewAsType(source, R.id.view_right_0, "field 'viewRight0'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_assets, "field 'mLlMyAssets' and method 'onClick'");
    target.mLlMyAssets = Utils.castView(view, R.id.ll_my_assets, "field 'mLlMyAssets'", RelativeLayout.class);
    mLlMyAssetsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.currency_change, "field 'currencyChange' and method 'onClick'");
    target.currencyChange = Utils.castView(view, R.id.currency_change, "field 'currencyChange'", RelativeLayout.class);
    currencyChangeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us, "field 'contactUs' and method 'onClick'");
    target.contactUs = Utils.castView(view, R.id.contact_us, "field 'contactUs'", RelativeLayout.class);
    contactUsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "field 'feedback' and method 'onClick'");
    target.feedback = Utils.castView(view, R.id.feedback, "field 'feedback'", RelativeLayout.class);
    feedbackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'onClick'");
    target.privacy = Utils.castView(view, R.id.privacy, "field 'privacy'", RelativeLayout.class);
    privacyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onClick'");
    target.rlAddress = Utils.castView(view, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    rlAddressClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hands, "field 'hands' and method 'onClick'");
    target.hands = Utils.castView(view, R.id.hands, "field 'hands'", RelativeLayout.class);
    handsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'onClick'");
    target.llAdd = Utils.castView(view, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    llAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_out, "field 'llOut' and method 'onClick'");
    target.llOut = Utils.castView(view, R.id.ll_out, "field 'llOut'", LinearLayout.class);
    llOutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_invitation, "field 'rlMyInvitation' and method 'onClick'");
    target.rlMyInvitation = Utils.castView(view, R.id.rl_my_invitation, "field 'rlMyInvitation'", RelativeLayout.class);
    rlMyInvitationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The field view_right_1 is filled from the view with id tv_auth, so a change to either the id
    // or the field must keep this pair in step.
    target.view_right_1 = Utils.findRequiredViewAsType(source, R.id.tv_auth, "field 'view_right_1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_new_conus, "field 'rlNewConus' and method 'onClick'");
    target.rlNewConus = Utils.castView(view, R.id.rl_new_conus, "field 'rlNewConus'", RelativeLayout.class);
    rlNewConusClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivSets = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'ivSets'", ImageView.class);
    target.tvLanage = Utils.findRequiredViewAsType(source, R.id.tv_lanage, "field 'tvLanage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tp, "field 'llTp' and method 'onClick'");
    target.llTp = Utils.castView(view, R.id.ll_tp, "field 'llTp'", LinearLayout.class);
    llTpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit_app, "field 'btnExitApp' and method 'onClick'");
    target.btnExitApp = Utils.castView(view, R.id.btn_exit_app, "field 'btnExitApp'", Button.class);
    btnExitAppClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Only a listener is attached here, with no field on the fragment, so this view reaches the
    // fragment only as the clicked argument of onClick.
    view = Utils.findRequiredView(source, R.id.iv_kefu_online, "method 'onClick'");
    ivKefuOnlineClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears every fragment field this binding set and removes every listener it installed, so the
   * fragment and the layout's views stop referring to each other through this object.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading target and then setting it to null first makes a second call throw
    // IllegalStateException instead of clearing again.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so any fragment code that uses them after
    // unbind gets a NullPointerException.
    target.tvMyUser = null;
    target.llMyLogin = null;
    target.llMyIx = null;
    target.llMyInvition = null;
    target.viewRight0 = null;
    target.mLlMyAssets = null;
    target.currencyChange = null;
    target.contactUs = null;
    target.feedback = null;
    target.terms = null;
    target.privacy = null;
    target.rlAddress = null;
    target.hands = null;
    target.tvWelcome = null;
    target.llAdd = null;
    target.llOut = null;
    target.rlMyInvitation = null;
    target.view_right_1 = null;
    target.rlNewConus = null;
    target.ivSets = null;
    target.tvLanage = null;
    target.llTp = null;
    target.btnExitApp = null;

    // Listeners are removed through the saved ...Click references because the fragment fields
    // above are already null. Each anonymous listener captures target, so a listener left in place
    // would keep the fragment reachable from its view.
    llMyLoginClick.setOnClickListener(null);
    llMyLoginClick = null;
    llMyIxClick.setOnClickListener(null);
    llMyIxClick = null;
    llMyInvitionClick.setOnClickListener(null);
    llMyInvitionClick = null;
    mLlMyAssetsClick.setOnClickListener(null);
    mLlMyAssetsClick = null;
    currencyChangeClick.setOnClickListener(null);
    currencyChangeClick = null;
    contactUsClick.setOnClickListener(null);
    contactUsClick = null;
    feedbackClick.setOnClickListener(null);
    feedbackClick = null;
    privacyClick.setOnClickListener(null);
    privacyClick = null;
    rlAddressClick.setOnClickListener(null);
    rlAddressClick = null;
    handsClick.setOnClickListener(null);
    handsClick = null;
    llAddClick.setOnClickListener(null);
    llAddClick = null;
    llOutClick.setOnClickListener(null);
    llOutClick = null;
    rlMyInvitationClick.setOnClickListener(null);
    rlMyInvitationClick = null;
    rlNewConusClick.setOnClickListener(null);
    rlNewConusClick = null;
    llTpClick.setOnClickListener(null);
    llTpClick = null;
    btnExitAppClick.setOnClickListener(null);
    btnExitAppClick = null;
    ivKefuOnlineClick.setOnClickListener(null);
    ivKefuOnlineClick = null;
  }
}
