/*
 * Shows a list of price entries, one NewDataBean per row, by overriding SingleBaseAdapter's
 * getLayoutRes, initViewHolder and onBindView hooks. Each row shows the current price, the 24-hour
 * change in percent and the pair name. The price and change are colored red or green by the sign
 * of the change.
 */
package com.albebex.page.transaction.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.ix.bean.NewDataBean;

import java.util.List;

public class LeftListAdapterNew extends SingleBaseAdapter<NewDataBean, LeftListAdapterNew.ViewHodler> {
    public LeftListAdapterNew(Context context, List<NewDataBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.price_left_list;
    }

    @Override
    public LeftListAdapterNew.ViewHodler initViewHolder() {
        return new LeftListAdapterNew.ViewHodler();
    }

    @Override
    public void onBindView(int position, List<NewDataBean> list, LeftListAdapterNew.ViewHodler hodler) {

        String change_24h = list.get(position).getChange_24h();
        String s = StringUtils.saveCount(change_24h, 2);
        hodler.tvSec.setText(list.get(position).getCurrent());
        // A change containing "-" is treated as a fall and colored red, using saveCount's
        // two-decimal text as is. Otherwise a "+" is prefixed and both price and change turn
        // green, so "1.5" shows with a leading plus. change_24h must not be null, since contains
        // is called on it.
        if (change_24h.contains("-")) {
            hodler.tvTh.setText(s + "%");
            hodler.tvTh.setTextColor(context.getResources().getColor(R.color.left_text_red));
            hodler.tvSec.setTextColor(context.getResources().getColor(R.color.left_text_red));
        } else {
            hodler.tvTh.setText("+" + s + "%");
            hodler.tvTh.setTextColor(context.getResources().getColor(R.color.left_text_green));
            hodler.tvSec.setTextColor(context.getResources().getColor(R.color.left_text_green));
        }
        String pair = list.get(position).getPair();
        if (!StringUtils.isEmpty(pair)) {
            // The pair must contain an underscore with text after it, as "ETH_BTC" becomes
            // "ETH/BTC"; without one, s1[1] throws ArrayIndexOutOfBoundsException.
            String[] s1 = pair.split("_");
            hodler.tvName.setText(s1[0] + "/" + s1[1]);
        }
    }

    public class ViewHodler implements SingleViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_sec)
        TextView tvSec;
        @BindView(R.id.tv_th)
        TextView tvTh;

        @Override
        public void onInFlate(View convertView) {
            // ButterKnife.bind fills the BindView fields through the generated
            // LeftListAdapterNew$ViewHodler_ViewBinding class.
            ButterKnife.bind(this, convertView);
        }
    }
}
