/*
 * Binds IntroducationFragment's seven text views and two layouts to the source view. It attaches
 * click listeners to the book, web and search views, each of which forwards to the fragment's
 * onClick. The clickable views are kept in fields of their own so that unbind can detach their
 * listeners after nulling the fragment's fields. unbind may run only once.
 */
package com.albebex.page.price.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;

public class IntroducationFragment_ViewBinding implements Unbinder {
  private IntroducationFragment target;

  private View tvBookView;
  private View tvWebView;
  private View tvSerchView;

  @UiThread
  public IntroducationFragment_ViewBinding(final IntroducationFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // Looked up untyped first so the same view serves both as the field value and as the holder of
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_book, "field 'tvBook' and method 'onClick'");
    target.tvBook = Utils.castView(view, R.id.tv_book, "field 'tvBook'", TextView.class);
    // Kept so unbind can remove the listener even after the fragment's own field is nulled.
    tvBookView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap opens the link once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_web, "field 'tvWeb' and method 'onClick'");
    target.tvWeb = Utils.castView(view, R.id.tv_web, "field 'tvWeb'", TextView.class);
    tvWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_serch, "field 'tvSerch' and method 'onClick'");
    target.tvSerch = Utils.castView(view, R.id.tv_serch, "field 'tvSerch'", TextView.class);
    tvSerchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvJian = Utils.findRequiredViewAsType(source, R.id.tv_jian, "field 'tvJian'", TextView.class);
    target.llJian = Utils.findRequiredViewAsType(source, R.id.ll_jian, "field 'llJian'", LinearLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroducationFragment target = this.target;
    // A repeated unbind throws here before touching the listener views, which are already null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDate = null;
    target.tvTotal = null;
    target.tvPrice = null;
    target.tvBook = null;
    target.tvWeb = null;
    target.tvSerch = null;
    target.tvJian = null;
    target.llJian = null;
    target.llTop = null;

    // Removing the listeners drops the anonymous classes that reference the fragment, so the views
    // no longer keep it reachable.
    tvBookView.setOnClickListener(null);
    tvBookView = null;
    tvWebView.setOnClickListener(null);
    tvWebView = null;
    tvSerchView.setOnClickListener(null);
    tvSerchView = null;
  }
}
