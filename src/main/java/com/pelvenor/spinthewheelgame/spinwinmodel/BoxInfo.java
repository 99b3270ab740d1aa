/*
 * Gson model of a leaderboard row. Both fields are Strings, so a numeric balance such as 1200
 * arrives as "1200" and must be parsed to use as a number.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One leaderboard row: the user's name and star balance.
 */
public class BoxInfo {

    @SerializedName("user")
    @Expose
    private String user;
    @SerializedName("balance")
    @Expose
    private String balance;

    public String getUser() {
        return user;
    }

    public String getBalance() {
        return balance;
    }
}
