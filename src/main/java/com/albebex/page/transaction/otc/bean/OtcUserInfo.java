/*
 * Holds one OTC user's profile values as plain mutable fields with getters and setters. getOtcUser
 * returns the same shared instance on every call, created through a nested holder class. clear
 * puts every field back to its initial value so that shared instance can be reused. The public
 * default constructor still allows other instances to be built.
 */
package com.albebex.page.transaction.otc.bean;

public class OtcUserInfo {

    private int id = 0;
    private long register_time = 0;
    private int kyc_level = 0;
    private int site = 0;
    private String name = null;
    private long pay_time_avg = 0;
    private long issue_time_avg = 0;
    private boolean is_phone = false;
    private boolean is_card = false;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public long getRegister_time() {
        return register_time;
    }

    public void setRegister_time(long register_time) {
        this.register_time = register_time;
    }

    public int getKyc_level() {
        return kyc_level;
    }

    public void setKyc_level(int kyc_level) {
        this.kyc_level = kyc_level;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPay_time_avg() {
        return pay_time_avg;
    }

    public void setPay_time_avg(long pay_time_avg) {
        this.pay_time_avg = pay_time_avg;
    }

    public long getIssue_time_avg() {
        return issue_time_avg;
    }

    public void setIssue_time_avg(long issue_time_avg) {
        this.issue_time_avg = issue_time_avg;
    }

    public boolean isIs_phone() {
        return is_phone;
    }

    public void setIs_phone(boolean is_phone) {
        this.is_phone = is_phone;
    }

    public boolean isIs_card() {
        return is_card;
    }

    public void setIs_card(boolean is_card) {
        this.is_card = is_card;
    }

    /**
     * The holder class is initialized on the first getOtcUser call, and JVM class initialization
     * runs once, so the shared instance is built lazily and exactly once even if several threads
     * make that first call together.
     */
    private static class Holder {
        private static final OtcUserInfo otcUserInfo = new OtcUserInfo();
    }

    public static OtcUserInfo getOtcUser() {
        return Holder.otcUserInfo;
    }

    /**
     * The values set here are the same as the field initializers, so after clear the shared
     * instance reads exactly like a newly constructed one: zero numbers, null name and false
     * flags.
     */
    public void clear() {
        id = 0;
        register_time = 0;
        kyc_level = 0;
        site = 0;
        name = null;
        pay_time_avg = 0;
        issue_time_avg = 0;
        is_phone = false;
        is_card = false;
    }
}
