/*
 * Gson model for a reply that holds a status, a message and two time values, "last_time" and
 * "current_date_time", kept as raw strings. Any parsing or comparison of these times happens in
 * the code that reads them, not here.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerStatusResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Stored exactly as the server sends it, with no format enforced, so callers must handle null
     * or unexpected text.
     */
    @SerializedName("last_time")
    @Expose
    private String lastTime;
    @SerializedName("current_date_time")
    @Expose
    private String currentDateTime;

    public String getCurrentDateTime() {
        return currentDateTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getMessage() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public void setCurrentDateTime(String currentDateTime) {
        this.currentDateTime = currentDateTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
