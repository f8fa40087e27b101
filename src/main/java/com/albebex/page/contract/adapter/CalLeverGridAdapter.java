/*
 * Grid adapter with one string per cell from gridDataList. Exactly one cell is highlighted: the
 * one whose index equals selectorPosition. getView inflates item_grid_cal each time and picks the
 * background and text color by comparing position with selectorPosition.
 */
package com.albebex.page.contract.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;

import java.util.List;

public class CalLeverGridAdapter extends BaseAdapter {

    private List<String> gridDataList;
    private Context context;
    /**
     * Index of the highlighted cell. It defaults to 0, so the first cell is highlighted until
     * changeState runs.
     */
    private int selectorPosition;

    public CalLeverGridAdapter(List<String> gridDataList, Context context) {
        super();
        this.gridDataList = gridDataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return gridDataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_cal, null);

        TextView tv_lever = view.findViewById(R.id.tv_lever);
        tv_lever.setText(gridDataList.get(position));


        // An index outside 0 to getCount()-1, such as -1, leaves every cell with the unselected
        // background and color.
        if (selectorPosition == position) {
            tv_lever.setBackgroundResource(R.drawable.change_lever_selector_yes_cal);
            tv_lever.setTextColor(Color.parseColor("#A37C22"));
        } else {
            tv_lever.setBackgroundResource(R.drawable.change_lever_selector_cal);
            tv_lever.setTextColor(Color.parseColor("#87888C"));
        }

        return view;
    }

    //   点击后更改给定的值
    public void changeState(int pos) {
        // Only stores the index. The new highlight appears once getView runs again for the
        // affected cells.
        selectorPosition = pos;
    }
}
