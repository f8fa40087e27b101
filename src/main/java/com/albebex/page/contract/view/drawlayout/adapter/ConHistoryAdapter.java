/*
 * Builds the rows of the contract order history list from ConHistoryBean's nested DataBean items,
 * inflating a new row for each position. Depending on the global MyApplication.chooseContract
 * mode, getView sets the column unit labels, the contract name, and the side text and colours.
 * Modes 0 and 1 hide the trade-type row and use two sides (buy and sell). Mode 2 shows the
 * trade-type row and uses four side codes. The remaining fields are filled the same way in every
 * mode: total amount, order type, time, short id, unfilled count, fee, price, value, fee rate,
 * origin and realized result. Several string fields are parsed as numbers, so malformed data
 * throws while the row is built.
 */
package com.albebex.page.contract.view.drawlayout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.page.contract.view.drawlayout.bean.ConHistoryBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class ConHistoryAdapter extends BaseAdapter {
    Context context;
    /**
     * The list is kept as given and read at each getView call. Changes made to it appear once the
     * adapter is told its data changed.
     */
    List<ConHistoryBean.DataBeanX.DataBean> list;

    public ConHistoryAdapter(Context context, List<ConHistoryBean.DataBeanX.DataBean> list) {
        this.context = context;
        this.list = list;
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
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_conhistory_list, null);
        TextView tvHow = inflate.findViewById(R.id.tv_how);
        TextView tvType = inflate.findViewById(R.id.tv_type);
        TextView tvWeiPrice = inflate.findViewById(R.id.tv_weiPrice);
        TextView tvOkPrice = inflate.findViewById(R.id.tv_okPrice);
        TextView tvValue = inflate.findViewById(R.id.tv_Value);
        TextView tvMonalr = inflate.findViewById(R.id.tv_monalr);//手续费
        TextView tvWtype = inflate.findViewById(R.id.tv_wtype);
        TextView tvMonrate = inflate.findViewById(R.id.tv_monrate);
        TextView tvWnum = inflate.findViewById(R.id.tv_wnum);
        TextView tvWeituoId = inflate.findViewById(R.id.tv_weituo_id);
        TextView tvNook = inflate.findViewById(R.id.tv_nook);

        TextView tvId = inflate.findViewById(R.id.tv_id);
        TextView tvTime = inflate.findViewById(R.id.tv_time);
        TextView tvContarct = inflate.findViewById(R.id.tv_contarct);
        TextView tvYing = inflate.findViewById(R.id.tv_ying);

        TextView tv1 = inflate.findViewById(R.id.tv_1);
        TextView tv2 = inflate.findViewById(R.id.tv_2);
        TextView tv3 = inflate.findViewById(R.id.tv_3);
        TextView tv4 = inflate.findViewById(R.id.tv_4);
        LinearLayout llTransType = inflate.findViewById(R.id.ll_trans_type);//交易类型
        TextView tvTransType = inflate.findViewById(R.id.tv_trans_type);//交易类型

        // The meaning of side depends on the mode: 1 and 2 in modes 0 and 1, and 1 to 4 in mode 2.
        // Other values leave tvHow with the layout's text.
        int side = list.get(position).getSide();


        if (MyApplication.chooseContract == 0) {
            
            llTransType.setVisibility(View.GONE);

            if (!StringUtils.isEmpty(list.get(position).getCurrency())) {
                String name = list.get(position).getCurrency();
                // Mode 0 units are fixed whatever the currency: value and cost in USD, quantities
                // in BTC.
                tv1.setText(context.getString(R.string.conhistory_1) + "(USD)");
                tv2.setText(context.getString(R.string.conhistory_2) + "(USD)");
                tv3.setText(context.getString(R.string.conhistory_3) + "(BTC)");
                tv4.setText(context.getString(R.string.conhistory_4) + "(BTC)");
                // When LanguageUtil reports Chinese, USD is dropped and the contract suffix added,
                // so BTCUSD shows as BTC plus window_contract. Other languages show the currency
                // unchanged.
                if (LanguageUtil.getCountryIsChian()) {//汉文
                    tvContarct.setText(name.replace("USD", "") + context.getResources().getString(R.string.window_contract));
                } else {
                    tvContarct.setText(name);
                }
            }

            if (side == 1) {
                //买
                tvHow.setText(context.getResources().getString(R.string.conTrust_buy));
                tvHow.setTextColor(context.getResources().getColor(R.color.button_bg));
                tvWnum.setTextColor(context.getResources().getColor(R.color.button_bg));
            } else if (side == 2) {
                //卖
                tvHow.setText(context.getResources().getString(R.string.conTrust_sell));
                tvHow.setTextColor(context.getResources().getColor(R.color.app_text_red));
                tvWnum.setTextColor(context.getResources().getColor(R.color.app_text_red));
            }
        } else if (MyApplication.chooseContract == 1) {

            llTransType.setVisibility(View.GONE);

            if (!StringUtils.isEmpty(list.get(position).getName())) {
                String name = list.get(position).getName();
                tv1.setText(context.getString(R.string.conhistory_1) + "(USD)");//价值固定为法币
                tv2.setText(context.getString(R.string.conhistory_2) + "(USD)");//成本同上
                // The quantity unit is the name without USD. For example, the name ETHUSD gives
                // "(ETH)".
                tv3.setText(context.getString(R.string.conhistory_3) + "(" + list.get(position).getName().replace("USD","") + ")");//已成交数量固定为交易币种
                tv4.setText(context.getString(R.string.conhistory_4) + "(" + list.get(position).getName().replace("USD","") + ")");//未成交数量同上
                tvContarct.setText(name);
            }

            if (side == 1) {
                //买
                tvHow.setText(context.getResources().getString(R.string.conTrust_buy));
                tvHow.setTextColor(context.getResources().getColor(R.color.button_bg));
                tvWnum.setTextColor(context.getResources().getColor(R.color.button_bg));
            } else if (side == 2) {
                //卖
                tvHow.setText(context.getResources().getString(R.string.conTrust_sell));
                tvHow.setTextColor(context.getResources().getColor(R.color.app_text_red));
                tvWnum.setTextColor(context.getResources().getColor(R.color.app_text_red));
            }
        } else if (MyApplication.chooseContract == 2) {

            // Only mode 2 shows the trade-type row, and it is filled with the item's currency.
            llTransType.setVisibility(View.VISIBLE);

            tvTransType.setText(list.get(position).getCurrency());
            if (!StringUtils.isEmpty(list.get(position).getName())) {
                String name = list.get(position).getName();
                // In mode 2, all four column units are the item's currency.
                tv1.setText(context.getString(R.string.conhistory_1) + "(" + list.get(position).getCurrency() + ")");
                tv2.setText(context.getString(R.string.conhistory_2) + "(" + list.get(position).getCurrency() + ")");
                tv3.setText(context.getString(R.string.conhistory_3) + "(" + list.get(position).getCurrency() + ")");
                tv4.setText(context.getString(R.string.conhistory_4) + "(" + list.get(position).getCurrency() + ")");
                tvContarct.setText(name);
            }
            // Mode 2 colours only tvHow; tvWnum keeps the layout colour here, unlike in modes 0
            // and 1.
            if (side == 1) {
                tvHow.setText(context.getResources().getString(R.string.buy_om));
                tvHow.setTextColor(context.getResources().getColor(R.color.button_bg));
            } else if (side == 2) {
                tvHow.setText(context.getResources().getString(R.string.buy_on));
                tvHow.setTextColor(context.getResources().getColor(R.color.app_text_red));
            } else if (side == 3) {
                tvHow.setText(context.getResources().getString(R.string.buy_fm));
                tvHow.setTextColor(context.getResources().getColor(R.color.app_text_red));
            } else if (side == 4) {
                tvHow.setText(context.getResources().getString(R.string.buy_fn));
                tvHow.setTextColor(context.getResources().getColor(R.color.button_bg));
            }
        }

        // The total amount is shown as given. It is also parsed as a float below to compute the
        // unfilled count, so it must be numeric.
        String Wnum = list.get(position).getAmount_total();
        tvWnum.setText(Wnum);



        int type = list.get(position).getType();

        //类型（1:限价委托,2:市价委托）
        if (type == 1) tvWtype.setText(context.getResources().getString(R.string.conTrust_xian));
        else if (type == 2) tvWtype.setText(context.getResources().getString(R.string.conTrust_shi));
        else if (type == 3) {
            // For type 3, the label depends on the mode. Types other than 1 to 4 leave tvWtype
            // with the layout's text.
            if (MyApplication.chooseContract == 2) {
                tvWtype.setText(context.getResources().getString(R.string.contract_profit_and_loss));
            } else {
                tvWtype.setText(context.getResources().getString(R.string.conTrust_state8));
            }
        } else if (type == 4) tvWtype.setText(context.getResources().getString(R.string.conTrust_state9));

        // The stored time is divided by 1000 before being formatted to the minute.
        tvTime.setText("" + TimeUtils.millis2String(list.get(position).getCreate_time() / 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        // Shows the five characters at index 13 to 17 of the id as a short id. An id shorter than
        // 18 characters throws StringIndexOutOfBoundsException.
        tvId.setText(list.get(position).getId().substring(13, 18));
        tvWeituoId.setText(list.get(position).getAmount() + "");
        String wuCjNum = list.get(position).getAmount_last();
        // Shows the total minus amount_last with no decimals. For example, a total of 100 and
        // amount_last of 40 shows 60. Both values must parse as floats.
        tvNook.setText(StringUtils.saveCount(Float.parseFloat(Wnum) - Float.parseFloat(wuCjNum), 0) + "");//张
        // The fee is shown to 8 decimals.
        tvMonalr.setText(StringUtils.saveCount(list.get(position).getFee(), 8) + "");


        String price = list.get(position).getPrice();
        String currency = list.get(position).getCurrency();
        // Both branches format the price to the item's price_scale and put the same text in both
        // the order-price field and the filled-price field.
        if ("BTCUSD".equals(currency)) {
            String s = StringUtils.saveCount(price, list.get(position).getPrice_scale());
            tvWeiPrice.setText("" + s);
            tvOkPrice.setText(s);
        } else {
            String s = StringUtils.saveCount(price, list.get(position).getPrice_scale());
            tvWeiPrice.setText("" + s);
            tvOkPrice.setText(s);
        }

        String total = list.get(position).getTotal();
        // The value is shown to 8 decimals in both branches.
        if ("BTCUSD".equals(currency)) {
            tvValue.setText("" + StringUtils.saveCount(total,8));
        } else {
            tvValue.setText("" + StringUtils.saveCount(total,8));
        }

        // fee_rate is scaled to a percent with 4 decimals, so "0.0005" shows as roughly 0.05%.
        // Float.parseFloat throws on null or non-numeric text.
        tvMonrate.setText(StringUtils.saveCount("" + Float.parseFloat(list.get(position).getFee_rate()) * 100, 4) + "%");
        //类型 1:交易撮合 2：资金费用 3:减仓 4:强平

        int origin = list.get(position).getOrigin();
        // The origin labels are read through the shared Utils context, not the adapter's context.
        // Codes outside 1 to 4 leave tvType with the layout's text.
        if (origin == 1) {
            tvType.setText(Utils.getContext().getResources().getString(R.string.conhistory_type1));
        } else if (origin == 2) {
            tvType.setText(Utils.getContext().getResources().getString(R.string.conhistory_type2));
        } else if (origin == 3) {
            tvType.setText(Utils.getContext().getResources().getString(R.string.conhistory_type3));
        } else if (origin == 4) {
            tvType.setText(Utils.getContext().getResources().getString(R.string.conhistory_type4));
        }

        // The realized result is shown to 4 decimals.
        tvYing
                .setText("" + StringUtils.saveCount(list.get(position).getRealized(), 4));


        return inflate;
    }
}
