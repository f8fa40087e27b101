/*
 * Lists currency names for the address manager: each row is a newly inflated item_currency_address
 * view whose one text field shows the currency at that position.
 */
package com.albebex.page.mine.myassets.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.page.mine.ExtraBean;

import java.util.List;

public class CurrencyAddressAdapter extends BaseAdapter {
    Context context;
    List<ExtraBean.DataBean> list;

    public CurrencyAddressAdapter(Context context, List<ExtraBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view instead of an error.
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
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_currency_address, null);
        TextView tvMome = inflate.findViewById(R.id.tv_mome);
        // Because of the empty-string prefix, a null currency shows as the text "null".
        tvMome.setText(""+list.get(i).getCurrency());
        return inflate;
    }
}
