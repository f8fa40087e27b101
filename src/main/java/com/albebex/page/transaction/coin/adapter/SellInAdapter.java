/*
 * Renders bid rows whose values list holds the price first and the size second. onBindView writes
 * the price cut to counts digits and the raw size text, then draws a depth bar whose width is this
 * row's size as a share of the largest size in the whole list. counts comes from the constructor
 * and can be changed with setCounts for later binds.
 */
package com.albebex.page.transaction.coin.adapter;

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

public class SellInAdapter extends SingleBaseAdapter<ContentBean.DataBean.BidsBean, SellInAdapter.ViewHodler>
{

    /**
     * Decimal digits used for the price column.
     */
    int counts;
    public SellInAdapter(Context context, List<ContentBean.DataBean.BidsBean> list,int counts) {
        super(context, list);
this.counts=counts;
    }



    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public void onBindView(int postion, List<ContentBean.DataBean.BidsBean> list, ViewHodler holder) {
        holder.tvLeft.setText(StringUtils.saveCount(list.get(postion).getValues().get(0), counts));
        holder.tvRight.setText(list.get(postion).getValues().get(1));

       // Every row's size is parsed again on each bind, so each bar is scaled against the list as
       // it is at that moment.
       List<Float> sizes=new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
         float asks=   Float.parseFloat(list.get(i).getValues().get(1));
            sizes.add(asks);
        }
        // descending, so the largest size comes first
        Collections.sort(sizes, new Comparator<Float>(){

            public int compare(Float o1, Float o2) {
              return o2.compareTo(o1);
            }
        });

        Float maxSize = sizes.get(0);

        float curSize = Float.parseFloat(list.get(postion).getValues().get(1));
        // Sizes of 2, 5 and 10 give ratios of 0.2, 0.5 and 1, so the largest bid fills the
        // container.
        float ratio = curSize / maxSize;

        ViewGroup.LayoutParams layoutParams = holder.llLeft.getLayoutParams();
        // The bar width is that share of fmIn's current width, truncated to an int.
        int width = (int) (holder.fmIn.getWidth() * ratio);
        layoutParams.width=width;
        holder.llLeft.setLayoutParams(layoutParams);
        holder.llLeft.setBackgroundColor(Color.parseColor("#09C989"));
        // An alpha of 51 out of 255 leaves the green fill at about 20% opacity.
        holder.llLeft.getBackground().setAlpha(51);
    }
    /**
     * Changes the price digits for later binds; rows already on screen keep their text until they
     * are bound again.
     */
    public void setCounts(int counts) {
        this.counts = counts;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_sell_in;
    }

    public class ViewHodler implements SingleViewHolder
    {
        @BindView(R.id.tv_left)
        TextView tvLeft;
        @BindView(R.id.tv_right)
        TextView tvRight;
        @BindView(R.id.ll_left)
        LinearLayout llLeft;
        @BindView(R.id.fm_in)
        RelativeLayout fmIn;



        @Override
        public void onInFlate(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
