/*
 * Binds KYCFirstActivity's form views into its fields with ButterKnife. Taps on the country row,
 * the next button and the ID-type row go to its onClicked method. Those three views are also kept
 * in fields of their own so unbind can remove their listeners. unbind clears every binding once
 * and fails if it is called again.
 */
package com.albebex.page.mine.auth;

import android.view.View;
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

public class KYCFirstActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind, which is how a repeated unbind call is detected.
   */
  private KYCFirstActivity target;

  /**
   * The three View fields keep the clickable views found below only so unbind can remove their
   * click listeners.
   */
  private View view2131297532;

  private View view2131297194;

  private View view2131297253;

  @UiThread
  public KYCFirstActivity_ViewBinding(KYCFirstActivity target) {
    // Searches from the window's decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KYCFirstActivity_ViewBinding(final KYCFirstActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the field name in its message, when the layout lacks that
    // id. The activity's layout must therefore contain all eleven ids.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_country, "field 'rlChooseCountry' and method 'onClicked'");
    target.rlChooseCountry = Utils.castView(view, R.id.rl_choose_country, "field 'rlChooseCountry'", RelativeLayout.class);
    view2131297532 = view;
    // The listener is debounced, so closely repeated taps are ignored rather than reaching
    // onClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvIdType = Utils.findRequiredViewAsType(source, R.id.tv_id_type, "field 'tvIdType'", TextView.class);
    target.etIdNum = Utils.findRequiredViewAsType(source, R.id.et_id_num, "field 'etIdNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view2131297194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_idtype, "field 'rl_idtype' and method 'onClicked'");
    target.rl_idtype = Utils.castView(view, R.id.rl_idtype, "field 'rl_idtype'", RelativeLayout.class);
    view2131297253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // ivCoin and ivCoinUp are bound to the iv_isother ids. The activity changes their visibility
    // by region and popup state.
    target.ivCoin = Utils.findRequiredViewAsType(source, R.id.iv_isother, "field 'ivCoin'", ImageView.class);
    target.ivCoinUp = Utils.findRequiredViewAsType(source, R.id.iv_isother_up, "field 'ivCoinUp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KYCFirstActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.rlChooseCountry = null;
    target.etName = null;
    target.tvIdType = null;
    target.etIdNum = null;
    target.tvNext = null;
    target.llTop = null;
    target.tvCountry = null;
    target.rl_idtype = null;
    target.ivCoin = null;
    target.ivCoinUp = null;

    // Removing the listeners drops the views' references back to the activity through the
    // anonymous listener classes.
    view2131297532.setOnClickListener(null);
    view2131297532 = null;
    view2131297194.setOnClickListener(null);
    view2131297194 = null;
    view2131297253.setOnClickListener(null);
    view2131297253 = null;
  }
}
