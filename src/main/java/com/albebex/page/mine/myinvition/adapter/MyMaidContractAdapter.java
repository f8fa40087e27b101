/*
 * Fills each row of a contract amount list from one record: the contact to show, amount and
 * currency, the creation time, and a completed or not-completed label. initViewHolder and
 * getLayoutRes supply the holder and row layout. onInFlate binds the holder's fields, and
 * onBindView then fills the record at index i. Until onInFlate has run the fields are null, so
 * that binding must happen first.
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
import com.albebex.page.mine.myinvition.bean.MyMaidContractBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyMaidContractAdapter extends SingleBaseAdapter<MyMaidContractBean.DataBean, MyMaidContractAdapter.ViewHolder> {
    /**
     * Held to resolve the state label strings during onBindView.
     */
    Context context;

    public MyMaidContractAdapter(Context context, List<MyMaidContractBean.DataBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public MyMaidContractAdapter.ViewHolder initViewHolder() {
        return new MyMaidContractAdapter.ViewHolder();
    }

    @Override
    public int getLayoutRes() {
        // Shares item_maid_layout with MyMaidAdapter, so both adapters depend on the same four
        // view ids in that layout.
        return R.layout.item_maid_layout;
    }

    @Override
    public void onBindView(int i, List<MyMaidContractBean.DataBean> data, MyMaidContractAdapter.ViewHolder holder) {
        // 没有手机号时显示邮箱
        if (StringUtils.isEmpty(data.get(i).getPhone())){
            holder.tvUsername.setText(data.get(i).getEmail());
        }else {
            holder.tvUsername.setText(data.get(i).getPhone());
        }
        // Amount and currency are joined by a single space; for example, amount 3 with currency
        // USD shows as "3 USD".
        holder.tvReleav.setText(data.get(i).getAmount()+" "+data.get(i).getCurrency());

        String time= TimeUtils.millis2String(data.get(i).getCreate_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

        holder.tvDatatime.setText(""+time);
        // State 1 alone maps to the completed label, and every other value, including 0 and 2,
        // shows as not completed.
        if (data.get(i).getState()==1){
            holder.tvState.setText(context.getResources().getString(R.string.myinvition_completed));
        }else {
            holder.tvState.setText(context.getResources().getString(R.string.myinvition_not_completed));
        }
    }

    /**
     * Field names must match the generated MyMaidContractAdapter$ViewHolder_ViewBinding, which
     * assigns them directly.
     */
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
            ButterKnife.bind(this, view);
        }
    }
}
