/*
 * Binds one row per OTC offer: owner marker, price-unit label, name, 30-day order count and rate,
 * price, quota, available amount, payment icons and a top bar color. SingleBaseAdapter takes the
 * holder from initViewHolder(), inflates getLayoutRes() and calls onBindView() with the position
 * and list, and onInFlate() fills the holder fields through ButterKnife. The bar color comes from
 * the adapter-wide color field, so setTopViewColor() has to be called before rows are bound.
 */
package com.albebex.page.transaction.otc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.transaction.otc.bean.OtcOrderInfo;

import java.math.BigDecimal;
import java.util.List;

public class OrderAdapter extends SingleBaseAdapter<OtcOrderInfo.DataBeanX.DataBean, OrderAdapter.ViewHodler> {

    public OrderAdapter(Context context, List<OtcOrderInfo.DataBeanX.DataBean> list) {
        super(context, list);

    }
    /**
     * One color string for every row's top bar, passed to Color.parseColor, so it must be in a
     * form that method accepts, such as "#RRGGBB".
     */
    String color;
    public void setTopViewColor(String color) {
        this.color = color;
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public void onBindView(int position, List<OtcOrderInfo.DataBeanX.DataBean> list, ViewHodler hodler) {
        if (list!=null){
            // The owner marker is shown only when the current user id is non-empty and matches.
            // Otherwise it is hidden, so recycled rows keep no stale marker.
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                // The numeric user_id is turned into a string with ""+ so it can be compared with
                // the stored id; user_id 42 matches only "42".
                int user_id = list.get(position).getUser_id();
                if (UserManager.getInstance().getUserInfo().getId().equals(""+user_id)){
                    hodler.ivMine.setVisibility(View.VISIBLE);
                }else {
                    hodler.ivMine.setVisibility(View.GONE);
                }
            }else {
                hodler.ivMine.setVisibility(View.GONE);
            }
            // The text after the first slash is taken as the unit, so "USDT/CNY" gives "CNY"; a
            // symbol with no slash makes index 1 throw ArrayIndexOutOfBoundsException.
            String symbol = list.get(position).getSymbol();
            if (!StringUtils.isEmpty(symbol)){
                String units = symbol.split("/")[1];
                // Only CNY and SGD set the label, both as the success_price text plus the unit in
                // brackets; for any other unit the label keeps whatever text it had.
                if (units.equals("CNY")){
                    hodler.tvPriceType.setText(context.getString(R.string.success_price)+"（"+units+")");
                }else if (units.equals("SGD")){
                    hodler.tvPriceType.setText(context.getString(R.string.success_price)+"（"+units+")");
                }

            }

            hodler.tvUserName.setText(""+list.get(position).getName());
            hodler.tvCount.setText(""+list.get(position).getThirty_day_orders());
            String rate = list.get(position).getThirty_day_orders_rate();
            // The rate is scaled by 100 before formatting, so "0.95" becomes 95.0, then goes
            // through saveCount with 0 and gets a "%" suffix; a rate that is not a number makes
            // parseDouble throw.
            double v = Double.parseDouble(rate) * 100;
            String saveCount =StringUtils.saveCount (v, 0);
            hodler.tvPercentage.setText(context.getString(R.string.buy_fragment_item_transaction)+" "+saveCount+"%");
            hodler.tvPrice.setText(""+StringUtils.saveCount(list.get(position).getPrice(),2));
            hodler.tvQuota.setText(""+list.get(position).getQuota());
            if (!StringUtils.isEmpty(list.get(position).getAmount())){
                String amount =list.get(position).getAmount();
                // BigDecimal does the subtraction exactly before converting to double, so "1.3"
                // minus "0.2" gives 1.1.
                double amountResult = new BigDecimal(amount).subtract(new BigDecimal(list.get(position).getFreezed())).doubleValue();
                // Only BTC (saveCount with 6) and USDT (saveCount with 2) write the available
                // amount; for other currencies tvUserCount keeps its earlier text.
                if (list.get(position).getCurrency().equals("BTC")){
                    hodler.tvUserCount.setText(""+ StringUtils.saveCount(amountResult,6));
                }
                if (list.get(position).getCurrency().equals("USDT")){
                    hodler.tvUserCount.setText(""+StringUtils.saveCount(amountResult,2));
                }
            }

            // Each icon is toggled by whether payment_type contains a digit as a substring, so
            // "1,3" shows ivBank and ivWechatPay and hides the other three; both branches set a
            // visibility, so a reused row is fully reset.
            if (list.get(position).getPayment_type().contains("1")){
                hodler.ivBank.setVisibility(View.VISIBLE);
            }else {
                hodler.ivBank.setVisibility(View.GONE);

            }
            if (list.get(position).getPayment_type().contains("2")){
                hodler.ivAliPay.setVisibility(View.VISIBLE);
            }else {
                hodler.ivAliPay.setVisibility(View.GONE);
            }
            if (list.get(position).getPayment_type().contains("3")){
                hodler.ivWechatPay.setVisibility(View.VISIBLE);
            }else {
                hodler.ivWechatPay.setVisibility(View.GONE);
            }
            if (list.get(position).getPayment_type().contains("4")){
                hodler.ivPaynowPay.setVisibility(View.VISIBLE);
            }else {
                hodler.ivPaynowPay.setVisibility(View.GONE);
            }
            if (list.get(position).getPayment_type().contains("5")){
                hodler.ivPaylahPay.setVisibility(View.VISIBLE);
            }else {
                hodler.ivPaylahPay.setVisibility(View.GONE);
            }



            // Applied last, after all text; a null or malformed color makes parseColor throw
            // during binding.
            hodler.view.setBackgroundColor(Color.parseColor(color));

        }

    }




    @Override
    public int getLayoutRes() {
        return R.layout.item_order_layout;

    }


    /**
     * An inner class, not static, so every holder keeps a reference to its OrderAdapter.
     */
    public class ViewHodler implements SingleViewHolder {
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_percentage)
        TextView tvPercentage;
        @BindView(R.id.iv_bank)
        ImageView ivBank;
        @BindView(R.id.iv_ali_pay)
        ImageView ivAliPay;
        @BindView(R.id.iv_wechat_pay)
        ImageView ivWechatPay;
        @BindView(R.id.iv_paynow_pay)
        ImageView ivPaynowPay;
        @BindView(R.id.iv_paylah_pay)
        ImageView ivPaylahPay;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_quota)
        TextView tvQuota;
        @BindView(R.id.tv_user_count)
        TextView tvUserCount;
        @BindView(R.id.view_top)
        View view;
        @BindView(R.id.iv_mine)
        ImageView ivMine;
        @BindView(R.id.tv_price_type)
        TextView tvPriceType;

        @Override
        public void onInFlate(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
