/*
 * Adapter over SymbolBean.DataBean items, each shown as one text row of item_choose_type, the
 * layout ChooseTypeAdapter also uses. getCount reports 0 for a null list, while getItem and
 * getView index the list directly; a ListView asks only for positions below getCount.
 */
package com.albebex.page.transaction.coin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.page.ix.bean.SymbolBean;

import java.util.List;

/**
 * The pairs of the chosen zone in the history screens' pair picker: "ETH_USDT" shows as
 * "ETH/USDT"; the screen reads the picked position.
 */
public class ChoosePairAdapter extends BaseAdapter {

    Context context;
    List<SymbolBean.DataBean> list;

    public ChoosePairAdapter(Context context, List<SymbolBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates against the parent without attaching, so the row keeps its layout params; a
            // recycled row is reused and only its text is replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName().replace("_", "/"));
        return convertView;
    }
}
