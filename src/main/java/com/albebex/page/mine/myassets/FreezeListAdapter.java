/*
 * Supplies a ListView with one row per FreezeBean, showing its time, direction, amount, currency,
 * expected income and state. Each getView call inflates a new row and ignores convertView, so any
 * text not set for a given bean stays at the layout default rather than leaking in from another
 * row.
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
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.page.mine.myassets.record.FreezeBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 理财
 */
public class FreezeListAdapter extends BaseAdapter {

    List<FreezeBean> list;
    Context context;

    public FreezeListAdapter(Context context, List<FreezeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_freezd_list,null);
        TextView tv_side = (TextView) rootView.findViewById(R.id.tv_side);
        TextView tv_count = (TextView) rootView.findViewById(R.id.tv_count);
        TextView tv_stash = (TextView) rootView.findViewById(R.id.tv_stash);
        TextView tv_data = (TextView) rootView.findViewById(R.id.tv_data);
        TextView tv_yuqitop = (TextView) rootView.findViewById(R.id.tv_yuqitop);
        TextView tv_yuqi = (TextView) rootView.findViewById(R.id.tv_yuqi);
        TextView tv_currency = (TextView) rootView.findViewById(R.id.tv_currency);

        // The creation time is formatted with the pattern MM-dd HH:mm, so the year is not shown.
        tv_data.setText("" + TimeUtils.millis2String(list.get(position).getCreateTime(), new SimpleDateFormat("MM-dd HH:mm")));
        tv_count.setText(list.get(position).getAmount());
        int opetate = list.get(position).getOpetate();
        tv_currency.setText(!StringUtils.isEmpty(list.get(position).getCurrency()) ? list.get(position).getCurrency() : "");
        tv_yuqitop.setText(context.getResources().getString(R.string.manage_yuqi));
        // Income is concatenated with an empty string so that it is shown as text whatever its
        // type.
        tv_yuqi.setText("" + list.get(position).getIncome());
        // opetate 1 marks a buy and shows the buy title; every other value, including 0 or
        // unexpected codes, shows the return title.
        if ( opetate == 1 ) {
            tv_side.setText(context.getResources().getString(R.string.manage_finances_title_buy));

        } else {
            tv_side.setText(context.getResources().getString(R.string.manage_finances_title_return));
        }

        int state= list.get(position).getState();

        // States 1 to 4 each map to one status string. Any other value leaves tv_stash showing the
        // layout's default text, because the row is always freshly inflated.
        if (state == 1) {
            tv_stash.setText(context.getResources().getString(R.string.otcfills_ok));
        }else if(state == 2) {
            tv_stash.setText(context.getResources().getString(R.string.recorddetil_pickup_state3));
        }else if(state == 3) {
            tv_stash.setText(context.getResources().getString(R.string.recorddetil_staus0));
        }else if(state == 4) {
            tv_stash.setText(context.getResources().getString(R.string.recorddetil_staus2));
        }
        return rootView;
    }
}
