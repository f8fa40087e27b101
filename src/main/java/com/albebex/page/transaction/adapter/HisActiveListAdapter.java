/*
 * Fills the rows of a list of past orders, one HisActiveBean per row, using a recycled-view
 * holder. getView inflates the row layout only when no view is passed in, looks up its views with
 * findViewById into a ViewHolder stored as the view's tag, and on each call rewrites texts and
 * colors from the bean: side, pair, order type, status, entrust and executed amounts, total,
 * average price, fee and creation time. Prices use the bean's price scale, falling back to 8 when
 * it is 0, and amounts use the amount scale, falling back to 4. The average price is worked out
 * per row in shared amount fields that each call resets first.
 */
package com.albebex.page.transaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.page.transaction.bean.HisActiveBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.List;

public class HisActiveListAdapter extends BaseAdapter {
    /**
     * The rows' data. getCount treats null as an empty list, but getView indexes it directly by
     * position.
     */
    List<HisActiveBean> list;
    Context context;
    OnCancelClickListener onCancelClickListener;
    /**
     * These four fields are shared by all rows. Each getView call resets the two amounts to zero,
     * then sets them from the bean's total or executed string when it is non-empty.
     */
    private double totalAmount;
    private double executedAmount;
    private BigDecimal bigDecimalTotal;
    private BigDecimal bigDecimalExecuted;

    public HisActiveListAdapter(Context context, List<HisActiveBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Rows are not looked up through getItem or getItemId; getView reads the bean straight from
     * list by position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated, its
        // views are found once, and the holder is kept in the tag; otherwise the holder from the
        // earlier inflation is reused. Because rows are reused, a view that this method does not
        // write on some path keeps the text a previous bean left in it, for example tvPair when
        // the symbol is empty, or tvState for a state outside 3 to 8.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_active_list, null);
            holder = new ViewHolder();
            holder.tvTractype = convertView.findViewById(R.id.tv_tractype);
            holder.tvPair = convertView.findViewById(R.id.tv_pair);
            holder.tvRemove = convertView.findViewById(R.id.tv_remove);
            holder.tvState = convertView.findViewById(R.id.tv_state);
            holder.tvData = convertView.findViewById(R.id.tv_data);
            holder.tvEntrustPriceTop = convertView.findViewById(R.id.tv_entrust_price_top);
            holder.tvEntrustPrice = convertView.findViewById(R.id.tv_entrust_price);
            holder.tvEntrustCountTop = convertView.findViewById(R.id.tv_entrust_count_top);
            holder.tvEntrustCount = convertView.findViewById(R.id.tv_entrust_count);
            holder.tvDealTotalTop = convertView.findViewById(R.id.tv_deal_total_top);
            holder.tvDealTotal = convertView.findViewById(R.id.tv_deal_total);
            holder.tvDealAverageTop = convertView.findViewById(R.id.tv_deal_average_top);
            holder.tvDealAverage = convertView.findViewById(R.id.tv_deal_average);
            holder.tvDealCountTop = convertView.findViewById(R.id.tv_deal_count_top);
            holder.tvDealCount = convertView.findViewById(R.id.tv_deal_count);
            holder.tvShouxuTop = convertView.findViewById(R.id.tv_shouxu_top);
            holder.tvShouxu = convertView.findViewById(R.id.tv_shouxu);
            holder.tvCfPriceTop = convertView.findViewById(R.id.tv_cf_price_top);
            holder.tvCfPrice = convertView.findViewById(R.id.tv_cf_price);
            holder.tvType = convertView.findViewById(R.id.tv_type);
            holder.llShouxu = convertView.findViewById(R.id.ll_shouxu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HisActiveBean hisActiveBean = list.get(position);
        int side = hisActiveBean.getSide();
        holder.tvCfPriceTop.setText(context.getResources().getText(R.string.contract_trigger_price) + "(" + hisActiveBean.getCurrency() + ")");
        // Side 1 is shown as buy in the button color, with the fee header in the product unit. Any
        // other side value is shown as sell in red, with the fee header in the currency unit.
        if (side == 1) {
            holder.tvTractype.setText(context.getResources().getText(R.string.transaction_buyin));
            holder.tvTractype.setTextColor(context.getResources().getColor(R.color.button_bg));
            holder.tvShouxuTop.setText(context.getResources().getText(R.string.recorddetil_fee) + "(" + hisActiveBean.getProduct() + ")");
        } else {
            holder.tvTractype.setText(context.getResources().getText(R.string.transaction_sellout));
            holder.tvTractype.setTextColor(context.getResources().getColor(R.color.app_text_red));
            holder.tvShouxuTop.setText(context.getResources().getText(R.string.recorddetil_fee) + "(" + hisActiveBean.getCurrency() + ")");
        }
        String total = hisActiveBean.getTotal();
        String executed = hisActiveBean.getExecuted();
        totalAmount = 0;
        executedAmount = 0;
        // The absolute value is taken, so a negative string such as "-120.5" counts as 120.5. A
        // non-numeric string makes the BigDecimal constructor throw NumberFormatException.
        if (!StringUtils.isEmpty(total)) {
            bigDecimalTotal = new BigDecimal(total).abs();
            totalAmount = bigDecimalTotal.doubleValue();
        }
        if (!StringUtils.isEmpty(executed)) {
            bigDecimalExecuted = new BigDecimal(executed).abs();
            executedAmount = bigDecimalExecuted.doubleValue();
        }
        // With no total or no executed amount, the average shows zero at the price scale. A price
        // scale of 0 means "not set" and falls back to 8 decimals.
        if (totalAmount == 0 || executedAmount == 0) {
            holder.tvDealAverage.setText(StringUtils.saveCount(0.00, hisActiveBean.getPrice_scale() == 0 ? 8 : hisActiveBean.getPrice_scale()) + "");
        } else {
            // The average price is total divided by executed, cut to 8 decimals by rounding down
            // before scale formatting. For example, total "120.5" and executed "2" give
            // 60.25000000, and total "10" with executed "3" give 3.33333333; saveCount then
            // applies the price scale.
            holder.tvDealAverage.setText(StringUtils.saveCount(bigDecimalTotal.divide(bigDecimalExecuted, 8, RoundingMode.DOWN).doubleValue() + "", hisActiveBean.getPrice_scale() == 0 ? 8 : hisActiveBean.getPrice_scale()) + "");
        }
        String symbol = hisActiveBean.getSymbol();
        if (!StringUtils.isEmpty(symbol)) {
            // Symbols use an underscore separator and every underscore is replaced, so "BTC_USDT"
            // displays as "BTC/USDT".
            String replace = symbol.replace("_", "/");
            holder.tvPair.setText(replace);
        }
        holder.tvEntrustPriceTop.setText(context.getResources().getText(R.string.history_act_entrust_price) + "(" + hisActiveBean.getCurrency() + ")");

        // Type 1 shows the limit label and the bean's price with no trigger price. Type 2 shows
        // the market-price text instead of a number. Type 3 shows the price, plus the trigger
        // price when one is set. Any other type changes none of these three views.
        int type = hisActiveBean.getType();
        if (type == 1) {
            holder.tvType.setText(context.getResources().getText(R.string.contract_hPrice_limit));
            String price = hisActiveBean.getPrice();
            holder.tvCfPrice.setText("--");
            holder.tvEntrustPrice.setText(StringUtils.saveCount(price,hisActiveBean.getPrice_scale() == 0 ? 8 : hisActiveBean.getPrice_scale()));
        } else if (type == 2) {
            holder.tvEntrustPrice.setText(context.getResources().getString(R.string.contract_market_price));
            holder.tvType.setText(context.getResources().getText(R.string.contract_market_price_sheet));
            holder.tvCfPrice.setText("--");
        } else if (type == 3) {
            holder.tvType.setText(context.getResources().getText(R.string.current_order_ys));
            String price = hisActiveBean.getPrice();
            holder.tvEntrustPrice.setText(StringUtils.saveCount(price,hisActiveBean.getPrice_scale() == 0 ? 8 : hisActiveBean.getPrice_scale()));

            if (!StringUtils.isEmpty(hisActiveBean.getTrigger_price())) {
                // Like the entrust price, a price scale of 0 falls back to 8 decimals.
                holder.tvCfPrice.setText(StringUtils.saveCount(hisActiveBean.getTrigger_price(),hisActiveBean.getPrice_scale() == 0 ? 8 : hisActiveBean.getPrice_scale()));// 触发价格
            } else {
                holder.tvCfPrice.setText("--");
            }
        }

        // States 3 through 8 each map to a fixed status string; any other state leaves tvState as
        // it was.
        int state = hisActiveBean.getState();
        switch (state) {
            case 3:
                holder.tvState.setText(context.getResources().getText(R.string.current_order_state3));
                break;
            case 4:
                holder.tvState.setText(context.getResources().getText(R.string.current_order_state4));
                break;
            case 5:
                holder.tvState.setText(context.getResources().getText(R.string.current_order_state5));
                break;
            case 6:
                holder.tvState.setText(context.getResources().getText(R.string.current_order_state6));
                break;
            case 7:
                holder.tvState.setText(context.getResources().getText(R.string.current_order_state7));
                break;
            case 8:
                holder.tvState.setText(context.getResources().getText(R.string.current_order_cancel));
                break;
            default:
                break;
        }

        // Limit orders with a trigger in state 4 get their own status text
        if (hisActiveBean.getTrigger_type() > 0 && state == 4 && type == 1) {
            // This check runs after the switch, so it replaces the text that state 4 set there.
            holder.tvState.setText(context.getResources().getText(R.string.order_sts_post_rm));
        }

        holder.tvEntrustCountTop.setText(context.getResources().getText(R.string.history_act_entrust_count) + "(" + hisActiveBean.getProduct() + ")");

        // Amounts fall back to 4 decimals when the amount scale is 0. An amount scale of 0 formats
        // "1.234567" with scale 4, while a scale of 2 formats it with 2.
        int amount_scale = 4;
        holder.tvEntrustCount.setText(StringUtils.saveCount(hisActiveBean.getAmount(),
                hisActiveBean.getAmount_scale() == 0 ? amount_scale : hisActiveBean.getAmount_scale()));
        holder.tvDealTotalTop.setText(context.getResources().getText(R.string.history_act_deal_total) + "(" + hisActiveBean.getCurrency() + ")");

        String totalDealCount = hisActiveBean.getTotal();
        // Unlike the average, the total shown here is the raw total string rather than its
        // absolute value, formatted at the price scale.
        holder.tvDealTotal.setText(StringUtils.saveCount(totalDealCount,
                hisActiveBean.getPrice_scale() == 0 ? 8 : hisActiveBean.getPrice_scale()));
        holder.tvDealAverageTop.setText(context.getResources().getText(R.string.history_act_deal_average) + "(" + hisActiveBean.getCurrency() + ")");
        holder.tvDealCountTop.setText(context.getResources().getText(R.string.history_act_deal_count) + "(" + hisActiveBean.getProduct() + ")");
        holder.tvDealCount.setText(StringUtils.saveCount(hisActiveBean.getExecuted(),
                hisActiveBean.getAmount_scale() == 0 ? amount_scale : hisActiveBean.getAmount_scale()));
        // The fee always uses 8 decimals, whatever the bean's scales are.
        holder.tvShouxu.setText(StringUtils.saveCount(hisActiveBean.getFee(), 8));

        // The creation time is formatted as month-day hour:minute, so the year is not shown. A new
        // SimpleDateFormat is built for each row, using the default locale and time zone.
        String s = TimeUtils.millis2String(hisActiveBean.getCreate_time(), new SimpleDateFormat("MM-dd HH:mm"));
        holder.tvData.setText(s);
        return convertView;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener1) {
        this.onCancelClickListener = onCancelClickListener1;
    }

    /**
     * Holds one row's views. getView fills these fields with findViewById. The BindView
     * annotations are what the generated ViewBinding class uses to fill the same fields, which is
     * why the fields are package-visible.
     */
    static
    class ViewHolder {
        @BindView(R.id.tv_tractype)
        TextView tvTractype;
        @BindView(R.id.tv_pair)
        TextView tvPair;
        @BindView(R.id.tv_remove)
        TextView tvRemove;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_data)
        TextView tvData;
        @BindView(R.id.tv_entrust_price_top)
        TextView tvEntrustPriceTop;
        @BindView(R.id.tv_entrust_price)
        TextView tvEntrustPrice;
        @BindView(R.id.tv_entrust_count_top)
        TextView tvEntrustCountTop;
        @BindView(R.id.tv_entrust_count)
        TextView tvEntrustCount;
        @BindView(R.id.tv_deal_total_top)
        TextView tvDealTotalTop;
        @BindView(R.id.tv_deal_total)
        TextView tvDealTotal;
        @BindView(R.id.tv_deal_average_top)
        TextView tvDealAverageTop;
        @BindView(R.id.tv_deal_average)
        TextView tvDealAverage;
        @BindView(R.id.tv_deal_count_top)
        TextView tvDealCountTop;
        @BindView(R.id.tv_deal_count)
        TextView tvDealCount;
        @BindView(R.id.tv_shouxu_top)
        TextView tvShouxuTop;
        @BindView(R.id.tv_shouxu)
        TextView tvShouxu;
        @BindView(R.id.tv_cf_price_top)
        TextView tvCfPriceTop;
        @BindView(R.id.tv_cf_price)
        TextView tvCfPrice;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.ll_shouxu)
        LinearLayout llShouxu;
    }

    /**
     * Callback taking an int id, kept in onCancelClickListener by setOnCancelClickListener.
     */
    public interface OnCancelClickListener {
        void oncanCelClick(int id);

    }

}
