/*
 * Fills rows for U-margined contract symbols, one SymbolListUnitInfo.DataBean per row, on
 * SingleBaseAdapter with the shared contract row layout. The holder's onInFlate binds the four
 * views with ButterKnife, and onBindView sets them for one position. The symbol saved under the
 * "contract_unit" preference key is shown as selected. Unlike the mixed and coin lists, each
 * branch here sets the price colour, percentage colour and percentage text, so a holder bound
 * again with missing data keeps none of these from its earlier bind.
 */
package com.albebex.page.contract.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;

import java.util.List;

/**
 * Description:U本位合约，适配器
 */
public class NewUnitContractItemAdapter extends SingleBaseAdapter<SymbolListUnitInfo.DataBean, NewUnitContractItemAdapter.ViewHodler> {

    public NewUnitContractItemAdapter(Context context, List<SymbolListUnitInfo.DataBean> list) {
        super(context, list);
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_contract_item;
    }

    @Override
    public void onBindView(int position, List<SymbolListUnitInfo.DataBean> symbolArrList_u, ViewHodler hodler) {
        //数据

        String currency = symbolArrList_u.get(position).getName();
        // A name equal to the saved "contract_unit" value gets the visible icon and the highlight
        // colour. Other rows use INVISIBLE so the layout does not shift.
        if (SPUtils.getInstance().getString("contract_unit").equals(currency)) {
            hodler.ivLeft.setVisibility(View.VISIBLE);
            hodler.tvBtcusd.setTextColor(Color.parseColor("#A37C22"));
        } else {
            hodler.ivLeft.setVisibility(View.INVISIBLE);
            hodler.tvBtcusd.setTextColor(Color.parseColor("#A0A1A5"));

        }


        //价格，百分比颜色
        if (!StringUtils.isEmpty(symbolArrList_u.get(position).getChange_24h())) {
            // A minus sign anywhere in change_24h selects #FF012E for price and percentage.
            // Otherwise the texts get #01C38E, with a "+" before the formatted value.
            if (symbolArrList_u.get(position).getChange_24h().contains("-")) {
                hodler.tvPrice.setTextColor(Color.parseColor("#FF012E"));
                hodler.tvBai.setTextColor(Color.parseColor("#FF012E"));
                hodler.tvBai.setText(StringUtils.saveCount(symbolArrList_u.get(position).getChange_24h(), 2) + "%");
            } else {
                hodler.tvPrice.setTextColor(Color.parseColor("#01C38E"));
                hodler.tvBai.setTextColor(Color.parseColor("#01C38E"));
                hodler.tvBai.setText("+" + StringUtils.saveCount(symbolArrList_u.get(position).getChange_24h(), 2) + "%");

            }

        } else {
            // With no change value, both texts fall back to the neutral #A0A1A5 and the percentage
            // is blanked.
            hodler.tvPrice.setTextColor(Color.parseColor("#A0A1A5"));
            hodler.tvBai.setTextColor(Color.parseColor("#A0A1A5"));
            hodler.tvBai.setText("");
        }
        if (!StringUtils.isEmpty(symbolArrList_u.get(position).getCurrent_price())) {
            // Decimals follow each symbol's own price_scale. An empty price clears the text.
            hodler.tvPrice.setText(StringUtils.saveCount(symbolArrList_u.get(position).getCurrent_price(), symbolArrList_u.get(position).getPrice_scale()));
        } else {
            hodler.tvPrice.setText("");
        }

        hodler.tvBtcusd.setText(currency);
        // The name is logged through LogUtils.e on each bind.
        LogUtils.e(currency);
    }


    /**
     * The fields are package-private so the generated binding class in this package can assign and
     * clear them.
     */
    public static class ViewHodler implements SingleViewHolder {
        @BindView(R.id.iv_left)
        ImageView ivLeft;
        @BindView(R.id.tv_btcusd)
        TextView tvBtcusd;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_bai)
        TextView tvBai;

        @Override
        public void onInFlate(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }


}
