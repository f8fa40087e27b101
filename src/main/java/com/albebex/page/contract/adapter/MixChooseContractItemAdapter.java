/*
 * Lists contract symbols by name, one choose_contract_item row per SymbolListMixInfo.DataBean.
 * initViewHolder supplies a ViewHodler, whose onInFlate binds tvBtcusd with ButterKnife.
 * onBindView then writes the item's name into that view for each position.
 */
package com.albebex.page.contract.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;

import java.util.List;

public class MixChooseContractItemAdapter extends SingleBaseAdapter<SymbolListMixInfo.DataBean, MixChooseContractItemAdapter.ViewHodler> {

    public MixChooseContractItemAdapter(Context context, List<SymbolListMixInfo.DataBean> datas) {
        super(context, datas);
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public void onBindView(int position, List<SymbolListMixInfo.DataBean> datas, ViewHodler hodler) {

        String name = datas.get(position).getName();
        hodler.tvBtcusd.setText(name);
        LogUtils.e(name);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.choose_contract_item;
    }

    /**
     * tvBtcusd is package-private so MixChooseContractItemAdapter$ViewHodler_ViewBinding can
     * assign it during ButterKnife.bind.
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
