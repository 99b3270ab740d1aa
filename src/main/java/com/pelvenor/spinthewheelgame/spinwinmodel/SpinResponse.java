/*
 * Gson model of the reply to a spin or reward call. It holds status and msg, the
 * is_daily_spin_jp_show value as a String, and a nested Data object with the task id, balance,
 * spins left, token and free spin status. Every Data field is a String, so counts are parsed by
 * whoever reads them.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a spin or reward reply. data carries the user's spin state; its keys
 * total_remaining and total_coin_balance are the ones UserSpinInfo uses.
 */
public class SpinResponse {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("is_daily_spin_jp_show")
    @Expose
    private String isDailySpinJpShow;
    /**
     * Null when the reply has no data key, so each call to a Data getter must be guarded.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return msg;
    }

    public String getIsDailySpinJpShow() {
        return isDailySpinJpShow;
    }

    public Data getData() {
        return data;
    }

    /**
     * Counts are strings. The star balance is read as getTotalCoins and getCoinBalance, the spins
     * left as getRemainingSpins and getTotalRemaining, and the token handed to the free spin
     * screen as getToken and getBonusInfo.
     */
    public static class Data {
        /**
         * Data is static, so Gson creates it without an outer SpinResponse. task_id is carried as
         * text.
         */
        @SerializedName("task_id")
        @Expose
        private String taskId;
        @SerializedName("total_coin_balance")
        @Expose
        private String totalCoinBalance;
        /**
         * A numeric total_remaining such as 5 still arrives here as "5"; Integer.parseInt turns it
         * into 5.
         */
        @SerializedName("total_remaining")
        @Expose
        private String totalRemaining;
        @SerializedName("token")
        @Expose
        private String token;
        /**
         * "0" when a free spin can still be earned.
         */
        @SerializedName("free_spin_status")
        @Expose
        private String freeSpinStatus;

        public String getTaskId() {
            return taskId;
        }

        public String getTotalCoins() {
            return totalCoinBalance;
        }

        public String getCoinBalance() {
            return totalCoinBalance;
        }

        public String getRemainingSpins() {
            return totalRemaining;
        }

        public String getTotalRemaining() {
            return totalRemaining;
        }

        public String getToken() {
            return token;
        }

        /**
         * Returns the same token field as getToken.
         */
        public String getBonusInfo() {
            return token;
        }

        public String getFreeSpinStatus() {
            return freeSpinStatus;
        }
    }
}
