/*
 * Holds one record as plain fields that are filled one by one through setters. Being Serializable,
 * a filled instance can go into an Intent or Bundle and be read back on the other side with the
 * same field values. Amounts stay as the text they were given, and times are kept as a long.
 */
package com.albebex.page.mine.myassets.record;

import java.io.Serializable;

/**
 * One wealth-management record of api/manageRecord/opetate as FreezeFragment builds it (opetate 1
 * buys in, 2 returns); passed to RecordDetilActivity under "freezeBean", so it is Serializable.
 */
public class FreezeBean implements Serializable {

    /**
     * These four ids have setters but no getters here; they are still written out whenever the
     * bean is serialized.
     */
    private int recordId;
    private int manageId;
    private int userId;
    private String currency;
    /**
     * Amount and income are kept as strings, so any formatting or arithmetic is left to whoever
     * reads them.
     */
    private String amount;
    private String income;
    private int opetate;
    private int state;
    private int site;
    /**
     * A long, so an epoch value in milliseconds fits without overflow; this class does not fix the
     * unit.
     */
    private long createTime;

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setManageId(int manageId) {
        this.manageId = manageId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public int getOpetate() {
        return opetate;
    }

    public void setOpetate(int opetate) {
        this.opetate = opetate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
