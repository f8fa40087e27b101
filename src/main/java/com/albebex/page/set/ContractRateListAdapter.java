/*
 * Shows one row per fee entry in a ListView: a name in the first column and the make_rate and
 * take_rate values as percentages in the other two. Rows are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.albebex.page.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;

import java.math.BigDecimal;
import java.util.List;

public class ContractRateListAdapter extends BaseAdapter {

    Context context;

    List<SymbolListInfo.DataBean> list;

    public ContractRateListAdapter(Context context, List<SymbolListInfo.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {

        // A null list shows as an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // Inflates only when the ListView has no recycled view to reuse. Otherwise the holder
        // cached in the tag saves the findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_rate_list, null);
            holder = new ViewHolder();
            holder.tv_1 = (TextView) view.findViewById(R.id.tv_1);
            holder.tv_2 = (TextView) view.findViewById(R.id.tv_2);
            holder.tv_3 = (TextView) view.findViewById(R.id.tv_3);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String currency = list.get(i).getCurrency();
        // Cleared first because a recycled view still holds the previous row's text, which would
        // stay when currency is empty.
        holder.tv_1.setText("");
        // Rows with an id have "USD" removed and the conTrust_for string appended, so "BTCUSD"
        // becomes "BTC" plus that suffix. Rows without an id, like the unit and mix entries the
        // fragment builds, show the currency as it is.
        if (!StringUtils.isEmpty(list.get(i).getId())) {
            if (!StringUtils.isEmpty(currency)) {
                currency = currency.replace("USD", "");
                currency += context.getResources().getString(R.string.conTrust_for);
                holder.tv_1.setText(currency);
            }
        } else {
            if (!StringUtils.isEmpty(currency)) {
                holder.tv_1.setText(currency);
            }
        }

        BigDecimal decimal1 = new BigDecimal(list.get(i).getMake_rate());
        BigDecimal decimal2 = new BigDecimal(list.get(i).getTake_rate());

        BigDecimal tempM = new BigDecimal("100");
        // Multiplying by 100 turns a fraction into a percent: 0.0005 gives "0.0500", which then
        // goes through saveCount with 4 before "%" is added.
        String makeRate = decimal1.multiply(tempM).toString();
        makeRate = StringUtils.saveCount(makeRate, 4);
        holder.tv_2.setText(makeRate + "%");
        String takeRate = decimal2.multiply(tempM).toString();
        takeRate = StringUtils.saveCount(takeRate, 4);
        holder.tv_3.setText(takeRate + "%");

        return view;
    }

    static class ViewHolder {
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
    }
}
