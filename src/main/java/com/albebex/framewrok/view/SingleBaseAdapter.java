package com.albebex.framewrok.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.albebex.framewrok.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseListAdapter with one row layout. It shows the caller's own list (not a copy), so a
 * caller that changes that list and calls notifyDataSetChanged sees the change.
 */
public abstract class SingleBaseAdapter<T, VH extends SingleViewHolder> extends BaseListAdapter<T> {

    protected Context context;

    public SingleBaseAdapter(Context context, List<T> list) {
        super(context);
        this.context = context;
        mList = list == null ? new ArrayList<T>() : list;
    }

    public abstract VH initViewHolder();

    public abstract void onBindView(int position, List<T> list, VH holder);

    public abstract int getLayoutRes();

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(getLayoutRes(), parent, false);
            holder = initViewHolder();
            holder.onInFlate(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        onBindView(position, mList, holder);
        return convertView;
    }
}
