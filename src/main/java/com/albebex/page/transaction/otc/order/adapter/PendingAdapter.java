/*
 * Binds order rows through a recycled ViewHolder and runs a countdown timer in each row that is
 * not under appeal. A row's timer is stored in one of two SparseArrays, keyed by the hash code of
 * that row's time view. Each bind first cancels any timer stored under that key in both arrays,
 * then starts a new one, so a recycled row never has two timers writing to it. Timers keep running
 * until their row is bound again or cancelAllTimers is called. The total is formatted with the
 * same currency rules as the other order adapters.
 */
package com.albebex.page.transaction.otc.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.page.transaction.otc.order.bean.PendingBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class PendingAdapter extends BaseAdapter {
    Context context;
    List<PendingBean> list;

    /**
     * Holds the minute-and-second timers for every non-appeal state other than 7.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * Holds the hour-based timers for state 7.
     */
    private SparseArray<CountDownTimer> countDownCounters2;

    public PendingAdapter(Context context, List<PendingBean> list){
        this.context = context;
        this.list = list;
        countDownCounters = new SparseArray<>();
        countDownCounters2 = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return list == null?0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null or empty list instead of throwing.
        if (list != null && !list.isEmpty()) {
            return list.get(i);
        }else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // Inflates only when no recycled row is given, and stores the looked-up views in the tag
        // so later binds reuse them.
        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_otcorder_pending_layout,viewGroup,false);
            viewHolder = new ViewHolder();
            viewHolder.tvBuySell = view.findViewById(R.id.tv_buy_sell);
            viewHolder.tvName1 = view.findViewById(R.id.tv_name_1);
            viewHolder.tvName2 = view.findViewById(R.id.tv_name2);
            viewHolder.tvDate = view.findViewById(R.id.tv_date);
            viewHolder.tvState = view.findViewById(R.id.tv_state);
            viewHolder.tvPrice = view.findViewById(R.id.tv_price);
            viewHolder.tvCount = view.findViewById(R.id.tv_count);
            viewHolder.tvTotal = view.findViewById(R.id.tv_total);
            viewHolder.tvTime = view.findViewById(R.id.tv_time);
            viewHolder.tvExtra = view.findViewById(R.id.tv_extra);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Only sides 1 and 2 update the label, name colour and background; otherwise a recycled
        // row keeps its previous values.
        int side = list.get(i).getSide();
        if (side == 1){
            viewHolder.tvBuySell.setText(context.getString(R.string.pending_buy));
            viewHolder.tvName1.setTextColor(Color.parseColor("#09C989"));
            viewHolder.tvBuySell.setBackground(context.getResources().getDrawable(R.drawable.tv_bg_green));
        }else if (side == 2){
            viewHolder.tvBuySell.setText(context.getString(R.string.pending_sell));
            viewHolder.tvName1.setTextColor(Color.parseColor("#FF002E"));
            viewHolder.tvBuySell.setBackground(context.getResources().getDrawable(R.drawable.tv_bg_red));
        }

        String name = list.get(i).getSymbol();
        String currency = list.get(i).getCurrency();
        viewHolder.tvName2.setText(" / "  + currency);
        // The part after the slash becomes the first name, e.g. "A/B" gives "B"; with no slash the
        // old text stays.
        String[] split = name.split("/");
        if (split.length > 1){
            String name1 = split[1];
            viewHolder.tvName1.setText(name1);
        }

        long create_time = list.get(i).getCreate_time();
        String date = TimeUtils.millis2String(create_time ,new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        viewHolder.tvDate.setText(date);
        //取消计时
        CountDownTimer countDownTimer = countDownCounters.get(viewHolder.tvTime.hashCode());
        // The key is the time view of this row, so this stops the timer left over from whatever
        // item the row showed before.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Both maps are checked because the previous item may have been in state 7 while the new
        // one is not, or the reverse.
        CountDownTimer timer2 = countDownCounters2.get(viewHolder.tvTime.hashCode());
        if (timer2 != null) {
            timer2.cancel();
        }

        // Rows under appeal from either side hide the timer and extra text but keep their space,
        // and start no timer, so the time view is not updated again.
        if (list.get(i).isAppeal() || list.get(i).isOther_appeal()){
            viewHolder.tvExtra.setVisibility(View.INVISIBLE);
            viewHolder.tvTime.setVisibility(View.INVISIBLE);
            viewHolder.tvState.setText(context.getString(R.string.pending_no));
            viewHolder.tvState.setTextColor(Color.parseColor("#636363"));
        }else {
            viewHolder.tvExtra.setVisibility(View.VISIBLE);
            viewHolder.tvTime.setVisibility(View.VISIBLE);
            // States 3 to 6 leave this at 0, and a past deadline makes it negative; CountDownTimer
            // calls onFinish straight away in both cases, so the row shows "00:00:00".
            long t = 0;
            long time = System.currentTimeMillis();
            // Only the appeal branch and states 1 and 2 set a text colour; other states keep
            // whatever colour the row last had.
            switch (list.get(i).getState()){
                // 1: 待支付，2:已放币 3:已完成，4:取消 5:卖家取消 6:买家取消  7:申诉
                case 1:
                    viewHolder.tvState.setText(context.getString(R.string.buy_one_wait_pay));
                    viewHolder.tvState.setTextColor(Color.parseColor("#A37C22"));
                    long appeal_time = list.get(i).getAppeal_time();
                    // State 1 counts down 15 minutes from the appeal time, or from creation if
                    // there is none, e.g. created 5 minutes ago gives 600000 ms.
                    if (appeal_time != 0){
                        t = appeal_time +15*60*1000 - time;
                    }else {
                        t = create_time + 15*60*1000 - time;
                    }
                    break;
                case 2:
                    viewHolder.tvState.setText(context.getString(R.string.buy_one_released));
                    viewHolder.tvState.setTextColor(Color.parseColor("#626A7D"));
                    long appeal_time2 = list.get(i).getAppeal_time();
                    // State 2 measures its 15 minutes from the appeal time, falling back to the
                    // pay time when the appeal time is 0.
                    if (appeal_time2==0){
                        appeal_time2 = list.get(i).getPay_time();
                    }
                    t = appeal_time2 + 15*60*1000 - time;
                    break;
                case 3:
                    viewHolder.tvState.setText(context.getString(R.string.buy_one_ended));
                    break;
                case 4:
                    viewHolder.tvState.setText(context.getString(R.string.buy_one_cancel));
                    break;
                case 5:
                    viewHolder.tvState.setText(context.getString(R.string.buy_one_sell_cancel));
                    break;
                case 6:
                    viewHolder.tvState.setText(context.getString(R.string.buy_one_buyers_cancel));
                    break;
                case 7:
                    viewHolder.tvState.setText(context.getString(R.string.buy_one_Sellers));
                    // State 7 uses the same fallback as state 2 but a 12-hour window, 43200000 ms,
                    // which still fits in int arithmetic.
                    long appeal_time3 = list.get(i).getAppeal_time();
                    if (appeal_time3==0){
                        appeal_time3 = list.get(i).getPay_time();
                    }
                    t = appeal_time3 + 12*60*60*1000 - time;
                    break;
            }
            // State 7 uses a separate timer and map so the display can show hours.
            if (list.get(i).getState() == 7){
                long finalT1 = t;
                CountDownTimer timer = new CountDownTimer(finalT1, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining time into parts, e.g. 3723000 ms gives 0 days, 1
                        // hour, 2 minutes, 3 seconds, shown unpadded as "1:2:3"; the days are
                        // dropped from the text.
                        long days = millisUntilFinished / (24 * 60 * 60 * 1000);
                        long hours = millisUntilFinished / (60 * 60 * 1000) - days * 24;
                        long minutes = (millisUntilFinished / (60 * 1000)) - days * 24 * 60 - hours * 60;
                        long seconds = millisUntilFinished / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;

                        viewHolder.tvTime.setText(hours+":"+minutes+":"+seconds);
                    }
                    @Override
                    public void onFinish() {
                        viewHolder.tvTime.setText("00:00:00");
                    }
                }.start();
                // 将新计时器存入 countDownCounters2 中
                countDownCounters2.put(viewHolder.tvTime.hashCode(), timer);
            }else {
                //倒计时
                long finalT = t;
                // Ticks once per second until the deadline, writing into the captured holder's
                // time view.
                CountDownTimer timer = new CountDownTimer(finalT, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                        // Formatting in UTC keeps the time zone offset from shifting minutes, e.g.
                        // 600000 ms shows "10:00".
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String s = TimeUtils.millis2String(millisUntilFinished, format);
                        viewHolder.tvTime.setText(s);
                    }
                    @Override
                    public void onFinish() {
                        // Both timer kinds end on the same three-field zero text, even though this
                        // one ticks in minutes and seconds.
                        viewHolder.tvTime.setText("00:00:00");
                    }
                }.start();
                // 将新计时器存入 countDownCounters 中
                countDownCounters.put(viewHolder.tvTime.hashCode(), timer);
            }
        }
        String price = list.get(i).getPrice();
        viewHolder.tvPrice.setText(price);
        String amount = list.get(i).getAmount();
        viewHolder.tvCount.setText(amount);
        String total = list.get(i).getTotal();
        String systemLauguage = LanguageUtil.getSystemLauguage();
        // A non-empty total gets "$" only for "SGD" with language "en"; here an empty language
        // also falls back to a yen sign rather than leaving the text unset.
        if (!StringUtils.isEmpty(total)){
            String saveCount = StringUtils.saveCount(total, 1);

            if (list.get(i).getCurrency_type().equals("SGD")){
                if (!StringUtils.isEmpty(systemLauguage)){
                    if (systemLauguage.equals("en")) {
                        viewHolder.tvTotal.setText("$" + saveCount);
                    }else {
                        viewHolder.tvTotal.setText(Html.fromHtml("&yen") + saveCount);
                    }
                }else {
                    viewHolder.tvTotal.setText(Html.fromHtml("&yen") + saveCount);
                }
            }else {
                viewHolder.tvTotal.setText(Html.fromHtml("&yen") + saveCount);
            }
        }else {
            // An empty total shows a zero with one decimal.
            viewHolder.tvTotal.setText("¥"+"0.0");
        }
        return view;
    }

    /**
     * 取消所有计时器
     */
    public void cancelAllTimers() {
        // Stops every timer stored in either map; the entries stay in the maps, and cancelling an
        // already finished timer does nothing.
        if (countDownCounters == null && countDownCounters2 == null) {
            return;
        }
        if (countDownCounters != null) {
            int size = countDownCounters.size();
            for (int i = 0; i < size; i++) {
                // Reads by key at each index to reach every stored timer, including ones already
                // cancelled by a rebind.
                CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
                if (timer != null) {
                    timer.cancel();
                }
            }
        }

        if (countDownCounters2 != null) {
            int size = countDownCounters2.size();
            for (int i = 0; i < size; i++) {
                CountDownTimer timer = countDownCounters2.get(countDownCounters2.keyAt(i));
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }

    /**
     * Caches the ten views of a row so a recycled row skips findViewById.
     */
    public class ViewHolder {
        public TextView tvBuySell;
        public TextView tvName1;
        public TextView tvName2;
        public TextView tvDate;
        public TextView tvState;
        public TextView tvPrice;
        public TextView tvCount;
        public TextView tvTotal;
        public TextView tvTime;
        public TextView tvExtra;
    }

}
