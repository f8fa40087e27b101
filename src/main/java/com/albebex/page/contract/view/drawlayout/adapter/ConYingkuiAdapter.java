/*
 * Binds realized profit-and-loss records to list rows, reusing each row view through a ViewHolder
 * kept in its tag. Each bind picks the contract label and the close-direction wording from
 * MyApplication.chooseContract. It formats the open and sell prices with the adapter-wide
 * pricecles precision, colours the realized value by sign, and maps the origin code to a label.
 * setPriceScales changes that precision only for binds that happen afterwards.
 */
package com.albebex.page.contract.view.drawlayout.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.page.contract.view.drawlayout.bean.YIngkuiBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class ConYingkuiAdapter extends BaseAdapter {
    Context context;
    List<YIngkuiBean> list;
    /**
     * Decimal places for the open and sell prices, shared by all rows; it is set by the
     * constructor and by setPriceScales.
     */
    int pricecles;
    public ConYingkuiAdapter(Context context, List<YIngkuiBean> list, int pricecles) {
        this.context=context;
        this.list=list;
        this.pricecles=pricecles;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates once and caches its views in the holder; a recycled row gets its
        // holder back from the tag. A recycled row keeps its previous text in any field this bind
        // leaves unset, such as tvColsedec for a side outside 1–4 or tvOuttype for an origin other
        // than 1 or 2.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yingkui_list, null);
            holder = new ViewHolder();
            holder.tvHeyue=convertView.findViewById(R.id.tv_heyue);
            holder.tvColsedec=convertView.findViewById(R.id.tv_colsedec);
            holder.tvEnterprice=convertView.findViewById(R.id.tv_enterprice);
            holder.tvOutprice=convertView.findViewById(R.id.tv_outprice);
            holder.tvCloseyingkui=convertView.findViewById(R.id.tv_closeyingkui);
            holder.tvOuttype=convertView.findViewById(R.id.tv_outtype);
            holder.tvTime=convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        // Only mode 0 with getCountryIsChian() true reshapes the name, turning "BTCUSD" into "BTC"
        // plus conk_title. Modes 1 and 2 show the currency unchanged.
        if (MyApplication.chooseContract==0){
            if (LanguageUtil.getCountryIsChian()){
                holder.tvHeyue.setText(list.get(position).getCurrency().replace("USD","")+context.getString(R.string.conk_title));
            }else {
                holder.tvHeyue.setText(list.get(position).getCurrency());
            }
        }else if (MyApplication.chooseContract==1){
            holder.tvHeyue.setText(list.get(position).getCurrency());
        }else if (MyApplication.chooseContract==2){
            holder.tvHeyue.setText(list.get(position).getCurrency());
        }
        //      1：买入开多，2：卖出开空，3：卖出平多，4：买入平空 (1 buy to open long, 2 sell to open short, 3 sell to close long, 4 buy to close short)

        switch (list.get(position).getSide_lang()){
            case 1:
                if (MyApplication.chooseContract==2){
                    holder.tvColsedec.setText(context.getString(R.string.buy_om));
                }else {
                    holder.tvColsedec.setText(context.getString(R.string.buy_short));
                }
                break;
            case 2:
                if (MyApplication.chooseContract==2){
                    holder.tvColsedec.setText(context.getString(R.string.buy_on));
                }else {
                    holder.tvColsedec.setText(context.getString(R.string.sell_long));
                }
                break;
            case 3:
                holder.tvColsedec.setText(context.getString(R.string.buy_fm));
                break;
            case 4:
                holder.tvColsedec.setText(context.getString(R.string.buy_fn));
                break;
        }


        holder.tvEnterprice.setText(StringUtils.saveCount(list.get(position).getOpen_price(),pricecles));
        holder.tvOutprice.setText(StringUtils.saveCount(list.get(position).getSell_price(),pricecles));
        holder.tvCloseyingkui.setText(list.get(position).getRealized());
        // The sign is found by a "-" substring test on the text, so "-12.5" turns red (#F24E4D)
        // while "3.1" and "0" turn green (#08C988).
        if (list.get(position).getRealized().contains("-")){
            holder.tvCloseyingkui.setTextColor(Color.parseColor("#F24E4D"));
        }else {
            holder.tvCloseyingkui.setTextColor(Color.parseColor("#08C988"));
        }
        switch (list.get(position).getOrigin()){
            case 1:
                holder.tvOuttype.setText(context.getString(R.string.main_page_account));
                break;
            case 2:
                holder.tvOuttype.setText(context.getString(R.string.yingkui_close));
                break;
        }
        // create_time is divided by 1000 with long division, which truncates before millis2String
        // formats it, so 5123 becomes 5.
        holder.tvTime.setText(TimeUtils.millis2String(list.get(position).getCreate_time()/1000L,new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        return convertView;
    }

    class ViewHolder{
        TextView tvHeyue;
        TextView tvColsedec;
        TextView tvEnterprice;
        TextView tvOutprice;
        TextView tvCloseyingkui;
        TextView tvOuttype;
        TextView tvTime;
    }

    /*
        设置币的精度
     */
    public void setPriceScales(int pricecles){
        // This only stores the new precision. Rows already on screen keep their old formatting
        // until getView binds them again.
        this.pricecles=pricecles;
    }
}
