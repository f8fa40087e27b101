/*
 * Builds a two-section list: a header row, one row per entry in data, a second header row, then
 * one row per entry in data_st. getCount, getItemViewType and getView share position arithmetic
 * based on getDataSize, which puts the headers at positions 0 and dataSize+1. Each entry row shows
 * its underscore-separated name as two parts joined by a slash, and a tap passes the raw name to
 * the listener set with setOnStartClickListener.
 */
package com.albebex.page.transaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.ix.bean.SymbolBean;

import java.util.List;

public class StAdapter extends BaseAdapter {
    Context context;
    private List<SymbolBean.DataBean> data;
    private List<SymbolBean.DataBean> data_st;
    public StAdapter(Context context, List<SymbolBean.DataBean> data,List<SymbolBean.DataBean> data_st) {
        this.context = context;
        this.data = data;
        this.data_st=data_st;
    }

    @Override
    public int getCount() {
        // Null lists count as zero, and both header rows are always counted. With 3 entries in
        // data and 2 in data_st the count is 7: header at 0, data rows 1 to 3, header at 4,
        // data_st rows 5 and 6.
        if(data!=null&&data_st!=null){
            return data.size()+2+data_st.size();
        }else if(data==null&&data_st==null){
            return 2;
        }else if(data==null&&data_st!=null){
            return 2+data_st.size();
        }else if(data!=null&&data_st==null){
            return data.size()+2;
        }else {
            return 0;
        }
    }
    /**
     * Null data counts as 0 so the header and index math still work when only data_st is present;
     * the second header then sits at position 1.
     */
    public int getDataSize() {
        return data == null ? 0 : data.size();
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
    public int getViewTypeCount() {
        // getItemViewType returns 0 for headers and 1 for entry rows, and the ListView recycles
        // only views of the same type, so a header view is never handed to an entry row.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0||position==getDataSize()+1){
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int dataSize = getDataSize();
        int type = getItemViewType(position);
        ViewHolder viewHolder;
        ViewHolder_Title viewHolder_title;
        switch (type) {
            case 1:
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.price_left_choose_list, null);
                    viewHolder.tvName = convertView.findViewById(R.id.tv_name);
                    viewHolder.linearLayout = convertView.findViewById(R.id.ll_parent);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Cleared first because a recycled row may still show an earlier name and an empty
                // name skips the setText below.
                viewHolder.tvName.setText("");
                // The test amounts to position > dataSize, and position dataSize+1 is a header
                // that never reaches this case, so this branch covers data_st rows. With dataSize
                // 3, position 5 maps to data_st[0], while position 2 takes the else branch and
                // maps to data[1].
                if (position >= dataSize && position != dataSize) {
                    String name = data_st.get(position - dataSize - 2).getName();
                    if (!StringUtils.isEmpty(name)) {
                        // Name must contain "_", or names[1] is out of range. An empty name leaves
                        // the row blank.
                        String[] names = name.split("_");
                        viewHolder.tvName.setText(names[0] + "/" + names[1]);
                    }
                } else {
                    String name = data.get(position - 1).getName();
                    if (!StringUtils.isEmpty(name)) {
                        String[] names = name.split("_");
                        viewHolder.tvName.setText(names[0] + "/" + names[1]);
                    }
                }
                // The click handler repeats the same index mapping and passes the unsplit name,
                // such as A_B, to the listener, which must be set before a tap.
                viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (position >= dataSize && position != dataSize) {
                            String name = data_st.get(position - dataSize - 2).getName();
                            onStartClickListener.oncanCelClick(name);
                        } else {
                            String name = data.get(position - 1).getName();
                            onStartClickListener.oncanCelClick(name);
                        }


                    }
                });
                break;
            case 0:
                if (convertView == null) {
                    viewHolder_title = new ViewHolder_Title();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_chuangxin_bibi, null);
                    viewHolder_title.title = convertView.findViewById(R.id.title);
                    convertView.setTag(viewHolder_title);
                } else {
                    viewHolder_title = (ViewHolder_Title) convertView.getTag();
                }

                // Position 0 is the first section header; the only other header position is
                // dataSize+1.
                if (position == 0) {
                    viewHolder_title.title.setText(context.getResources().getString(R.string.manage_finances_area));
                } else {
                    viewHolder_title.title.setText(context.getResources().getString(R.string.st_list));
                }
                break;
            default:
                break;
        }
        return convertView;
    }
    public void setOnStartClickListener(OnStartClickListener onStartClickListener) {
        this.onStartClickListener = onStartClickListener;
    }

    /**
     * Null until setOnStartClickListener is called.
     */
    OnStartClickListener  onStartClickListener;

    /**
     * The String argument is the tapped row's name, not a position.
     */
    public interface  OnStartClickListener{
        void  oncanCelClick(String position);
    }
    /**
     * Cached views of an entry row, stored in its tag.
     */
    public class ViewHolder {
        TextView tvName;
        LinearLayout linearLayout;
    }

    public class ViewHolder_Title {
        TextView title;

    }
}
