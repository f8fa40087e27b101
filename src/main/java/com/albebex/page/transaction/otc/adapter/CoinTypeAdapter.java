/*
 * Supplies grid cells, one per string in gridDataList, and highlights at most one selected cell.
 * getView() inflates item_grid for each call, writes the string into tv_lever and picks the
 * selected or plain background by comparing the index with selectorPosition.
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

public class CoinTypeAdapter extends BaseAdapter {
    private List<String> gridDataList;
    private Context context;
    /**
     * -1 matches no index, so no cell is highlighted until changeState() is called.
     */
    private int selectorPosition = -1;

    public CoinTypeAdapter(List<String> gridDataList, Context context) {
        this.gridDataList = gridDataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return gridDataList.size();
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
        // The view passed in is not reused; each call inflates anew, so no background state
        // carries over between cells.
        view = LayoutInflater.from(context).inflate(R.layout.item_grid, null);
        TextView fab_tv = (TextView) view.findViewById(R.id.tv_lever);
        fab_tv.setText(gridDataList.get(i));

        if (selectorPosition == i) {
            fab_tv.setBackgroundResource(R.drawable.change_pay_type_yes);
        } else {
            fab_tv.setBackgroundResource(R.drawable.change_pay_type);

        }


        return view;
    }


    /**
     * Only stores the index; the highlight appears when getView() next runs for those cells, for
     * example after the caller refreshes the grid.
     */
    public void changeState(int position) {
        selectorPosition = position;

    }
}
