/*
 * Shows search hits in a list. getView reuses a recycled row when one is given and otherwise
 * inflates the country row layout, then writes only the item's name into it.
 */
package com.albebex.page.country.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.base.BaseListAdapter;
import com.albebex.page.country.CommonalitySearchListInfo;

/**
 * Search results of the country picker: one plain country row each, no letter headers.
 */
public class SearchResultAdapter extends BaseListAdapter<CommonalitySearchListInfo> {

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public CommonalitySearchListInfo getItem(int position) {
        // Reads from mList with no bounds check, so position must be below the list size.
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false so that the ListView adds the row itself, while passing parent
            // keeps the layout's own size parameters.
            convertView = mLayoutInflater.inflate(R.layout.layout_country_list_item, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_item_city_listview_name);
        name.setText(mList.get(position).getName());
        return convertView;
    }
}
