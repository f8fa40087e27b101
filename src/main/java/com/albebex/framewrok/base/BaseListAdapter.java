/*
 * Holds items in an ArrayList and leaves getView to subclasses. The add, replace, remove and clear
 * methods change the list and then call notifyDataSetChanged so the ListView redraws.
 * notifySingleDataSetChanged instead redraws one visible row by calling getView on that row's
 * existing child view.
 */
package com.albebex.framewrok.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> mList = new ArrayList<>();
    public LayoutInflater mLayoutInflater;

    /**
     * Private, so every adapter has to supply a Context, which sets the inflater.
     */
    private BaseListAdapter() {
    }

    public BaseListAdapter(Context context) {
        this();
        mLayoutInflater = LayoutInflater.from(context);
    }

    private void addData(List<T> mList) {
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * When isAdd is true the items are appended, otherwise they replace the contents; a null list
     * throws here, unlike in addItemLast and addItemTop.
     */
    public void addList(List<T> mList,boolean isAdd) {
        if (isAdd) {
            this.mList.addAll(mList);
        } else {
            this.mList.clear();
            this.mList.addAll(mList);
        }
        notifyDataSetChanged();
    }
    public void addItemLast(List<T> mList) {
        if (mList == null || mList.isEmpty()) {
            return;
        }
        addData(mList);
    }

    /**
     * Replaces the whole list rather than prepending; an empty list clears the adapter, while null
     * leaves it unchanged.
     */
    public void addItemTop(List<T> mList) {
        if (mList == null) {
            return;
        }
        this.mList.clear();
        addData(mList);
    }

    public void addItem(T entity) {
        if (entity == null) {
            return;
        }
        mList.add(entity);
        notifyDataSetChanged();
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }
    public Context getContext() {
        return mLayoutInflater.getContext();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeData(int position) {
        if (mList != null) {
            // Removes by index and throws for an out-of-range position; the T overload below
            // removes the first equal item instead.
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeData(T data) {
        if (mList != null) {
            mList.remove(data);
            notifyDataSetChanged();
        }
    }

    //定点刷新
    public void notifySingleDataSetChanged(int position, ListView listView) {
        if (position < 0) {
            return;
        }
        //计算可见范围，向前扩充一个位置
        int firstDataIndex = listView.getFirstVisiblePosition() - 1;
        int lastDataIndex = listView.getLastVisiblePosition();

        if (position < firstDataIndex || position > lastDataIndex) {
            return;
        }
        View convertView = listView.getChildAt(position - firstDataIndex);
        getView(position, convertView, listView); //调用getView更新数据
    }

    public void notifySingleDataSetChanged(T data, ListView listView) {
        // indexOf uses equals and gives -1 when the item is absent, which the position check then
        // turns into a no-op.
        notifySingleDataSetChanged(mList.indexOf(data), listView);
    }

}
