/*
 * Lists pairs to choose from, each row showing a formatted name and a tick whose visibility
 * follows the entry's select flag. A tap on a name is passed to the registered OnItemClick with
 * the position, the wanted state and the tick image. The adapter never changes the data list
 * itself; the listener is expected to update the entries and notify it.
 */
package com.albebex.page.ix.topwindow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.page.ix.topwindow.bean.LocalTopSelectBean;

import java.util.List;

public class AddAdapter extends BaseAdapter {
    public Context context;
    private List<LocalTopSelectBean.LocalBean> data;
    private OnItemClick onItemClick;

    public AddAdapter(List<LocalTopSelectBean.LocalBean> datas, Context context) {
        this.data = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return data == null ? 0 : data.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent and then reused through the ViewHolder tag, so
            // findViewById runs only once per recycled row.
            convertView = LayoutInflater.from(context).inflate(R.layout.topwindow_add_item, null);
            holder = new ViewHolder();
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.iv_select = convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Contract pairs swap every "FUTURE_" for the contract label and a space, while other
        // underscores stay. For example, "FUTURE_BTC_USDT" becomes "<label> BTC_USDT".
        if (data.get(position).getPair().contains("FUTURE_")) {
            String result = data.get(position).getPair().replace("FUTURE_", context.getString(R.string.main_page_contract) + " ");

            holder.tv_name.setText(result);
        } else {
            // For example, "ETH_USDT" becomes "ETH/USDT", then splits to "ETH", and the row shows
            // "ETH|ETH/USDT".
            String result = data.get(position).getPair().replace("_", "/");
            String[] arr = result.split("/");
            holder.tv_name.setText(arr[0] + "|" + result);
        }
        // Only 0 and 1 are handled; any other value leaves whatever visibility the recycled row
        // had.
        if (data.get(position).getSelect() == 0) {
            holder.iv_select.setVisibility(View.GONE);
        } else if (data.get(position).getSelect() == 1) {
            holder.iv_select.setVisibility(View.VISIBLE);
        }
        // Set again on each bind, so the listener always captures this row's current position and
        // holder.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int visible = holder.iv_select.getVisibility();
                //点击了选中条目,现需要做取消选中处理
                if (visible == View.VISIBLE) {
                    // The tick is not hidden here; the callback gets the image and type 0 to act
                    // on.
                    onItemClick.onClick(position, 0, holder.iv_select);         //取消选中
                } else if (visible == View.GONE) { //点击了非选中条目,现需要做选中处理
                    // The tick is shown at once, before the callback with type 1 runs.
                    holder.iv_select.setVisibility(View.VISIBLE);
                    onItemClick.onClick(position, 1, holder.iv_select);         //选中
                }
            }

        });
        return convertView;
    }

    /**
     * onItemClick is called without a null check, so a listener must be set before any row can be
     * tapped.
     */
    public void setClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    static class ViewHolder {
        TextView tv_name;
        ImageView iv_select;
    }

    public interface OnItemClick {
        /**
         * type is 1 to select and 0 to deselect, and iv_select is the tapped row's tick image.
         */
        public void onClick(int position, int type, ImageView iv_select);
    }
}
