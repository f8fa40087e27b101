/*
 * List adapter for contract symbols. The rows use the contract_item layout, ViewHodler binds
 * tvBtcusd in onInFlate, and onBindView fills it from the DataBean at the position. The label
 * depends on the global MyApplication.chooseContract. With 0 it shows the currency, shortened and
 * given a suffix when LanguageUtil.getCountryIsChian() is true. With 1 it shows the name.
 */
package com.albebex.page.contract.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;

import java.util.List;

public class ContractItemAdapter extends SingleBaseAdapter<SymbolListInfo.DataBean, ContractItemAdapter.ViewHodler> {
    public ContractItemAdapter(Context context, List<SymbolListInfo.DataBean> list) {
        super(context, list);
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public void onBindView(int position, List<SymbolListInfo.DataBean> list, ViewHodler viewHodler) {
                String currency = list.get(position).getCurrency();
            // For any chooseContract other than 0 or 1 the text is left as it was.
            if (MyApplication.chooseContract == 0){
                // Example: currency "BTCUSD" shows as "BTC " followed by the contract_perpetual
                // string. replace removes every "USD" in the code, not only a trailing one.
                if (LanguageUtil.getCountryIsChian()){
                    //中文
                    viewHodler.tvBtcusd.setText(currency.replace("USD","")+" "+context.getString(R.string.contract_perpetual));
                }else {
                    //英文
                    viewHodler.tvBtcusd.setText(currency);
                }
            }else if (MyApplication.chooseContract == 1){
                // Shows the bean's name instead of its currency.
                viewHodler.tvBtcusd.setText(list.get(position).getName());
            }
    }



    @Override
    public int getLayoutRes() {
        return R.layout.contract_item;
    }

    /**
     * Static, so a holder needs no adapter instance. Its only field is filled by ButterKnife.bind
     * in onInFlate.
     */
    public static class ViewHodler implements SingleViewHolder {
        @BindView(R.id.tv_btcusd)
        TextView tvBtcusd;

        @Override
        public void onInFlate(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
