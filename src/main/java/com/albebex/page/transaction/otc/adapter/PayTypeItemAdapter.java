/*
 * Lists the payment types of MinActiveInfo entries as text labels, inflating a new
 * pay_type_item_layout row for each position.
 */
package com.albebex.page.transaction.otc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.page.transaction.otc.bean.MinActiveInfo;

import java.util.List;

public class PayTypeItemAdapter extends BaseAdapter {
    List<MinActiveInfo.DataBean> data;
    Context context;

    public PayTypeItemAdapter(List<MinActiveInfo.DataBean> data, Context context){
        this.data = data;
        this.context = context;
    }
    @Override
    public int getCount() {
        // The list is read without a null check, so it must be non-null while the adapter is
        // attached.
        return data.size();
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
        // Because a new row is inflated on every call, no label can carry over from an earlier
        // position.
        View inflate = LayoutInflater.from(context).inflate(R.layout.pay_type_item_layout, null);
        TextView tvType = inflate.findViewById(R.id.tv_type);
        // Types 1 to 3 use localized string resources while 4 and 5 set fixed names; any other
        // type leaves the layout's own text in the new row.
        switch (data.get(position).getPayment_type()){
            case 1:
                tvType.setText(context.getString(R.string.pay_type_bank));
                break;
            case 2:
                tvType.setText(context.getString(R.string.pay_type_ali));
                break;
            case 3:
                tvType.setText(context.getString(R.string.pay_type_wechat));
                break;
            case 4:
                tvType.setText("PayNow");
                break;
            case 5:
                tvType.setText("PayLah");
                break;
                default:
                    break;

        }
        return inflate;
    }
}
