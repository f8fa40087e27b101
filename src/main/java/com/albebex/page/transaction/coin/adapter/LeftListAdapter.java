/*
 * Renders one market row per NewDataBean: the pair as BASE/QUOTE, the current price at the bean's
 * price scale, and the 24-hour change as a signed percentage in red or green. Rows are built
 * through the SingleBaseAdapter hooks initViewHolder, getLayoutRes and onBindView, and ViewHodler
 * binds its fields with ButterKnife when a row is inflated.
 */
package com.albebex.page.transaction.coin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.ix.bean.NewDataBean;

import java.util.List;

public class LeftListAdapter extends SingleBaseAdapter<NewDataBean, LeftListAdapter.ViewHodler>
{

    public LeftListAdapter(Context context, List<NewDataBean> list) {
        super(context, list);
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public void onBindView( int position,List<NewDataBean> list, ViewHodler hodler) {
        String num = "";
        // A missing change counts as 0, so it takes the green branch with a plus sign.
        if (!StringUtils.isEmpty(list.get(position).getChange_24h())) {
            num = list.get(position).getChange_24h();
        }else {
            num="0";
        }
        String pair = list.get(position).getPair();
        if (!StringUtils.isEmpty(pair)) {
            // A pair such as btc_usdt is shown as btc/usdt, and only the first two parts are used.
            String[] split = pair.split("_");
            hodler.tvName.setText(split[0]+"/"+split[1]);
        }

        String saveCount = StringUtils.saveCount(num, 2);
        // Without a current price, both the price and the change columns show --, whatever the
        // change value is.
        if (!StringUtils.isEmpty(list.get(position).getCurrent())) {
            hodler.tvSec.setText(StringUtils.saveCount(list.get(position).getCurrent(),list.get(position).getPrice_scale()));
            // The sign is read from the text: -3 keeps its own minus and turns red, while 3 gets a
            // + prefix and turns green.
            if (num.contains("-")) {
                hodler.tvTh.setText(saveCount + "%");
                hodler.tvTh.setTextColor(context.getResources().getColor(R.color.left_text_red));
            }else {
                hodler.tvTh.setText("+" + saveCount + "%");
                hodler.tvTh.setTextColor(context.getResources().getColor(R.color.left_text_green));
            }
        }else {
            hodler.tvSec.setText("--");
            hodler.tvTh.setText("--");
        }


    }

    @Override
    public int getLayoutRes() {
        return R.layout.price_left_list;
    }


    public static class ViewHodler implements SingleViewHolder
    {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_sec)
        TextView tvSec;
        @BindView(R.id.tv_th)
        TextView tvTh;


        @Override
        public void onInFlate(View view) {
            // Fills the annotated fields from the inflated row view.
            ButterKnife.bind(this, view);
        }
    }
}
