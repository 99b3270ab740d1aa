/*
 * Adds setters for all four inherited fields, plus getAmount and getCoin, which read the same
 * fields as getBasePrice and getCoins.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

/**
 * One coin in/out option parsed from the config's {gst, amount, bonus, coin} entries.
 */
public class CoinItem extends CoinExpenseItem {

    public int getAmount() {
        return amount;
    }

    public int getCoin() {
        return coin;
    }

    public void setGst(int gst) {
        this.gst = gst;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * bonus is only written; neither class here returns it.
     */
    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
