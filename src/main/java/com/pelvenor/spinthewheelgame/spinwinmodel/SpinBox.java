/*
 * One scratch box, as sent by the server and stored in the "box_data" preference. The activity
 * serializes it with a plain Gson to rebuild that stored entry, so the SerializedName keys are the
 * names that end up in the saved JSON.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpinBox {

    /**
     * Held as a string, although the activity parses it with Integer.parseInt, so a non-numeric
     * value throws there.
     */
    @SerializedName("box_coin")
    @Expose
    private String boxCoin;
    @SerializedName("clickable")
    @Expose
    private Integer clickable;
    @SerializedName("box_no")
    @Expose
    private Integer boxNo;

    public String getBoxCoin() {
        return boxCoin;
    }

    public Integer getBoxNo() {
        return boxNo;
    }

    public Integer getClickable() {
        return clickable;
    }

    public void setBoxCoin(String boxCoin) {
        this.boxCoin = boxCoin;
    }

    public void setBoxNo(Integer boxNo) {
        this.boxNo = boxNo;
    }

    public void setClickable(Integer clickable) {
        this.clickable = clickable;
    }

}
