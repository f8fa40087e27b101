/*
 * Builds the three pages of the asset header carousel and fills in their totals. Each page is
 * inflated from item_header, and its position picks the page's background, title and total label;
 * page 0 also shows a lock link that opens LockActivity. setBBHraderDatas writes page 0's figures
 * and stores the conversion values cny, usdt_btc_rates and btc_cny. setHYHeaderDatas and
 * setOTCHeaderDatas read those stored values, so setBBHraderDatas must run first, or their
 * converted figures come out as zero.
 */
package com.albebex.page.mine.myassets.assets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.page.mine.lock.LockActivity;

import java.math.BigDecimal;

/**
 * Description:总资产 --- headerview Adapter
 */
public class HeaderPagerAdapter extends PagerAdapter {

    Activity activity;
    /**
     * These view fields are reassigned on every instantiateItem call, so they always hold the page
     * instantiated most recently. setHYHeaderDatas and setOTCHeaderDatas write into that page only;
     * setBBHraderDatas writes into page 0's views held in bbBtcTotal and bbRmb.
     */
    private TextView tvBtcTotal, tvRmb;
    private TextView bbBtcTotal, bbRmb;
    private CheckBox checkboxHide;
    //折合人民币
    double cny;

    /**
     * Both rates start as "0", so any conversion done before setBBHraderDatas gives zero instead
     * of failing to parse.
     */
    String btc_cny = "0", usdt_btc_rates = "0";

    private TextView tvName, tvLock, tvTotal;

    /**
     * Shared scratch field: each switch case assigns it, and the same instantiateItem call applies
     * it at the end, so it only ever holds the last page's background.
     */
    Drawable drawable;

    public HeaderPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The page count is fixed, and positions 0, 1 and 2 match the switch cases in
        // instantiateItem.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page key is the inflated view itself, because instantiateItem returns the view as
        // its object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly just before
        // it is returned.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_header, container, false);

        tvName = view.findViewById(R.id.tv_name);
        checkboxHide = view.findViewById(R.id.checkbox_hide);
        tvLock = view.findViewById(R.id.tv_lock);
        tvTotal = view.findViewById(R.id.tv_total);

        tvBtcTotal = view.findViewById(R.id.btc_toal);
        tvRmb = view.findViewById(R.id.tv_rmb);
        // These locals pin this page's views for the checkbox listener, so later pages overwriting
        // the tvBtcTotal/tvRmb fields do not redirect it.
        final TextView btcTotal = tvBtcTotal;
        final TextView rmb = tvRmb;

        switch (position) {
            case 0:
                drawable = Utils.getContext().getResources().getDrawable(R.drawable.shape_bg_change);
                // Page 0's views are kept separately so setBBHraderDatas can still reach them
                // after pages 1 and 2 have replaced the shared fields.
                bbBtcTotal = btcTotal;
                bbRmb = rmb;
                tvName.setText(Utils.getContext().getResources().getString(R.string.assets_bbacount));
                tvLock.setVisibility(View.VISIBLE);
                tvTotal.setText(Utils.getContext().getResources().getString(R.string.assets_total_btc));
                // Only page 0 makes the lock link visible and wires it to open LockActivity from
                // the hosting activity.
                tvLock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, LockActivity.class);
                        activity.startActivity(intent);
                    }
                });
                break;
            case 1:
                drawable = Utils.getContext().getResources().getDrawable(R.drawable.shape_bg_change_blue);
                tvName.setText(Utils.getContext().getResources().getString(R.string.assets_contractcount));
                tvLock.setVisibility(View.GONE);
                tvTotal.setText(Utils.getContext().getResources().getString(R.string.assets_contracttotal));
                break;
            case 2:
                drawable = Utils.getContext().getResources().getDrawable(R.drawable.shape_bg_change_grey);
                tvName.setText(activity.getString(R.string.otc_account));
                tvLock.setVisibility(View.GONE);
                // Unlike page 0's label, this one also gets a BTC unit suffix.
                tvTotal.setText(activity.getString(R.string.assets_total_btc) + " (BTC）");
                break;
        }

        // The listener acts on this page's own total and value views. Checked masks the text and
        // unchecked shows it plainly.
        checkboxHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    //隐藏
                    btcTotal.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    rmb.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    //显示
                    btcTotal.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    rmb.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        // Runs after the switch, so the background used is the drawable chosen for this position.
        view.findViewById(R.id.root_view).setBackground(drawable);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, since the object and the view are one.
        container.removeView((View) object);
    }

    /**
     * Saves the three conversion values for the other two setters, then writes the two strings to
     * page 0 as given.
     */
    public void setBBHraderDatas(String rmb, String btc, double cny, String usdt_btc_rates, String btc_cny) {
        this.cny = cny;
        this.usdt_btc_rates = usdt_btc_rates;
        this.btc_cny = btc_cny;
        // An empty or null string leaves the text already shown unchanged, and the same holds for
        // btc below.
        if (!StringUtils.isEmpty(rmb)) {
            bbRmb.setText(rmb);
        }

        if (!StringUtils.isEmpty(btc)) {
            bbBtcTotal.setText(btc + "");
        }

    }

    /**
     * Shows a BTC total to eight decimals and its converted value, computed as |au| × cny to two
     * decimals; for example, au "0.5" with cny 40000 gives v = 20000.0.
     */
    public void setHYHeaderDatas(String au) {
        if (!StringUtils.isEmpty(au)) {
            //保留8位小数
            String saveCount = StringUtils.saveCount(au, 8);
            tvBtcTotal.setText(saveCount + " BTC");
            //折合人民币
            double v = new BigDecimal(au).abs().doubleValue() * cny;
            String cned = StringUtils.saveCount(v + "", 2);
            tvRmb.setText("≈ " + cned + " " + Utils.getContext().getResources().getString(R.string.sign_1));
        } else {
            // With no amount, only the value line is reset; the BTC total text is left as it was.
            tvRmb.setText("≈ 0.00 " + Utils.getContext().getResources().getString(R.string.sign_1));
        }
    }

    /**
     * Total in BTC is btc + usdt_balance × |usdt_btc_rates|; for example, btc 0.1, usdt 1000 and
     * rate 0.00002 give 0.12, shown to eight decimals.
     */
    public void setOTCHeaderDatas(double btc, double usdt_balance) {
        double total = btc + usdt_balance * new BigDecimal(usdt_btc_rates).abs().doubleValue();
        String saveCount = StringUtils.saveCount(total + "", 8);
        tvBtcTotal.setText(saveCount + " BTC");
        //价值折合
        String cned = StringUtils.saveCount((total * new BigDecimal(btc_cny).doubleValue()) + "", 2);
        tvRmb.setText("≈" + cned + " " + Utils.getContext().getResources().getString(R.string.sign_1));
    }
}
