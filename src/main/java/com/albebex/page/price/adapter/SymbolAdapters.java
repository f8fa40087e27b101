/*
 * Binds a NewDataBean to one row of the same quotation layout: the pair, the 24-hour change badge,
 * the 24-hour volume, the latest price and an estimated local-currency value. SingleBaseAdapter
 * gets the holder from initViewHolder and the layout from getLayoutRes. It then calls onBindView
 * per position, after ViewHodler.onInFlate has bound the TextViews. The price is shown exactly as
 * received. An estimate of 0.01 or more is prefixed with the ysign string rather than "≈" plus
 * sign. The rate comes from SPUtils, keyed by the quote currency.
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
import com.albebex.page.ix.bean.NewDataBean;

import java.math.BigDecimal;
import java.util.List;

public class SymbolAdapters extends SingleBaseAdapter<NewDataBean, SymbolAdapters.ViewHodler> {
    public SymbolAdapters(Context context, List<NewDataBean> list) {
        super(context, list);
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_quotation_list;
    }

    //交易对--标题
    @Override
    public void onBindView(int position, List<NewDataBean> dataBeans, ViewHodler holder) {
        String pair = dataBeans.get(position).getPair();
        if (!StringUtils.isEmpty(pair)) {
            // A non-empty pair must contain "_", because sy[1] is read without a length check.
            String[] sy = pair.split("_");
            holder.tvPair.setText((sy[0]));
            holder.tvPairRight.setText("/" + sy[1]);
        }

        //涨跌幅
        String change_24h = dataBeans.get(position).getChange_24h();
        if (!StringUtils.isEmpty(change_24h)) {
            // A placeholder that the volume branch below replaces.
            holder.tvBaifen.setText((change_24h));
        } else {
            holder.tvBaifen.setText("--");
        }

        //成交额
        String volume_24h = dataBeans.get(position).getVolume_24h();
        if (!StringUtils.isEmpty(volume_24h)) {

            String num = getNum(volume_24h);//成交额数字
            // This runs only when volume is present; the badge is formatted only when change_24h
            // is present as well.
            if (!StringUtils.isEmpty(change_24h)) {
            // The change goes through saveCount with 2 places. The red or plain border is chosen
            // by whether the raw text contains "-".
            String change_24h_01 = StringUtils.saveCount(Double.parseDouble(change_24h), 2);

            //处理颜色
            if(change_24h.contains("-")){
                holder.tvBaifen.setText(change_24h_01 + "%");
                holder.tvBaifen.setBackgroundResource(R.drawable.byn_border_red);
            }else{
                holder.tvBaifen.setText("+" + change_24h_01 + "%");
                holder.tvBaifen.setBackgroundResource(R.drawable.byn_border);
            }
            }

            // The label is followed by getNum's result.
            holder.tvOlume.setText(context.getString(R.string.price_24amount) + " " + num);
        } else {
            holder.tvBaifen.setText("--%");
            // The background is cleared only in this branch.
            holder.tvBaifen.setBackgroundResource(0);
            // This text is always overwritten below: by the price again when present, or by "--".
            holder.tvCurrent.setText(dataBeans.get(position).getCurrent());
            holder.tvOlume.setText(context.getString(R.string.price_24amount) + " --");
        }

        //最新
        //人民币
        if (!StringUtils.isEmpty(dataBeans.get(position).getCurrent())) {

            // Unlike SymbolAdapter, the price is not rounded to a price scale.
            holder.tvCurrent.setText(dataBeans.get(position).getCurrent());

            String imp = dataBeans.get(position).getPair();
            String current = dataBeans.get(position).getCurrent();

            double savedouy = 0;
            if (!StringUtils.isEmpty(current)) {
                savedouy = new BigDecimal(current).doubleValue();
            }

            //点位
            String[] wei = StringUtils.isEmpty(imp) ? new String[]{"", ""} : imp.split("_");
            String weiRight = wei[1];
            String weiLeft = wei[0];

            //估value
            if (weiRight.equals("BTC")) {
                // With a price of 2 and a rate of 7.0 the estimate is 14.0. Only estimates under
                // 0.01 use the sign string; all others use ysign.
                savedouy = savedouy * SPUtils.getInstance().getFloat(Constants.BTC_RATES);
                if (savedouy < 0.01) {
                    holder.tvRnb.setText("<" + context.getString(R.string.sign) + ("0.01"));
                } else {
                    if (weiLeft.equals("BTC")) {
                        holder.tvRnb.setText(context.getString(R.string.ysign) + (StringUtils.saveCount(savedouy + "", 2)));
                    } else {
                        holder.tvRnb.setText(context.getString(R.string.ysign) + (StringUtils.saveCount(savedouy + "", 2)));
                    }
                }
            } else if (weiRight.equals("USDT")) {
                savedouy = savedouy * SPUtils.getInstance().getFloat(Constants.USDT_RATES);
                if (savedouy < 0.01) {
                    holder.tvRnb.setText("<" + context.getString(R.string.sign) + ("0.01"));
                } else {
                    // These USDT-quoted bases keep 5 places instead of 2.
                    if (weiLeft.equals("IMCC") || weiLeft.equals("GBC")) {
                        holder.tvRnb.setText(context.getString(R.string.ysign) + (StringUtils.saveCount(savedouy + "", 5)));
                    } else if (weiLeft.equals("BEB")) {
                        holder.tvRnb.setText(context.getString(R.string.ysign) + (StringUtils.saveCount(savedouy + "", 5)));
                    } else if (weiLeft.equals("SP")) {
                        holder.tvRnb.setText(context.getString(R.string.ysign) + (StringUtils.saveCount(savedouy + "", 5)));
                    } else if (weiLeft.equals("AIRx")) {
                        holder.tvRnb.setText(context.getString(R.string.ysign) + (StringUtils.saveCount(savedouy + "", 5)));
                    } else if (weiLeft.equals("HDN")) {
                        holder.tvRnb.setText(context.getString(R.string.ysign) + (StringUtils.saveCount(savedouy + "", 5)));
                    } else {
                        holder.tvRnb.setText(context.getString(R.string.ysign) + (StringUtils.saveCount(savedouy + "", 2)));
                    }
                }
            } else if (weiRight.equals("ETH")) {
                savedouy = savedouy * SPUtils.getInstance().getFloat(Constants.ETH_RATES);
                if (savedouy < 0.01) {
                    holder.tvRnb.setText("<" + context.getString(R.string.sign) + ("0.01"));
                } else {
                    holder.tvRnb.setText(context.getString(R.string.ysign) + (StringUtils.saveCount(savedouy, 2)));
                }
            } else {
                // A quote other than BTC, USDT or ETH has no stored rate.
                holder.tvRnb.setText("--");
            }
        } else {
            holder.tvCurrent.setText("--");
            holder.tvRnb.setText("--");
        }
    }

    /**
     * 24H交易额大于百万,就转换成M
     */
    public String getNum(String ment) {
        try {
            double money = Double.parseDouble(ment);
            // Strictly above 1000000, the value is shown in millions: 2500000 becomes 250.0, then
            // 2.5 after the float division, then goes through saveCount with 2 places and gets "
            // M".
            if (money > 1000000) {
                double num1 = money / 10000;
                return StringUtils.saveCount(String.valueOf(Float.parseFloat(String.valueOf((num1)))/100), 2) + " M";
            } else {
                return String.valueOf((StringUtils.saveCount(ment, 2)));
            }
        } catch (Exception e) {
            // Text that does not parse as a number is returned unchanged.
            return ment;
        }


    }

    /*
     * 去掉末尾多余的0和小数点
     * */
    private String removeLast0(String v) {
        // Null or empty input returns "0".
        if (v == null || v.length() == 0) {
            return "0";
        }
        try {
            // "12.500" becomes "12.5" and "0.00" becomes "0". An all-zero string is emptied,
            // charAt(-1) throws, and the catch returns "".
            while (v.charAt(v.length() - 1) == '0') {
                v = v.substring(0, v.length() - 1);
            }
            if (v.charAt(v.length() - 1) == '.') {
                v = v.substring(0, v.length() - 1);
            }
        } catch (Exception e) {
            return "";
        }
        return v;
    }


    /**
     * Holds the six row TextViews, which stay null until onInFlate binds them.
     */
    public static class ViewHodler implements SingleViewHolder {
        @BindView(R.id.tv_pair)
        TextView tvPair;
        @BindView(R.id.tv_pair_right)
        TextView tvPairRight;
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
            // Uses SymbolAdapters$ViewHodler_ViewBinding, so a missing id fails here.
            ButterKnife.bind(this, view);
        }
    }
}
