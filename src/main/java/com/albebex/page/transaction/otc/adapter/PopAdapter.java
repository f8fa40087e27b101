/*
 * Builds the rows of a popup list of collection accounts, one per
 * BuyCoinBean.OtcCollectionListBean, each a single label whose text depends on the account's
 * payment_type.
 */
package com.albebex.page.transaction.otc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.page.transaction.otc.bean.BuyCoinBean;

import java.util.List;

public class PopAdapter extends BaseAdapter {
    Context context;
    /**
     * A null list gives a count of zero, so getView is not reached.
     */
    List<BuyCoinBean.OtcCollectionListBean> list;

    public PopAdapter(Context context, List<BuyCoinBean.OtcCollectionListBean> list) {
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
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_otc_item, null);
        TextView tvLever = inflate.findViewById(R.id.tv_lever);
        // Type 1 shows only the deposit bank. Types 2 and 3 put a fixed Chinese label before the
        // account, and types 4 and 5 put PayNow or PayLah directly before the card number with no
        // space. Any other type keeps the layout's default text.
        switch (list.get(position).getPayment_type()) {
            case 1:
                tvLever.setText(list.get(position).getDeposit_bank());
                break;
            case 2:
                tvLever.setText("支付宝" + list.get(position).getAlipay_account());
                break;
            case 3:
                tvLever.setText("微信" + list.get(position).getWe_chat_account());
                break;
            case 4:
                tvLever.setText("PayNow" + list.get(position).getCard_number());
                break;
            case 5:
                tvLever.setText("PayLah" + list.get(position).getCard_number());
                break;

            default:
                break;

        }
        return inflate;
    }
}
