package com.pelvenor.spinthewheelgame.spinwinmodel;

/**
 * Plain key and value holder with no Gson annotations. The fields are package-private, so code in
 * this package can set them directly.
 */
public class StringPair {

    String value;
    String key;

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
