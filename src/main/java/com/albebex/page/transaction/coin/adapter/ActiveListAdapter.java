/*
 * Fills each row of an open-order list from an ActiveBean: getView inflates
 * current_order_item_layout once per recycled view and keeps its text views in a ViewHolder stored
 * as the view's tag. It then writes the side, pair, creation time, prices, total, trigger price
 * and amount figures. Numbers go through StringUtils.saveCount with the bean's price or amount
 * scale, falling back to 8 or 4 digits when that scale is 0. Tapping a row's remove view calls the
 * OnCancelClickListener given to setOnCancelClickListener with the row position, so a listener has
 * to be set before any remove view is tapped.
 */
package com.albebex.page.transaction.coin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.page.ix.bean.SymbolBean;
import com.albebex.page.transaction.coin.bean.ActiveBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class ActiveListAdapter extends BaseAdapter {
    Context context;
    /**
     * Rows backing the adapter; getView reads the entry at each position directly.
     */
    List<ActiveBean> list;
    List<SymbolBean.DataBean> sData;

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no views.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public ActiveListAdapter(Context context, List<ActiveBean> list,List<SymbolBean.DataBean> sData) {
        this.context = context;
        this.list = list;
        this.sData=sData;
    }

    @Override
    public View getView(int position, View currentView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null currentView means there is no recycled row: inflate and look up every child once,
        // then keep the holder in the tag so rebinding a recycled row skips the findViewById
        // calls.
        if (currentView == null) {
            currentView = LayoutInflater.from(context).inflate(R.layout.current_order_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTractype = (TextView) currentView.findViewById(R.id.tv_tractype);
            viewHolder.tvPair = (TextView) currentView.findViewById(R.id.tv_pair);
            viewHolder.tvRemove = (TextView) currentView.findViewById(R.id.tv_remove);
            viewHolder.tvTimePop = (TextView) currentView.findViewById(R.id.tv_time_pop);
            viewHolder.tvTime = (TextView) currentView.findViewById(R.id.tv_time);
            viewHolder.tvWtPriceTop = (TextView) currentView.findViewById(R.id.tv_wt_price_top);
            viewHolder.tvWtPrice = (TextView) currentView.findViewById(R.id.tv_wt_price);
            viewHolder.tvCountTop = (TextView) currentView.findViewById(R.id.tv_count_top);
            viewHolder.tvCount = (TextView) currentView.findViewById(R.id.tv_count);
            viewHolder.tvTotalPop = (TextView) currentView.findViewById(R.id.tv_total_pop);
            viewHolder.tvTotal = (TextView) currentView.findViewById(R.id.tv_total);
            viewHolder.tvAlready = (TextView) currentView.findViewById(R.id.tv_already);
            viewHolder.tvExtra = (TextView) currentView.findViewById(R.id.tv_extra);
            viewHolder.tvEntrustPriceTop = (TextView) currentView.findViewById(R.id.tv_entrust_price_top);
            viewHolder.tvEntrustPrice = (TextView) currentView.findViewById(R.id.tv_entrust_price);
            currentView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) currentView.getTag();
        }
        ActiveBean activeBean = list.get(position);
        // Side 1 shows the buy label in the button colour; every other side value falls to the
        // sell label in red.
        int type = activeBean.getSide();
        if (type == 1) {
            viewHolder.tvTractype.setText(context.getResources().getText(R.string.transaction_buyin));
            viewHolder.tvTractype.setTextColor(context.getResources().getColor(R.color.button_bg));
        } else {
            viewHolder.tvTractype.setText(context.getResources().getText(R.string.transaction_sellout));
            viewHolder.tvTractype.setTextColor(context.getResources().getColor(R.color.app_text_red));
        }
        String symbol = activeBean.getSymbol();
        if (!StringUtils.isEmpty(symbol)) {
            // Symbols use an underscore separator, so btc_usdt is shown as btc/usdt; an empty
            // symbol leaves a recycled row's previous pair text in place.
            String replace = symbol.replace("_", "/");
            viewHolder.tvPair.setText(replace);
        }
        // The trigger price, commission price and total headers each append the quote currency in
        // parentheses, so a currency of USDT gives label(USDT).
        viewHolder.tvEntrustPriceTop.setText(context.getResources().getText(R.string.contract_trigger_price)+"("+activeBean.getCurrency()+")");
        // A new SimpleDateFormat per row renders create_time as month-day hour:minute, without the
        // year.
        String time= TimeUtils.millis2String(activeBean.getCreate_time(), new SimpleDateFormat("MM-dd HH:mm"));
        viewHolder.tvTime.setText(time);
        viewHolder.tvWtPriceTop.setText(context.getResources().getText(R.string.contract_commission_price)+"("+activeBean.getCurrency()+")");
        viewHolder.tvTotalPop.setText(context.getResources().getText(R.string.current_order_total)+"("+activeBean.getCurrency()+")");

        //限价单
        if (activeBean.getType() == 1) {
            String price = activeBean.getPrice();
            // A price_scale of 0 falls back to 8 decimals for the price. The total below uses the
            // same fallback.
            viewHolder.tvWtPrice.setText(StringUtils.saveCount(price, activeBean.getPrice_scale()==0?8:activeBean.getPrice_scale()));
            String amount = activeBean.getAmount();
            // The total is price times amount in BigDecimal, so no binary rounding enters before
            // saveCount trims it: price 0.5 and amount 3 give 1.5. Both strings must be numeric,
            // or the BigDecimal constructor throws NumberFormatException.
            String TotalPrice = StringUtils.saveCount(new BigDecimal(price+"").multiply(new BigDecimal(amount + "")).toString(),activeBean.getPrice_scale()==0?8:activeBean.getPrice_scale());
            viewHolder.tvTotal.setText(TotalPrice+"");
            // Limit orders have no trigger price, so that column shows --.
            viewHolder.tvEntrustPrice.setText("--");
        } else if (activeBean.getType() == 2) {
            // Type 2 shows the market-price label in place of a number and no total, because there
            // is no fixed price to multiply.
            viewHolder.tvWtPrice.setText(context.getResources().getString(R.string.contract_market_price));
            viewHolder.tvTotal.setText("--");
            viewHolder.tvEntrustPrice.setText("--");
        } else if (activeBean.getType() == 3) {
            // Type 3 formats price and total as type 1 does and also shows the trigger price when
            // there is one. A type other than 1, 2 or 3 writes none of these three fields.
            String price = activeBean.getPrice();
            viewHolder.tvWtPrice.setText(StringUtils.saveCount(price, activeBean.getPrice_scale()==0?8:activeBean.getPrice_scale()));
            String amount = activeBean.getAmount();
            String TotalPrice = StringUtils.saveCount(new BigDecimal(price+"").multiply(new BigDecimal(amount + "")).toString(),activeBean.getPrice_scale()==0?8:activeBean.getPrice_scale());
            viewHolder.tvTotal.setText(TotalPrice+"");
            if (!StringUtils.isEmpty(activeBean.getTrigger_price())) {
                viewHolder.tvEntrustPrice.setText(StringUtils.saveCount(activeBean.getTrigger_price(),activeBean.getPrice_scale()==0?8:activeBean.getPrice_scale()));
            }else {
                viewHolder.tvEntrustPrice.setText("--");
            }
        }

        String amount = activeBean.getAmount();
        String executed = activeBean.getExecuted();
        // The remaining quantity is amount minus executed: amount 10 with executed 2.5 leaves 7.5,
        // shown in tvExtra at the amount scale, or 4 digits when that scale is 0.
        String sub = new BigDecimal(amount+"").subtract(new BigDecimal(executed + "")).toString();
        String subtract = StringUtils.saveCount(sub, activeBean.getAmount_scale()==0?4:activeBean.getAmount_scale());
        viewHolder.tvExtra.setText(subtract);
        // The count header carries the base product in parentheses, while the price headers above
        // carry the currency.
        viewHolder.tvCountTop.setText(context.getResources().getText(R.string.history_act_entrust_count)+"("+activeBean.getProduct()+")");
        viewHolder.tvCount.setText(StringUtils.saveCount(activeBean.getAmount(), activeBean.getAmount_scale()==0?4:activeBean.getAmount_scale()));
        viewHolder.tvAlready.setText(StringUtils.saveCount(activeBean.getExecuted(),activeBean.getAmount_scale()==0?4:activeBean.getAmount_scale()));

        // The click handler is set again on every bind, so a recycled remove view reports the
        // position it shows now, not the one it was built for.
        viewHolder.tvRemove.setOnClickListener(v -> {
            onCancelClickListener.oncanCelClick(position);
        });
        return currentView;
    }

    /**
     * Child views of one row, cached in that row's tag.
     */
    static class ViewHolder {
        TextView tvTractype;
        TextView tvPair;
        TextView tvRemove;
        TextView tvTimePop;
        TextView tvTime;
        TextView tvWtPriceTop;
        TextView tvWtPrice;
        TextView tvCountTop;
        TextView tvCount;
        TextView tvTotalPop;
        TextView tvTotal;
        TextView tvAlready;
        TextView tvExtra;
        TextView tvEntrustPriceTop;
        TextView tvEntrustPrice;
    }

    OnCancelClickListener onCancelClickListener;

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    /**
     * Receives the adapter position of the row whose remove view was tapped.
     */
    public interface OnCancelClickListener {
        void oncanCelClick(int pos);
    }
}
