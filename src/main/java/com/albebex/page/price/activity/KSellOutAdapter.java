/*
 * Fills each row of a sell-side list. The first value of an entry is shown on the right, formatted
 * with counts, and the second value is shown on the left. A tinted bar behind the row grows with
 * that second value relative to the largest one in the whole list. ButterKnife binds the holder's
 * views when the row is inflated, and onBindView then sizes the bar against the outer frame's
 * current width.
 */
package com.albebex.page.price.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

public class KSellOutAdapter extends SingleBaseAdapter<ContentBean.DataBean.AsksBean, KSellOutAdapter.ViewHodler> {
    /**
     * Passed to StringUtils.saveCount together with the first value; it is set once in the
     * constructor.
     */
    int counts;

    public KSellOutAdapter(Context context, List<ContentBean.DataBean.AsksBean> list, int counts) {
        super(context, list);
        this.counts = counts;
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public void onBindView(int position, List<ContentBean.DataBean.AsksBean> list, ViewHodler hodler) {
        hodler.tvRight.setText(StringUtils.saveCount(list.get(position).getValues().get(0), counts));
        hodler.tvLeft.setText(list.get(position).getValues().get(1));

        // Every entry is parsed on each bind, so a non-numeric second value anywhere in the list
        // makes Float.parseFloat throw.
        List<Float> floats = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            floats.add(Float.parseFloat(list.get(i).getValues().get(1)));
        }

        Collections.sort(floats, new Comparator<Float>() {
            @Override
            public int compare(Float o1, Float o2) {//逆序
                return o2.compareTo(o1);
            }
        });

        // After the descending sort the head is the maximum. For example, amounts 2, 5 and 10 give
        // 10, so the row with 5 gets jd = 0.5 and a bar half the frame's width.
        Float maxNum = floats.get(0);
        float amount = Float.parseFloat(list.get(position).getValues().get(1));
        float jd = amount / maxNum;
        ViewGroup.LayoutParams params = hodler.llRight.getLayoutParams();
        // getWidth returns 0 until the frame has been laid out, which leaves the bar with zero
        // width.
        params.width = (int) (hodler.fmOut.getWidth() * jd);
        hodler.llRight.setLayoutParams(params);
        hodler.llRight.setBackgroundColor(Color.parseColor("#F24E4D"));
        // Alpha 51 out of 255 makes the red fill about 20% opaque.
        hodler.llRight.getBackground().setAlpha(51);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.k_item_sell_out;
    }

    public static class ViewHodler implements SingleViewHolder {
        @BindView(R.id.tv_left)
        TextView tvLeft;
        @BindView(R.id.tv_right)
        TextView tvRight;
        @BindView(R.id.ll_right)
        LinearLayout llRight;
        @BindView(R.id.fm_out)
        FrameLayout fmOut;

        @Override
        public void onInFlate(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
