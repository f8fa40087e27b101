package com.albebex.page.contract.view.gold;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.contract.bean.CurrentMixActivaInfo;
import java.util.List;

/**
 * Fragment hosting the dialogs that change the order price or the trigger price of an entry in
 * lastList. Both price inputs share the same input filtering, and only trigger prices are
 * range-checked before submitting.
 */
public class GoldContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener{
    private double currentPrice;
    private String liq_price;
    private double hpPrice;
    private String index_price;
    /**
     * Maximum digits allowed after the decimal point in both price inputs. For BTCUSD it is also
     * the digit count at which the last digit gets snapped.
     */
    private int price_scale;
    private double opPrice;
    private int trigger_type;
    private Dialog alertDialog;
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> lastList;
    /**
     * Starts as "0" so the mark-price checks parse a number rather than hitting parseDouble(null),
     * which throws, before a real value is stored.
     */
    private String mark_price = "0";
    private String contract;

    /**
     * Fills the trigger-price dialog for lastList.get(pos). The submit button validates the typed
     * price against that entry's side, trigger_type and stop-loss/take-profit flags before calling
     * modifyPrice.
     */
    private void initTriggerPriceView(View view, final int pos) {
        final EditText etPrice = (EditText) view.findViewById(R.id.et_trigger_price);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_current_price);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_dg_cancel);
        TextView tvSellIn = (TextView) view.findViewById(R.id.tv_dg_sell_in);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        // Shows the entry's existing trigger price; the + "" turns the value into text for
        // setText.
        tvPrice.setText(lastList.get(pos).getTrigger_price() + "");
        // The span offsets below are character positions inside each translation of this string.
        // They must move whenever the translated text changes, and an end past the string length
        // makes setSpan throw. Any language not listed shows the text with no highlight.
        SpannableString spanString = new SpannableString(getString(R.string.modify_trigger_price_spannableString));
        String systemLauguage = LanguageUtil.getSystemLauguage();
        if(!StringUtils.isEmpty(systemLauguage)){
            switch (systemLauguage){
                case "zh-CN"://中文
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 9, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "en"://英文
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 35, 49, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-HK"://繁体
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 9, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko"://韩文
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 5, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }
        tv_content.setText(spanString);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        tvSellIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = etPrice.getText().toString();
                // Stop-loss rules run only when sl_type is -1, and take-profit rules only when
                // tp_type is -1. If both are -1, the price must pass both sets. Every failed rule
                // shows a toast and returns, so the first failing check in source order decides
                // the message. The order of these checks is therefore visible to the user.
                if (lastList.get(pos).getSl_type()==-1){

                    // trigger_type picks the reference price: 1 uses currentPrice, 2 uses
                    // mark_price and 3 uses index_price. Any other trigger_type, or a side other
                    // than 1 or 2, skips these checks entirely.
                    switch (lastList.get(pos).getTrigger_type()) {
                        //最新价
                        case 1:
                            if (lastList.get(pos).getSide()==2){
                                //张跌，止损触发价格>=强平，<=触发价格，<=最新价
                                if(Double.parseDouble(s)>hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if (Double.parseDouble(s)<Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if (Double.parseDouble(s)>currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            }else if(lastList.get(pos).getSide()==1){
                                //张涨，止损触发价格>=hpPrice，<=强平，>=最新价
                                if (Double.parseDouble(s)<hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if (Double.parseDouble(s)<currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            }
                            break;
                        //市场价
                        case 2:
                            if (lastList.get(pos).getSide()==2){
                                //张跌，止损触发价格>=强平，<=触发价格，<=BTC价格
                                if(Double.parseDouble(s)>hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if (Double.parseDouble(s)<Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            }else if(lastList.get(pos).getSide()==1){
                                //张涨，止损触发价格>=hpPrice，<=强平，>=BTC价格
                                if (Double.parseDouble(s)<hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if (Double.parseDouble(s)<Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            }
                            break;
                        //区块链价格
                        case 3:
                            if (lastList.get(pos).getSide()==2){
                                //张跌，止损触发价格>=强平，<=触发价格，<=区块链指数价格
                                if(Double.parseDouble(s)>hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if (Double.parseDouble(s)<Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            }else if(lastList.get(pos).getSide()==1){
                                //张涨，止损触发价格>=hpPrice，<=强平，>=区块链指数价格
                                if (Double.parseDouble(s)<hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if (Double.parseDouble(s)<Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                            break;
                    }
                }
                if (lastList.get(pos).getTp_type()==-1){

                    switch (lastList.get(pos).getTrigger_type()) {
                        //最新价
                        case 1:
                            if (lastList.get(pos).getSide()==2){
                                //张跌，止盈触发价格>=hpPrice，>=最新价
                                if(Double.parseDouble(s)<hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if (Double.parseDouble(s)<currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            }else if(lastList.get(pos).getSide()==1){
                                //张涨，止盈<=hpPrice，<=最新价
                                if (Double.parseDouble(s)>hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if (Double.parseDouble(s)>currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            }
                            break;
                        //市场价
                        case 2:
                            if (lastList.get(pos).getSide()==2){
                                //张跌，止盈触发价格>=开仓价格，>=BTC价格
                                if(Double.parseDouble(s)<opPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if (Double.parseDouble(s)<Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            }else if(lastList.get(pos).getSide()==1){
                                //张涨，止盈<=hpPrice，<=BTC价格
                                if (Double.parseDouble(s)>hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            }
                            break;
                        //区块链价格
                        case 3:
                            if (lastList.get(pos).getSide()==2){
                                //张跌，止盈触发价格>=hpPrice，>=区块链指数价格
                                if(Double.parseDouble(s)<hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if (Double.parseDouble(s)<Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            }else if(lastList.get(pos).getSide()==1){
                                //张涨，止盈<=hpPrice，<=区块链指数价格
                                if (Double.parseDouble(s)>hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if (Double.parseDouble(s)>Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                            break;
                    }
                }
                // Reached only when every applicable check has passed. The new trigger price goes
                // in the fifth argument and the fourth stays empty; initPriceView fills the fourth
                // instead.
                modifyPrice(lastList.get(pos).getId(), lastList.get(pos).getName(), "", "", etPrice.getText().toString());
            }
        });
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cuts the decimals down to price_scale. With price_scale 2, "12.345" has its dot
                // at index 2, and 6 - 1 - 2 = 3 > 2, so subSequence(0, 5) keeps "12.34".
                if (charSequence.toString().contains(".")) {
                    if (contract.equals("BTCUSD")){
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > price_scale) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + price_scale + 1);
                            // setText here re-enters this watcher. The second pass sees at most
                            // price_scale decimals and changes nothing, so the recursion stops.
                            // Moving the selection to the end keeps the caret after the kept
                            // digits.
                            etPrice.setText(charSequence);
                            etPrice.setSelection(charSequence.length());
                        }
                    }else {
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > price_scale) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(charSequence);
                            etPrice.setSelection(charSequence.length());
                        }
                    }

                }

                //判断第一个字符串是否为点，如果是改为0
                if (charSequence.toString().trim().equals(".")) {
                    // Turns a lone "." into "0."; the selection of 2 puts the caret after the dot.
                    charSequence = "0" + charSequence;
                    etPrice.setText(charSequence);
                    etPrice.setSelection(2);
                }

                // A leading zero followed by anything but a dot collapses to "0": "05" becomes "0"
                // while "0.5" is kept. Returning leaves the rest of this callback for the
                // re-entered pass.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(charSequence.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String string = editable.toString();
                // A trailing "." is excluded, so split below always yields a fractional part in
                // split[1]; ".5" splits into "" and "5".
                if (string.contains(".")&&!String.valueOf(string.charAt(string.length() - 1)).equals(".")){
                    String[] split = string.split("\\.");
                    // Snapping applies only to BTCUSD, and only once the input holds exactly
                    // price_scale decimals.
                    if (price_scale==split[1].length()&&contract.equals("BTCUSD")){
                        if (!String.valueOf(string.charAt(string.length() - 1)).equals(".")){
                            int i = Integer.parseInt(string.substring(string.length() - 1));
                            // Digits 6 to 9 become 5 and digits 1 to 4 become 0, while 0 and 5
                            // stay, so the last place moves down to a step of 5. With price_scale
                            // 1, "100.7" becomes "100.5" and "100.3" becomes "100.0".
                            if (i>5){
                                string=string.substring(0,string.length()-1)+5;
                                // The re-entered watcher sees a last digit of 0 or 5 and leaves it
                                // alone, which ends the loop.
                                etPrice.setText(string);
                                etPrice.setSelection(etPrice.getText().length());
                            }else if(i<5&&i>0){
                                string=string.substring(0,string.length()-1)+0;
                                etPrice.setText(string);
                                etPrice.setSelection(etPrice.getText().length());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the order-price dialog for lastList.get(pos). Input filtering matches the trigger
     * dialog, but the submit button sends the text without range checks.
     */
    private void initPriceView(View view, final int pos) {
        final EditText etPrice = (EditText) view.findViewById(R.id.et_price);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_current_price);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_dg_cancel);
        TextView tvSellIn = (TextView) view.findViewById(R.id.tv_dg_sell_in);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        // Shows the entry's current order price for reference.
        tvPrice.setText(lastList.get(pos).getPrice() + "");
        // Offsets are positions in each translation of this string and must follow any change to
        // its text. A language not listed shows no highlight.
        SpannableString spanString = new SpannableString(getString(R.string.modify_spannableString));
        String systemLauguage = LanguageUtil.getSystemLauguage();
        if(!StringUtils.isEmpty(systemLauguage)){
            switch (systemLauguage){
                case "zh-CN"://中文
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 2, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "en"://英文
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 0, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-HK"://繁体
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 2, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko"://韩文
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 0, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }
        tv_content.setText(spanString);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        tvSellIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new price goes in the fourth argument with the trigger price left empty.
                // Whatever text the watcher has left in the field is sent as is.
                modifyPrice(lastList.get(pos).getId(), lastList.get(pos).getName(), "", etPrice.getText().toString(), "");
            }
        });
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same truncation as the trigger input: with price_scale 2, "7.891" becomes
                // "7.89". The setText re-entry stops once no extra decimals remain.
                if (charSequence.toString().contains(".")) {
                    if (contract.equals("BTCUSD")){
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > price_scale) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(charSequence);
                            etPrice.setSelection(charSequence.length());
                        }
                    }else {
                        if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > price_scale) {
                            charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(charSequence);
                            etPrice.setSelection(charSequence.length());
                        }
                    }

                }

                //判断第一个字符串是否为点，如果是改为0
                if (charSequence.toString().trim().equals(".")) {
                    // A lone "." becomes "0.", with the caret placed after the dot.
                    charSequence = "0" + charSequence;
                    etPrice.setText(charSequence);
                    etPrice.setSelection(2);
                }

                // "05" collapses to "0" while "0.5" is kept, so a price never starts with a
                // redundant zero.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(charSequence.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String string = editable.toString();
                if (string.contains(".")&&!String.valueOf(string.charAt(string.length() - 1)).equals(".")){
                    String[] split = string.split("\\.");
                    if (price_scale==split[1].length()&&contract.equals("BTCUSD")){
                        if (!String.valueOf(string.charAt(string.length() - 1)).equals(".")){
                            // For BTCUSD at exactly price_scale decimals, the last digit snaps
                            // down to 0 or 5. With price_scale 2, "3.48" becomes "3.45" and "3.42"
                            // becomes "3.40".
                            int i = Integer.parseInt(string.substring(string.length() - 1));
                            if (i>5){
                                string=string.substring(0,string.length()-1)+5;
                                etPrice.setText(string);
                                etPrice.setSelection(etPrice.getText().length());
                            }else if(i<5&&i>0){
                                string=string.substring(0,string.length()-1)+0;
                                etPrice.setText(string);
                                etPrice.setSelection(etPrice.getText().length());
                            }
                        }
                    }
                }
            }
        });
    }

}
