/*
 * Renders each HYBean.DataBean in a list as one row of the hy_list_item layout for a ListView.
 * getView fills five label views from string resources and six value views from the entry, each
 * formatted to 8 places by StringUtils.saveCount. The tv_bao value is derived: the formatted
 * available balance and unrealized figures have their commas stripped and are added as
 * BigDecimals. The adapter holds the caller's list, so the owner changes that list and then calls
 * notifyDataSetChanged.
 */
package com.albebex.page.mine.myassets.assets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class HYAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the fragment makes to its list show after
     * notifyDataSetChanged. A null list gives a count of zero.
     */
    List<HYBean.DataBean> list;
    Context context;
    /**
     * Written and read within a single getView call. Each call overwrites both fields.
     */
    private String availableBalanceValue;
    private String unrealizedValue;

    public HYAdapter(Context context, List<HYBean.DataBean> list) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.hy_list_item, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_wei = view.findViewById(R.id.tv_wei);
        TextView tv_cang = view.findViewById(R.id.tv_cang);
        TextView tv_ke = view.findViewById(R.id.tv_ke);
        TextView tv_value = view.findViewById(R.id.tv_value);
        TextView tv_bao = view.findViewById(R.id.tv_bao);
        TextView tv_weituo = view.findViewById(R.id.tv_weituo);
        TextView tv_per = view.findViewById(R.id.tv_per);
        TextView tv_pice1 = view.findViewById(R.id.tv_pice1);
        TextView tv_pice2 = view.findViewById(R.id.tv_pice2);
        TextView tv_pice3 = view.findViewById(R.id.tv_pice3);
        TextView tv_pice4 = view.findViewById(R.id.tv_pice4);
        TextView tv_pice5 = view.findViewById(R.id.tv_pice5);
        tv_name.setText(context.getString(R.string.hy_balance));
        tv_pice1.setText(context.getString(R.string.hy_wei));
        tv_pice2.setText(context.getString(R.string.hy_cang));
        tv_pice3.setText(context.getString(R.string.hy_ke));
        tv_pice4.setText(context.getString(R.string.hy_bao));
        tv_pice5.setText(context.getString(R.string.hy_weituo));
        // The formatted text is both displayed and reused below as one operand of the tv_bao sum.
        String unrealized = StringUtils.saveCount(list.get(position).getUnrealized(), 8);
        tv_wei.setText(unrealized);
        tv_cang.setText(StringUtils.saveCount(list.get(position).getMargin_position(), 8));
        tv_value.setText(StringUtils.saveCount(list.get(position).getAvailable(), 8));
        String availableBalanceValue2 = StringUtils.saveCount(list.get(position).getAvailable_balance(), 8);
        tv_ke.setText(availableBalanceValue2);
        //可用保证金与未实现盈亏之和
        if (availableBalanceValue2.contains(",")) {
            availableBalanceValue = availableBalanceValue2.replaceAll(",", "");
        } else {
            availableBalanceValue = availableBalanceValue2;
        }
        // Same stripping for the unrealized figure. A sign is kept, so "-0.5" passes through
        // unchanged.
        if (unrealized.contains(",")) {
            unrealizedValue = unrealized.replaceAll(",", "");
        } else {
            unrealizedValue = unrealized;
        }
        // The two are added as exact decimals, e.g. 1234.5 + -0.5 = 1234.0, and the result is formatted to
        // 8 places again.
        BigDecimal bao = new BigDecimal(availableBalanceValue).add(new BigDecimal(unrealizedValue));
        // toPlainString keeps the sum out of exponent form, such as 1E-8, before it is formatted
        // again.
        tv_bao.setText("" + StringUtils.saveCount(bao.toPlainString(), 8));
        tv_weituo.setText(StringUtils.saveCount(list.get(position).getMargin_delegation(), 8));
        return view;
    }
}
