/*
 * Fills each row of an OTC balance list from an OtcBalanceBean, reusing inflated item_otcbill rows
 * through a ViewHolder kept as the view's tag. On first inflation the holder also captures the
 * type label's colours and the extra field's text as the layout defines them. Later binds restore
 * those defaults, so a recycled row does not keep the previous row's colour or value. Text fields
 * that StringUtils.isEmpty reports as empty show "--".
 */
package com.albebex.page.transaction.otc.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.transaction.otc.bean.OtcBalanceBean;

import java.util.List;

public class OtcBalanceFillsAdapter extends BaseAdapter {
    /**
     * The caller's list is held as given and read by position on every getView; a null list yields
     * a count of zero, so no row is requested.
     */
    List<OtcBalanceBean> list;
    Context context;

    public OtcBalanceFillsAdapter(List<OtcBalanceBean> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the six row views plus the layout's original type colours and extra text, captured
     * once at inflation, so each bind can reset a recycled row to its layout defaults.
     */
    class ViewHolder {
        TextView tv_currency, tv_time, tv_type, tv_num, tv_extra, tv_fee;
        ColorStateList typeColors;
        CharSequence extraText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root's XML layout params are not applied;
            // storing the holder as the tag lets later calls skip every findViewById lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_otcbill, null);
            holder = new ViewHolder();
            holder.tv_currency = (TextView) convertView.findViewById(R.id.tv_currency);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_extra = (TextView) convertView.findViewById(R.id.tv_extra);
            holder.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
            // These are read before any bind touches the views, so they hold the layout's own
            // values; reading them after a bind would copy another row's state.
            holder.typeColors = holder.tv_type.getTextColors();
            holder.extraText = holder.tv_extra.getText();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!StringUtils.isEmpty(list.get(position).getCurrency())) {
            holder.tv_currency.setText(list.get(position).getCurrency());
        } else {
            holder.tv_currency.setText("--");
        }
        if (!StringUtils.isEmpty(list.get(position).getCreate_time())) {
            holder.tv_time.setText(list.get(position).getCreate_time());
        } else {
            holder.tv_time.setText("--");
        }
        // opetate sets the type label. Codes 1 and 5 are red, 2 and 4 green, and 3 uses the
        // layout's colour. Code 1 uses the otcfills_type2 string and code 2 uses otcfills_type1.
        int opetate = list.get(position).getOpetate();
        // Any code outside 1 to 5 leaves tv_type untouched, so a recycled row keeps the label and
        // colour of the item it showed before.
        switch (opetate) {
            case 1:
                holder.tv_type.setText(context.getString(R.string.otcfills_type2));
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.left_text_red));
                break;
            case 2:
                holder.tv_type.setText(context.getString(R.string.otcfills_type1));
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.left_text_green));
                break;
            case 3:
                holder.tv_type.setText(context.getString(R.string.otcfills_type3));
                // Restores the captured ColorStateList because a recycled view may still carry red
                // or green from another row.
                holder.tv_type.setTextColor(holder.typeColors);
                break;
            case 4:
                holder.tv_type.setText(context.getString(R.string.otcfills_type4));
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.left_text_green));
                break;
            case 5:
                holder.tv_type.setText(context.getString(R.string.otcfills_type5));
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.left_text_red));
                break;
            default:
                break;
        }
        if (!StringUtils.isEmpty(list.get(position).getAmount())) {
            holder.tv_num.setText(list.get(position).getAmount());
        } else {
            holder.tv_num.setText("--");
        }
        if (!StringUtils.isEmpty(list.get(position).getFee())) {
            holder.tv_fee.setText(list.get(position).getFee());
        } else {
            holder.tv_fee.setText("--");
        }
        // The available amount is passed through saveCount with 8 or 2. BTC always uses 8. USDT
        // uses 8 when opetate is 1 or 2 and 2 when it is 4 or 5. Every other combination shows
        // the layout's initial text.
        holder.tv_extra.setText(holder.extraText);
        if (!StringUtils.isEmpty(list.get(position).getAvailable())) {
            // Both roundings are computed before the currency is checked; a USDT row with opetate
            // 4 shows c2, while the same row with opetate 1 shows c8.
            String c8 = StringUtils.saveCount(list.get(position).getAvailable(), 8);
            String c2 = StringUtils.saveCount(list.get(position).getAvailable(), 2);
            if ("BTC".equals(list.get(position).getCurrency())) {
                holder.tv_extra.setText(c8);
            } else if ("USDT".equals(list.get(position).getCurrency())) {
                if (opetate == 1 || opetate == 2) {
                    holder.tv_extra.setText(c8);
                } else if (opetate == 4 || opetate == 5) {
                    holder.tv_extra.setText(c2);
                }
            }
        }
        return convertView;
    }
}
