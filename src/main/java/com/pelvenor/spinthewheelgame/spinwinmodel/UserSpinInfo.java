/*
 * Gson model for a user's spin state: "id", "total_remaining", the "is_video_show" and
 * "is_jp_show" flags, "today_date" and "total_coin_balance", all read from the JSON as strings
 * under their SerializedName keys. Nothing here converts them, so callers that need numbers or
 * flags must parse them and handle null or malformed text themselves.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSpinInfo {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Kept as a string, so any arithmetic on it needs parsing by the caller.
     */
    @SerializedName("total_remaining")
    @Expose
    private String totalRemaining;

    @SerializedName("is_video_show")
    @Expose
    private String isVideoShow;

    @SerializedName("is_jp_show")
    @Expose
    private String isJpShow;
    @SerializedName("today_date")
    @Expose
    private String todayDate;
    @SerializedName("total_coin_balance")
    @Expose
    private String totalCoinBalance;


    public String getId() {
        return id;
    }

    public String getIsVideoShow() {
        return isVideoShow;
    }

    public String getIsJpShow() {
        return isJpShow;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public String getTotalCoinBalance() {
        return totalCoinBalance;
    }

    public String getTotalRemaining() {
        return totalRemaining;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsVideoShow(String isVideoShow) {
        this.isVideoShow = isVideoShow;
    }

    public void setIsJpShow(String isJpShow) {
        this.isJpShow = isJpShow;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public void setTotalCoinBalance(String totalCoinBalance) {
        this.totalCoinBalance = totalCoinBalance;
    }

    public void setTotalRemaining(String totalRemaining) {
        this.totalRemaining = totalRemaining;
    }
}
