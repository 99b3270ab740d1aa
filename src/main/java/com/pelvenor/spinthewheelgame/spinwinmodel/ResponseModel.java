/*
 * Carries the same two keys and getters as ApiResponse, so a reply parses into either one. status
 * is 0 when it is missing.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a reply read only for its status (1 is success) and msg.
 */
public class ResponseModel {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("msg")
    @Expose
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return msg;
    }
}
