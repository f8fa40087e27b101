/*
 * Adapts a list of SymbolBean.DataBean to ListView rows. getView reuses a recycled row or inflates
 * item_rate_list, then fills three text views: the name with every "_" turned into "/", and the
 * two rates passed through percent. getCount treats a null list as empty, while getItem and
 * getView index the list directly.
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
import com.albebex.page.ix.bean.SymbolBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * The spot fee table: one row per pair with its maker and taker rates as percentages, in the rows
 * of ContractRateListAdapter.
 */
public class RateListAdapter extends BaseAdapter {

    Context context;

    List<SymbolBean.DataBean> list;

    public RateListAdapter(Context context, List<SymbolBean.DataBean> list) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflating with a null parent drops the layout params of the row's root, so only the
            // inner layout of item_rate_list applies.
            view = LayoutInflater.from(context).inflate(R.layout.item_rate_list, null);
        }
        SymbolBean.DataBean bean = list.get(i);
        ((TextView) view.findViewById(R.id.tv_1)).setText(bean.getName().replace("_", "/"));
        ((TextView) view.findViewById(R.id.tv_2)).setText(percent(bean.getMake_rate()));
        ((TextView) view.findViewById(R.id.tv_3)).setText(percent(bean.getTake_rate()));
        return view;
    }

    /** 0.002 shows as 0.2000%. */
    private static String percent(String rate) {
        // Rates that StringUtils.isEmpty accepts show "--" and never reach BigDecimal; any other
        // non-numeric text makes the BigDecimal constructor throw NumberFormatException.
        if (StringUtils.isEmpty(rate)) {
            return "--";
        }
        // BigDecimal keeps the product exact: "0.002" times 100 gives 0.200, which is handed to
        // StringUtils.saveCount with 4 before "%" is appended.
        return StringUtils.saveCount(new BigDecimal(rate).multiply(new BigDecimal("100")).toString(), 4) + "%";
    }
}
