package com.albebex.page.mine.myassets.add;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albebex.framewrok.base.BaseListAdapter;

import java.util.List;

/**
 * A plain list of labels for the pickers in a pop (chains, document types): one text row each.
 */
public class LinkAdapter extends BaseListAdapter<String> {

    public LinkAdapter(Context context, List<String> labels) {
        super(context);
        mList = labels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position));
        return convertView;
    }
}
