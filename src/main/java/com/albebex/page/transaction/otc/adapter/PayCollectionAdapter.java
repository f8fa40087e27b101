/*
 * Shows a user's payment collection methods, one row per PayTypeInfo.DataBean, on top of
 * SingleBaseAdapter, which this class supplies with a holder factory, the item_payment_layout
 * resource and a per-row bind step. ViewHodler's fields are filled by ButterKnife when onInFlate
 * receives the row view. Each bind picks the method's label, icon and account number from
 * payment_type and switches between an open and a closed icon by the bound state. Taps on those
 * icons go to two listeners the host registers through the setters.
 */
package com.albebex.page.transaction.otc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.transaction.otc.bean.PayTypeInfo;

import java.util.List;

public class PayCollectionAdapter extends SingleBaseAdapter<PayTypeInfo.DataBean, PayCollectionAdapter.ViewHodler> {
    /**
     * The click lambdas call both listeners without a null check, so they must be set before a row
     * icon can be tapped.
     */
    OnBindClickListener onBindClickListener;
    OnUnBindClickListener onUnBindClickListener;

    public PayCollectionAdapter(Context context, List<PayTypeInfo.DataBean> mList) {
        super(context, mList);
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_payment_layout;
    }

    @Override
    public void onBindView(int position, List<PayTypeInfo.DataBean> data, ViewHodler holder) {
        if (data != null) {
            holder.tvName.setText(data.get(position).getName());
            if (data.get(position).getPayment_type() == 1) {
                holder.tvType.setText(context.getString(R.string.pay_type_bank));
                holder.ivType.setBackgroundResource(R.drawable.img_bank);
                holder.tvCardNum.setText(data.get(position).getCard_number());
            } else if (data.get(position).getPayment_type() == 2) {
                holder.tvType.setText(context.getString(R.string.pay_type_ali));
                holder.ivType.setBackgroundResource(R.drawable.img_ali);
                holder.tvCardNum.setText(data.get(position).getAlipay_account());
            } else if (data.get(position).getPayment_type() == 3) {
                holder.tvType.setText(context.getString(R.string.pay_type_wechat));
                holder.ivType.setBackgroundResource(R.drawable.img_wechat_iv);
                holder.tvCardNum.setText(data.get(position).getWe_chat_account());
            } else if (data.get(position).getPayment_type() == 4) {
                holder.tvType.setText(context.getString(R.string.pay_type_paynow));
                holder.ivType.setBackgroundResource(R.drawable.img_paynow_iv);
                holder.tvCardNum.setText(data.get(position).getCard_number());
            } else if (data.get(position).getPayment_type() == 5) {
                holder.tvType.setText(context.getString(R.string.pay_type_paylah));
                holder.ivType.setBackgroundResource(R.drawable.img_paylah_iv);
                holder.tvCardNum.setText(data.get(position).getCard_number());
            }
            // INVISIBLE rather than GONE keeps both icons' space reserved, so the row does not
            // shift when the state flips; the open icon goes with the bound text and the closed
            // icon with the unbound text.
            if (data.get(position).isState()) {
                holder.ivOpen.setVisibility(View.VISIBLE);
                holder.ivClose.setVisibility(View.INVISIBLE);
                holder.tvBand.setText(context.getString(R.string.activity_on_binded));
                holder.tvBand.setTextColor((Color.parseColor("#09C989")));
            } else {
                holder.ivOpen.setVisibility(View.INVISIBLE);
                holder.ivClose.setVisibility(View.VISIBLE);
                holder.tvBand.setText(context.getString(R.string.activity_unbind));
                holder.tvBand.setTextColor((Color.parseColor("#666666")));

            }
            // The closed icon, shown when state is false, triggers onBindClick and the open icon
            // triggers onUnBindClick, each only when NotDoubleClickUtils.isFastClick() returns
            // true. The lambdas capture this bind's position and are replaced on every bind, so a
            // recycled row reports its current item.
            holder.ivClose.setOnClickListener(view -> {
                if (NotDoubleClickUtils.isFastClick()) {
                    onBindClickListener.onBindClick(position);
                }
            });
            holder.ivOpen.setOnClickListener(view -> {
                if (NotDoubleClickUtils.isFastClick()) {
                    onUnBindClickListener.onUnBindClick(position);
                }
            });
            // Only CNY and SGD show a usage text; other currencies clear it.
            if (data.get(position).getCurrency().equals("CNY")) {
                holder.tvUse.setText(context.getString(R.string.activity_used_for_cny));
            } else if (data.get(position).getCurrency().equals("SGD")) {
                holder.tvUse.setText(context.getString(R.string.activity_used_for_sgd));
            } else {
                holder.tvUse.setText("");
            }
        }
    }

    public interface OnBindClickListener {
        void onBindClick(int pos);
    }

    public void setOnBindClickListener(OnBindClickListener onBindClickListener) {
        this.onBindClickListener = onBindClickListener;
    }

    public interface OnUnBindClickListener {
        void onUnBindClick(int pos);
    }

    public void setOnUnBindClickListener(OnUnBindClickListener onUnBindClickListener) {
        this.onUnBindClickListener = onUnBindClickListener;
    }

    public class ViewHodler implements SingleViewHolder {
        @BindView(R.id.iv_type)
        ImageView ivType;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_card_num)
        TextView tvCardNum;
        @BindView(R.id.ll_top)
        LinearLayout llTop;
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.iv_open)
        ImageView ivOpen;
        @BindView(R.id.tv_band)
        TextView tvBand;
        @BindView(R.id.tv_use)
        TextView tvUse;

        @Override
        public void onInFlate(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
