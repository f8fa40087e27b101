/*
 * Binds the view fields of MyInvitionActivity and routes clicks from six of them to the activity's
 * onClick, following ButterKnife's Unbinder contract. For each clickable view the constructor
 * finds it by id, casts it into the target field, keeps the raw View privately and attaches a
 * debouncing listener. unbind nulls the target's fields, then uses those private references to
 * detach the listeners. Construction must follow setContentView, and unbind may run only once.
 */
package com.albebex.page.mine.myinvition.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CustomPromotionView;

public class MyInvitionActivity_ViewBinding implements Unbinder {
  private MyInvitionActivity target;

  /**
   * Raw references are kept alongside the typed target fields because unbind nulls the target
   * fields first and still needs the views to remove their listeners.
   */
  private View rlCopyView;
  private View btnShellView;
  private View btnMyCodeView;
  private View rlMyInvitionView;
  private View rlMyFanyongView;
  private View rlMyContractFanyongView;

  @UiThread
  public MyInvitionActivity_ViewBinding(MyInvitionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it and call its onClick.
   */
  @UiThread
  public MyInvitionActivity_ViewBinding(final MyInvitionActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvMyinvition = Utils.findRequiredViewAsType(source, R.id.tv_myinvition, "field 'tvMyinvition'", TextView.class);
    target.tvYongjin = Utils.findRequiredViewAsType(source, R.id.tv_yongjin, "field 'tvYongjin'", TextView.class);
    target.tvFanli = Utils.findRequiredViewAsType(source, R.id.tv_fanli, "field 'tvFanli'", TextView.class);
    target.tvMyFriend = Utils.findRequiredViewAsType(source, R.id.tv_my_friend, "field 'tvMyFriend'", TextView.class);
    target.myCode = Utils.findRequiredViewAsType(source, R.id.my_code, "field 'myCode'", TextView.class);
    target.tvMyYcode = Utils.findRequiredViewAsType(source, R.id.tv_my_ycode, "field 'tvMyYcode'", TextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    // Lookup and cast are split so the same view can be stored and also given a listener. The
    // description names both the field and the method for the error thrown on a missing id or
    // wrong type.
    view = Utils.findRequiredView(source, R.id.rl_copy, "field 'rlCopy' and method 'onClick'");
    target.rlCopy = Utils.castView(view, R.id.rl_copy, "field 'rlCopy'", RelativeLayout.class);
    rlCopyView = view;
    // DebouncingOnClickListener drops any click that arrives before the main thread has run its
    // posted re-enable, so a fast double tap reaches onClick once. The clicked view is passed on
    // so onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same lookup, store and listener pattern for btnShell, also routed to the shared onClick.
    view = Utils.findRequiredView(source, R.id.btn_shell, "field 'btnShell' and method 'onClick'");
    target.btnShell = Utils.castView(view, R.id.btn_shell, "field 'btnShell'", Button.class);
    btnShellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnMyCode follows the same pattern and ends in the same onClick.
    view = Utils.findRequiredView(source, R.id.btn_my_code, "field 'btnMyCode' and method 'onClick'");
    target.btnMyCode = Utils.castView(view, R.id.btn_my_code, "field 'btnMyCode'", Button.class);
    btnMyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlMyInvition is wired the same way.
    view = Utils.findRequiredView(source, R.id.rl_my_invition, "field 'rlMyInvition' and method 'onClick'");
    target.rlMyInvition = Utils.castView(view, R.id.rl_my_invition, "field 'rlMyInvition'", RelativeLayout.class);
    rlMyInvitionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlMyFanyong is wired the same way.
    view = Utils.findRequiredView(source, R.id.rl_my_fanyong, "field 'rlMyFanyong' and method 'onClick'");
    target.rlMyFanyong = Utils.castView(view, R.id.rl_my_fanyong, "field 'rlMyFanyong'", RelativeLayout.class);
    rlMyFanyongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // custom and tvContractYongjin are bound as plain fields with no click handler.
    target.custom = Utils.findRequiredViewAsType(source, R.id.custom, "field 'custom'", CustomPromotionView.class);
    target.tvContractYongjin = Utils.findRequiredViewAsType(source, R.id.tv_contract_yongjin, "field 'tvContractYongjin'", TextView.class);
    // rlMyContractFanyong is the sixth view routed to onClick, bound after the plain fields above.
    view = Utils.findRequiredView(source, R.id.rl_my_contract_fanyong, "field 'rlMyContractFanyong' and method 'onClick'");
    target.rlMyContractFanyong = Utils.castView(view, R.id.rl_my_contract_fanyong, "field 'rlMyContractFanyong'", RelativeLayout.class);
    rlMyContractFanyongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInvitionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a second unbind call throw at the check above.
    this.target = null;

    target.titlebar = null;
    target.tvMyinvition = null;
    target.tvYongjin = null;
    target.tvFanli = null;
    target.tvMyFriend = null;
    target.myCode = null;
    target.tvMyYcode = null;
    target.tvCopy = null;
    target.rlCopy = null;
    target.btnShell = null;
    target.btnMyCode = null;
    target.rlMyInvition = null;
    target.rlMyFanyong = null;
    target.custom = null;
    target.tvContractYongjin = null;
    target.rlMyContractFanyong = null;

    // Removing each listener stops the views from reaching the activity through the anonymous
    // classes; the stored reference is then dropped.
    rlCopyView.setOnClickListener(null);
    rlCopyView = null;
    btnShellView.setOnClickListener(null);
    btnShellView = null;
    btnMyCodeView.setOnClickListener(null);
    btnMyCodeView = null;
    rlMyInvitionView.setOnClickListener(null);
    rlMyInvitionView = null;
    rlMyFanyongView.setOnClickListener(null);
    rlMyFanyongView = null;
    rlMyContractFanyongView.setOnClickListener(null);
    rlMyContractFanyongView = null;
  }
}
