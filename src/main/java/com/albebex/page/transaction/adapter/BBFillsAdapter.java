/*
 * Feeds a list view with one item_bbfills_list row per BBFillsBean. getCount and getItem read
 * straight from the list given to the constructor. getView fills each row from the record at the
 * same position. Rows are recycled through a ViewHolder stored as the view's tag, so the
 * findViewById lookups happen only when a row is first inflated.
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
import com.albebex.page.transaction.bean.BBFillsBean;

import java.util.List;

public class BBFillsAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. A null list yields zero rows, but getItem and getView call
     * the list without a null check.
     */
    List<BBFillsBean> list;
    Context context;

    public BBFillsAdapter(Context context, List<BBFillsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every row, whatever the position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so a new row is inflated and its holder
        // built; otherwise the holder saved in the tag is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_bbfills_list,null);
            viewHolder = new ViewHolder();

            viewHolder.tvTractype = view.findViewById(R.id.tv_tractype);
            viewHolder.tvPair = view.findViewById(R.id.tv_pair);
            viewHolder.tvPairRight = view.findViewById(R.id.tv_pair_right);
            viewHolder.tvData = view.findViewById(R.id.tv_data);
            viewHolder.tvEntrustPrice = view.findViewById(R.id.tv_entrust_price);
            viewHolder.tvEntrustCount = view.findViewById(R.id.tv_entrust_count);
            viewHolder.tvDealTotal = view.findViewById(R.id.tv_deal_total);
            viewHolder.tvDealAverage = view.findViewById(R.id.tv_deal_average);
            viewHolder.tvDealCount = view.findViewById(R.id.tv_deal_count);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A symbol such as "ETH_USDT" is split on the underscore into "ETH" for tvPair and "/USDT"
        // for tvPairRight. When StringUtils.isEmpty reports the symbol empty, neither text is set.
        String symbol = list.get(i).getSymbol();
        if(!StringUtils.isEmpty(symbol)){
            String[] split = symbol.split("_");
            viewHolder.tvPair.setText(split[0]);
            viewHolder.tvPairRight.setText("/"+split[1]);
        }

        // A side value of 1 shows the buy label in button_bg; any other value shows the sell label
        // in app_text_red.
        if(list.get(i).getSide()==1){
            viewHolder.tvTractype.setText(context.getResources().getText(R.string.transaction_buyin));
            viewHolder.tvTractype.setTextColor(context.getResources().getColor(R.color.button_bg));
        } else {
            viewHolder.tvTractype.setText(context.getResources().getText(R.string.transaction_sellout));
            viewHolder.tvTractype.setTextColor(context.getResources().getColor(R.color.app_text_red));
        }

        // Type 1 shows the limit label and type 2 the market label; other values set no text here.
        switch (list.get(i).getType()){
            case 1:
                viewHolder.tvEntrustPrice.setText(context.getResources().getText(R.string.transaction_limit));
                break;
            case 2:
                viewHolder.tvEntrustPrice.setText(context.getResources().getText(R.string.transaction_market));
                break;
        }

        viewHolder.tvData.setText(list.get(i).getCreate_time());

        // tvEntrustCount shows the fee as returned by StringUtils.saveCount with argument 8.
        // tvDealTotal and tvDealAverage show price and amount unchanged.
        String saveCount1 = StringUtils.saveCount(list.get(i).getFee(), 8);
        viewHolder.tvEntrustCount.setText(saveCount1);
        String price = list.get(i).getPrice();
        viewHolder.tvDealTotal.setText(price);
        String amount = list.get(i).getAmount();
        viewHolder.tvDealAverage.setText(amount);
        return view;
    }

    /**
     * Caches the row's TextViews and is attached to the row through setTag, so recycled rows skip
     * the lookups.
     */
    class ViewHolder{
        TextView tvTractype,tvPair,tvPairRight,tvData,tvEntrustPrice,tvEntrustCount,tvDealTotal,tvDealAverage,tvDealCount;

    }
}
