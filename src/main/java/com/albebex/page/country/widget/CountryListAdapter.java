/*
 * Shows CommonalitySearchListInfo entries in a ListView with two row types. Entries with an empty
 * name render as section titles showing getOther upper-cased, and the rest render as rows showing
 * the name. addItemTop rebuilds a map from each first letter to the position where its run starts.
 * getLetterPosition reads that map to jump to a section, so addItemTop must run before it. Rows
 * reuse recycled views through holders stored as view tags.
 */
package com.albebex.page.country.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.base.BaseListAdapter;
import com.albebex.page.country.CommonalitySearchListInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 列表界面
 */

public class CountryListAdapter extends BaseListAdapter<CommonalitySearchListInfo> {

    /**
     * Type values must stay within 0 to getViewTypeCount() - 1, because ListView uses them to
     * index its recycled views.
     */
    private final int VIEW_TYPE_TITLE = 0;
    private final int VIEW_TYPE_CONTENT = 1;


    /**
     * Built by addItemTop. Until then it is null, and getLetterPosition throws.
     */
    private HashMap<String, Integer> letterIndexes;

    public CountryListAdapter(Context context) {
        super(context);

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public void addItemTop(List<CommonalitySearchListInfo> list) {
        super.addItemTop(list);
        // The indexes are rebuilt over the whole of mList after the super call, so positions count
        // every item the list now holds.
        int size = mList.size();
        if (letterIndexes == null) {
            letterIndexes = new HashMap<>();
        } else {
            letterIndexes.clear();
        }
        String[] sections = new String[size];
        for (int i = 0; i < size; i++) {
            String firstLetter = mList.get(i).getFirstLetter();

            // Records where each run of equal first letters starts: letters [A, A, B] give A at 0
            // and B at 2. If a letter recurs after another run, put replaces its index with the
            // later start.
            final String formerFirstLetter = (i >= 1 ? mList.get(i - 1).getFirstLetter() : "");
            if (!TextUtils.equals(firstLetter, formerFirstLetter)) {
                letterIndexes.put(firstLetter, i);
                sections[i] = firstLetter;
            }
        }
    }


    /**
     * Returns the stored start position for a letter, or -1 when no item has that letter.
     */
    public int getLetterPosition(String section) {
        Integer index = letterIndexes.get(section);
        if (index == null) {
            return -1;
        }
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        String name = mList.get(position).getName();
        if (!TextUtils.isEmpty(name)) {
            return VIEW_TYPE_CONTENT;
        } else {
            return VIEW_TYPE_TITLE;
        }
    }

    @Override
    public CommonalitySearchListInfo getItem(int position) {
        return (mList == null) ? null : mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // ListView only passes back a convertView of the same view type, so the getTag casts below
        // get the holder that type created.
        CommonalitySearchListInfo infoListBean = mList.get(position);
        switch (type) {
            case VIEW_TYPE_TITLE:
                TitleHolder holder;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.layout_simple_list_title, parent, false);
                    holder = new TitleHolder();
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(holder);
                } else {
                    holder = (TitleHolder) convertView.getTag();
                }
                // Title entries must have a non-null getOther, or toUpperCase throws.
                holder.tvTitle.setText(infoListBean.getOther().toUpperCase());
                break;
            case VIEW_TYPE_CONTENT:
                ContentHolder holder1;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.layout_country_list_item, parent, false);
                    holder1 = new ContentHolder();
                    holder1.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                    holder1.country = (TextView) convertView.findViewById(R.id.tv_item_city_listview_country);
                    holder1.chose = (LinearLayout) convertView.findViewById(R.id.ll_item_city_chose);
                    convertView.setTag(holder1);
                } else {
                    holder1 = (ContentHolder) convertView.getTag();
                }
                holder1.name.setText(infoListBean.getName());
                break;
        }
        return convertView;
    }


    static class TitleHolder {
        TextView tvTitle;
    }

    static class ContentHolder {
        TextView name, country;
        LinearLayout chose;
    }
}
