/*
 * Binds each TriggerActiveInfo.DataBean to a row of coin_profit_loss_item_layout, showing side,
 * pair, amount, order price, trigger price and the gap between one shared current price and that
 * row's trigger price. The current price comes from the constructor or setCurrentPirce, and every
 * row reads it in getView, so it must be a numeric string. A tap on a row's remove view reports
 * that row's position to the listener set with setOnCancelClickListener. Views are looked up once
 * per inflated row and kept in a ViewHolder tag for reuse.
 */
package com.albebex.page.transaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.page.transaction.coin.bean.TriggerActiveInfo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class ProfitLossAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows are read by index from this list reference, so changes to it appear only once the list
     * is redrawn.
     */
    private List<TriggerActiveInfo.DataBean> data;
    /**
     * Market price string shared by all rows: it is shown in tvDistancePrice and subtracted from
     * each trigger price.
     */
    private String currentPirce;

    public ProfitLossAdapter(Context context, List<TriggerActiveInfo.DataBean> data, String currentPirce) {
        this.context = context;
        this.data = data;
        this.currentPirce = currentPirce;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not called for it.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound straight from data by position, so no item object or id is given here;
        // callers identify a row by the position passed to the cancel listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Only stores the new price; visible rows show it after the caller refreshes the list.
     */
    public void setCurrentPirce(String currentPirce) {
        this.currentPirce = currentPirce;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout and finds its views once; a recycled row reuses the
        // ViewHolder kept in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.coin_profit_loss_item_layout, null);
            viewHolder.tvTractype = convertView.findViewById(R.id.tv_tractype);
            viewHolder.tvPair = convertView.findViewById(R.id.tv_pair);
            viewHolder.tvRemove = convertView.findViewById(R.id.tv_remove);
            viewHolder.tvTimePop = convertView.findViewById(R.id.tv_time_pop);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time);
            viewHolder.tvCountTop = convertView.findViewById(R.id.tv_count_top);
            viewHolder.tvCount = convertView.findViewById(R.id.tv_count);
            viewHolder.tvEntrustPriceTop = convertView.findViewById(R.id.tv_entrust_price_top);
            viewHolder.tvEntrustPrice = convertView.findViewById(R.id.tv_entrust_price);
            viewHolder.tvWtPriceTop = convertView.findViewById(R.id.tv_wt_price_top);
            viewHolder.tvWtPrice = convertView.findViewById(R.id.tv_wt_price);
            viewHolder.tvType = convertView.findViewById(R.id.tv_type);
            viewHolder.tvState = convertView.findViewById(R.id.tv_state);
            viewHolder.tvDistancePriceTop = convertView.findViewById(R.id.tv_distance_price_top);
            viewHolder.tvDistancePrice = convertView.findViewById(R.id.tv_distance_price);
            viewHolder.tvDistancePriceRight = convertView.findViewById(R.id.tv_distance_price_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (data.size() > 0) {
            viewHolder.tvCountTop.setText(context.getString(R.string.pickup_num) +
                    "(" + data.get(position).getProduct() + ")");
            // An amount_scale of 0 falls back to 4, while the price fields below fall back to 8
            // when price_scale is 0; amount_scale 2 passes 2 unchanged.
            viewHolder.tvCount.setText(StringUtils.saveCount(data.get(position)
                    .getAmount(), data.get(position).getAmount_scale() == 0 ? 4 :
                    data.get(position).getAmount_scale()));
            // A symbol such as abc_xyz is shown as abc/xyz.
            viewHolder.tvPair.setText(data.get(position).getSymbol().replace("_", "/"));
            viewHolder.tvWtPriceTop.setText(context.getString(R.string.contract_commission_price) +
                    "(" + data.get(position).getCurrency() + ")");
            viewHolder.tvWtPrice.setText(StringUtils.saveCount(data.get(position).getPrice(),
                    data.get(position).getPrice_scale() == 0 ? 8 : data.get(position).getPrice_scale()));
            // Side 1 labels the row as a buy in button_bg, and any other side as a sell in
            // app_text_red; both branches show the current price the same way.
            if (data.get(position).getSide() == 1) {
                viewHolder.tvTractype.setText(context.getResources().getText(R.string.transaction_buyin));
                viewHolder.tvTractype.setTextColor(context.getResources().getColor(R.color.button_bg));
                viewHolder.tvDistancePrice.setText(StringUtils.saveCount(currentPirce,
                        data.get(position).getPrice_scale() == 0 ? 8 : data.get(position).getPrice_scale()));
            } else {
                viewHolder.tvTractype.setText(context.getResources().getText(R.string.transaction_sellout));
                viewHolder.tvTractype.setTextColor(context.getResources().getColor(R.color.app_text_red));
                viewHolder.tvDistancePrice.setText(StringUtils.saveCount(currentPirce,
                        data.get(position).getPrice_scale() == 0 ? 8 : data.get(position).getPrice_scale()));
            }
            // The gap is current price minus trigger price, computed exactly with BigDecimal, and
            // a non-numeric string throws here. For current 10.5 and trigger 12 the text is -1.5,
            // so it gets red with no added sign; for current 12 and trigger 10.5 it is 1.5,
            // wrapped as (+ and ) in button_bg.
            BigDecimal bdCurrentPricep = new BigDecimal(currentPirce);
            BigDecimal bdtv_wt_price = new BigDecimal(data.get(position).getTrigger_price());
            String bdDifference = bdCurrentPricep.subtract(bdtv_wt_price).toPlainString();
            // A zero gap has no minus sign, so it takes the plus form.
            if (bdDifference.contains("-")) {
                viewHolder.tvDistancePriceRight.setText("(" + StringUtils.saveCount(bdDifference,
                        data.get(position).getPrice_scale() == 0 ? 8 : data.get(position).getPrice_scale())
                        + ")");
                viewHolder.tvDistancePriceRight.setTextColor(context.getResources().getColor(R.color.app_text_red));
            } else {
                viewHolder.tvDistancePriceRight.setText("(+" + StringUtils.saveCount(bdDifference,
                        data.get(position).getPrice_scale() == 0 ? 8 : data.get(position).getPrice_scale())
                        + ")");
                viewHolder.tvDistancePriceRight.setTextColor(context.getResources().getColor(R.color.button_bg));
            }
            // A new SimpleDateFormat is made for each bind, so no formatter is shared between
            // rows.
            viewHolder.tvTime.setText(TimeUtils.millis2String(data.get(position).getCreate_time(), new SimpleDateFormat("MM-dd HH:mm")));
            viewHolder.tvEntrustPriceTop.setText(context.getString(R.string.contract_trigger_price) +
                    "(" + data.get(position).getCurrency() + ")");
            // The trigger price gets ≤ when the current price is at or above it and ≥ when below
            // it: current 12 with trigger 10 gives ≤, current 10 with trigger 12 gives ≥, and
            // equal prices take the first branch.
            if (Double.parseDouble(currentPirce)
                    >= Double.parseDouble(data.get(position).getTrigger_price())) {// 触发价<市价
                viewHolder.tvEntrustPrice.setText("\u2264" + StringUtils.saveCount(data.get(position).getTrigger_price(),
                        data.get(position).getPrice_scale() == 0 ? 8 : data.get(position).getPrice_scale()));
            } else if (Double.parseDouble(currentPirce)
                    <= Double.parseDouble(data.get(position).getTrigger_price())) {//触发价>市价
                viewHolder.tvEntrustPrice.setText("\u2265" + StringUtils.saveCount(data.get(position).getTrigger_price(),
                        data.get(position).getPrice_scale() == 0 ? 8 : data.get(position).getPrice_scale()));
            }
            viewHolder.tvDistancePriceTop.setText(context.getString(R.string.coin_distance) +
                    "(" + data.get(position).getCurrency() + ")");
            // State and type labels are the same fixed strings on every row.
            viewHolder.tvState.setText(context.getResources().getText(R.string.current_order_nopull));
            viewHolder.tvType.setText(context.getResources().getText(R.string.current_order_ys));
            // The lambda captures this bind's position, so a recycled view gets a fresh listener
            // each time; onCancelClickListener must be set before a tap or the call meets a null
            // reference.
            viewHolder.tvRemove.setOnClickListener(v -> onCancelClickListener.oncanCelClick(position));
        }
        return convertView;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    /**
     * Receives remove taps; null until setOnCancelClickListener is called.
     */
    OnCancelClickListener onCancelClickListener;

    public interface OnCancelClickListener {
        void oncanCelClick(int position);
    }

    /**
     * Holds one row's looked-up views, stored as the row view's tag.
     */
    public class ViewHolder {
        TextView tvTractype;
        TextView tvPair;
        TextView tvRemove;
        TextView tvTime;
        TextView tvTimePop;
        TextView tvCountTop;
        TextView tvCount;
        TextView tvEntrustPriceTop;
        TextView tvEntrustPrice;
        TextView tvWtPriceTop;
        TextView tvWtPrice;
        TextView tvType;
        TextView tvState;
        TextView tvDistancePriceTop;
        TextView tvDistancePrice;
        TextView tvDistancePriceRight;//市价-触发价
    }
}
