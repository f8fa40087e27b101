/*
 * Binds contract order entries to list rows, inflating a new row on every getView call. Each bind
 * reads the global MyApplication.chooseContract mode (0, 1 or 2) to choose the unit suffixes, the
 * contract name and the side wording. It then maps the numeric side, type and state codes to
 * string resources, and derives the entrusted value and the remaining quantity from the entry's
 * amount, price and executed strings. The mode is read at bind time, so rows only reflect a mode
 * change once they are bound again. A null list gives zero rows, and getItem and getItemId return
 * no data.
 */
package com.albebex.page.contract.view.drawlayout.adapter;

import android.content.Context;
import android.util.Log;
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
import com.albebex.page.contract.view.drawlayout.bean.ConTrustBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class ConTrustAdapter extends BaseAdapter {

    Context context;
    /**
     * Stored as given rather than copied, so later edits to the caller's list are what the next
     * bind shows; getView indexes it directly by position.
     */
    List<ConTrustBean.DataBeanX.DataBean> list;

    public ConTrustAdapter(Context context, List<ConTrustBean.DataBeanX.DataBean> list) {
        this.context = context;
        this.list = list;


    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so anything handling row clicks has to index the list
        // itself rather than go through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("iiii", "p" + position);
        // convertView is ignored, so each call inflates the layout and repeats every findViewById
        // below. Passing a null root means the row's root layout params are not resolved against
        // the parent.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_contrust_list, null);
        TextView tvHow = inflate.findViewById(R.id.tv_how);
        TextView tvContract = inflate.findViewById(R.id.tv_conteact);
        TextView tvType = inflate.findViewById(R.id.tv_type);
        TextView tvWeiPrice = inflate.findViewById(R.id.tv_weiPrice);
        TextView tvOkPrice = inflate.findViewById(R.id.tv_okPrice);
        TextView tvWeiValue = inflate.findViewById(R.id.tv_weiValue);
        TextView tvLei = inflate.findViewById(R.id.tv_lei);
        TextView tvWeiNum = inflate.findViewById(R.id.tv_weiNum);
        TextView tvOkNum = inflate.findViewById(R.id.tv_okNum);
        TextView tvShenyu = inflate.findViewById(R.id.tv_shenyu);

        TextView tvWeituoId = inflate.findViewById(R.id.tv_weituo_id);
        TextView tvTriggerType = inflate.findViewById(R.id.tv_trigger_type);
        TextView tvTime = inflate.findViewById(R.id.tv_time);

        TextView tvConTrustTrustPrice = inflate.findViewById(R.id.tv_conTrust_trust_price);
        TextView tvConTrustClinchPrice = inflate.findViewById(R.id.tv_conTrust_clinch_price);
        TextView tvConTrustValue = inflate.findViewById(R.id.tv_conTrust_value);

        LinearLayout llTransType = inflate.findViewById(R.id.ll_trans_type);
        TextView tvTransType = inflate.findViewById(R.id.tv_trans_type);



        int side = list.get(position).getSide();//1：买入开多，2：卖出开空，3：卖出平多，4：买入平空 (1 buy to open long, 2 sell to open short, 3 sell to close long, 4 buy to close short)

        // Mode 0 builds labels from getCurrency, modes 1 and 2 from getName. Any other mode value
        // skips this whole block, so the header labels, contract name and tvHow keep the layout's
        // own text.
        if(MyApplication.chooseContract == 0){
            llTransType.setVisibility(View.GONE);
            // The header labels and the contract name are set only when the currency is non-empty;
            // otherwise they keep the inflated defaults.
            if(!StringUtils.isEmpty(list.get(position).getCurrency())) {
                String currency = list.get(position).getCurrency();

                if ("BTCUSD".equals(currency)) {
                    tvConTrustTrustPrice.setText(context.getString(R.string.conTrust_trust_price) + "(USD)");
                    tvConTrustClinchPrice.setText(context.getString(R.string.conTrust_clinch_price) + "(USD)");
                    tvConTrustValue.setText(context.getString(R.string.conTrust_value) + "(BTC)");

                }else{
                    tvConTrustTrustPrice.setText(context.getString(R.string.conTrust_trust_price) + "(USD)");
                    tvConTrustClinchPrice.setText(context.getString(R.string.conTrust_clinch_price) + "(USD)");
                    tvConTrustValue.setText(context.getString(R.string.conTrust_value) + "(BTC)");

                }
                tvTriggerType.setText(context.getString(R.string.contract_trigger_price)+"(BTC)");
                // When LanguageUtil.getCountryIsChian() is true, "USD" is stripped and the
                // window_contract string is appended, so "BTCUSD" becomes "BTC" followed by that
                // word; otherwise the raw currency is shown.
                if(LanguageUtil.getCountryIsChian()){
                    tvContract.setText(currency.replace("USD","")+context.getResources().getString(R.string.window_contract));
                }else{
                    tvContract.setText(currency);
                }

            }

            // In modes 0 and 1 only sides 1 and 2 are labelled; sides 3 and 4 leave tvHow with its
            // layout text and colour.
            if(side == 1){
                tvHow.setText(context.getResources().getString(R.string.conTrust_buy));
                tvHow.setTextColor(context.getResources().getColor(R.color.button_bg));
            }else if(side == 2) {
                tvHow.setText(context.getResources().getString(R.string.conTrust_sell));
                tvHow.setTextColor(context.getResources().getColor(R.color.app_text_red));
            }

        }else if(MyApplication.chooseContract == 1){
            llTransType.setVisibility(View.GONE);
            // The emptiness check is on getName, and the value and trigger units use the name with
            // "USD" removed, so the name "ETHUSD" gives the suffix "(ETH)".
            if(!StringUtils.isEmpty(list.get(position).getName())) {

                String currency = list.get(position).getCurrency();
                tvConTrustTrustPrice.setText(context.getString(R.string.conTrust_trust_price) + "(USD)");
                tvConTrustClinchPrice.setText(context.getString(R.string.conTrust_clinch_price) + "(USD)");
                tvConTrustValue.setText(context.getString(R.string.conTrust_value)+ "("+list.get(position).getName().replace("USD","")+ ")");
                tvTriggerType.setText(context.getString(R.string.contract_trigger_price)+"("+list.get(position).getName().replace("USD","")+ ")");

                tvContract.setText(list.get(position).getName());
            }

            if(side == 1 ){
                tvHow.setText(context.getResources().getString(R.string.conTrust_buy));
                tvHow.setTextColor(context.getResources().getColor(R.color.button_bg));
            }else if(side == 2) {
                tvHow.setText(context.getResources().getString(R.string.conTrust_sell));
                tvHow.setTextColor(context.getResources().getColor(R.color.app_text_red));
            }

        }else if(MyApplication.chooseContract == 2){

            // Only mode 2 shows the transaction-type row, filled with the currency text, and every
            // price, value and trigger label uses that currency as its unit instead of USD.
            llTransType.setVisibility(View.VISIBLE);

            tvTransType.setText(list.get(position).getCurrency());

            if(!StringUtils.isEmpty(list.get(position).getName())) {
                tvConTrustTrustPrice.setText(context.getString(R.string.conTrust_trust_price) + "(" + list.get(position).getCurrency() + ")");
                tvConTrustClinchPrice.setText(context.getString(R.string.conTrust_clinch_price) + "(" + list.get(position).getCurrency() + ")");
                tvConTrustValue.setText(context.getString(R.string.conTrust_value) + "(" + list.get(position).getCurrency() + ")");
                tvTriggerType.setText(context.getString(R.string.contract_trigger_price)+"("+list.get(position).getCurrency()+")");
                tvContract.setText(list.get(position).getName());
            }

            //1-开多2-开空3-平多4-平空 (open long, open short, close long, close short)
            if (side == 1) {
                // Opening long and closing short use the button_bg colour, while opening short and
                // closing long use app_text_red.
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


        int type = list.get(position).getType();//类型:1-限价2-市价3-限价止损4-市价止损5-限价止盈6-市价止盈
        //1:限价 2:市价 3:限价止损 4:市价止损 5:限价止盈 6:市价止盈

        tvWeituoId.setText(list.get(position).getTrigger_price());

        // Codes outside 1–6 leave tvLei unchanged. Code 3 alone depends on the mode: mode 2 shows
        // the profit-and-loss label, and every other mode shows the stop-limit label.
        switch (type) {
            case 1:
                tvLei.setText(context.getResources().getString(R.string.conTrust_xian));
                break;
            case 2:
                tvLei.setText(context.getResources().getString(R.string.conTrust_shi));
                break;
            case 3:
                if (MyApplication.chooseContract == 2) {
                    tvLei.setText(context.getResources().getString(R.string.contract_profit_and_loss));
                }else {
                    tvLei.setText(context.getResources().getString(R.string.transaction_stop_limit));
                }
                break;
            case 4:
                tvLei.setText(context.getResources().getString(R.string.transaction_market_price_stop_loss));
                break;
            case 5:
                tvLei.setText(context.getResources().getString(R.string.transaction_limit_profit));
                break;
            case 6:
                tvLei.setText(context.getResources().getString(R.string.transaction_market_price_surplus));
                break;
        }

        // States 1–7 each map to the matching conTrust_stateN string; any other value leaves
        // tvType as inflated.
        int state = list.get(position).getState();
        //下单状态：1：待入队2: 待执行 3: 执行中4：执行失败 5:  完全成交6: 部分成交7：取消
        if (state == 1) {
            tvType.setText(context.getResources().getString(R.string.conTrust_state1));
        } else if (state == 2) {
            tvType.setText(context.getResources().getString(R.string.conTrust_state2));
        } else if (state == 3) {
            tvType.setText(context.getResources().getString(R.string.conTrust_state3));
        } else if (state == 4) {
            tvType.setText(context.getResources().getString(R.string.conTrust_state4));
        } else if (state == 5) {
            tvType.setText(context.getResources().getString(R.string.conTrust_state5));
        } else if (state == 6) {
            tvType.setText(context.getResources().getString(R.string.conTrust_state6));
        } else if (state == 7) {
            tvType.setText(context.getResources().getString(R.string.conTrust_state7));
        }


        String trust_price = list.get(position).getPrice();
        String clinch_price = list.get(position).getExecuted_price();
        // Both prices use the entry's own getPrice_scale rather than a precision shared across
        // rows.
        tvWeiPrice.setText("" + StringUtils.saveCount(trust_price,list.get(position).getPrice_scale()));
        tvOkPrice.setText("" + StringUtils.saveCount(clinch_price,list.get(position).getPrice_scale()));

        //委托数量
        String amount = list.get(position).getAmount();
        // Float.parseFloat throws on a null or non-numeric amount, which aborts binding this row.
        // The parsed value is reused below for both the value and the remaining quantity.
        float amount_fl = Float.parseFloat(amount);
        //委托量（BTC）： listBean.getAmount()/listBean.getPrice()
        tvWeiValue.setText("" + StringUtils.saveCount("" + amount_fl / Float.parseFloat(trust_price), 8).replaceAll(",", ""));
        tvWeiNum.setText(amount);

        //成交数量
        String executed = list.get(position).getExecuted();
        tvOkNum.setText(executed);


        // Remaining is amount minus executed in float arithmetic, shown with Java's default float
        // text, so "10" and "4" display as "6.0" rather than "6".
        tvShenyu.setText("" + (amount_fl-Float.parseFloat(executed)));



        // create_time is passed to millis2String unchanged and formatted as yyyy-MM-dd HH:mm using
        // SimpleDateFormat's default locale and time zone.
        tvTime.setText(TimeUtils.millis2String(list.get(position).getCreate_time(),new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        return inflate;
    }
}
