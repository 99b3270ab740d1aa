/*
 * Gson model for a reply that carries the status, a message, the user box id, the watch flag and
 * the list of SpinBox entries under "box_data". Fields map by their SerializedName keys, and
 * boxData stays null when its key is missing.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoxDataResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("user_box_id")
    @Expose
    private String userBoxId;
    /**
     * Integer flag read from "is_box_watch". It is null when the reply lacks the key, so unboxing
     * it into an int would throw.
     */
    @SerializedName("is_box_watch")
    @Expose
    private Integer isBoxWatch;
    @SerializedName("box_data")
    @Expose
    private List<SpinBox> boxData = null;

    public List<SpinBox> getBoxData() {
        return boxData;
    }

    public Integer getIsBoxWatch() {
        return isBoxWatch;
    }

    public String getMsg() {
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
