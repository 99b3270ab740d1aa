/*
 * Gson model for a reply with a status, a message and a list of BoxInfo entries under "data". The
 * message is read through getMessage but written through setMsg, and both use the "msg" key.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoxListResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<BoxInfo> data = null;

    public List<BoxInfo> getData() {
        return data;
    }

    public String getMessage() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(List<BoxInfo> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
