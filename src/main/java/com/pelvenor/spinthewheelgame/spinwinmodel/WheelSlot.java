package com.pelvenor.spinthewheelgame.spinwinmodel;

/**
 * Plain holder with no Gson annotations. The ints default to 0 and label to null.
 */
public class WheelSlot {

    /**
     * Package-private, so classes in this package can bypass the accessors.
     */
    String label;
    int position, coins;


    public int getCoins() {
        return coins;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
