/*
 * Fills at most 20 ListView rows from a list of SucessBean.DataBean, one trade per row. getView
 * writes the time as HH:mm:ss, a buy or sell label with a matching colour, the price run through
 * StringUtils.saveCount with the counts given to the constructor, and the amount run through
 * saveCount with 0. The list is held by reference, so changes made to it appear after
 * notifyDataSetChanged.
 */
package com.albebex.page.price.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class SucessListAdapterK extends BaseAdapter{
    List<SucessBean.DataBean> list;
    Context context;
    int counts;
    public SucessListAdapterK(Context context, List<SucessBean.DataBean> list,int counts) {
        this.context = context;
        this.list = list;
        this.counts = counts;
    }
    @Override
    public int getCount() {
        // A null list gives no rows. Otherwise the count is the list size capped at 20, so 35
        // entries give 20 rows and 4 entries give 4.
        return list==null?0:(list.size()<20?list.size():20);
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
        ViewHolder holder = null;
        // A null view means there is no row to recycle, so the layout is inflated and the holder
        // is built and stored as the tag. A non-null view is a row built here earlier, so its tag
        // is that holder.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sucess_list, null);
            holder = new ViewHolder();
            holder.tvTime = view.findViewById(R.id.tv_time);
            holder.tvSide = view.findViewById(R.id.tv_side);

            holder.tvPrice = view.findViewById(R.id.tv_price);
            holder.tvCount = view.findViewById(R.id.tv_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String formatstr = "HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(formatstr);
        String time = TimeUtils.millis2String(list.get(i).getTime(), format);
        holder.tvTime.setText(time);

        // The side must equal "buy" exactly to show the buy label; every other value, including
        // other casing, falls to the sell branch.
        if (list.get(i).getSide().equals("buy")) {
            holder.tvSide.setText(context.getResources().getString(R.string.transaction_buyin));
            holder.tvSide.setTextColor(context.getResources().getColor(R.color.button_bg));
        }else {
            holder.tvSide.setText(context.getResources().getString(R.string.transaction_sellout));
            holder.tvSide.setTextColor(context.getResources().getColor(R.color.app_text_red));
        }

        List<String> values = list.get(i).getValues();
        // Each entry's values must hold at least two strings, with the price first and the amount
        // second.
        String priceStr = values.get(0);
        String countStr =values.get(1);
        priceStr = StringUtils.saveCount(priceStr,counts);
        holder.tvPrice.setText(priceStr);
        countStr = StringUtils.saveCount(countStr,0);
        holder.tvCount.setText(countStr);
        return view;
    }
    static
    class ViewHolder {
        TextView tvTime;
        TextView tvSide;
        TextView tvPrice;
        TextView tvCount;
    }

}
