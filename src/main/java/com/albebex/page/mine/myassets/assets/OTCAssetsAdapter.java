/*
 * Lists OTC balances, one row per OTCBean.DataBean, showing the currency, the available amount and
 * the ordering amount. Rows are recycled through a ViewHolder stored as the view's tag. Both
 * amounts are shown to eight decimals, and the ordering amount is shown as its absolute value.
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
 * Description:OTC币种列表 adapter
 */
public class OTCAssetsAdapter extends BaseAdapter {

    Context context;
    List<OTCBean.DataBean> dataBeanList;

    public OTCAssetsAdapter(Context context, List<OTCBean.DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
    }

    @Override
    public int getCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean at that position straight from the list held by reference.
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its lookups are cached in the tag only when no recycled view
        // is given; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_assets_list_otc, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_item_cannot = convertView.findViewById(R.id.tv_item_cannot);
            viewHolder.tv_item_canuse = convertView.findViewById(R.id.tv_item_canuse);
            viewHolder.tv_item_name = convertView.findViewById(R.id.tv_item_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String currency = dataBeanList.get(position).getCurrency();
        if (!StringUtils.isEmpty(currency)) {
            viewHolder.tv_item_name.setText(currency);
        } else {
            // Clearing the name matters because a recycled row would otherwise keep the previous
            // row's currency.
            viewHolder.tv_item_name.setText("");
        }

        String canuse = StringUtils.saveCount(dataBeanList.get(position).getAvailable(), 8);
        viewHolder.tv_item_canuse.setText(canuse);

        //冻结
        String cannot = dataBeanList.get(position).getOrdering();
        // The ordering string is parsed with BigDecimal, made positive, converted through double
        // and then formatted; for example, "-0.5" becomes 0.5.
        String cannot_tail = StringUtils.saveCount(new BigDecimal(cannot).abs().doubleValue() + "", 8);

        viewHolder.tv_item_cannot.setText(cannot_tail + "");
        return convertView;
    }

    /**
     * Inner holder that caches the three text views so recycled rows skip the findViewById calls.
     */
    class ViewHolder {
        TextView tv_item_name, tv_item_canuse, tv_item_cannot;
    }
}
