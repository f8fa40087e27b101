/*
 * One flat record shared by all three record kinds, so fields a kind does not fill stay null if
 * they are Strings and 0 if they are numbers. user_id and update_time have setters only, and the
 * other fields can be both written and read. Nothing here checks that the fields agree with type;
 * the lists that build the record decide what goes in.
 */
package com.albebex.page.mine.myassets;

import java.io.Serializable;

/**
 * One funding record (deposit, withdrawal or reward) as the record lists build it from the
 * account/deposit/list, account/withdraw/list and account/candy/list answers; passed to
 * RecordDetilActivity under "deail", so it is Serializable. type is "deposit", "withdraw" or the
 * reward tag the lists set.
 */
public class MyCurrencyDetilBean implements Serializable {

    private String id;
    private String user_id;
    private String currency;
    private String chain;
    private String name;
    /**
     * type is free text stored unchecked, so code that branches on it must handle an unknown tag.
     */
    private String type;
    private String amount;
    private String fee;
    private int state;
    private String to_address;
    private String txid;
    /**
     * The three times are longs with no unit fixed here, and 0 means the value was absent or
     * really 0.
     */
    private long create_time;
    private long update_time;
    private long release_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getChain() {
        return chain;
    }

    public void setChain(String chain) {
        this.chain = chain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTo_address() {
        return to_address;
    }

    public void setTo_address(String to_address) {
        this.to_address = to_address;
    }

    public String getTxid() {
        return txid;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public long getRelease_time() {
        return release_time;
    }

    public void setRelease_time(long release_time) {
        this.release_time = release_time;
    }
}
