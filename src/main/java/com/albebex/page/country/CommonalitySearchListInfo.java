/*
 * Plain data for one picker row, with a getter and a setter for every field except countryCode,
 * which can be set but not read back here. Every field is a String that starts as null. A header
 * row built by setting only other therefore leaves name, phoneArea and the spelling fields null,
 * and code that renders or searches rows must allow for that.
 */
package com.albebex.page.country;

import java.io.Serializable;

/**
 * One row of the country picker: a country with its area code, or (with only other set) a letter
 * header. Travels back to the caller as the "info" extra, hence Serializable.
 */
public class CommonalitySearchListInfo implements Serializable {
    private String name;
    private String country;
    private String countryCode;
    private String phoneArea;
    private String firstLetter;
    private String simpleSpell;
    private String wholeSpell;
    /**
     * allInfo is a separate field; nothing here builds it from the other fields, so it matches
     * them only if the writer keeps it in step.
     */
    private String allInfo;
    private String other;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * With no getter, countryCode is only carried along with the object, for example through
     * serialization.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneArea() {
        return phoneArea;
    }

    public void setPhoneArea(String phoneArea) {
        this.phoneArea = phoneArea;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getSimpleSpell() {
        return simpleSpell;
    }

    public void setSimpleSpell(String simpleSpell) {
        this.simpleSpell = simpleSpell;
    }

    public String getWholeSpell() {
        return wholeSpell;
    }

    public void setWholeSpell(String wholeSpell) {
        this.wholeSpell = wholeSpell;
    }

    public String getAllInfo() {
        return allInfo;
    }

    public void setAllInfo(String allInfo) {
        this.allInfo = allInfo;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
