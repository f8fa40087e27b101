/*
 * Binds the views of one PriceFragment_temp5 layout to fields on the fragment and routes their
 * clicks to the fragment, in the manner of the Butter Knife library. The constructor looks up
 * every view by id under a source root, casts it, and stores it on the target. Eight of those
 * views also get a debounced click listener that calls target.onClicked. unbind later reverses all
 * of this: it nulls each field, detaches each listener and drops the target, so it must run once,
 * after the constructor, when the view hierarchy is torn down.
 */
package com.albebex.page.price;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the Unbinder contract: one instance serves one target, and unbind may succeed only once.
 */
public class PriceFragment_temp5_ViewBinding implements Unbinder {

    /**
     * Non-null from the constructor until unbind. unbind uses the null value to reject a second
     * call.
     */
    private PriceFragment_temp5 target;

    /**
     * These fields keep each clickable view under its own reference, separate from the typed field
     * on the target. unbind can then remove the listener even after the target's fields have been
     * nulled.
     */
    private View rlBtcusdtView;
    private View rlEosusdtView;
    private View rlEosbtcView;
    private View rlEthusdtView;
    private View rlEthbtcView;
    private View btnAddView;
    private View btnSkipView;
    private View tvOkBeginView;

    /**
     * Must run on the main thread because it touches views and attaches listeners. If any id is
     * missing or has the wrong type, the helper throws IllegalStateException at that line and
     * binding stops part way, with the fields above it already set on the target.
     */
    @UiThread
    public PriceFragment_temp5_ViewBinding(final PriceFragment_temp5 target, View source) {
        this.target = target;
        // The quoted description is used only to build the error message when the lookup fails. It
        // does not affect which view is found.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        //btc
        target.tvNameBtc = Utils.findRequiredViewAsType(source, R.id.tv_name_btc, "field 'tvNameBtc'", TextView.class);
        target.tvDescBtc = Utils.findRequiredViewAsType(source, R.id.tv_desc_btc, "field 'tvDescBtc'", TextView.class);
        // A single local is reused for every clickable view. Each block reads and stores it before
        // the next assignment overwrites it.
        View view;
        // findRequiredView returns the plain View so the same object can first get a listener and
        // then be cast. castView on the next line throws if the view is not a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.rl_btcusdt, "field 'rlBtcusdt' and method 'onClicked'");
        target.rlBtcusdt = Utils.castView(view, R.id.rl_btcusdt, "field 'rlBtcusdt'", RelativeLayout.class);
        rlBtcusdtView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled
        // it. Two taps landing in the same frame therefore reach onClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight clickable views call this same method with the clicked view. onClicked
                // has to tell them apart itself, for example by v.getId().
                target.onClicked(v);
            }
        });
        //eosusd
        target.tvNameEosusd = Utils.findRequiredViewAsType(source, R.id.tv_name_eosusd, "field 'tvNameEosusd'", TextView.class);
        target.tvDescEosusd = Utils.findRequiredViewAsType(source, R.id.tv_desc_eosusd, "field 'tvDescEosusd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_eosusdt, "field 'rlEosusdt' and method 'onClicked'");
        target.rlEosusdt = Utils.castView(view, R.id.rl_eosusdt, "field 'rlEosusdt'", RelativeLayout.class);
        rlEosusdtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        //eosbtc
        target.tvNameEosbtc = Utils.findRequiredViewAsType(source, R.id.tv_name_eosbtc, "field 'tvNameEosbtc'", TextView.class);
        target.tvDescEosbtc = Utils.findRequiredViewAsType(source, R.id.tv_desc_eosbtc, "field 'tvDescEosbtc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_eosbtc, "field 'rlEosbtc' and method 'onClicked'");
        target.rlEosbtc = Utils.castView(view, R.id.rl_eosbtc, "field 'rlEosbtc'", RelativeLayout.class);
        rlEosbtcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);

            }
        });
        //ethusd
        target.tvNameEthusd = Utils.findRequiredViewAsType(source, R.id.tv_name_ethusd, "field 'tvNameEthusd'", TextView.class);
        target.tvDescEthusd = Utils.findRequiredViewAsType(source, R.id.tv_desc_ethusd, "field 'tvDescEthusd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_ethusdt, "field 'rlEthusdt' and method 'onClicked'");
        target.rlEthusdt = Utils.castView(view, R.id.rl_ethusdt, "field 'rlEthusdt'", RelativeLayout.class);
        rlEthusdtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        //ethbtc
        target.tvNameEthbtc = Utils.findRequiredViewAsType(source, R.id.tv_name_ethbtc, "field 'tvNameEthbtc'", TextView.class);
        target.tvDescEthbtc = Utils.findRequiredViewAsType(source, R.id.tv_desc_ethbtc, "field 'tvDescEthbtc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_ethbtc, "field 'rlEthbtc' and method 'onClicked'");
        target.rlEthbtc = Utils.castView(view, R.id.rl_ethbtc, "field 'rlEthbtc'", RelativeLayout.class);
        rlEthbtcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });

        // The add and skip buttons are bound as TextView, not as Button. Code in the fragment
        // should treat them only as TextView.
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClicked'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", TextView.class);
        btnAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onClicked'");
        target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", TextView.class);
        btnSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        // The quote container and the empty-state container below are both looked up on every
        // bind. Which one is visible is left to the fragment.
        target.fgMarketQuote = Utils.findRequiredViewAsType(source, R.id.fg_market_quote, "field 'fgMarketQuote'", RelativeLayout.class);
        target.lvPrice = Utils.findRequiredViewAsType(source, R.id.lv_price, "field 'lvPrice'", ListView.class);
        target.imgEmty = Utils.findRequiredViewAsType(source, R.id.img_emty, "field 'imgEmty'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        // tvOkBegin is the only clickable view among the empty-state views. Its click goes to the
        // same onClicked as the rows above.
        view = Utils.findRequiredView(source, R.id.tv_ok_begin, "field 'tvOkBegin' and method 'onClicked'");
        target.tvOkBegin = Utils.castView(view, R.id.tv_ok_begin, "field 'tvOkBegin'", TextView.class);
        tvOkBeginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        target.fgMarketEmpty = Utils.findRequiredViewAsType(source, R.id.fg_market_empty, "field 'fgMarketEmpty'", RelativeLayout.class);
        // SmartRefreshLayout comes from an outside library. The id must sit on that exact class,
        // or castView throws.
        target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);

        // The five image views are bound only as fields, with no listeners. unbind therefore nulls
        // them but has no listener to remove.
        target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
        target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
        target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", ImageView.class);
        target.img4 = Utils.findRequiredViewAsType(source, R.id.img_4, "field 'img4'", ImageView.class);
        target.img5 = Utils.findRequiredViewAsType(source, R.id.img_5, "field 'img5'", ImageView.class);

        target.tvPriceCurrent = Utils.findRequiredViewAsType(source, R.id.tv_price_current, "field 'tvPriceCurrent'", TextView.class);
        target.iv_price_price_current = Utils.findRequiredViewAsType(source, R.id.iv_price_price_current, "field 'iv_price_price_current'", ImageView.class);
        target.iv_price_price_current_dwon = Utils.findRequiredViewAsType(source, R.id.iv_price_price_current_dwon, "field 'iv_price_price_current_dwon'", ImageView.class);
        target.iv_price_price_current_up = Utils.findRequiredViewAsType(source, R.id.iv_price_price_current_up, "field 'iv_price_price_current_up'", ImageView.class);
        target.rl_price_current = Utils.findRequiredViewAsType(source, R.id.rl_price_current, "field 'rl_price_current'", RelativeLayout.class);


        target.tvPriceNew = Utils.findRequiredViewAsType(source, R.id.tv_price_new, "field 'tvPriceNew'", TextView.class);
        target.iv_price_new_shang = Utils.findRequiredViewAsType(source, R.id.iv_price_new_shang, "field 'iv_price_new_shang'", ImageView.class);
        target.iv_price_new_dwon = Utils.findRequiredViewAsType(source, R.id.iv_price_new_dwon, "field 'iv_price_new_dwon'", ImageView.class);
        target.iv_price_new_up = Utils.findRequiredViewAsType(source, R.id.iv_price_new_up, "field 'iv_price_new_up'", ImageView.class);
        target.rl_price_new = Utils.findRequiredViewAsType(source, R.id.rl_price_new, "field 'rl_price_new'", RelativeLayout.class);
        target.tvPrice24h = Utils.findRequiredViewAsType(source, R.id.tv_price_24h, "field 'tvPrice24h'", TextView.class);
        target.iv_price_24h_shang = Utils.findRequiredViewAsType(source, R.id.iv_price_24h_shang, "field 'iv_price_24h_shang'", ImageView.class);
        // The field name and the id name differ here and on the next line. A rename must keep the
        // id matching the layout, not the field.
        target.iv_price_24h_dwon = Utils.findRequiredViewAsType(source, R.id.iv_price_24_dwon, "field 'iv_price_24h_dwon'", ImageView.class);
        target.iv_price_24h_up = Utils.findRequiredViewAsType(source, R.id.iv_price_24_up, "field 'iv_price_24h_up'", ImageView.class);
        target.rl_price_24h = Utils.findRequiredViewAsType(source, R.id.rl_price_24h, "field 'rl_price_24h'", RelativeLayout.class);

        target.llSuoyin = Utils.findRequiredViewAsType(source, R.id.ll_suoyin, "field 'llSuoyin'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local first, so the guard and the field clearing below work on
        // the same reference.
        PriceFragment_temp5 target = this.target;
        // A second call finds this.target already null and throws. unbind cannot silently run
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared. If anything below throws, a
        // retry still fails fast at the guard instead of clearing twice.
        this.target = null;
        // Nulling every view field keeps the fragment from holding views that belong to a
        // destroyed hierarchy. Fragment code that runs after unbind must expect these fields to be
        // null.
        target.tvTitle = null;
        target.tvNameBtc = null;
        target.tvDescBtc = null;
        target.rlBtcusdt = null;
        target.tvNameEosusd = null;
        target.tvDescEosusd = null;
        target.rlEosusdt = null;
        target.tvNameEosbtc = null;
        target.tvDescEosbtc = null;
        target.rlEosbtc = null;
        target.tvNameEthusd = null;
        target.tvDescEthusd = null;
        target.rlEthusdt = null;
        target.tvNameEthbtc = null;
        target.tvDescEthbtc = null;
        target.rlEthbtc = null;


        target.btnAdd = null;
        target.btnSkip = null;
        target.fgMarketQuote = null;
        target.lvPrice = null;
        target.imgEmty = null;
        target.tvEmpty = null;
        target.tvOkBegin = null;
        target.fgMarketEmpty = null;
        target.llSmart = null;

        target.img1 = null;
        target.img2 = null;
        target.img3 = null;
        target.img4 = null;
        target.img5 = null;

        target.tvPriceCurrent = null;
        target.iv_price_price_current = null;
        target.iv_price_price_current_dwon = null;
        target.iv_price_price_current_up = null;
        target.rl_price_current = null;

        target.tvPriceNew = null;
        target.iv_price_new_shang = null;
        target.iv_price_new_dwon = null;
        target.iv_price_new_up = null;
        target.rl_price_new = null;

        target.tvPrice24h = null;
        target.iv_price_24h_shang = null;
        target.iv_price_24h_dwon = null;
        target.iv_price_24h_up = null;
        target.rl_price_24h = null;

        target.llSuoyin = null;


        // Each anonymous listener captured the target. Clearing the listener breaks the path from
        // a still-live view back to the fragment. The dereference cannot hit null because the
        // constructor either set all eight fields or threw.
        rlBtcusdtView.setOnClickListener(null);
        rlBtcusdtView = null;
        rlEosusdtView.setOnClickListener(null);
        rlEosusdtView = null;
        rlEosbtcView.setOnClickListener(null);
        rlEosbtcView = null;
        rlEthusdtView.setOnClickListener(null);
        rlEthusdtView = null;
        rlEthbtcView.setOnClickListener(null);
        rlEthbtcView = null;
        btnAddView.setOnClickListener(null);
        btnAddView = null;
        btnSkipView.setOnClickListener(null);
        btnSkipView = null;
        // The eight listener fields are cleared in constructor order, and each pair removes the
        // listener before dropping the field. The last pair leaves this binder with no references
        // at all.
        tvOkBeginView.setOnClickListener(null);
        tvOkBeginView = null;
    }
}
