/*
 * Supplies the eleven fixed labels of the bill-type filter popup, one row for each position from 0
 * to 10. There is no backing data. Each row is a new conbillpop_list_item whose btn_bb text is
 * chosen by a switch on the position, so the position alone identifies which filter a row stands
 * for.
 */
package com.albebex.page.contract.view.drawlayout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;

public class ConBillPopAdapter extends BaseAdapter {
    Context context;

    public ConBillPopAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // This count must match the switch cases below. A larger count would add rows with the
        // layout's default text, and a smaller one would hide the last labels.
        return 11;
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
        // A new row is inflated on each call, and convertView is not reused.
        View inflate = LayoutInflater.from(context).inflate(R.layout.conbillpop_list_item, null);
        TextView btn_bb = inflate.findViewById(R.id.btn_bb);

        // The order of these cases fixes the index of each label. Reordering them changes what a
        // selected position means to any code that maps a position back to a bill type.
        switch (position) {
            case 0:
                btn_bb.setText(context.getResources().getString(R.string.conBill_whool));
                break;
            case 1:
                btn_bb.setText(context.getResources().getString(R.string.conBill_int));
                break;
            case 2:
                btn_bb.setText(context.getResources().getString(R.string.conBill_out));
                break;
            case 3:
                btn_bb.setText(context.getResources().getString(R.string.conBill_bmore));
                break;
            case 4:
                btn_bb.setText(context.getResources().getString(R.string.conBill_bair));
                break;
            case 5:
                btn_bb.setText(context.getResources().getString(R.string.conBill_spmore));
                break;
            case 6:
                btn_bb.setText(context.getResources().getString(R.string.conBill_spair));
                break;
            case 7:
                btn_bb.setText(context.getResources().getString(R.string.conBill_skmore));
                break;
            case 8:
                btn_bb.setText(context.getResources().getString(R.string.conBill_skair));
                break;
            case 9:
                btn_bb.setText(context.getResources().getString(R.string.conBill_clear));
                break;
            case 10:
                btn_bb.setText(context.getResources().getString(R.string.conBill_deduction));
                break;
        }
        return inflate;
    }
}
