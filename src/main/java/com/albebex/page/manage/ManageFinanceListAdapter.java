/*
 * Builds the rows of the finance list from ManageListBean objects. The adapter keeps the list it
 * is given, so the activity changes that list and then calls notifyDataSetChanged. getView reuses
 * recycled rows through a ViewHolder kept as each row's tag. It then fills the name, locked
 * amount, joined count, annual return and period, plus a join label whose text and background
 * follow the bean's state.
 */
package com.albebex.page.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/*
 * 定期理财adapter
 *
 * */

public class ManageFinanceListAdapter extends BaseAdapter {
    Context context;
    List<ManageListBean> dataList;

    public ManageFinanceListAdapter(Context context, List<ManageListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed here; the activity's click handler reads dataList by index
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row inflates the layout and looks up its children; a recycled row takes them
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.manage_list_item, null);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvLocked = convertView.findViewById(R.id.tv_locked);
            holder.tvPeoples = convertView.findViewById(R.id.tv_peoples);
            holder.tvIncome = convertView.findViewById(R.id.tv_income);
            holder.tvCycle = convertView.findViewById(R.id.tv_cycle);
            holder.tvJoin = convertView.findViewById(R.id.tv_join);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // State 1 shows the join text on the blue background. States 2 and 3 show their own text
        // on white. Every other value, 4 included, gets the third message on white.
        if (dataList.get(position).getState() == 1) {
            holder.tvJoin.setText(context.getResources().getString(R.string.manage_join));
            holder.tvJoin.setBackgroundResource(R.drawable.btn_blue_bg);
        } else if (dataList.get(position).getState() == 2) {
            holder.tvJoin.setText(context.getResources().getString(R.string.manage_yijieshu));
            holder.tvJoin.setBackgroundResource(R.drawable.btn_white_bg);
        } else if (dataList.get(position).getState() == 3) {
            holder.tvJoin.setText(context.getResources().getString(R.string.manage_yishouwan));
            holder.tvJoin.setBackgroundResource(R.drawable.btn_white_bg);
        } else {
            holder.tvJoin.setText(context.getResources().getString(R.string.manage_yiweidao));
            holder.tvJoin.setBackgroundResource(R.drawable.btn_white_bg);
        }
        // The name is the currency, a space, then the product.
        holder.tvName.setText(dataList.get(position).getCurrency() + " " + dataList.get(position).getProduct());
        holder.tvLocked.setText(context.getResources().getString(R.string.manage_maxlocked) + dataList.get(position).getLockedAmount());
        holder.tvPeoples.setText(dataList.get(position).getJoinAmount() + context.getResources().getString(R.string.manage_peoples));
        holder.tvIncome.setText("" + StringUtils.saveCount(dataList.get(position).getAnnualizedReturns(), 2));
        // Begin and deadline times are epoch milliseconds shown with the pattern MM/dd HH:mm and
        // joined by "~" after the period label.
        String beginTime = TimeUtils.millis2String(dataList.get(position).getBeginTime(), new SimpleDateFormat("MM/dd HH:mm"));
        String deadlineTime = TimeUtils.millis2String(dataList.get(position).getDeadlineTime(), new SimpleDateFormat("MM/dd HH:mm"));
        holder.tvCycle.setText(context.getResources().getString(R.string.manage_zhouqi) + beginTime + "~" + deadlineTime);
        return convertView;
    }

    /**
     * Caches a row's six text views, so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvLocked;
        TextView tvPeoples;
        TextView tvIncome;
        TextView tvCycle;
        TextView tvJoin;
    }
}
