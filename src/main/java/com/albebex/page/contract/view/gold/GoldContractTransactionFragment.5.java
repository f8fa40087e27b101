package com.albebex.page.contract.view.gold;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.view.CustomPopWindow;

public class GoldContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    /**
     * Price type picked for flag 1, starting at 1: tv_disk sets 1, tv_marked sets 2, tv_index sets
     * 3.
     */
    int tp_type = 1;
    /**
     * Same 1 to 3 mapping as tp_type, but set when the popup is opened with flag 2.
     */
    int sl_type = 1;
    private CustomPopWindow mCustomPopWindow;

    /**
     * Shows the price type popup below {@code view}. The chosen entry is written to
     * {@code textView}, {@code editText} is cleared, and the type is stored in
     * {@code tp_type} when {@code flag} is 1 or in {@code sl_type} when it is 2.
     */
    private void showPopMenu(View view, TextView textView, EditText editText, int flag) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_contract_profit_type, null);
        handleLogic();
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(inflate)
                .create()
                .showAsDropDown(view, 0, 20);
        TextView tv_disk = inflate.findViewById(R.id.tv_disk);
        TextView tv_marked = inflate.findViewById(R.id.tv_marked);
        TextView tv_index = inflate.findViewById(R.id.tv_index);
        // Highlight the entry that is currently selected
        if (tv_disk.getText().toString().equals(textView.getText().toString())) {
            tv_disk.setTextColor(Color.parseColor("#23CDCF"));
        } else if (tv_marked.getText().toString().equals(textView.getText().toString())) {
            tv_marked.setTextColor(Color.parseColor("#23CDCF"));
        } else if (tv_index.getText().toString().equals(textView.getText().toString())) {
            tv_index.setTextColor(Color.parseColor("#23CDCF"));
        }
        tv_disk.setOnClickListener(view1 -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            textView.setText(tv_disk.getText().toString());
            // The entered value is cleared on every pick, even when the same type is chosen again.
            editText.setText("");
            // Any flag other than 1 or 2 updates only the text and clears the field, storing no
            // type.
            if (flag == 1) {
                tp_type = 1;
            } else if (flag == 2) {
                sl_type = 1;
            }
        });
        tv_marked.setOnClickListener(view12 -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            textView.setText(tv_marked.getText().toString());
            editText.setText("");
            if (flag == 1) {
                tp_type = 2;
            } else if (flag == 2) {
                sl_type = 2;
            }
        });
        tv_index.setOnClickListener(view13 -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            editText.setText("");
            textView.setText(tv_index.getText().toString());
            if (flag == 1) {
                tp_type = 3;
            } else if (flag == 2) {
                sl_type = 3;
            }

        });
    }

    private void handleLogic() {
        View.OnClickListener listener = view -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
        };

    }


}
