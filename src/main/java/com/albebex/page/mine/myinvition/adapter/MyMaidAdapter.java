/*
 * Fills each row of an amount list from one record: the contact to show, the amount with its
 * currency, the creation time, and a completed or not-completed label. initViewHolder and
 * getLayoutRes give the holder and row layout. onInFlate binds the holder's fields to that row,
 * and onBindView writes the record at index i into them. The fields are null until onInFlate runs,
 * so binding has to precede onBindView.
 */
package com.albebex.page.mine.myinvition.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.mine.myinvition.bean.MyMaidBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyMaidAdapter extends SingleBaseAdapter<MyMaidBean.DataBean, MyMaidAdapter.ViewHolder> {
    /**
     * Used only to fetch the completed and not-completed strings.
     */
    Context context;

    public MyMaidAdapter(Context context, List<MyMaidBean.DataBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public MyMaidAdapter.ViewHolder initViewHolder() {
        return new MyMaidAdapter.ViewHolder();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_maid_layout;
    }

    @Override
    public void onBindView(int i, List<MyMaidBean.DataBean> data, MyMaidAdapter.ViewHolder holder) {
        // 没有手机号时显示邮箱
        if (StringUtils.isEmpty(data.get(i).getPhone())){
            holder.tvUsername.setText(data.get(i).getEmail());
        }else {
            holder.tvUsername.setText(data.get(i).getPhone());
        }
        // The second column joins amount and currency with one space, so amount 12.5 with currency
        // USD gives "12.5 USD".
        holder.tvReleav.setText(data.get(i).getAmount()+" "+data.get(i).getCurrency());

        // Here the time shown is create_time, formatted with the same 24-hour pattern the
        // invitation list uses.
        String time= TimeUtils.millis2String(data.get(i).getCreate_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

        holder.tvDatatime.setText(""+time);
        // Only state 1 counts as completed. A state of 0, 2 or any other value gets the
        // not-completed label.
        if (data.get(i).getState()==1){
            holder.tvState.setText(context.getResources().getString(R.string.myinvition_completed));
        }else {
            holder.tvState.setText(context.getResources().getString(R.string.myinvition_not_completed));
        }

    }

    public class ViewHolder implements SingleViewHolder {
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_datatime)
        TextView tvDatatime;
        @BindView(R.id.tv_releav)
        TextView tvReleav;
        @BindView(R.id.tv_state)
        TextView tvState;

        @Override
        public void onInFlate(View view) {
            // Butter Knife finds the generated MyMaidAdapter$ViewHolder_ViewBinding and fills the
            // four annotated fields from this view.
            ButterKnife.bind(this, view);
        }
    }
}
