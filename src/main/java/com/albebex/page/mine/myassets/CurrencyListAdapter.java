/*
 * Supplies a ListView with one row per ExtraBean.DataBean, showing each currency's short code and
 * full name. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.albebex.page.mine.myassets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.mine.ExtraBean;

import java.util.List;

public class CurrencyListAdapter extends BaseAdapter {

    List<ExtraBean.DataBean> dataBeanList;
    Context context;

    public CurrencyListAdapter(Context context, List<ExtraBean.DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
    }
    @Override
    public int getCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }
    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so code that needs the clicked entry has
        // to index the adapter's list by position itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; later calls take the holder from
        // the tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_currency_list_item,null);
            holder = new ViewHolder();
            holder.tv_simple_name = convertView.findViewById(R.id.tv_simple_name);
            holder.tv_long_name = convertView.findViewById(R.id.tv_long_name);
            holder.tv_canout = convertView.findViewById(R.id.tv_canout);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        String full_name = dataBeanList.get(position).getFull_name();
        String currency = dataBeanList.get(position).getCurrency();

        // Both names fall back to an empty string when empty, which clears text a recycled row
        // kept from its previous position.
        if (!StringUtils.isEmpty(full_name)) holder.tv_long_name.setText(full_name);
        else holder.tv_long_name.setText("");
        if (!StringUtils.isEmpty(currency)) holder.tv_simple_name.setText(currency);
        else holder.tv_simple_name.setText("");
        return  convertView;
    }

    class ViewHolder{
        TextView tv_simple_name;
        TextView tv_long_name;
        TextView tv_canout;
    }
}
