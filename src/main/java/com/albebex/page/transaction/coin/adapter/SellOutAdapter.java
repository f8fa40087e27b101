/*
 * Lists AsksBean entries as rows, each with a formatted first value, a raw second value and a
 * tinted background bar whose width scales with that second value. SingleBaseAdapter asks
 * initViewHolder() for a holder, inflates getLayoutRes() and calls onBindView() for each row, and
 * the holder's onInFlate() fills its view fields through ButterKnife. The counts field feeds
 * StringUtils.saveCount for the first value and can be replaced with setCounts().
 */
package com.albebex.page.transaction.coin.adapter;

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

public class SellOutAdapter extends SingleBaseAdapter<ContentBean.DataBean.AsksBean, SellOutAdapter.ViewHodler> {
    /**
     * Passed to StringUtils.saveCount with each row's first value; a change through setCounts()
     * reaches only rows bound afterwards.
     */
    int counts;

    public SellOutAdapter(Context context, List<ContentBean.DataBean.AsksBean> list, int counts) {
        super(context, list);
        this.counts = counts;


    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public void onBindView(int position, List<ContentBean.DataBean.AsksBean> list, ViewHodler hodler) {
        hodler.tvLeft.setText(StringUtils.saveCount(list.get(position).getValues().get(0),counts));
        hodler.tvRight.setText(list.get(position).getValues().get(1));


        // Every bind rescans the whole list: each entry's second value is parsed as a float and
        // sorted descending, so index 0 holds the largest; a value that is not a number makes
        // Float.parseFloat throw.
        List<Float> countList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            countList.add(Float.parseFloat(list.get(i).getValues().get(1)));
        }
        Collections.sort(countList, new Comparator<Float>() {
            @Override
            public int compare(Float o1, Float o2) {
                return o2.compareTo(o1);
            }
        });
        // From here on, inside this method, counts names this local largest value and not the
        // field.
        float counts = countList.get(0);

        float countCounts = Float.parseFloat(list.get(position).getValues().get(1));


        // Ratio of this row's value to the largest; for values 2, 5 and 10 the rows get 0.2, 0.5
        // and 1.0.
        float countss = countCounts / counts;

        ViewGroup.LayoutParams layoutParams = hodler.llRight.getLayoutParams();
        // The bar takes that fraction of fmOut's width as read at bind time; with fmOut 300 px
        // wide and ratio 0.5 the bar becomes 150 px.
        layoutParams.width = (int) (hodler.fmOut.getWidth() * countss);
        hodler.llRight.setLayoutParams(layoutParams);
        hodler.llRight.setBackgroundColor(Color.parseColor("#F24E4D"));

        // 51 of 255 leaves the color at about one fifth opacity.
        hodler.llRight.getBackground().setAlpha(51);//0~255透明度值
    }

    public void setCounts(int counts){
        this.counts = counts;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.item_sell_out;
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
