/*
 * Shows one contract-account row per MixBean.DataBean. Each row labels its headings with the row's
 * currency and shows the margin figures to eight decimals. The "bao" figure is derived by adding
 * available_balance and unrealized with BigDecimal. Each getView call inflates a fresh row, with
 * no view recycling.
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

/**
 * 描 述：混合杠杆
 */

public class MixAdapter extends BaseAdapter {

    Context context;
    /**
     * The list is held by reference; getCount reads its size on every call, and null counts as
     * zero rows.
     */
    List<MixBean.DataBean> list;

    public MixAdapter(Context context, List<MixBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Every position returns null and id 0, so rows can only be reached through the list
        // itself.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Scratch strings that only hold comma-free values between parsing steps inside one getView
     * call.
     */
    private String availableStr,unrealizedStr;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is discarded and a new row is inflated each time; a null
        // parent means the layout root's params are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.hy_list_item, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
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

        if(list!=null&&list.size()>0) {
            tv_name.setText(list.get(i).getCurrency()+context.getString(R.string.contract_account_equity));

            // Each unit heading gets the currency in parentheses, for example a currency of BTC
            // yields "(BTC)" after the label.
            tv_pice1.setText(context.getString(R.string.hy_wei_unit)+"("+list.get(i).getCurrency()+")");
            tv_pice2.setText(context.getString(R.string.hy_cang_unit)+"("+list.get(i).getCurrency()+")");
            tv_pice3.setText(context.getString(R.string.hy_ke_unit)+"("+list.get(i).getCurrency()+")");
            tv_pice4.setText(context.getString(R.string.hy_bao_unit)+"("+list.get(i).getCurrency()+")");
            tv_pice5.setText(context.getString(R.string.hy_weituo_unit)+"("+list.get(i).getCurrency()+")");

            //保留8位小数
            String weimin = StringUtils.saveCount(list.get(i).getUnrealized(),8);
            tv_wei.setText(weimin);
            tv_cang.setText(StringUtils.saveCount(list.get(i).getMargin_position(),8));

            // tv_value shows available, while tv_ke shows available_balance; only the latter goes
            // into the sum below.
            tv_value.setText(StringUtils.saveCount(list.get(i).getAvailable(),8));
            String ke = StringUtils.saveCount(list.get(i).getAvailable_balance(),8);
            tv_ke.setText(ke);

            // BigDecimal rejects grouping commas, so any comma in the formatted text is
            // stripped before parsing: "1,234.5" becomes "1234.5".
            if(ke.contains(",")){
                 availableStr = ke.replaceAll(",", "");
            }else{
                availableStr = ke;
            }

            if(weimin.contains(",")){
                unrealizedStr = weimin.replaceAll(",", "");
            }else{
                unrealizedStr=weimin;
            }

            // tv_bao shows available_balance plus unrealized, both taken from the 8-decimal
            // strings. The sum uses exact decimal arithmetic and plain notation, so no digits are
            // lost. For example, 1.5 plus -0.25 gives 1.25.
            String total = new BigDecimal(availableStr).add(new BigDecimal(unrealizedStr)).toPlainString();

            // The exact sum is formatted to eight decimals once more before it is displayed.
            tv_bao.setText(""+ StringUtils.saveCount(total,8));
            tv_weituo.setText(StringUtils.saveCount(list.get(i).getMargin_delegation(),8));
        }
        return view;
    }
}
