/*
 * Shows contract bill records from a list of ConBillBean, inflating a new row for each position.
 * getView chooses the operation label from the bean's operate code, and the code-to-label table
 * depends on the global MyApplication.chooseContract mode (0, 1 or 2). The same label can sit
 * under different codes in different modes. Amount and available balance are formatted by
 * StringUtils.saveCount to 4 decimals. getItem and getItemId return fixed placeholders, so rows
 * can't be looked up through them.
 */
package com.albebex.page.contract.view.drawlayout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.contract.view.drawlayout.bean.ConBillBean;

import java.util.List;

public class ConBillAdapter extends BaseAdapter {
    Context context;
    List<ConBillBean> list;

    public ConBillAdapter(Context context, List<ConBillBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call inflates a new row. With a null parent, the
        // row's root layout parameters are not applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.conbill_list_item, null);
        TextView tvCurrecy = inflate.findViewById(R.id.tv_currecy);
        TextView tvBalance = inflate.findViewById(R.id.tv_balance);
        TextView tvTime = inflate.findViewById(R.id.tv_time);
        TextView tvOperation = inflate.findViewById(R.id.tv_operation);
        TextView tv_status = inflate.findViewById(R.id.tv_status);
        TextView tv_num = inflate.findViewById(R.id.tv_num);
        TextView tv_fee = inflate.findViewById(R.id.tv_fee);



        tvCurrecy.setText(list.get(position).getCurrency());

        int operation = list.get(position).getOpetate();

        // Mode 0 knows codes 1 to 7. A code outside a mode's table, or a mode other than 0, 1 or
        // 2, leaves tvOperation with the layout's text.
        if (MyApplication.chooseContract == 0) {

            if (operation == 1) {
                tvOperation.setText(context.getResources().getString(R.string.conBill_int));
            } else if (operation == 2) {
                tvOperation.setText(context.getResources().getString(R.string.conBill_out));
            } else if (operation == 3) {
                tvOperation.setText(context.getResources().getString(R.string.conBill_over));
            }else if (operation == 4) {
                tvOperation.setText(context.getString(R.string.buy_in));
            }else if (operation == 5) {
                tvOperation.setText(context.getString(R.string.sell_out));
            }
            else if (operation == 6) {
                tvOperation.setText(context.getString(R.string.mycurrency_freeze));
            }else if (operation == 7) {
                tvOperation.setText("" + context.getResources().getString(R.string.exchage_tape7));
            }
        } else if (MyApplication.chooseContract == 1) {

            if (operation == 1) {//转入
                tvOperation.setText(context.getResources().getString(R.string.conBill_int));
            } else if (operation == 2) {//转出
                tvOperation.setText(context.getResources().getString(R.string.conBill_out));
            } else if (operation == 7) {//结转
                tvOperation.setText(context.getResources().getString(R.string.conBill_over));
            }
        } else if (MyApplication.chooseContract == 2) {

            if (operation == 1) {//转入
                tvOperation.setText(context.getResources().getString(R.string.conBill_int));
            } else if (operation == 2) {//转出
                tvOperation.setText(context.getResources().getString(R.string.conBill_out));
            } else if (operation == 10) {//结转
                tvOperation.setText(context.getResources().getString(R.string.conBill_over));
            }
        }
        
        // Amount goes through saveCount with 4 decimals, the same way as the available balance
        // below.
        tv_num.setText(""+ StringUtils.saveCount(list.get(position).getAmount(),4));

        tvBalance.setText("" + StringUtils.saveCount(list.get(position).getAvailable(), 4));
        int status = list.get(position).getStatus();
        // Status values other than 1 and 2 leave tv_status with the layout's text.
        if (status == 1) {
            tv_status.setText("" + context.getResources().getString(R.string.toast_25));
        }
        //未到账
        else if (status == 2) {
            tv_status.setText("" + context.getResources().getString(R.string.toast_27));
        }
        tvTime.setText(list.get(position).getCreate_time());
        return inflate;
    }
}
