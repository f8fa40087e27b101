/*
 * Fills quote-list rows from QuotationInfo.DataBean items through SingleBaseAdapter. The class
 * supplies the holder, the item_quotation_list layout and the per-row bind. Each bind sets a
 * change badge whose border depends on the sign, shows price and pair text as received, and
 * shortens the 24h volume with getNum. It also computes an estimate: the price times a rate from
 * SPUtils chosen by the pair's quote currency. removeLast0 trims trailing zeros from getNum's
 * million-unit output.
 */
package com.albebex.page.price.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.price.bean.QuotationInfo;

import java.math.BigDecimal;
import java.util.List;

public class PriceAdapter extends SingleBaseAdapter<QuotationInfo.DataBean, PriceAdapter.ViewHodler> {


    public PriceAdapter(Context context, List<QuotationInfo.DataBean> data) {
        super(context, data);
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_quotation_list;
    }

    @Override
    public void onBindView(int position, List<QuotationInfo.DataBean> list, ViewHodler holder) {
        // The change string is used without an empty check. Its sign is judged only by whether it
        // contains "-", which picks the red border and no prefix, or "+" and the other border.
        String baifen = list.get(position).getChange_24h();
        String p = getNum(list.get(position).getVolume_24h());

        String q = StringUtils.saveCount(baifen + "", 2);
        if (baifen.contains("-")) {
            holder.tvBaifen.setText(q + "%");
            holder.tvBaifen.setBackgroundResource(R.drawable.byn_border_red);
        } else {
            holder.tvBaifen.setText("+" + q + "%");
            holder.tvBaifen.setBackgroundResource(R.drawable.byn_border);
        }

        // Price and pair are shown exactly as received, so the pair keeps its underscore, as in
        // "BTC_USDT".
        holder.tvCurrent.setText(list.get(position).getCurrent());
        holder.tvOlume.setText("24H量  " + p);
        holder.tvPair.setText(list.get(position).getPair());

        String pair = list.get(position).getPair();
        String current = list.get(position).getCurrent();
        // An empty price leaves v at 0, so the estimate becomes 0 times the rate.
        double v = 0;
        if (!StringUtils.isEmpty(current)) {
            v = new BigDecimal(current).doubleValue();
        }
        String[] pp = pair.split("_");
        String symbol = pp[1];
        String coinType = pp[0];
        // Only BTC, USDT and ETH quotes set the estimate. Any other quote leaves tvRnb unchanged
        // in this bind.
        if (symbol.equals("BTC")) {
            float rates = SPUtils.getInstance().getFloat(Constants.BTC_RATES);

            double m = v * rates;
            holder.tvRnb.setText("≈" + context.getString(R.string.sign) + StringUtils.saveCount(m, 2));

        } else if (symbol.equals("USDT")) {
            float rates = SPUtils.getInstance().getFloat(Constants.USDT_RATES);

            double m = v * rates;
            // These base coins under a USDT quote use a scale argument of 5 instead of 2.
            if (coinType.equals("IMCC") || coinType.equals("GBC") || coinType.equals("BEB") || coinType.equals("SP")
                    || coinType.equals("AIRx") || coinType.equals("HDN")
                    ) {
                holder.tvRnb.setText("≈" + context.getString(R.string.sign) + StringUtils.saveCount(m, 5));
            } else {
                holder.tvRnb.setText("≈" + context.getString(R.string.sign) + StringUtils.saveCount(m, 2));
            }

        } else if (symbol.equals("ETH")) {
            float rates = SPUtils.getInstance().getFloat(Constants.ETH_RATES);

            double m = v * rates;
            holder.tvRnb.setText("≈" + context.getString(R.string.sign) + StringUtils.saveCount(m, 2));

        }


    }

    // Volumes above 100000 are shown in millions with an " M" suffix
    public String getNum(String num) {
        try {
            double moeny = Double.parseDouble(num);
            // Volumes above 100000 convert to millions. For 2500000, l = 250 and p = 2.5;
            // saveCount with scale 0 is applied, then removeLast0 trims zeros before " M" is
            // added.
            if (moeny > 100000) {
                double l = moeny / 10000.0;
                float p = Float.parseFloat(String.valueOf(l)) / 100.0f;
                String result = StringUtils.saveCount(String.valueOf(p), 0);
                result = removeLast0(result);
                return result + " M";
            } else {
                // Values up to 100000 are formatted with a scale of 1.
                num = String.valueOf(StringUtils.saveCount(num, 1));
            }
        } catch (Exception e) {

        }


        // Unparseable input passes through the empty catch and is returned unchanged.
        return num;
    }

    /**
     * Strips trailing zeros after a decimal point, then one trailing dot: "2.50" becomes "2.5" and
     * "3.00" becomes "3". Null or empty input gives "0".
     */
    private String removeLast0(String s) {
        String str = s;
        if (str == null || str.length() == 0) {
            return "0";
        }
        // Text without a dot is returned untouched, so "100" keeps its zeros.
        if (str.indexOf('.') < 0) {
            return str;
        }
        try {
            //去除字符串后面的0
            while (str.charAt(str.length() - 1) == '0') {
                str = str.substring(0, str.length() - 1);
            }
            //去除字符串后面的.
            if (str.charAt(str.length() - 1) == '.') {
                str = str.substring(0, str.length() - 1);
            }
        } catch (Exception e) {
            str = "";
        }

        return str;

    }

    /**
     * Static holder whose package-private fields are filled by the generated binding when
     * onInFlate runs on a new row.
     */
    public static class ViewHodler implements SingleViewHolder {
        @BindView(R.id.tv_pair)
        TextView tvPair;
        @BindView(R.id.tv_olume)
        TextView tvOlume;
        @BindView(R.id.tv_current)
        TextView tvCurrent;
        @BindView(R.id.tv_rnb)
        TextView tvRnb;
        @BindView(R.id.tv_baifen)
        TextView tvBaifen;

        @Override
        public void onInFlate(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
