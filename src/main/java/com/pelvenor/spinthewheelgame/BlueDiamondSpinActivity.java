/*
 * Reuses the whole buy-spin screen and changes only the rate_type sent, the rate read from config,
 * the on/off flag and the title. The country check of the base rate does not apply here.
 */
package com.pelvenor.spinthewheelgame;

/**
 * Spins bought for stars at the blue diamond rate (IN users); the buy-spin screen's job.
 */
public class BlueDiamondSpinActivity extends SpinTheWheelBuySpinActivity {

    @Override
    protected String rateType() {
        return "blue";
    }

    @Override
    protected String rate() {
        return config.getData().getBlueDiamonToSpin();
    }

    @Override
    protected String enabledFlag() {
        return config.getData().getSpinBuyOnDiamond();
    }

    @Override
    protected int title() {
        return R.string.blue_diamond_spin_title;
    }
}
