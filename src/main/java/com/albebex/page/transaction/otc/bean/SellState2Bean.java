package com.albebex.page.transaction.otc.bean;

/**
 * Reply data of otc/account/orderinfo as the seller sees a paid (2) or appealed (7) order; the
 * same fields as the buyer's BuyTwoBean.
 */
public class SellState2Bean extends BuyTwoBean {
}
