/*
 * Fills a list with one row per bean, using the same row layout and binding rules as
 * CanceledAdapter. The differences are that the date comes from the create time and an empty total
 * shows one decimal. Each call to getView inflates and fills a new row, and the adapter holds only
 * its list and context. getCount allows a null list, but getItem and getView need a non-null list
 * and a position in range.
 */
package com.albebex.page.transaction.otc.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.page.transaction.otc.order.bean.FilledBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class FilledAdapter extends BaseAdapter {

    List<FilledBean> list;
    Context context;

    public FilledAdapter(List<FilledBean> list, Context context){
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null?0 :list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates the canceled-order row layout on every call, without reusing the recycled view.
        view = LayoutInflater.from(context).inflate(R.layout.item_otcorder_canceled_layout,null);
        TextView tvBuySell = view.findViewById(R.id.tv_buy_sell);
        TextView tvName1 = view.findViewById(R.id.tv_name_1);
        TextView tvName2 = view.findViewById(R.id.tv_name2);
        TextView tvDate = view.findViewById(R.id.tv_date);
        TextView tvState = view.findViewById(R.id.tv_state);
        TextView tvPrice = view.findViewById(R.id.tv_price);
        TextView tvCount = view.findViewById(R.id.tv_count);
        TextView tvTotal = view.findViewById(R.id.tv_total);

        // Sides other than 1 and 2 keep the label, colour and background from the layout.
        int side = list.get(i).getSide();
        if (side == 1){
            tvBuySell.setText(context.getString(R.string.filled_buy));
            tvName1.setTextColor(Color.parseColor("#09C989"));
            tvBuySell.setBackground(context.getResources().getDrawable(R.drawable.tv_bg_green));
        }else if (side == 2){
            tvBuySell.setText(context.getString(R.string.filled_sell));
            tvName1.setTextColor(Color.parseColor("#FF002E"));
            tvBuySell.setBackground(context.getResources().getDrawable(R.drawable.tv_bg_red));
        }
        String symbol = list.get(i).getSymbol();
        tvName2.setText(" / "+list.get(i).getCurrency());
        // Shows the part after the first slash, e.g. "A/B" shows "B"; with no slash the layout
        // text stays.
        String[] split = symbol.split("/");
        if (split.length > 1){
            tvName1.setText(split[1]);
        }
        // Formats the create time with the pattern in the SimpleDateFormat's default zone.
        String date = TimeUtils.millis2String(list.get(i).getCreate_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        tvDate.setText(date);

        tvDate.setText(date);
        // A state outside the listed codes leaves the state text as inflated.
        switch (list.get(i).getState()){
            // 1: 待支付，2:已放币 3:已完成，4:取消 5:卖家取消 6:买家取消  7:申诉
            case 1:
                tvState.setText(context.getString(R.string.buy_one_wait_pay));
                break;
            case 2:
                tvState.setText(context.getString(R.string.buy_one_released));
                break;
            case 3:
                tvState.setText(context.getString(R.string.buy_one_ended));
                break;
            case 4:
                tvState.setText(context.getString(R.string.buy_one_cancel));
                break;
            case 5:
                tvState.setText(context.getString(R.string.buy_one_sell_cancel));
                break;
            case 6:
                tvState.setText(context.getString(R.string.buy_one_buyers_cancel));
                break;
            case 7:
                tvState.setText(context.getString(R.string.buy_one_Sellers));
                break;
        }

        tvPrice.setText(list.get(i).getPrice());
        tvCount.setText(list.get(i).getAmount());
        String total = list.get(i).getTotal();
        String systemLauguage = LanguageUtil.getSystemLauguage();
        // A non-empty total is prefixed with "$" only for currency type "SGD" with language "en";
        // other currency types and other languages get a yen sign.
        if (!StringUtils.isEmpty(total)){
            String saveCount = StringUtils.saveCount(total, 1);
            if (list.get(i).getCurrency_type().equals("SGD")){
                // An empty language string with "SGD" skips setting the total altogether.
                if (!StringUtils.isEmpty(systemLauguage)){
                    if (systemLauguage.equals("en")) {
                        tvTotal.setText("$" + saveCount);
                    }else {
                        tvTotal.setText(Html.fromHtml("&yen") + saveCount);
                    }
                }
            }else {
                tvTotal.setText(Html.fromHtml("&yen") + saveCount);
            }
        }else {
            // An empty total shows a zero with one decimal, unlike the two decimals in
            // CanceledAdapter.
            tvTotal.setText("¥"+"0.0");
        }
        return view;
    }
}
