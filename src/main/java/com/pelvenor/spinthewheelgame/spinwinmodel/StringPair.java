package com.pelvenor.spinthewheelgame.spinwinmodel;

/**
 * Plain holder of two strings, with no Gson annotations.
 */
public class StringPair {

    String first;
    String second;

    public String getValue() {
        return first;
    }

    public String getKey() {
        return second;
    }

    public void setValue(String second) {
        this.first = second;
    }

    public void setKey(String first) {
        this.second = first;
    }

}
