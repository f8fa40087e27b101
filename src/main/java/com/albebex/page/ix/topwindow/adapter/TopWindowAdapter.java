/*
 * Draws the rows of the floating window. Each row shows a pair's current value on top and its
 * formatted name below. The top text's color depends on whether the 24-hour change contains a
 * minus sign. The adapter only reads the TopWindowBean list it was given, so whoever owns that
 * list must notify it after changes.
 */
package com.albebex.page.ix.topwindow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.ix.topwindow.bean.TopWindowBean;

import java.util.List;

public class TopWindowAdapter extends BaseAdapter {
    public Context context;
    private List<TopWindowBean> data;

    public TopWindowAdapter(List<TopWindowBean> datas, Context context) {
        this.data = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return data == null ? 0 : data.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // Row views are recycled through the ViewHolder tag, so every text and color must be
            // set again on each bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.topwindow_layout, null);
            holder = new ViewHolder();
            holder.tv_bottom = convertView.findViewById(R.id.tv_bottom);
            holder.tv_top = convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty current value shows "--" instead of an empty cell.
        if (!StringUtils.isEmpty(data.get(position).getCurrent())) {
            holder.tv_top.setText(data.get(position).getCurrent());
        } else {
            holder.tv_top.setText("--");
        }
        // For example, "FUTURE_BTC_USDT" is shown as the contract label, a space, then "BTC_USDT".
        if (data.get(position).getPair().contains("FUTURE_")) {
            String result = data.get(position).getPair().replace("FUTURE_", context.getResources().getString(R.string.main_page_contract) + " ");

            holder.tv_bottom.setText(result);
        } else {
            // For example, "BTC_USDT" becomes "BTC/USDT", whose first part gives "BTC|BTC/USDT".
            String result = data.get(position).getPair().replace("_", "/");
            String[] arr = result.split("/");
            holder.tv_bottom.setText(arr[0] + "|" + result);
        }
        // Any "-" in the change uses the first color and anything else the second. An empty change
        // leaves the color from a recycled row unchanged.
        if (!StringUtils.isEmpty(data.get(position).getChange_24h())) {
            if (data.get(position).getChange_24h().contains("-")) {
                holder.tv_top.setTextColor(Color.parseColor("#FF002E"));
            } else {
                holder.tv_top.setTextColor(Color.parseColor("#01C38E"));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_top;
        TextView tv_bottom;
    }

}
