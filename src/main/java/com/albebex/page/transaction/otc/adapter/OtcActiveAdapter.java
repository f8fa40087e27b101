/*
 * Binds one row per active order: a colored side marker, currency, creation time, state label,
 * price, amount, executed amount and a cancel view. onBindView() reads every value from the
 * DataBean at the given position, and SingleBaseAdapter supplies the holder from initViewHolder()
 * and the layout from getLayoutRes(). A tap on the cancel view passes the row position to the
 * OnCancelClickListener given through setOnCancelClickListener().
 */
package com.albebex.page.transaction.otc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.transaction.otc.bean.OtcActiveInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class OtcActiveAdapter extends SingleBaseAdapter<OtcActiveInfo.DataBeanX.DataBean, OtcActiveAdapter.ViewHodler> {

    public OtcActiveAdapter(Context context, List<OtcActiveInfo.DataBeanX.DataBean> list) {
        super(context, list);

    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public void onBindView(int position, List<OtcActiveInfo.DataBeanX.DataBean> list, ViewHodler hodler) {
        if (list != null) {

            // Side 1 gets the green marker; every other side value, not only one particular other
            // value, gets red.
            if (list.get(position).getSide() == 1) {
                //买
                hodler.viewBuySell.setBackgroundColor(Color.parseColor("#09C989"));

            } else {
                //卖
                hodler.viewBuySell.setBackgroundColor(Color.parseColor("#FF002E"));

            }
            hodler.tvActiveName.setText(list.get(position).getCurrency());
            String formatTime = "yyyy-MM-dd HH:mm:ss";
            // TimeUtils.millis2String receives create_time and a fresh 24-hour pattern formatter
            // for each row.
            String s = TimeUtils.millis2String(list.get(position).getCreate_time (), new SimpleDateFormat(formatTime));

            hodler.tvActiveTime.setText("" + s);
            // Only states 1 and 2 set the label. Any other state clears it.
            if (list.get(position).getOperate_state() == 1) {
                hodler.tvActivePause.setText(context.getString(R.string.active_the_order));
            }
            else if (list.get(position).getOperate_state() == 2) {
                hodler.tvActivePause.setText(context.getString(R.string.active_pause));
            } else {
                hodler.tvActivePause.setText("");
            }

            // Price, amount and executed values are shown as the strings arrive, without rounding
            // or reformatting.
            hodler.tvActivePrice.setText(list.get(position).getPrice());
            hodler.tvActiveCount.setText(list.get(position).getAmount());
            hodler.tvActiveDealCount.setText(list.get(position).getExecuted());
            // The lambda captures this bind's position, so a reused row reports the position it
            // was last bound to; a tap before setOnCancelClickListener() finds a null listener and
            // throws.
            hodler.tvActiveCancel.setOnClickListener(v -> onCancelClickListener.oncanCelClick(position));
        }
    }



    /**
     * One listener shared by all rows; null until setOnCancelClickListener() is called.
     */
    OnCancelClickListener onCancelClickListener;

    /**
     * Receives the list index of the row whose cancel view was tapped.
     */
    public interface OnCancelClickListener {
        void oncanCelClick(int position);
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.item_active_layout;

    }


    /**
     * An inner class, not static, so every holder keeps a reference to its OtcActiveAdapter.
     */
    public class ViewHodler implements SingleViewHolder {
        @BindView(R.id.tv_active_name)
        TextView tvActiveName;
        @BindView(R.id.tv_active_time)
        TextView tvActiveTime;
        @BindView(R.id.tv_active_pause)
        TextView tvActivePause;
        @BindView(R.id.tv_active_price)
        TextView tvActivePrice;
        @BindView(R.id.tv_active_count)
        TextView tvActiveCount;
        @BindView(R.id.tv_active_deal_count)
        TextView tvActiveDealCount;
        @BindView(R.id.tv_active_cancel)
        TextView tvActiveCancel;
        @BindView(R.id.tv_start_active)
        TextView tvStartActive;
        @BindView(R.id.view_buy_sell)
        View viewBuySell;

        @Override
        public void onInFlate(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
