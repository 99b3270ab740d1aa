/*
 * Gson model of the help history reply, pairing status and msg with the item list parsed from
 * data.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the help history reply: the user's queries and their answers under "data".
 */
public class HistoryResponse {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Null when data is absent rather than an empty list, so callers check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<HistoryItem> history;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return msg;
    }

    public List<HistoryItem> getHistory() {
        return history;
    }
}
