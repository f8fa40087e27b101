/*
 * Renders funding-rate records from a list of ConFundrateBean, inflating one new row for each
 * position. The contract label depends on the global MyApplication.chooseContract: mode 0 takes it
 * from the symbol by stripping a prefix, and modes 1 and 2 use the bean's name. The fee and the
 * daily fee rate arrive as decimal strings and are shown as percentages. The creation time is
 * shown to the minute.
 */
package com.albebex.page.contract.view.drawlayout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.page.contract.view.drawlayout.bean.ConFundrateBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class ConFundrateAdapter extends BaseAdapter {
    Context context;
    List<ConFundrateBean> list;

    public ConFundrateAdapter(Context context, List<ConFundrateBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.confundrate_list_item, null);
        TextView tvCon = inflate.findViewById(R.id.tv_con);
        TextView tvDay = inflate.findViewById(R.id.tv_day);
        TextView tvMoney = inflate.findViewById(R.id.tv_money);
        TextView tvDate = inflate.findViewById(R.id.tv_date);
        TextView tvRate = inflate.findViewById(R.id.tv_rate);
        
        if (MyApplication.chooseContract == 0) {
            LogUtils.e("list.get(position).getSymbol()", list.get(position).getSymbol() + "-------");
            // An empty symbol leaves tvCon with the layout's text.
            if (!StringUtils.isEmpty(list.get(position).getSymbol())) {
                String symbol = list.get(position).getSymbol();
                // strip the FUTURE_ prefix and then USD from the symbol
                if (symbol.contains("FUTURE_")) {
                    symbol = symbol.replace("FUTURE_", "");
                    // USD is removed only after FUTURE_ was found. For example, FUTURE_BTCUSD
                    // becomes BTCUSD and then BTC, while a plain BTCUSD stays unchanged.
                    if (symbol.contains("USD")) {
                        symbol = symbol.replace("USD", "");
                    }
                }
                tvCon.setText(symbol);
            }
        } else if (MyApplication.chooseContract == 1) {
            tvCon.setText(list.get(position).getName());
        } else if (MyApplication.chooseContract == 2) {
            tvCon.setText(list.get(position).getName());
        }
        
        // create_time is passed unscaled, while ConHistoryAdapter divides its time by 1000 first.
        // A new SimpleDateFormat is built for each row.
        tvDate.setText(TimeUtils.millis2String(list.get(position).getCreate_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        // The fee string is multiplied by 100, trimmed to 4 decimals and given a "%". For example,
        // "0.0025" shows as roughly 0.25%. A null or non-numeric fee throws while the row is being
        // built.
        tvRate.setText(StringUtils.saveCount("" + Double.parseDouble(list.get(position).getFee()) * 100, 4) + "%");

        // The daily rate uses the same percent scaling, so it has the same parse failure on bad
        // text.
        tvDay.setText(StringUtils.saveCount("" + Double.parseDouble(list.get(position).getFee_rate_day()) * 100, 4) + "%");

        tvMoney.setText("" + list.get(position).getRate_interval());
        return inflate;
    }
}
