/*
 * Renders each withdrawal address row: a fresh item_address_list view is inflated for every
 * position, filled from the list entry at that index, and returned. The memo, description and
 * chain label lines are shown only when they have data, so row height varies with the entry.
 */
package com.albebex.page.mine.myassets.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    Context context;
    List<AddressBean.DataBean> list;

    public AddressAdapter(Context context, List<AddressBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for an item.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is not reused; each call inflates a new row.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_address_list, null);
        TextView tvMome = inflate.findViewById(R.id.tv_mome);
        TextView tvLink = inflate.findViewById(R.id.tv_link);
        TextView tvAddress = inflate.findViewById(R.id.tv_address);
        TextView tv_address_memo = inflate.findViewById(R.id.tv_address_memo);
        String currency = list.get(i).getCurrency();
        // The memo line appears only for a non-empty memo, prefixed by the address_memo string and
        // a space.
        if (!StringUtils.isEmpty(list.get(i).getMemo())) {
            if (!StringUtils.isEmpty(list.get(i).getMemo())) {
                tv_address_memo.setVisibility(View.VISIBLE);
                tv_address_memo.setText(context.getResources().getText(R.string.address_memo).toString() + " " + list.get(i).getMemo());
            }else {
                tv_address_memo.setVisibility(View.GONE);
            }
        }else {
            tv_address_memo.setVisibility(View.GONE);
        }
        // Only USDT rows show a chain label. It is chosen by checking the chain text for ETH, then
        // OMNI, then TRX. An empty chain reads as USDT-OMNI, and a chain matching none of these
        // keeps the layout's own text.
        if (currency.equals("USDT")) {
            tvLink.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(list.get(i).getChain())) {
               if (list.get(i).getChain().contains("ETH")) {
                   tvLink.setText("USDT-ERC20");
               } else if (list.get(i).getChain().contains("OMNI")) {
                   tvLink.setText("USDT-OMNI");
                }else if(list.get(i).getChain().contains("TRX")){
                  tvLink.setText("USDT-TRC20");
               }
            } else {
                tvLink.setText("USDT-OMNI");
            }
        } else {
            tvLink.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(list.get(i).getDescription())){
            tvMome.setVisibility(View.VISIBLE);
            tvMome.setText("" + list.get(i).getDescription());
        }else {
            tvMome.setVisibility(View.GONE);
        }
        // Prepending an empty string shows a null address as the text "null".
        tvAddress.setText("" + list.get(i).getAddress());
        return inflate;
    }
}
