/*
 * Holds four package-private int fields that CoinItem sets and these getters expose. bonus has no
 * getter here, and all four fields start at 0 until set.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

/**
 * One coin in/out option as the list adapters show it: price (amount plus gst) and coins.
 * CoinItem is the same option as the screens fill and read it.
 */
public class CoinExpenseItem {

    int gst, amount, bonus, coin;

    public int getBasePrice() {
        return amount;
    }

    public int getExtraPrice() {
        return gst;
    }

    public int getCoins() {
        return coin;
    }
}
