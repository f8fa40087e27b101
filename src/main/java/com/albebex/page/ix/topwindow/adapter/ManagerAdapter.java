/*
 * Shows each chosen pair's display name in a reused or newly inflated row. getCount treats a null
 * list as empty, but getItem and getView index the list directly.
 */
package com.albebex.page.ix.topwindow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.page.ix.topwindow.bean.LocalTopBean;

import java.util.List;

/**
 * Rows of the pairs chosen for the floating window, named as AddAdapter names them.
 */
public class ManagerAdapter extends BaseAdapter {
    public Context context;
    private List<LocalTopBean.LocalBean> data;

    public ManagerAdapter(List<LocalTopBean.LocalBean> datas, Context context) {
        this.data = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topwindow_manager_item, viewGroup, false);
        }
        TextView name = convertView.findViewById(R.id.tv_name);
        String pair = data.get(position).getPair();
        // pair must not be null here. Contract pairs have the FUTURE_ prefix replaced by the
        // localized contract label plus a space, so FUTURE_BTCUSD with label text L shows as "L
        // BTCUSD".
        if (pair.contains("FUTURE_")) {
            name.setText(pair.replace("FUTURE_", context.getString(R.string.main_page_contract) + " "));
        } else {
            // Spot pairs turn underscores into slashes and are prefixed with the part before the
            // first slash. For example, BTC_USDT becomes BTC/USDT and is shown as BTC|BTC/USDT,
            // while a pair with no underscore, such as ABC, shows as ABC|ABC.
            String result = pair.replace("_", "/");
            name.setText(result.split("/")[0] + "|" + result);
        }
        return convertView;
    }
}
