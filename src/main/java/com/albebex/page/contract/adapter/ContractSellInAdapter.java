/*
 * Adapter for bid rows. Each row shows its first value, formatted by StringUtils.saveCount, in
 * tvLeft and its second value as-is in tvRight. Behind the row, a bar in llLeft is sized by the
 * row's second value as a share of the largest second value in the list. The depth passed to
 * saveCount is a global setting chosen by MyApplication.chooseContract, and the bar width is
 * scaled from fmIn's current width.
 */
package com.albebex.page.contract.adapter;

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
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.transaction.coin.bean.ContentBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContractSellInAdapter extends SingleBaseAdapter<ContentBean.DataBean.BidsBean, ContractSellInAdapter.ViewHodler>{
    /**
     * Kept between binds. If chooseContract is not 0, 1 or 2, the depth from the previous bind is
     * reused (0 before any).
     */
    private int depth;
    public ContractSellInAdapter(Context context, List<ContentBean.DataBean.BidsBean> list) {
        super(context, list);
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public void onBindView(int position, List<ContentBean.DataBean.BidsBean> list, ViewHodler viewHodler) {
        if (MyApplication.chooseContract==0){
            depth=MyApplication.DEPTH;
        }else if (MyApplication.chooseContract==1){
            depth=MyApplication.DEPTHUNIT;
        }else if (MyApplication.chooseContract==2){
            depth=MyApplication.DEPTHMIX;
        }
        // Each case passes depth itself as saveCount's second argument, so for 0 to 5 this equals
        // saveCount(value, depth). Any other depth leaves tvLeft's text unchanged.
        switch (depth){
            case 0:
                viewHodler.tvLeft.setText(StringUtils.saveCount(list.get(position).getValues().get(0),0));
                break;
            case 1:
                viewHodler.tvLeft.setText(StringUtils.saveCount(list.get(position).getValues().get(0),1));
                break;
            case 2:
                viewHodler.tvLeft.setText(StringUtils.saveCount(list.get(position).getValues().get(0),2));
                break;
            case 3:
                viewHodler.tvLeft.setText(StringUtils.saveCount(list.get(position).getValues().get(0),3));
                break;
            case 4:
                viewHodler.tvLeft.setText(StringUtils.saveCount(list.get(position).getValues().get(0),4));
                break;
            case 5:
                viewHodler.tvLeft.setText(StringUtils.saveCount(list.get(position).getValues().get(0),5));
                break;
        }
        viewHodler.tvRight.setText(list.get(position).getValues().get(1));
        // Every bind parses the second value of all rows and sorts them in descending order, so
        // index 0 holds the largest. Float.parseFloat throws NumberFormatException on non-numeric
        // text.
        List<Float> intList= new ArrayList<>();
        for (int i=0;i<list.size();i++){
            intList.add(Float.parseFloat(list.get(i).getValues().get(1)));
        }
        Collections.sort(intList,new Comparator<Float>(){
            @Override
            public int compare(Float i1, Float i2) {
                return i2.compareTo(i1);
            }
        });
        // list.get(position) above succeeded, so the list and intList have at least one element.
        Float max =intList.get(0);
        float num =Float.parseFloat(list.get(position).getValues().get(1));
        // Example: second values 2.5, 10 and 5 give max 10, so the row with 5 gets decimal 0.5 and
        // a bar half as wide as fmIn.
        float decimal =num/max;
        ViewGroup.LayoutParams layoutParams = viewHodler.llLeft.getLayoutParams();
        // getWidth() is 0 until fmIn has been laid out. A row bound before layout gets a
        // zero-width bar until it is bound again.
        layoutParams.width= (int) (viewHodler.fmIn.getWidth()*decimal);
        viewHodler.llLeft.setLayoutParams(layoutParams);
        viewHodler.llLeft.setBackgroundColor(Color.parseColor("#09C989"));
        // setAlpha takes 0 to 255, so 51 draws the bar at about a fifth opacity.
        viewHodler.llLeft.getBackground().setAlpha(51);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_sell_in_contract;
    }

    /**
     * Inner and non-static, so each holder keeps a reference to its adapter. ButterKnife.bind
     * fills all four views in onInFlate.
     */
    public class ViewHodler implements SingleViewHolder {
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
            ButterKnife.bind(this,view);
        }
    }
}
