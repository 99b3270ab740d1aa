/*
 * A plain holder filled through setters. dialCode is stored but has no getter, so only name and
 * code are read back.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

/**
 * One entry of the countries.json asset: name, dialling code and ISO code.
 */
public class CountryItem {

    String name, dialCode, code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
