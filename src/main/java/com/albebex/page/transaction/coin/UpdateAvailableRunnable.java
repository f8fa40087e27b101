/*
 * Writes the available balance into the fragment's tvAvaValue. The coin name and amount are fixed
 * at construction, while the login state is read from UserManager only when the runnable runs.
 */
package com.albebex.page.transaction.coin;

import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.StringUtils;

/**
 * 刷新可用余额显示：USDT 保留 4 位小数，其他币种保留 8 位；未登录时显示 0。
 */
class UpdateAvailableRunnable implements Runnable {
    private final TransactionFragment fragment;
    private final String coinName;
    private final String availableAmount;

    UpdateAvailableRunnable(TransactionFragment fragment, String coinName, String availableAmount) {
        this.fragment = fragment;
        this.coinName = coinName;
        this.availableAmount = availableAmount;
    }

    @Override
    public void run() {
        // Exact, case-sensitive match: any other spelling, such as "usdt", takes the 8-place
        // branch, and a null coinName would throw here.
        if (coinName.equals("USDT")) {
            // An empty user id counts as logged out; on this branch availableAmount is ignored and
            // "0" is formatted instead.
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                // The field is null after the view binding's unbind, so the write is skipped
                // instead of throwing.
                if (fragment.tvAvaValue != null) {
                    fragment.tvAvaValue.setText("" + StringUtils.saveCount("0", 4));
                }
            } else {
                if (fragment.tvAvaValue != null) {
                    fragment.tvAvaValue.setText("" + StringUtils.saveCount(availableAmount, 4));
                }
            }
        } else {
            if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (fragment.tvAvaValue != null) {
                    fragment.tvAvaValue.setText("" + StringUtils.saveCount("0", 8));
                }
            } else {
                if (fragment.tvAvaValue != null) {
                    fragment.tvAvaValue.setText("" + StringUtils.saveCount(availableAmount, 8));
                }
            }
        }
    }
}
