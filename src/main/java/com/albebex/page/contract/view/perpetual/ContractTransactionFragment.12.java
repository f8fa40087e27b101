package com.albebex.page.contract.view.perpetual;

import android.app.AlertDialog;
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
import com.albebex.page.contract.bean.CurrentActivaInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for perpetual contract orders. The price fields below are the bounds used when a
 * stop-loss or take-profit trigger price is edited, and lastList holds the orders that the dialogs
 * index by position.
 */
public class ContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    String contract;
    int price_scale;
    private double currentPrice;
    private double opPrice;
    private double hpPrice;

    private String liq_price;
    /**
     * mark_price starts as "0" so that it parses before any update arrives. liq_price and
     * index_price start as null.
     */
    private String mark_price = "0";
    private String index_price;

    List<CurrentActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();

    private Dialog alertDialog;

    private int trigger_type;

    /**
     * 弹窗选择修改的内容，输入修改的值
     * @param type 修改的内容："amount"、"price" 或 "trigger_price"
     * @param pos 订单在 lastList 中的位置
     */
    final void showModifyDialog(final String type, int pos){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);

        // If type matches none of the cases, view stays null and the dialog is created without a
        // custom layout.
        View view = null;
        switch (type){
            case "amount" :
                view = getLayoutInflater().inflate(R.layout.dg_amount_price, null);
                builder.setView(view);
                initAmountView(view, pos);
                break;
            case "price" :
                view = getLayoutInflater().inflate(R.layout.dg_input_price, null);
                builder.setView(view);
                initPriceView(view, pos);
                break;
            case "trigger_price" :
                view = getLayoutInflater().inflate(R.layout.dg_input_trigger_price, null);
                builder.setView(view);
                initTriggerPriceView(view, pos);
                break;
        }
        // The field is replaced on every call, so the cancel buttons dismiss whichever dialog was
        // shown last.
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * 初始化触发价的弹窗
     */
    private void initTriggerPriceView(View view, final int pos){
        final EditText etPrice = view.findViewById(R.id.et_trigger_price);
        TextView currentPriceView = view.findViewById(R.id.tv_current_price);
        TextView cancelView = view.findViewById(R.id.tv_dg_cancel);
        TextView confirmView = view.findViewById(R.id.tv_dg_sell_in);
        TextView contentView = view.findViewById(R.id.tv_content);

        // pos must be a valid index into lastList. The same element is read again when confirm is
        // clicked.
        currentPriceView.setText(lastList.get(pos).getTrigger_price() + "");

        String allString = getString(R.string.modify_trigger_price_spannableString);
        SpannableString spanString = new SpannableString(allString);
        String language = LanguageUtil.getSystemLauguage();
        if(!StringUtils.isEmpty(language)){
            switch (language){
                case "zh-CN" : //只给需要变色的部分变色
                    // The span offsets are character positions in the localized string. Start is
                    // inclusive and end exclusive, so 9 to 14 colours five characters. They must
                    // follow any change to that translation. Languages not listed get no colour.
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 9, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-HK" : //只给需要变色的部分变色
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 9, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "en" : //只给需要变色的部分变色
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 35, 49, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko" : //只给需要变色的部分变色
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#A27B22")), 5, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }

        contentView.setText(spanString);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is assigned only after this view is built, so the null check covers
                // a click before create() returns.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentTriggerPrice = etPrice.getText().toString();
                // The stop-loss bounds are checked only when getSl_type() is -1, and the
                // take-profit bounds only when getTp_type() is -1. If both are -1, both sets run
                // in turn. Trigger type 1 compares against currentPrice, 2 against mark_price and
                // 3 against index_price. Any other trigger type or side skips the checks.
                if (lastList.get(pos).getSl_type() == -1) {
                    switch (lastList.get(pos).getTrigger_type()){
                        case 1 :
                            // Side 2: the stop-loss must not be above hpPrice, must not be below
                            // liq_price, and must not be above the reference price. Each failed
                            // check shows a toast and returns, so nothing is sent.
                            if(lastList.get(pos).getSide() == 2) {
                                //开多判断
                                if(Double.parseDouble(currentTriggerPrice) > hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            } else if ((lastList.get(pos).getSide() == 1)) {
                                //开空判断
                                if(Double.parseDouble(currentTriggerPrice) < hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < currentPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            }
                            break;
                        case 2 :
                            if(lastList.get(pos).getSide() == 2) {
                                //开多判断
                                if(Double.parseDouble(currentTriggerPrice) > hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            } else if ((lastList.get(pos).getSide() == 1)) {
                                //开空判断
                                if(Double.parseDouble(currentTriggerPrice) < hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            }
                            break;
                        case 3 :
                            if(lastList.get(pos).getSide() == 2) {
                                //开多判断
                                if(Double.parseDouble(currentTriggerPrice) > hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            } else if ((lastList.get(pos).getSide() == 1)) {
                                //开空判断
                                if(Double.parseDouble(currentTriggerPrice) < hpPrice){
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(liq_price)){
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                            break;
                    }
                }
                if (lastList.get(pos).getTp_type() == -1) {
                    switch (lastList.get(pos).getTrigger_type()){
                        case 1 :
                            // Side 2 take-profit must not be below hpPrice or the reference price.
                            // Side 1 must not be above either.
                            if(lastList.get(pos).getSide() == 2) {
                                //开多判断
                                if(Double.parseDouble(currentTriggerPrice) < hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            } else if ((lastList.get(pos).getSide() == 1)) {
                                //开空判断
                                if(Double.parseDouble(currentTriggerPrice) > hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > currentPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            }
                            break;
                        case 2 :
                            if(lastList.get(pos).getSide() == 2) {
                                //开多判断
                                if(Double.parseDouble(currentTriggerPrice) < opPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            } else if ((lastList.get(pos).getSide() == 1)) {
                                //开空判断
                                if(Double.parseDouble(currentTriggerPrice) > hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(mark_price)){
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            }
                            break;
                        case 3 :
                            if(lastList.get(pos).getSide() == 2) {
                                //开多判断
                                if(Double.parseDouble(currentTriggerPrice) < hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) < Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            } else if ((lastList.get(pos).getSide() == 1)) {
                                //开空判断
                                if(Double.parseDouble(currentTriggerPrice) > hpPrice){
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                }
                                if(Double.parseDouble(currentTriggerPrice) > Double.parseDouble(index_price)){
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                            break;
                    }
                }

                // Only the trigger price is sent, as the raw field text. The other two values go
                // as empty strings.
                modifyPrice(lastList.get(pos).getId(), lastList.get(pos).getSymbol(), "", "", etPrice.getText().toString());

            }
        });

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(s.toString().contains(".")){
                    if(contract.equals("BTCUSD")){
                        // Digits past price_scale after the point are cut off. With price_scale 2,
                        // "1.234" becomes "1.23". Both branches apply the same rule. setText
                        // re-enters this watcher, and setSelection keeps the caret at the end.
                        if((s.length() - 1 - s.toString().indexOf(".")) > price_scale){
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    }else {
                        if((s.length() - 1 - s.toString().indexOf(".")) > price_scale){
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    }
                }
                // A lone "." becomes "0." with the caret after the point. substring(0) is the
                // whole trimmed text.
                if(s.toString().trim().substring(0).equals(".")){
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(2);
                }

                // A leading zero may only be followed by a point. "05" collapses to "0", and the
                // return stops any further handling of this edit.
                if(s.toString().startsWith("0")
                        && s.toString().trim().length()>1){
                    if(!s.toString().substring(1, 2).equals(".")){
                        etPrice.setText(s.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if (string.contains(".")){
                    // Only text with a digit after the point is checked. Text ending in "." is
                    // still being typed.
                    char isPoint = string.charAt(string.length() - 1);
                    if (!String.valueOf(isPoint).equals(".")) {
                        String[] info = string.split("\\.");
                        // info[1] always exists here, because the text contains a point and does
                        // not end with one. For example, "12.34" splits into "12" and "34".
                        if (price_scale == info[1].length()){
                            if (contract.equals("BTCUSD")){
                                char point = string.charAt(string.length() - 1);
                                if (!String.valueOf(point).equals(".")){
                                    // BTCUSD 的最后一位只能是 0 或 5
                                    int pointed = Integer.parseInt(String.valueOf(string.substring(string.length() - 1, string.length())));
                                    if (pointed > 5) {
                                        String newString = string.substring(0, string.length() - 1).toString() + "5";
                                        etPrice.setText(newString);
                                        etPrice.setSelection(etPrice.getText().length());
                                    }else if (pointed < 5 && pointed > 0){
                                        String newString = string.substring(0, string.length() - 1).toString() + "0";
                                        etPrice.setText(newString);
                                        etPrice.setSelection(etPrice.getText().length());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

}
