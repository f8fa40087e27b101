/*
 * Shows a grid of payment type labels and highlights at most one of them with a different
 * background.
 */
package com.albebex.page.transaction.otc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {
    private List<String> gridDataList;
    private Context context;
    /**
     * -1 matches no position, so nothing is highlighted until changeState is called.
     */
    private int selectorPosition = -1;

    public PayTypeAdapter(List<String> gridDataList, Context context) {
        this.gridDataList = gridDataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return gridDataList.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and the passed-in view is not reused, so the
        // background depends only on selectorPosition.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_grid, null);
        TextView tv_lever = (TextView) inflate.findViewById(R.id.tv_lever);
        tv_lever.setText(gridDataList.get(position));
        if (selectorPosition == position) {
            tv_lever.setBackgroundResource(R.drawable.change_pay_type_yes);
        } else {
            tv_lever.setBackgroundResource(R.drawable.change_pay_type);
        }
        return inflate;
    }

    /**
     * Only stores the index; the highlight changes when getView next runs for the affected rows.
     */
    public void changeState(int pos) {
        selectorPosition = pos;
    }
}
