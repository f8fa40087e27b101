/*
 * Shows one row per UnitBean.DataBean: an equity heading for the currency, five unit labels
 * carrying the currency code, and six numeric fields formatted to 8 decimal places by
 * StringUtils.saveCount. One field is computed rather than read: available balance plus
 * unrealized, summed as BigDecimal after any commas are stripped from the formatted strings.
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

public class UnitAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference and read on each getCount and getView, so changes to this list appear
     * after notifyDataSetChanged.
     */
    List<UnitBean.DataBean> list;

    public UnitAdapter(Context context, List<UnitBean.DataBean> list) {
        this.context = context;
       this.list=list;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * availableBalanceValue and unrealizedValue only carry values within a single getView call.
     */
    private String availableBalanceValue;
    private String unrealizedValue;


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call and the recycled view argument is not used, so no
        // row carries values over from another position.
        View inflate1 = LayoutInflater.from(context).inflate(R.layout.hy_list_item, null);
        TextView tv_name = (TextView) inflate1.findViewById(R.id.tv_name);
        TextView tv_wei = (TextView) inflate1.findViewById(R.id.tv_wei);
        TextView tv_cang = (TextView) inflate1.findViewById(R.id.tv_cang);
        TextView tv_ke = (TextView) inflate1.findViewById(R.id.tv_ke);
        TextView tv_value = (TextView) inflate1.findViewById(R.id.tv_value);
        TextView tv_bao = (TextView) inflate1.findViewById(R.id.tv_bao);
        TextView tv_weituo = (TextView) inflate1.findViewById(R.id.tv_weituo);
        TextView tv_per = (TextView) inflate1.findViewById(R.id.tv_per);
        TextView tv_pice1 = (TextView) inflate1.findViewById(R.id.tv_pice1);
        TextView tv_pice2 = (TextView) inflate1.findViewById(R.id.tv_pice2);
        TextView tv_pice3 = (TextView) inflate1.findViewById(R.id.tv_pice3);
        TextView tv_pice4 = (TextView) inflate1.findViewById(R.id.tv_pice4);
        TextView tv_pice5 = (TextView) inflate1.findViewById(R.id.tv_pice5);

        // Each label is built from the entry's currency code, e.g. the five unit labels end in
        // "(BTC)" for a BTC entry.
        tv_name.setText(list.get(i).getCurrency()+context.getString(R.string.contract_account_equity));
        tv_pice1.setText(context.getString(R.string.hy_wei_unit)+"("+list.get(i).getCurrency()+")");
        tv_pice2.setText(context.getString(R.string.hy_cang_unit)+"("+list.get(i).getCurrency()+")");
        tv_pice3.setText(context.getString(R.string.hy_ke_unit)+"("+list.get(i).getCurrency()+")");
        tv_pice4.setText(context.getString(R.string.hy_bao_unit)+"("+list.get(i).getCurrency()+")");
        tv_pice5.setText(context.getString(R.string.hy_weituo_unit)+"("+list.get(i).getCurrency()+")");
        // The formatted string is used both for display and, after comma removal, for the tv_bao
        // sum, so that sum starts from values already rounded to 8 places.
        String unrealized= StringUtils.saveCount(list.get(i).getUnrealized(),8);
        tv_wei.setText(unrealized);
        tv_cang.setText(StringUtils.saveCount(list.get(i).getMargin_position(),8));

        tv_value.setText(StringUtils.saveCount(list.get(i).getAvailable(),8));

        String available_balance= StringUtils.saveCount(list.get(i).getAvailable_balance(),8);
        tv_ke.setText(available_balance);
        // The output of saveCount may contain thousands commas, which BigDecimal rejects, so
        // they are removed first. For example, "1,234.5" becomes "1234.5".
        if (available_balance.contains(",")){
            availableBalanceValue= available_balance.replaceAll(",","");
        }else {
            availableBalanceValue= available_balance;
        }

        // Same comma stripping as for available_balance; e.g. "1,200.50000000" and "-0.25000000"
        // become 1200.50000000 and -0.25000000, which sum to 1200.25000000 before formatting.
        if (unrealized.contains(",")){
            unrealizedValue= unrealized.replaceAll(",","");
        }else {
            unrealizedValue= unrealized;
        }

        // tv_bao shows available_balance plus unrealized. The two are summed as decimals and then
        // formatted to 8 places.
        tv_bao.setText(""+
                StringUtils.saveCount(new BigDecimal(availableBalanceValue.trim()).add(new BigDecimal(unrealizedValue.trim())).toPlainString(),8));
        tv_weituo.setText(StringUtils.saveCount(list.get(i).getMargin_delegation(),8));
        return inflate1;
    }
}
