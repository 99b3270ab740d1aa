/*
 * Gson model shaped like BoxDataResponse, with one more Integer field read from "min_wait". All
 * its numbers arrive as nullable Integers, and boxData stays null when "box_data" is absent, so
 * callers must check before they iterate or unbox.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoxWaitResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("user_box_id")
    @Expose
    private String userBoxId;
    @SerializedName("is_box_watch")
    @Expose
    private Integer isBoxWatch;
    /**
     * Nullable: code that compares it or adds to it must check for null before unboxing.
     */
    @SerializedName("min_wait")
    @Expose
    private Integer minWait;
    @SerializedName("box_data")
    @Expose
    private List<SpinBox> boxData = null;

    public List<SpinBox> getBoxData() {
        return boxData;
    }

    public Integer getIsBoxWatch() {
        return isBoxWatch;
    }

    public Integer getMinWait() {
        return minWait;
    }

    public String getMessage() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserBoxId() {
        return userBoxId;
    }

    public void setBoxData(List<SpinBox> boxData) {
        this.boxData = boxData;
    }

    public void setIsBoxWatch(Integer isBoxWatch) {
        this.isBoxWatch = isBoxWatch;
    }

    public void setMinWait(Integer minWait) {
        this.minWait = minWait;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUserBoxId(String userBoxId) {
        this.userBoxId = userBoxId;
    }

}
