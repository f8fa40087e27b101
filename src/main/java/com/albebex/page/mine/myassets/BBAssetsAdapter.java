/*
 * Supplies a ListView with one row per SpotBean.DataBean, reusing the item_assets_list layout with
 * its arrow icon hidden. getView recycles rows through a ViewHolder kept in the view's tag. Each
 * row shows the currency, the available amount and a frozen total made of the locking, ordering
 * and withdrawing amounts. A null entry leaves the row's text untouched.
 */
package com.albebex.page.mine.myassets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.mine.SpotBean;

import java.util.List;

public class BBAssetsAdapter extends BaseAdapter {

    List<SpotBean.DataBean> dataBeanList;
    Context context;

    public BBAssetsAdapter(Context context, List<SpotBean.DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
    }
    @Override
    public int getCount() {
        // Returns 0 for a null list, so the list never asks getView for a row in that case.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }
    @Override
    public Object getItem(int position) {
        // getItem hands back the bean itself, while getItemId is always 0, so rows carry no
        // distinct ids.
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_assets_list,null);
            holder = new ViewHolder();
            holder.tv_item_cannot = convertView.findViewById(R.id.tv_item_cannot);
            holder.tv_item_canuse = convertView.findViewById(R.id.tv_item_canuse);
            holder.tv_item_name = convertView.findViewById(R.id.tv_item_name);
            holder.iv_arow = convertView.findViewById(R.id.iv_arow);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The arrow is hidden on every call, not only at inflation, so no row ever shows it
        // whatever the layout starts with.
        holder.iv_arow.setVisibility(View.GONE);

        if (dataBeanList != null && dataBeanList.get(position) != null) {
            // Name and available are set only when non-empty. Otherwise they are cleared so a
            // recycled row does not keep the text from its previous position.
            if (!StringUtils.isEmpty(dataBeanList.get(position).getCurrency())) {
                String currenty = dataBeanList.get(position).getCurrency();
                holder.tv_item_name.setText(currenty);
            } else {
                holder.tv_item_name.setText("");
            }
            if (!StringUtils.isEmpty(dataBeanList.get(position).getAvailable())) {
                String usable = StringUtils.saveCount(dataBeanList.get(position).getAvailable(), 8);
                holder.tv_item_canuse.setText(usable);
            } else {
                holder.tv_item_canuse.setText("");
            }

            // Locking, ordering and withdrawing must each be a numeric string, since
            // Double.parseDouble throws on null or non-numeric input. For locking 1, ordering 2
            // and withdrawing 0.5, the sum 3.5 is passed to StringUtils.saveCount with 8 and shown
            // as the unavailable amount.
            String out = dataBeanList.get(position).getWithdrawing();
            double mOut = Double.parseDouble(out);
            String ordering = dataBeanList.get(position).getOrdering();
            double mOrdering = Double.parseDouble(ordering);
            String lockandout = StringUtils.saveCount("" + (Double.parseDouble(dataBeanList.get(position).getLocking()) + mOrdering + mOut), 8);

            holder.tv_item_cannot.setText("" + lockandout);

        }

        return  convertView;
    }

    static class ViewHolder{
        TextView tv_item_name;
        TextView tv_item_canuse;
        TextView tv_item_cannot;
        ImageView iv_arow;
    }
}
