/*
 * Adapts a list of bid entries into list rows that show a formatted first value, the raw second
 * value and a green bar. The bar's width is proportional to the row's second value relative to the
 * largest second value in the whole list. Rows are inflated from a fixed layout, and holders are
 * bound by ButterKnife.
 */
package com.albebex.page.price.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.transaction.coin.bean.ContentBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KSellInAdapter extends SingleBaseAdapter<ContentBean.DataBean.BidsBean, KSellInAdapter.ViewHodler> {
    /**
     * Passed unchanged to StringUtils.saveCount when formatting each row's first value.
     */
    int counts;

    public KSellInAdapter(Context context, List<ContentBean.DataBean.BidsBean> dataList, int count) {
        super(context, dataList);
        this.counts = count;
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public void onBindView(int position, List<ContentBean.DataBean.BidsBean> dataList, ViewHodler holder) {
        // Each entry's values list must have at least two strings; index 1 must also parse as a
        // float, or binding throws.
        holder.tvLeft.setText(StringUtils.saveCount(dataList.get(position).getValues().get(0), counts));
        holder.tvRight.setText(dataList.get(position).getValues().get(1));
        List<Float> list = new ArrayList<>();
        // The maximum is recomputed from the full list on every bind, so any change to the list
        // affects the bar widths of all rows on their next bind.
        for (int i = 0; i < dataList.size(); i++) {
            list.add(Float.parseFloat(dataList.get(i).getValues().get(1)));
        }
        Collections.sort(list, new Comparator<Float>() {
            @Override
            public int compare(Float o1, Float o2) {
                return o2.compareTo(o1);
            }
        });
        // After the descending sort, index 0 holds the largest amount. The list is non-empty
        // because a row exists at position.
        Float maxNum = list.get(0);
        float width = Float.parseFloat(dataList.get(position).getValues().get(1)) / maxNum;
        ViewGroup.LayoutParams layoutParams = holder.llLeft.getLayoutParams();
        // Example: amounts 2, 5 and 10 give this row (5) a ratio of 0.5, so with fmIn 400 px wide
        // the bar is 200 px. A container not yet laid out reports width 0, which yields a
        // zero-width bar.
        layoutParams.width = (int) (width * holder.fmIn.getWidth());
        holder.llLeft.setLayoutParams(layoutParams);
        holder.llLeft.setBackgroundColor(Color.parseColor("#09C989"));
        // Alpha uses the 0–255 drawable scale, so 51 leaves the fill about one fifth opaque.
        holder.llLeft.getBackground().setAlpha(51);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.k_item_sell_in;
    }

    public class ViewHodler implements SingleViewHolder {
        @BindView(R.id.tv_left)
        TextView tvLeft;
        @BindView(R.id.tv_right)
        TextView tvRight;
        @BindView(R.id.ll_left)
        LinearLayout llLeft;
        @BindView(R.id.fm_in)
        RelativeLayout fmIn;

        /**
         * Called by the base adapter with each newly inflated row so the four fields are filled
         * before onBindView reads them.
         */
        @Override
        public void onInFlate(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
