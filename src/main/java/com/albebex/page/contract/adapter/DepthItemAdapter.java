/*
 * Shows each string of a list as one depth_item row, with the text placed in tv_depth.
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

public class DepthItemAdapter extends BaseAdapter {


    List<String> lists;
    Context context;

    public DepthItemAdapter(List<String> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so zero rows are reported.
        return lists == null ? 0 : lists.size();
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

        // A new row is inflated on every call, and the passed-in view is not used.
        View  v1 = LayoutInflater.from(context).inflate(R.layout.depth_item, null);
        TextView tv = (TextView) v1.findViewById(R.id.tv_depth);
        // The string "1" is parsed to a Double and shown as its int part, "1"; every other string
        // is shown as given.
        if (lists.get(position).equals("1")) {
            tv.setText("" + new Double(lists.get(position)).intValue());
        } else {
            tv.setText("" + lists.get(position));
        }
        return v1;
    }
}
