/*
 * Gson model of one help exchange: the user's query and its date on the left, the reply and its
 * date on the right, and a status string.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One help query (left) and its answer (right). Dates are "yyyy-MM-dd" or ""; status is "0"
 * pending, "1" answered, "2" rejected.
 */
public class HistoryItem {

    @SerializedName("left_date")
    @Expose
    private String leftDate;
    @SerializedName("left_chat")
    @Expose
    private String leftChat;
    /**
     * This can be "" rather than a date, so parsing it with "yyyy-MM-dd" needs an empty check
     * first.
     */
    @SerializedName("right_date")
    @Expose
    private String rightDate;
    @SerializedName("right_chat")
    @Expose
    private String rightChat;
    /**
     * A String, so checks compare it with equals against "0", "1" or "2", not numerically.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getLeftDate() {
        return leftDate;
    }

    public String getLeftChat() {
        return leftChat;
    }

    public String getRightDate() {
        return rightDate;
    }

    public String getRightChat() {
        return rightChat;
    }

    public String getStatus() {
        return status;
    }
}
