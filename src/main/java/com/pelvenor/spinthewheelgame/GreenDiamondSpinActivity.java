/*
 * Extends the blue screen, so it keeps the blue on/off flag (getSpinBuyOnDiamond) and swaps only
 * the rate_type, the rate and the title.
 */
package com.pelvenor.spinthewheelgame;

/**
 * Spins bought for stars at the green diamond rate (users outside IN).
 */
public class GreenDiamondSpinActivity extends BlueDiamondSpinActivity {

    @Override
    protected String rateType() {
        return "green";
    }

    @Override
    protected String rate() {
        return config.getData().getGreenDiamonToSpin();
    }

    @Override
    protected int title() {
        return R.string.green_diamond_spin_title;
    }
}
