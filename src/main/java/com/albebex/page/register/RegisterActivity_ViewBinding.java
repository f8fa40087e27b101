/*
 * Fills RegisterActivity's view fields from a source view and attaches one listener to each
 * clickable view. The one-argument constructor searches the activity window's decor view, so the
 * layout must already be inflated into the window or the required lookups fail. The two-argument
 * constructor does every lookup and listener attachment in one pass, in layout-id order. The eight
 * private click-view fields exist so that unbind() can detach listeners after it has cleared the
 * activity's fields.
 */
package com.albebex.page.register;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;

/**
 * Binds the register layout's views into RegisterActivity's fields and sends eight views' clicks
 * to target.onClick. unbind() reverses both and may run only once.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind() sets it to null, and that null is how a second unbind() call
     * is detected.
     */
    private RegisterActivity target;

    /**
     * The eight click-view fields keep the clickable views only so unbind() can remove their
     * listeners; each is non-null from construction until unbind().
     */
    private View tvCountryClickView;
    private View tvPhoneCodeClickView;
    private View btnNextStepClickView;
    private View tvChangeTabClickView;
    private View tvUseTkClickView;
    private View tvUseXyClickView;
    private View tvUseXy2ClickView;
    private View goLoginClickView;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // The decor view is the search root, so a view with a matching id anywhere in the window
        // hierarchy is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        // Stored before any lookup so unbind() can later reach the same activity.
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a BGATitleBar; the
        // description string names the field in that error.
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", BGATitleBar.class);
        View view;
        // Looked up once as a plain View and then cast, so the same object becomes both the
        // activity field and the saved click source.
        view = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onClick'");
        target.tvCountry = Utils.castView(view, R.id.tv_country, "field 'tvCountry'", TextView.class);
        tvCountryClickView = view;
        // A debouncing listener drops a repeat click that arrives before the main thread has
        // handled the previous one. All eight clickable views share target.onClick, so it must
        // tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Plain fields with no listener are bound with a single typed lookup, unlike the clickable
        // ones.
        target.editEmailCode = Utils.findRequiredViewAsType(source, R.id.edit_email_code, "field 'editEmailCode'", CleanEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_phone_code, "field 'tvPhoneCode' and method 'onClick'");
        target.tvPhoneCode = Utils.castView(view, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
        tvPhoneCodeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.editPhoneCode = Utils.findRequiredViewAsType(source, R.id.edit_phone_code, "field 'editPhoneCode'", CleanEditText.class);
        target.llPhoneRegister = Utils.findRequiredViewAsType(source, R.id.ll_phone_register, "field 'llPhoneRegister'", LinearLayout.class);
        target.ll_email = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'll_email'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onClick'");
        target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
        btnNextStepClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_tab, "field 'tvChangeTab' and method 'onClick'");
        target.tvChangeTab = Utils.castView(view, R.id.tv_change_tab, "field 'tvChangeTab'", TextView.class);
        tvChangeTabClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_use_tk, "field 'tvUseTk' and method 'onClick'");
        target.tvUseTk = Utils.castView(view, R.id.tv_use_tk, "field 'tvUseTk'", TextView.class);
        tvUseTkClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_use_xy, "field 'tvUseXy' and method 'onClick'");
        target.tvUseXy = Utils.castView(view, R.id.tv_use_xy, "field 'tvUseXy'", TextView.class);
        tvUseXyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_use_xy2, "field 'tvUseXy2' and method 'onClick'");
        target.tvUseXy2 = Utils.castView(view, R.id.tv_use_xy2, "field 'tvUseXy2'", TextView.class);
        tvUseXy2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_login, "field 'goLogin' and method 'onClick'");
        // goLogin is cast to LinearLayout, so the go_login id must refer to a LinearLayout in the
        // layout.
        target.goLogin = Utils.castView(view, R.id.go_login, "field 'goLogin'", LinearLayout.class);
        goLoginClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // contryView is kept as a plain View with no cast, so a view of any type with this id is
        // accepted.
        target.contryView = Utils.findRequiredView(source, R.id.contry_view, "field 'contryView'");
        target.tvno = Utils.findRequiredViewAsType(source, R.id.tvno, "field 'tvno'", TextView.class);
        target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second call throws here instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are touched, so any later call fails at the check above.
        this.target = null;

        // Nulling the activity's fields drops its references to the views once they are no longer
        // in use.
        target.mTitlebar = null;
        target.tvCountry = null;
        target.editEmailCode = null;
        target.tvPhoneCode = null;
        target.editPhoneCode = null;
        target.llPhoneRegister = null;
        target.ll_email = null;
        target.btnNextStep = null;
        target.tvChangeTab = null;
        target.tvRegister = null;
        target.tvUseTk = null;
        target.tvUseXy = null;
        target.tvUseXy2 = null;
        target.goLogin = null;
        target.contryView = null;
        target.tvno = null;
        target.ll_parent = null;

        // Each anonymous listener captures target, so the views would keep the activity reachable
        // until their listeners are removed.
        tvCountryClickView.setOnClickListener(null);
        tvCountryClickView = null;
        tvPhoneCodeClickView.setOnClickListener(null);
        tvPhoneCodeClickView = null;
        btnNextStepClickView.setOnClickListener(null);
        btnNextStepClickView = null;
        tvChangeTabClickView.setOnClickListener(null);
        tvChangeTabClickView = null;
        tvUseTkClickView.setOnClickListener(null);
        tvUseTkClickView = null;
        tvUseXyClickView.setOnClickListener(null);
        tvUseXyClickView = null;
        tvUseXy2ClickView.setOnClickListener(null);
        tvUseXy2ClickView = null;
        goLoginClickView.setOnClickListener(null);
        goLoginClickView = null;
    }
}
