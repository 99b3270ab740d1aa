package com.pelvenor.spinthewheelgame.spinwinmodel;

/**
 * Plain holder of two strings, with no Gson annotations.
 */
public class StringPair {

    String first;
    String second;

    public String getSecond() {
        return first;
    }

    public String getFirst() {
        return second;
    }

    public void setSecond(String second) {
        this.first = second;
    }

    public void setFirst(String first) {
        this.second = first;
    }

}
