package com.pelvenor.spinthewheelgame.spinwinmodel;

/**
 * Plain holder with no Gson annotations. The ints default to 0 and coin to null.
 */
public class WheelSlot {

    /**
     * Package-private, so classes in this package can bypass the accessors.
     */
    String coin;
    int day, checkinState;


    public int getCheckinState() {
        return checkinState;
    }

    public String getCoin() {
        return coin;
    }

    public int getDay() {
        return day;
    }

    public void setCheckinState(int checkinState) {
        this.checkinState = checkinState;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
