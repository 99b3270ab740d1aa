/*
 * Gson model of the free spin video check, giving the reply's status and msg together with the
 * delay type and the wait length.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the free spin video check. is_gvideo_watch is the delay type: 1 a video can be
 * watched now, 2 wait min_wait minutes first.
 */
public class ConfigResponse {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * 0 when the key is absent, which is neither of the two documented delay types.
     */
    @SerializedName("is_gvideo_watch")
    @Expose
    private int delayType;
    /**
     * Read as a long; e.g. a min_wait of 30 is 30 * 60000L = 1800000 ms once converted.
     */
    @SerializedName("min_wait")
    @Expose
    private long delayMinutes;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return msg;
    }

    public int getDelayType() {
        return delayType;
    }

    public long getDelayMinutes() {
        return delayMinutes;
    }
}
