package com.albebex.page.contract.view.simulated;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding the dialogs that change the order price or trigger price of one entry in
 * lastList, with input rules for the price field.
 */
public class SimulatedContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    private Dialog alertDialog;

    /**
     * Entries are looked up by the dialog's pos, so pos must stay a valid index while the dialog
     * is open.
     */
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();

    /**
     * Starts as "0" so the mark-price checks in the trigger dialog can parse it before a real
     * value arrives.
     */
    private String mark_price = "0";

    private String liq_price;
    private String index_price;
    private double hpPrice;
    private double opPrice;
    private double currentPrice;
    private int trigger_type;
    private int price_scale;

    private String contract;


    /**
     * Fills the trigger-price dialog for lastList entry pos. The confirm button runs stop-loss and
     * take-profit range checks before calling modifyPrice with the new trigger price.
     */
    private void initTriggerPriceView(View viewok, int pos) {


        TextView tv_dg_cancel = (TextView) viewok.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = (TextView) viewok.findViewById(R.id.tv_dg_sell_in);

        TextView tvContentOk = (TextView) viewok.findViewById(R.id.tv_content);


        EditText etOkPrice = (EditText) viewok.findViewById(R.id.et_trigger_price);

        TextView tv_current_price = (TextView) viewok.findViewById(R.id.tv_current_price);
        tv_current_price.setText(lastList.get(pos).getTrigger_price() + "");

        // The span offsets below are fixed character positions in each translated string. If the
        // text changes they must be moved too, and setSpan rejects ranges past the string's end.
        // Any other system language gets no highlight.
        SpannableString spannableStringOk = new SpannableString(getString(R.string.modify_trigger_price_spannableString));

        //按系统语言设置高亮区间
        String language = LanguageUtil.getSystemLauguage();
        if (!StringUtils.isEmpty(language)) {
            switch (language) {
                case "en":
                    //英文设置
                    spannableStringOk.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 35, 49, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko":
                    //韩语
                    spannableStringOk.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 5, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-CN":
                case "zh-HK":
                    //中文
                    spannableStringOk.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 9, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }


        //设置富文本
        tvContentOk.setText(spannableStringOk);
        // alertDialog may not exist yet, so cancel only dismisses when it is set.
        tv_dg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
            }
        });
        tv_dg_sell_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s1 = etOkPrice.getText().toString();
                // A Sl_type of -1 turns on stop-loss checks. For side 2 the price must be no
                // higher than hpPrice, no lower than liq_price and no higher than the reference
                // price. For side 1 each bound is reversed.
                if (lastList.get(pos).getSl_type() == -1) {
                    // Trigger_type picks the reference price: 3 uses index_price, 2 uses
                    // mark_price, 1 uses currentPrice. Any other type or side skips the checks.
                    switch (lastList.get(pos).getTrigger_type()) {
                        case 3:
                            if (lastList.get(pos).getSide() == 2) {
                                if (Double.parseDouble(s1) > hpPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            } else if (lastList.get(pos).getSide() == 1) {
                                if (Double.parseDouble(s1) < hpPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }
                            break;
                        case 2:
                            if (lastList.get(pos).getSide() == 2) {
                                if (Double.parseDouble(s1) > hpPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            } else if (lastList.get(pos).getSide() == 1) {
                                if (Double.parseDouble(s1) < hpPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            }
                            break;
                        case 1:
                            if (lastList.get(pos).getSide() == 2) {
                                if (Double.parseDouble(s1) > hpPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_c));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_l));
                                    return;
                                } else if (Double.parseDouble(s1) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            } else if (lastList.get(pos).getSide() == 1) {
                                if (Double.parseDouble(s1) < hpPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_c));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(liq_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_l));
                                    return;
                                } else if (Double.parseDouble(s1) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_y));
                                    return;
                                }
                            }
                            break;
                    }
                }
                // A Tp_type of -1 turns on take-profit checks. These run after the stop-loss
                // checks, so an entry with both flags must pass both sets. For side 2 the price
                // may not be below the lower bound and the reference price. For side 1 it may not
                // be above them.
                if (lastList.get(pos).getTp_type() == -1) {
                    switch (lastList.get(pos).getTrigger_type()) {
                        case 3:
                            if (lastList.get(pos).getSide() == 2) {
                                if (Double.parseDouble(s1) < hpPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            } else if (lastList.get(pos).getSide() == 1) {
                                if (Double.parseDouble(s1) > hpPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }

                            break;
                        case 2:
                            if (lastList.get(pos).getSide() == 2) {
                                if (Double.parseDouble(s1) < opPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                } else if (Double.parseDouble(s1) < Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            } else if (lastList.get(pos).getSide() == 1) {
                                if (Double.parseDouble(s1) > hpPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                } else if (Double.parseDouble(s1) > Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            }

                            break;
                        case 1:
                            if (lastList.get(pos).getSide() == 2) {
                                if (Double.parseDouble(s1) < hpPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_c));
                                    return;
                                } else if (Double.parseDouble(s1) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            } else if (lastList.get(pos).getSide() == 1) {
                                if (Double.parseDouble(s1) > hpPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_c));
                                    return;
                                } else if (Double.parseDouble(s1) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_y));
                                    return;
                                }
                            }
                            break;
                    }
                }
                // The new trigger price goes in the last argument, and the price argument is left
                // empty. It is sent only when no check above returned early.
                modifyPrice(lastList.get(pos).getId(), lastList.get(pos).getName(), "", "", etOkPrice.getText().toString());
            }
        });
        etOkPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the fraction down to price_scale digits for every contract. With
                // price_scale 2, "12.345" gives 6 - 1 - 2 = 3 > 2, so it becomes subSequence(0, 5)
                // = "12.34". The setText call runs this watcher again, but the text now fits, so
                // it stops.
                if (s.toString().contains(".")) {
                    if (contract.equals("BTCUSD")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etOkPrice.setText(s);
                            etOkPrice.setSelection(s.length());
                        }
                    } else {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etOkPrice.setText(s);
                            etOkPrice.setSelection(s.length());
                        }

                    }

                }
                //判断第一位是否是"."
                if (s.toString().trim().substring(0).equals(".")) {
                    // Only matches when the whole trimmed text is ".". It becomes "0." with the
                    // cursor after the point.
                    s = "0" + s;
                    etOkPrice.setText(s);
                    etOkPrice.setSelection(2);
                }

                //判断第一位是否是“0”
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    // A leading zero may only be followed by a point. "05" is cut back to "0",
                    // while "0.5" is kept.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etOkPrice.setText(s.subSequence(0, 1));
                        etOkPrice.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s1) {
                String number = s1.toString();

                //1. 判断该字符串是否含有小数点
                if (number.contains(".")) {
                    //2. 判断最后一位不为“.”
                    if (String.valueOf(number.charAt(number.length() - 1)).equals(".")) {
                        // With a trailing point, split("\\.") on "12." returns only ["12"], so
                        // split[1] would be out of range. Return and wait for more digits.
                        return;
                    }

                    String[] split = number.split("\\.");
                    int digit = split[1].length();


                    //3. 判断小数位数是否等于price_scale
                    if (price_scale == digit) {
                        //BTCUSD 末位只能为0或5
                        if (contract.equals("BTCUSD") && !String.valueOf(number.charAt(number.length() - 1)).equals(".")) {
                            // BTCUSD prices must end in 0 or 5 once the fraction has exactly
                            // price_scale digits. With price_scale 1, "100.7" becomes "100.5" and
                            // "100.3" becomes "100.0". Digits 0 and 5 stay as they are, so the
                            // setText call here does not loop. contract must be set before the
                            // user types.
                            int num = Integer.parseInt(String.valueOf(number.substring(number.length() - 1, number.length())));
                            if (num > 5) {
                                number = number.substring(0, number.length() - 1) + "5";
                                etOkPrice.setText(number);
                                etOkPrice.setSelection(etOkPrice.getText().length());
                            } else if (num < 5 && num > 0) {
                                number = number.substring(0, number.length() - 1) + "0";
                                etOkPrice.setText(number);
                                etOkPrice.setSelection(etOkPrice.getText().length());
                            }

                        }


                    }


                }

            }
        });


    }


    /**
     * Fills the order-price dialog for lastList entry pos. Unlike the trigger dialog, it sends the
     * typed price without range checks.
     */
    private void initPriceView(View view, int pos) {


        TextView tv_dg_cancel = (TextView) view.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = (TextView) view.findViewById(R.id.tv_dg_sell_in);

        TextView tvContentOk = (TextView) view.findViewById(R.id.tv_content);


        EditText etOkPrice = (EditText) view.findViewById(R.id.et_price);

        TextView tv_current_price = (TextView) view.findViewById(R.id.tv_current_price);
        tv_current_price.setText(lastList.get(pos).getPrice() + "");

        // Same rule as the trigger dialog: these offsets are tied to each translated string, and
        // other languages get no highlight.
        SpannableString spannableStringOk = new SpannableString(getString(R.string.modify_spannableString));


        //按系统语言设置高亮区间
        String language = LanguageUtil.getSystemLauguage();
        if (!StringUtils.isEmpty(language)) {
            switch (language) {
                case "en":
                    //英文设置
                    spannableStringOk.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 0, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "ko":
                    //韩语
                    spannableStringOk.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 0, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case "zh-CN":
                case "zh-HK":
                    //中文
                    spannableStringOk.setSpan(new ForegroundColorSpan(Color.parseColor("#A37C22")), 2, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }

        tvContentOk.setText(spannableStringOk);
        tv_dg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != alertDialog) {
                    alertDialog.dismiss();
                }
            }
        });
        tv_dg_sell_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new order price goes in the fourth argument, and the trigger-price argument
                // is left empty.
                modifyPrice(lastList.get(pos).getId(), lastList.get(pos).getName(), "", etOkPrice.getText().toString(), "");
            }
        });
        etOkPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same input rules as the trigger field. With price_scale 2, "7.891" is cut to
                // "7.89".
                if (s.toString().contains(".")) {
                    if (contract.equals("BTCUSD")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etOkPrice.setText(s);
                            etOkPrice.setSelection(s.length());
                        }
                    } else {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etOkPrice.setText(s);
                            etOkPrice.setSelection(s.length());
                        }

                    }

                }
                //判断第一位是否是"."
                if (s.toString().trim().substring(0).equals(".")) {
                    // Only a lone "." is turned into "0.".
                    s = "0" + s;
                    etOkPrice.setText(s);
                    etOkPrice.setSelection(2);
                }

                //判断第一位是否是“0”
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    // Only "0." may start with zero. "07" goes back to "0".
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etOkPrice.setText(s.subSequence(0, 1));
                        etOkPrice.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s1) {
                String number = s1.toString();

                //1. 判断该字符串是否含有小数点
                if (number.contains(".")) {
                    //2. 判断最后一位不为“.”
                    if (String.valueOf(number.charAt(number.length() - 1)).equals(".")) {
                        return;
                    }

                    // A trailing point was handled above, so split always has a fraction part
                    // here.
                    String[] split = number.split("\\.");
                    int digit = split[1].length();


                    //3. 判断小数位数是否等于price_scale
                    if (price_scale == digit) {
                        //BTCUSD 末位只能为0或5
                        if (contract.equals("BTCUSD") && !String.valueOf(number.charAt(number.length() - 1)).equals(".")) {
                            // For BTCUSD the last fraction digit becomes 5 when above 5 and 0 when
                            // from 1 to 4. With price_scale 1, "250.8" becomes "250.5".
                            int num = Integer.parseInt(String.valueOf(number.substring(number.length() - 1, number.length())));
                            if (num > 5) {
                                number = number.substring(0, number.length() - 1) + "5";
                                etOkPrice.setText(number);
                                etOkPrice.setSelection(etOkPrice.getText().length());
                            } else if (num < 5 && num > 0) {
                                number = number.substring(0, number.length() - 1) + "0";
                                etOkPrice.setText(number);
                                etOkPrice.setSelection(etOkPrice.getText().length());
                            }

                        }


                    }


                }

            }
        });


    }

}
