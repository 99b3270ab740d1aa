/*
 * Gson model of one notification's title, text and date. The text comes from the msg key and is
 * read through getMessage.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification. date is "yyyy-MM-dd".
 */
public class NotificationData {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("date")
    @Expose
    private String date;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return msg;
    }

    public String getDate() {
        return date;
    }
}
