/*
 * Pushes the fragment's price_scale into both order-list adapters when run, reading the value at
 * run time rather than at construction, and skips any adapter that is still null.
 */
package com.albebex.page.transaction.coin;

class SetCountsRunnable implements Runnable {
    private final TransactionFragment fragment;

    SetCountsRunnable(TransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.sellInAdapter != null) {
            fragment.sellInAdapter.setCounts(fragment.price_scale);
        }
        if (fragment.sellOutAdapter != null) {
            fragment.sellOutAdapter.setCounts(fragment.price_scale);
        }
    }
}
