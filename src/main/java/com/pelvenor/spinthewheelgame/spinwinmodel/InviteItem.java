/*
 * Gson model of one invited friend, holding the name, image URL, status and join date.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One invited friend. InvitesAdapter shows joinDate in its date view through AppUtils.formatValue;
 * the server sends the join date under "amount" ("yyyy-MM-dd"). status is "0", "1" or other.
 */
public class InviteItem {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("amount")
    @Expose
    private String joinDate;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("status")
    @Expose
    private String status;

    public String getName() {
        return name;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }
}
