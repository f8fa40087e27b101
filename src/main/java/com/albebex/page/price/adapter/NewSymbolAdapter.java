/*
 * Fills quote-list rows from NewDataBean items in a plain BaseAdapter. getView reuses convertView
 * and keeps the holder in the view tag. Each row shows the pair split into base and quote, a 24h
 * change badge whose text and border depend on the sign, the 24h volume shortened by getNum, and
 * the current price at the row's price scale. It also shows an estimated value: the price times a
 * rate read from SPUtils for the quote currency. Missing fields show "--" placeholders.
 */
package com.albebex.page.price.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.ix.bean.NewDataBean;

import java.math.BigDecimal;
import java.util.List;

public class NewSymbolAdapter extends BaseAdapter {
    /**
     * The list may be null; getCount then reports zero rows.
     */
    private List<NewDataBean> data;
    private LayoutInflater mInflater;
    public Context context;

    public NewSymbolAdapter(Context context, List<NewDataBean> data) {
        this.context = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item ID is just the position, so IDs follow positions rather than items when the
        // list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHodler holder;
        //复用
        View view;
        // A new row is inflated without attaching to the parent, because the list attaches it. The
        // holder is stored in the tag so that later reuse can fetch it instead of looking up the
        // views again.
        if (convertView == null) {
            view = mInflater.inflate(getLayoutRes(), parent, false);
            holder = new MyViewHodler();
            holder.onInFlate(view);
            view.setTag(holder);
        } else {
            view = convertView;
            // A reused view's tag holds the holder set when that view was first inflated.
            holder = (MyViewHodler) view.getTag();
        }

        // A pair like "ETH_BTC" gives "ETH" and "/BTC".
        String pairStr = data.get(position).getPair();
        if (!StringUtils.isEmpty(pairStr)) {
            String[] p = pairStr.split("_");
            holder.tvPair.setText(p[0]);
            holder.tvPairRight.setText("/" + p[1]);
        }
        // Both branches of the volume check below replace this text, so the raw change set here
        // never stays on screen.
        String btn24HChange = data.get(position).getChange_24h();
        if (!StringUtils.isEmpty(btn24HChange)) {
            holder.tvBaifen.setText(btn24HChange);
        } else {
            holder.tvBaifen.setText("--");
        }
        // A reused row drops the previous row's badge colour; only a formatted change sets one.
        holder.tvBaifen.setBackgroundResource(0);
        // The volume check also decides the change badge. With no volume, the badge shows "--%"
        // even if a change exists. Otherwise, a change containing "-" keeps its own sign and gets
        // the red border, and any other change gets a "+" prefix and the other border.
        String b24HVolum = data.get(position).getVolume_24h();
        if (!StringUtils.isEmpty(b24HVolum)) {
            String p = getNum(b24HVolum);
            // The change is parsed only when it is present, because parsing an empty string would
            // throw.
            String q = StringUtils.isEmpty(btn24HChange) ? "" : StringUtils.saveCount(Double.parseDouble(btn24HChange), 2);
            if (StringUtils.isEmpty(btn24HChange)) {
                holder.tvBaifen.setText("--%");
            } else if (btn24HChange.contains("-")) {
                holder.tvBaifen.setText(q + "%");
                holder.tvBaifen.setBackgroundResource(R.drawable.byn_border_red);
            } else {
                holder.tvBaifen.setText("+" + q + "%");
                holder.tvBaifen.setBackgroundResource(R.drawable.byn_border);
            }

            // The volume line is the localized price_24amount label, a space, then getNum's
            // result.
            holder.tvOlume.setText(context.getString(R.string.price_24amount) + " " + p);
        } else {
            holder.tvBaifen.setText("--%");
            holder.tvOlume.setText(context.getString(R.string.price_24amount) + " --");
        }

        String current = data.get(position).getCurrent();
        // The price is formatted with the row's own price_scale. The estimate below parses the
        // same string through BigDecimal into a double.
        if (!StringUtils.isEmpty(data.get(position).getCurrent())) {
            holder.tvCurrent.setText(StringUtils.saveCount(data.get(position).getCurrent(), data.get(position).getPrice_scale()));
            String pair = data.get(position).getPair();
            double v = 0;
            if (!StringUtils.isEmpty(current)) {
                v = new BigDecimal(current).doubleValue();
            }
            // The pair is split again: the quote part chooses which stored rate to use, and the
            // base part chooses the decimal count.
            String[] p = pair.split("_");
            String symbol = p[1];
            String coinType = p[0];
            // The estimate is price times the stored rate for the quote currency, e.g. 0.5 × 40000
            // = 20000. Results under 0.01 show as "<0.01". Only BTC, USDT and ETH quotes get an
            // estimate; other quotes show "--".
            if (symbol.equals("BTC")) {
                // The rate is read from SPUtils on every bind, so a rate stored later is picked up
                // when the row is bound again.
                float rates = SPUtils.getInstance().getFloat(Constants.BTC_RATES);

                double m = v * rates;
                if (m < 0.01) {
                    holder.tvRnb.setText("<" + context.getString(R.string.sign) + "0.01");
                } else {
                    if (coinType.equals("BTC")) {
                        holder.tvRnb.setText("≈" + context.getString(R.string.sign) + StringUtils.saveCount(m + "", 2));


                    } else {
                        holder.tvRnb.setText("≈" + context.getString(R.string.sign) + StringUtils.saveCount(m + "", 2));
                    }
                }


            } else if (symbol.equals("USDT")) {
                float rates = SPUtils.getInstance().getFloat(Constants.USDT_RATES);
                double m = v * rates;
                if (m < 0.01) {
                    holder.tvRnb.setText("<" + context.getString(R.string.sign) + "0.01");
                } else {
                    // These base coins under a USDT quote get a scale argument of 5 instead of 2,
                    // for low-priced coins whose estimate would otherwise round away.
                    if (coinType.equals("IMCC") || coinType.equals("GBC") || coinType.equals("BEB") || coinType.equals("SP")
                            || coinType.equals("AIRx") || coinType.equals("HDN")
                    ) {
                        holder.tvRnb.setText("≈" + context.getString(R.string.sign) + StringUtils.saveCount(m + "", 5));
                    } else {
                        holder.tvRnb.setText("≈" + context.getString(R.string.sign) + StringUtils.saveCount(m + "", 2));
                    }
                }

            } else if (symbol.equals("ETH")) {
                float rates = SPUtils.getInstance().getFloat(Constants.ETH_RATES);
                double m = v * rates;
                if (m < 0.01) {
                    holder.tvRnb.setText("<" + context.getString(R.string.sign) + "0.01");
                } else {
                    // The ETH branch passes the double directly, while the other branches pass it
                    // as a string.
                    holder.tvRnb.setText("≈" + context.getString(R.string.sign) + StringUtils.saveCount(m, 2));
                }

            } else {
                holder.tvRnb.setText("--");
            }
        } else {
            // With no current price, both the price and the estimate show "--".
            holder.tvCurrent.setText("--");
            holder.tvRnb.setText("--");
        }


        return view;
    }

    // Volumes above one million are shown in millions with an " M" suffix
    public String getNum(String num) {
        try {
            double moeny = Double.parseDouble(num);
            // Exactly 1000000 is not above the limit and takes the plain two-decimal path.
            if (moeny > 1000000) {
                double l = moeny / 10000.0;
                // Dividing by 10000 and then by 100 gives millions: for 2500000, l = 250 and p =
                // 2.5, so saveCount receives "2.5" and " M" is appended. The value passes through
                // float here, so very large volumes lose precision.
                float p = Float.parseFloat(String.valueOf(l)) / 100.0f;
                String s = StringUtils.saveCount(String.valueOf(p), 2) + " M";
                return s;
            } else {
                num = String.valueOf(StringUtils.saveCount(num, 2));
            }
        } catch (Exception e) {

        }


        // Unparseable input falls through the empty catch and comes back unchanged. Parsed input
        // up to the limit returns saveCount's two-decimal result.
        return num;
    }

    public int getLayoutRes() {
        return R.layout.item_quotation_list;
    }


    /**
     * Static holder bound by ButterKnife. getView calls onInFlate once, for each newly inflated
     * row only.
     */
    public static class MyViewHodler {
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

        public void onInFlate(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
