/*
 * Renders one list row per MyCurrencyDetilBean, a compact form of the detail screen. Each row
 * shows a side label with the currency, the amount, a status text, the time and, for some
 * withdrawals, a reset row. The list is held by reference, so getCount reflects the caller's
 * current list size after notifyDataSetChanged. Reset taps go to one OnResetClickListener with the
 * row position.
 */
package com.albebex.page.mine.myassets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecordListAdapter extends BaseAdapter {

    Context context;
    List<MyCurrencyDetilBean> list;

    public RecordListAdapter(Context context, List<MyCurrencyDetilBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is only reached with a non-null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not exposed here: getItem returns null for every position and getItemId returns
        // 0 for all of them.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored. Each row
        // therefore starts from layout defaults, which is why every handled type sets llReset
        // explicitly.
        view = LayoutInflater.from(context).inflate(R.layout.item_record_list, null);
        TextView tvSide = view.findViewById(R.id.tv_side);
        TextView tvCount = view.findViewById(R.id.tv_count);
        TextView tvStash = view.findViewById(R.id.tv_stash);
        TextView tvData = view.findViewById(R.id.tv_data);
        TextView tvReset = view.findViewById(R.id.tv_reset);
        LinearLayout llReset = view.findViewById(R.id.ll_reset);
        // The handler captures this row's position. A listener must be set through
        // setOnResetClickListener before any reset tap, or the call throws.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onResetClickListener.onResetClick(position);
            }
        });
        // Uses the same month-day hour:minute format as the detail screen.
        String s = TimeUtils.millis2String(list.get(position).getCreate_time(), new SimpleDateFormat("MM-dd HH:mm"));
        tvData.setText(s + "");
        // The amount is shown unsigned here, unlike the detail screen, which adds "+" or "-".
        tvCount.setText(list.get(position).getAmount());
        String type = list.get(position).getType();
        int state = list.get(position).getState();

        // Withdraw statuses match RecordDetilActivity.initData. The reset row is visible only for
        // state -1 and for unlisted states.
        if (type.equals("withdraw")) {
            tvSide.setText(context.getResources().getText(R.string.recorddetil_out) + " " + list.get(position).getCurrency());
            if (state == -2) {
                tvStash.setText(context.getResources().getText(R.string.recorddetil_pickup_s_2));
                llReset.setVisibility(View.GONE);
            } else if (state == -1) {
                llReset.setVisibility(View.VISIBLE);
                tvStash.setText(context.getResources().getText(R.string.recorddetil_ing));
            } else if (state == 0) {
                llReset.setVisibility(View.GONE);
                tvStash.setText(context.getResources().getText(R.string.recorddetil_pickuping));
            } else if (state == 1) {
                llReset.setVisibility(View.GONE);
                tvStash.setText(context.getResources().getText(R.string.recorddetil_pickuping));
            } else if (state == 2) {
                llReset.setVisibility(View.GONE);
                tvStash.setText(context.getResources().getText(R.string.recorddetil_pickuping));
            } else if (state == 3) {
                llReset.setVisibility(View.GONE);
                tvStash.setText(context.getResources().getText(R.string.recorddetil_pickuping));
            } else if (state == 4) {
                llReset.setVisibility(View.GONE);
                tvStash.setText(context.getResources().getText(R.string.recorddetil_pickup_s4));
            } else {
                llReset.setVisibility(View.VISIBLE);
                tvStash.setText(context.getResources().getText(R.string.recorddetil_ing));
            }
        } else if (type.equals("deposit")) {
            // Deposits never offer a reset.
            llReset.setVisibility(View.GONE);
            tvSide.setText(context.getResources().getText(R.string.recorddetil_in) + " " + list.get(position).getCurrency());
            if (state == -1) {
                tvStash.setText(context.getResources().getText(R.string.recorddetil_pickup_state3));
            } else if (state == 1) {
                tvStash.setText(context.getResources().getText(R.string.recorddetil_pickup_state4));
            } else {
                tvStash.setText(context.getResources().getText(R.string.recorddetil_pickup_state));
            }
        } else if (type.equals("candy")) {
            llReset.setVisibility(View.GONE);
            // Candy rows use the record's name in place of a fixed direction label.
            tvSide.setText(list.get(position).getName() + " " + list.get(position).getCurrency());
            if (state == -1) {
                tvStash.setText(context.getResources().getText(R.string.recorddetil_staus1));
            } else if (state == 1) {
                tvStash.setText(context.getResources().getText(R.string.recorddetil_staus2));
            } else {
                tvStash.setText(context.getResources().getText(R.string.recorddetil_staus0));
            }
        }
        // For an unhandled type, tvSide, tvStash and llReset keep their layout defaults.
        return view;
    }

    /**
     * Holds the one reset callback; it stays null until set.
     */
    OnResetClickListener onResetClickListener;

    public void setOnResetClickListener(OnResetClickListener onResetClickListener) {
        this.onResetClickListener = onResetClickListener;
    }

    public interface OnResetClickListener {

        /**
         * Receives the adapter position of the row whose reset view was tapped.
         */
        public void onResetClick(int position);
    }

}
