/*
 * Shows each SymbolListUnitInfo.DataBean as one contract_item row whose only text is the item's
 * name. SingleBaseAdapter holds the context and the list, and this subclass supplies a fresh
 * holder, the layout resource and the per-row binding.
 */
package com.albebex.page.contract.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;

import java.util.List;

public class ContractUnitItemAdapter extends SingleBaseAdapter<SymbolListUnitInfo.DataBean, ContractUnitItemAdapter.ViewHodler> {
    public ContractUnitItemAdapter(Context context, List<SymbolListUnitInfo.DataBean> list) {
        super(context, list);
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public void onBindView(int position, List<SymbolListUnitInfo.DataBean> list, ViewHodler holder) {
        // Reads the item at position directly, so position must be a valid index into list.
        String currency = list.get(position).getName();
        holder.tvBtcusd.setText(currency);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.contract_item;
    }

    public static class ViewHodler implements SingleViewHolder {

        @BindView(R.id.tv_btcusd)
        TextView tvBtcusd;


        @Override
        public void onInFlate(View view) {
            // ButterKnife.bind fills tvBtcusd through the matching ViewBinding class and fails if
            // the row has no tv_btcusd view.
            ButterKnife.bind(this, view);
        }
    }
}
