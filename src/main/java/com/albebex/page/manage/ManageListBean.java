/*
 * Plain, mutable product record with one field per key of the list answer. It is Serializable so
 * that it can travel as an Intent extra. Returns, limits, amounts and site are held as text; id,
 * days, state and paymentType are ints; the seven time fields are longs. Fields through unlockTime
 * can be read back here, while endTime, createTime, updateTime, paymentType and site have setters
 * only. No field is checked or derived from another, so consistency between the limits, amounts
 * and times rests entirely on whoever fills the object.
 */
package com.albebex.page.manage;

import java.io.Serializable;

/**
 * A wealth-management product (api/moneyManage/findPage), handed to the detail screen as the "manage" extra.
 */
public class ManageListBean implements Serializable {

    /**
     * manageId is an int, so a missing key gives 0, which a caller cannot tell apart from a real
     * id of 0.
     */
    private int manageId;
    private String product;
    private String currency;
    private String currencyIcon;
    private String annualizedReturns;
    private int moneyDays;
    /**
     * The limits are text and are never compared here, so nothing stops minLimit from exceeding
     * maxLimit; code that validates an entered amount must parse both and handle null.
     */
    private String minLimit;
    private String maxLimit;
    private String joinAmount;
    private String lockedAmount;
    private String total;
    private int state;
    /**
     * Every time field is a long that reads 0 when unset, and its unit is not fixed by this class,
     * so compare it only with values taken from the same answer.
     */
    private long beginTime;
    private long bearingTime;
    private long deadlineTime;
    private long unlockTime;
    private long endTime;
    private long createTime;
    private long updateTime;
    private int paymentType;
    private String site;

    public int getManageId() {
        return manageId;
    }

    public void setManageId(int manageId) {
        this.manageId = manageId;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

    public String getAnnualizedReturns() {
        return annualizedReturns;
    }

    public void setAnnualizedReturns(String annualizedReturns) {
        this.annualizedReturns = annualizedReturns;
    }

    public int getMoneyDays() {
        return moneyDays;
    }

    public void setMoneyDays(int moneyDays) {
        this.moneyDays = moneyDays;
    }

    public String getMinLimit() {
        return minLimit;
    }

    public void setMinLimit(String minLimit) {
        this.minLimit = minLimit;
    }

    public String getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(String maxLimit) {
        this.maxLimit = maxLimit;
    }

    public String getJoinAmount() {
        return joinAmount;
    }

    public void setJoinAmount(String joinAmount) {
        this.joinAmount = joinAmount;
    }

    public String getLockedAmount() {
        return lockedAmount;
    }

    public void setLockedAmount(String lockedAmount) {
        this.lockedAmount = lockedAmount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getBearingTime() {
        return bearingTime;
    }

    public void setBearingTime(long bearingTime) {
        this.bearingTime = bearingTime;
    }

    public long getDeadlineTime() {
        return deadlineTime;
    }

    public void setDeadlineTime(long deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public long getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(long unlockTime) {
        this.unlockTime = unlockTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * paymentType and site have no getters, so once written they only travel with the object.
     */
    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
