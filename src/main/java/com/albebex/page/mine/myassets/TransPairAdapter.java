/*
 * Adapts a list of strings to a list widget, one item_link row per string with its text in
 * tv_name. A null list counts as zero rows, and each row's id is simply its position.
 */
package com.albebex.page.mine.myassets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;

import java.util.List;

/**
 * The accounts a coin can be moved to or from (TransferPairActivity): one account name per row.
 */
public class TransPairAdapter extends BaseAdapter {
    Context context;
    List<String> list;

    public TransPairAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list widget draws nothing and never asks getView for
        // a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row handed back by the widget is reused as is, and only a missing one is
        // inflated; attachToRoot is false because the list widget adds the row itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_link, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(list.get(i));
        return view;
    }
}
