/*
 * Connects a TransFragment to the views under a root view. The constructor looks up each view by
 * resource id and stores it in one of the fragment's fields. Where a view is clickable, it
 * attaches a listener that forwards to the fragment's onClick or onClicked handler. The binding
 * keeps its own reference to each view that got a listener, so that unbind can detach those
 * listeners later. After unbind runs, the fragment's view fields are null, and a second unbind
 * call throws.
 */
package com.albebex.page.transaction;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.NoScrollViewPager;

/**
 * Implements ButterKnife's Unbinder, so the fragment can keep this object and call unbind when its
 * views go away.
 */
public class TransFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private TransFragment target;

  /**
   * Each of these view fields holds a view that received a click listener; they are kept only so
   * that unbind can remove those listeners.
   */
  private View viewPerpetualContract;

  private View viewSimulatedContract;

  private View viewCommonProblem;

  private View viewPaymentSet;

  private View viewBalancefills;

  private View viewNoviceGuide;

  private View viewOtcTransfer;

  private View viewBbAssets;

  private View viewBbFills;

  private View viewBbHistory;

  private View viewProblemAml;

  /**
   * Must run on the UI thread. Every lookup is required: if an id is missing, or the view is of
   * the wrong class, ButterKnife's Utils calls throw, so the source layout has to contain all of
   * these ids.
   */
  @UiThread
  public TransFragment_ViewBinding(final TransFragment target, View source) {
    this.target = target;

    // Reused for each id that needs both a field and a listener: the view is found once, cast for
    // the field, remembered in a binding field, and then given a listener.
    View view;
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    // The description string passed here appears only in the exception message when the id is
    // absent; it names both the field and the handler that depend on the view.
    view = Utils.findRequiredView(source, R.id.tv_perpetual_contract, "field 'tvPerpetualContract' and method 'onClick'");
    target.tvPerpetualContract = Utils.castView(view, R.id.tv_perpetual_contract, "field 'tvPerpetualContract'", TextView.class);
    viewPerpetualContract = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap leads to a single onClick call on the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Bound in the same way as the perpetual tab, and sends its clicks to the same onClick
    // handler, so that handler must tell the two apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.tv_simulated_contract, "field 'tvSimulatedContract' and method 'onClick'");
    target.tvSimulatedContract = Utils.castView(view, R.id.tv_simulated_contract, "field 'tvSimulatedContract'", TextView.class);
    viewSimulatedContract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_kview, "field 'imageView'", ImageView.class);
    target.imageNotCol = Utils.findRequiredViewAsType(source, R.id.img_not_col, "field 'imageNotCol'", ImageView.class);
    target.imageCol = Utils.findRequiredViewAsType(source, R.id.img_col, "field 'imageCol'", ImageView.class);
    target.llTransImg = Utils.findRequiredViewAsType(source, R.id.ll_trans_img, "field 'llTransImg'", LinearLayout.class);
    // Cast to TextView through castView. Its clicks go to onClicked rather than onClick, like
    // every clickable view bound after the two contract tabs.
    view = Utils.findRequiredView(source, R.id.ll_otc_transfer, "field 'llOtcTransfer' and method 'onClicked'");
    target.llOtcTransfer = Utils.castView(view, R.id.ll_otc_transfer, "field 'llOtcTransfer'", TextView.class);
    viewOtcTransfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", RelativeLayout.class);
    // The pager is looked up as the project's NoScrollViewPager class, so a plain ViewPager in the
    // layout would fail the type check.
    target.flFragmentTrans = Utils.findRequiredViewAsType(source, R.id.fl_fragment_trans, "field 'flFragmentTrans'", NoScrollViewPager.class);
    target.titlebarLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_left, "field 'titlebarLeft'", BGATitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_bb_assets, "field 'tvBbAssets' and method 'onClicked'");
    target.tvBbAssets = Utils.castView(view, R.id.tv_bb_assets, "field 'tvBbAssets'", TextView.class);
    viewBbAssets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bb_fills, "field 'tvBbFills' and method 'onClicked'");
    target.tvBbFills = Utils.castView(view, R.id.tv_bb_fills, "field 'tvBbFills'", TextView.class);
    viewBbFills = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bb_history, "field 'tvBbHistory' and method 'onClicked'");
    target.tvBbHistory = Utils.castView(view, R.id.tv_bb_history, "field 'tvBbHistory'", TextView.class);
    viewBbHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    target.tvBbPlay = Utils.findRequiredViewAsType(source, R.id.tv_bb_play, "field 'tvBbPlay'", TextView.class);
    target.llBibiLayout = Utils.findRequiredViewAsType(source, R.id.ll_bibi_layout, "field 'llBibiLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_payment_set, "field 'tvPaymentSet' and method 'onClicked'");
    target.tvPaymentSet = Utils.castView(view, R.id.tv_payment_set, "field 'tvPaymentSet'", TextView.class);
    viewPaymentSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_balancefills, "field 'tvBalancefills' and method 'onClicked'");
    target.tvBalancefills = Utils.castView(view, R.id.tv_balancefills, "field 'tvBalancefills'", TextView.class);
    viewBalancefills = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_novice_guide, "field 'tvNoviceGuide' and method 'onClicked'");
    target.tvNoviceGuide = Utils.castView(view, R.id.tv_novice_guide, "field 'tvNoviceGuide'", TextView.class);
    viewNoviceGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Common_problem, "field 'tvCommonProblem' and method 'onClicked'");
    target.tvCommonProblem = Utils.castView(view, R.id.tv_Common_problem, "field 'tvCommonProblem'", TextView.class);
    viewCommonProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    target.llOtcLayout = Utils.findRequiredViewAsType(source, R.id.ll_otc_layout, "field 'llOtcLayout'", LinearLayout.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    // DrawerLayout comes from AndroidX; this view and llLeft are stored only as fields and get no
    // listener here.
    target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", DrawerLayout.class);
    // This view gets only a listener and no field on the fragment, so unbind removes its listener
    // but has no field to null.
    view = Utils.findRequiredView(source, R.id.tv_problem_aml, "method 'onClicked'");
    viewProblemAml = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null lets the views be released while the fragment object
    // itself may stay alive.
    target.imgLeft = null;
    target.tvPerpetualContract = null;
    target.tvSimulatedContract = null;
    target.imageView = null;
    target.imageNotCol = null;
    target.imageCol = null;
    target.llTransImg = null;
    target.llOtcTransfer = null;
    target.titlebar = null;
    target.flFragmentTrans = null;
    target.titlebarLeft = null;
    target.tvBbAssets = null;
    target.tvBbFills = null;
    target.tvBbHistory = null;
    target.tvBbPlay = null;
    target.llBibiLayout = null;
    target.tvPaymentSet = null;
    target.tvBalancefills = null;
    target.tvNoviceGuide = null;
    target.tvCommonProblem = null;
    target.llOtcLayout = null;
    target.llLeft = null;
    target.drawerlayout = null;

    // Listeners are removed as well, because each anonymous listener captures target; a view kept
    // elsewhere would otherwise hold on to the fragment.
    viewPerpetualContract.setOnClickListener(null);
    viewPerpetualContract = null;
    viewSimulatedContract.setOnClickListener(null);
    viewSimulatedContract = null;
    viewOtcTransfer.setOnClickListener(null);
    viewOtcTransfer = null;
    viewBbAssets.setOnClickListener(null);
    viewBbAssets = null;
    viewBbFills.setOnClickListener(null);
    viewBbFills = null;
    viewBbHistory.setOnClickListener(null);
    viewBbHistory = null;
    viewPaymentSet.setOnClickListener(null);
    viewPaymentSet = null;
    viewBalancefills.setOnClickListener(null);
    viewBalancefills = null;
    viewNoviceGuide.setOnClickListener(null);
    viewNoviceGuide = null;
    viewCommonProblem.setOnClickListener(null);
    viewCommonProblem = null;
    viewProblemAml.setOnClickListener(null);
    viewProblemAml = null;
  }
}
