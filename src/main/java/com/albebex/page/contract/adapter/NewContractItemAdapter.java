/*
 * Fills the rows of a list of contract symbols, one SymbolListInfo.DataBean per row, using the
 * same row layout as the other contract adapters. SingleBaseAdapter gets the layout and a new
 * ViewHodler, whose onInFlate binds the views with ButterKnife. onBindView sets the icon, colours
 * and texts for one position. The selected symbol is the currency saved under the "contract"
 * preference key, and the shown name depends on LanguageUtil's country check.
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
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;

import java.util.List;

public class NewContractItemAdapter extends SingleBaseAdapter<SymbolListInfo.DataBean, NewContractItemAdapter.ViewHodler> {

    public NewContractItemAdapter(Context context, List<SymbolListInfo.DataBean> list) {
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
    public void onBindView(int position, List<SymbolListInfo.DataBean> symbolArrList_u, ViewHodler hodler) {
        //数据

        String currency = symbolArrList_u.get(position).getCurrency();
        // The row matching the saved "contract" currency gets the visible icon and the highlight
        // colour. Other rows keep the icon's space through INVISIBLE.
        if (SPUtils.getInstance().getString("contract").equals(currency)) {
            hodler.ivLeft.setVisibility(View.VISIBLE);
            hodler.tvBtcusd.setTextColor(Color.parseColor("#A37C22"));
        } else {
            hodler.ivLeft.setVisibility(View.INVISIBLE);
            hodler.tvBtcusd.setTextColor(Color.parseColor("#A0A1A5"));

        }


        //价格，百分比颜色
        if (!StringUtils.isEmpty(symbolArrList_u.get(position).getChange_24h())) {
            // A "-" in change_24h colours both texts #FF012E. Any other value gets #01C38E and a
            // "+" before the formatted percentage.
            if (symbolArrList_u.get(position).getChange_24h().contains("-")) {
                hodler.tvPrice.setTextColor(Color.parseColor("#FF012E"));
                hodler.tvBai.setTextColor(Color.parseColor("#FF012E"));
                hodler.tvBai.setText(StringUtils.saveCount(symbolArrList_u.get(position).getChange_24h(), 2) + "%");
            } else {
                hodler.tvPrice.setTextColor(Color.parseColor("#01C38E"));
                hodler.tvBai.setTextColor(Color.parseColor("#01C38E"));
                hodler.tvBai.setText("+" + StringUtils.saveCount(symbolArrList_u.get(position).getChange_24h(), 2) + "%");

            }

        }
        if (!StringUtils.isEmpty(symbolArrList_u.get(position).getCurrent_price())) {
            hodler.tvPrice.setText(StringUtils.saveCount(symbolArrList_u.get(position).getCurrent_price(), symbolArrList_u.get(position).getPrice_scale()));
        }


        // When getCountryIsChian is true, "USD" is stripped and the window_contract string is
        // appended, so "BTCUSD" shows as "BTC", a space and that string. Otherwise the raw
        // currency is shown.
        if (LanguageUtil.getCountryIsChian()) {
            hodler.tvBtcusd.setText(currency.replace("USD", "")+" "+context.getResources().getString(R.string.window_contract));

        } else {
            hodler.tvBtcusd.setText(currency);

        }
    }


   /**
    * Unlike the other holders, this one is an inner class, so each instance holds its adapter.
    * initViewHolder can create it because it runs on an adapter instance.
    */
   public class ViewHodler implements SingleViewHolder {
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
