/*
 * Shows a list of strings as grid cells, one of which can be marked as selected by its position.
 * changeState records the selected position. getView then picks the selected or plain background
 * for each cell as it builds it.
 */
package com.albebex.page.contract.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;

import java.util.List;

public class LeverGridAdapter extends BaseAdapter {


    private List<String> gridDataList;
    private Context context;
    /**
     * A value of -1 matches no position, so no cell is marked until changeState is called.
     */
    private int selectorPosition = -1;
    public LeverGridAdapter(List<String> gridDataList, Context context) {
        this.gridDataList = gridDataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Requires a non-null list, since the size is read directly.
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
    public View getView(int position, View view, ViewGroup parent) {

        // A new cell is inflated on every call, and the passed-in view is not used.
        View  v1 = LayoutInflater.from(context).inflate(R.layout.item_grid, null);
        TextView tv = (TextView) v1.findViewById(R.id.tv_lever);

        tv.setText(gridDataList.get(position));
        if(selectorPosition==position){
            tv.setBackgroundResource(R.drawable.change_lever_selector_yes);
        }else{
            tv.setBackgroundResource(R.drawable.change_lever_selector);
        }


        return v1;
    }

    /**
     * Only stores the position. Cells change background the next time the grid calls getView, for
     * example after notifyDataSetChanged.
     */
    public void changeState(int pos) {
        selectorPosition = pos;
    }
}
