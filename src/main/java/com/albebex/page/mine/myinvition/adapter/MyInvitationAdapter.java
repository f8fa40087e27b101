/*
 * Fills each row of the invitation list from one record: the contact to show, the registration
 * time, a level label chosen from state and lv, and the raw state number. initViewHolder and
 * getLayoutRes supply the holder and the row layout. onInFlate binds the holder's fields to the
 * inflated row, and onBindView writes the record at index i into those fields. The fields stay
 * null until onInFlate has run, so binding must come before any onBindView call.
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
import com.albebex.page.mine.myinvition.bean.MyInvitionBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 我的邀请
 */
public class MyInvitationAdapter extends SingleBaseAdapter<MyInvitionBean.DataBean, MyInvitationAdapter.ViewHoder> {
    /**
     * Kept to resolve the level label strings in onBindView.
     */
    Context context;

    public MyInvitationAdapter(Context context, List<MyInvitionBean.DataBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public MyInvitationAdapter.ViewHoder initViewHolder() {
        return new ViewHoder();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_invitation_layout;
    }

    @Override
    public void onBindView(int i, List<MyInvitionBean.DataBean> data, MyInvitationAdapter.ViewHoder holder) {

        // 没有手机号时显示邮箱
        if (StringUtils.isEmpty(data.get(i).getPhone())){
            holder.tvUsername.setText(data.get(i).getEmail());
        }else {
            holder.tvUsername.setText(data.get(i).getPhone());
        }
        // register_time is passed as milliseconds and formatted by TimeUtils with a 24-hour
        // year-month-day, hour-minute-second pattern.
        String time= TimeUtils.millis2String(data.get(i).getRegister_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

        holder.tvDatatime.setText(""+time);
        // State is checked before lv, so state 2 wins. State 2 with lv 1 shows the level-2 label,
        // state 0 with lv 1 shows the level-1 label, and any other pair falls through to the
        // no-auth label.
        if (data.get(i).getState()==2){
            holder.tvReleav.setText(context.getResources().getString(R.string.myinvition_level2));
        }else if (data.get(i).getLv()==1){
            holder.tvReleav.setText(context.getResources().getString(R.string.myinvition_level1));
        }else {
            holder.tvReleav.setText(context.getResources().getString(R.string.myinvition_noauth));
        }

        // Unlike the level label, this column shows the number itself, so state 2 appears as the
        // text "2".
        holder.tvState.setText(""+data.get(i).getState());
    }

    public class ViewHoder implements SingleViewHolder {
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
            // Butter Knife resolves the generated ViewHoder_ViewBinding, which fills the four
            // annotated fields from this row view.
            ButterKnife.bind(this, view);
        }
    }
}
