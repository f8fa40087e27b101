/*
 * Connects the view fields of KLineChartLandActivity to views in its layout by ID, and clears them
 * again. The one-argument constructor binds against the activity window's decor view, and the
 * two-argument one against any given root. Both fill 22 fields through findRequiredViewAsType,
 * which fails if an ID is absent or the view has another type. unbind nulls every bound field and
 * the stored target, and a second call throws.
 */
package com.albebex.page.price.activity.land;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.chart.huobi.KLineChartView;
import com.google.android.material.tabs.TabLayout;

public class KLineChartLandActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are bound; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private KLineChartLandActivity target;

  @UiThread
  public KLineChartLandActivity_ViewBinding(KLineChartLandActivity target) {
    // The decor view is the window's root, so every view in the activity's content can be found
    // from it; the content layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KLineChartLandActivity_ViewBinding(KLineChartLandActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message raised when the ID is missing or the
    // view is of another class.
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvQuoteLatest = Utils.findRequiredViewAsType(source, R.id.tv_quote_latest, "field 'tvQuoteLatest'", TextView.class);
    target.tvQuoteChange = Utils.findRequiredViewAsType(source, R.id.tv_quote_change, "field 'tvQuoteChange'", TextView.class);
    target.tvQuoteLatestTransform = Utils.findRequiredViewAsType(source, R.id.tv_quote_latest_transform, "field 'tvQuoteLatestTransform'", TextView.class);
    target.tvQuoteHigh = Utils.findRequiredViewAsType(source, R.id.tv_quote_high, "field 'tvQuoteHigh'", TextView.class);
    target.tvQuoteLow = Utils.findRequiredViewAsType(source, R.id.tv_quote_low, "field 'tvQuoteLow'", TextView.class);
    target.tvQuote24h = Utils.findRequiredViewAsType(source, R.id.tv_quote_24h, "field 'tvQuote24h'", TextView.class);
    target.rbMa = Utils.findRequiredViewAsType(source, R.id.rb_ma, "field 'rbMa'", RadioButton.class);
    target.rbEma = Utils.findRequiredViewAsType(source, R.id.rb_ema, "field 'rbEma'", RadioButton.class);
    target.rbBoll = Utils.findRequiredViewAsType(source, R.id.rb_boll, "field 'rbBoll'", RadioButton.class);
    target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
    target.btnMainHide = Utils.findRequiredViewAsType(source, R.id.btn_main_hide, "field 'btnMainHide'", ImageButton.class);
    target.rbMacd = Utils.findRequiredViewAsType(source, R.id.rb_macd, "field 'rbMacd'", RadioButton.class);
    target.rbKdj = Utils.findRequiredViewAsType(source, R.id.rb_kdj, "field 'rbKdj'", RadioButton.class);
    target.rbRsi = Utils.findRequiredViewAsType(source, R.id.rb_rsi, "field 'rbRsi'", RadioButton.class);
    target.rbWr = Utils.findRequiredViewAsType(source, R.id.rb_wr, "field 'rbWr'", RadioButton.class);
    target.rbBollChild = Utils.findRequiredViewAsType(source, R.id.rb_boll_child, "field 'rbBollChild'", RadioButton.class);
    target.rgSub = Utils.findRequiredViewAsType(source, R.id.rg_sub, "field 'rgSub'", RadioGroup.class);
    target.btnSubHide = Utils.findRequiredViewAsType(source, R.id.btn_sub_hide, "field 'btnSubHide'", ImageButton.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.mKLineChartView = Utils.findRequiredViewAsType(source, R.id.mKLineChartView, "field 'mKLineChartView'", KLineChartView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KLineChartLandActivity target = this.target;
    // Because target is cleared before the fields, any later unbind call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so they are not used after
    // unbinding.
    target.tvCode = null;
    target.tvQuoteLatest = null;
    target.tvQuoteChange = null;
    target.tvQuoteLatestTransform = null;
    target.tvQuoteHigh = null;
    target.tvQuoteLow = null;
    target.tvQuote24h = null;
    target.rbMa = null;
    target.rbEma = null;
    target.rbBoll = null;
    target.rgMain = null;
    target.btnMainHide = null;
    target.rbMacd = null;
    target.rbKdj = null;
    target.rbRsi = null;
    target.rbWr = null;
    target.rbBollChild = null;
    target.rgSub = null;
    target.btnSubHide = null;
    target.ll = null;
    target.mKLineChartView = null;
    target.mTabLayout = null;
  }
}
