/*
 * Holds one server configuration record as plain strings that Gson fills from a JSON object, with
 * each field bound to the key named in its @SerializedName. Callers read values through the
 * getters. The setters store whatever they receive without checks, so the class never parses,
 * validates or defaults anything. Counts, delays, rates and flags all stay text, which leaves
 * parsing and comparison to each caller, and any key missing from the JSON leaves its field null.
 * Regional variants sit side by side, and the choice between them is made outside this class.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

    /**
     * Key matching is exact and case-sensitive. This key is camelCase while most others use
     * underscores, so a payload that sends today_total_spin instead leaves this field null without
     * any error.
     */
    @SerializedName("todayTotalSpin")
    @Expose
    private String todayTotalSpin;

    /**
     * The Java name and the JSON key differ in spelling and case. Renaming the field does not
     * affect parsing as long as the annotation string stays the same. Editing the annotation
     * string, however, breaks binding silently and leaves the field null.
     */
    @SerializedName("spin_faceBook_timer_display")
    @Expose
    private String spinFaceBookTimerDisplay;

    /**
     * Independent of google_video_one_time_get_free_spin further down. The two keys bind to
     * separate fields, and nothing here keeps them consistent with each other.
     */
    @SerializedName("one_time_video")
    @Expose
    private String oneTimeVideo;

    @SerializedName("video_type")
    @Expose
    private String videoType;

    @SerializedName("win_losse_display")
    @Expose
    private String winLosseDisplay;

    /**
     * Stored exactly as received. This class does no trimming, escaping or localisation of the
     * message text.
     */
    @SerializedName("contact_us_message")
    @Expose
    private String contactUsMessage;

    @SerializedName("rate_us_message")
    @Expose
    private String rateUsMessage;

    /**
     * Kept as the raw text the server sends. Nothing here parses it into a date, so format checks
     * and any date arithmetic belong to the caller.
     */
    @SerializedName("payment_date")
    @Expose
    private String paymentDate;

    /**
     * Held as text, so any comparison with max_coin_required must happen after parsing. As
     * strings, "100".compareTo("25") is negative because '1' sorts before '2', which would rank
     * 100 below 25. Nothing here checks that the minimum is at or below the maximum.
     */
    @SerializedName("min_coin_required")
    @Expose
    private String minCoinRequired;

    @SerializedName("max_coin_required")
    @Expose
    private String maxCoinRequired;

    @SerializedName("min_bal_in_leaderboard")
    @Expose
    private String minBalInLeaderboard;

    @SerializedName("min_bal_out_leaderboard")
    @Expose
    private String minBalOutLeaderboard;

    /**
     * Stored without URL validation, so an empty string or null reaches whoever opens it
     * unchanged. The same holds for the about-us and terms links that follow.
     */
    @SerializedName("privacy_policy_link")
    @Expose
    private String privacyPolicyLink;

    @SerializedName("about_us_link")
    @Expose
    private String aboutUsLink;

    @SerializedName("term_and_condition_link")
    @Expose
    private String termAndConditionLink;

    /**
     * Both this value and its _out counterpart below are kept. The reader decides which one
     * applies, since this class has no selection logic. The two magic box reward coin fields are
     * paired the same way.
     */
    @SerializedName("magic_box_size")
    @Expose
    private String magicBoxSize;

    @SerializedName("magic_box_size_out")
    @Expose
    private String magicBoxSizeOut;

    @SerializedName("magic_box_reward_coin")
    @Expose
    private String magicBoxRewardCoin;

    @SerializedName("magic_box_reward_coin_out")
    @Expose
    private String magicBoxRewardCoinOut;

    /**
     * min_share_coin and share_earn_coin are two independent amounts. Nothing here checks how one
     * relates to the other.
     */
    @SerializedName("min_share_coin")
    @Expose
    private String minShareCoin;

    @SerializedName("share_earn_coin")
    @Expose
    private String shareEarnCoin;

    @SerializedName("update_app_url")
    @Expose
    private String updateAppUrl;

    /**
     * This field has a getter but no setter. Outside code can only give it a value through Gson's
     * reflective binding from JSON, so an instance built by hand keeps it null.
     */
    @SerializedName("slot_machine_wining_coin")
    @Expose
    private String slotMachineWiningCoin;

    @SerializedName("max_coin_scratch")
    @Expose
    private String maxCoinScratch;

    @SerializedName("google_banner")
    @Expose
    private String googleBanner;

    @SerializedName("google_full")
    @Expose
    private String googleFull;

    @SerializedName("scratch_duration")
    @Expose
    private String scratchDuration;

    @SerializedName("google_rewarded")
    @Expose
    private String googleRewarded;

    /**
     * Holds the delay as text, with no unit conversion. A caller that needs a number must parse
     * it, and Integer.parseInt throws NumberFormatException on an empty string, on a decimal such
     * as "1.5", or on null.
     */
    @SerializedName("google_video_delay_time")
    @Expose
    private String googleVideoDelayTime;

    @SerializedName("spin_between_delay_time")
    @Expose
    private String spinBetweenDelayTime;

    /**
     * The max key is declared before its min counterpart, and their getters sit far apart further
     * down. Nothing checks that the minimum does not exceed the maximum.
     */
    @SerializedName("facebook_video_rewarded_max")
    @Expose
    private String facebookVideoRewardedMax;

    @SerializedName("facebook_video_rewarded_min")
    @Expose
    private String facebookVideoRewardedMin;

    @SerializedName("facebook_video_delay_time")
    @Expose
    private String facebookVideoDelayTime;

    @SerializedName("min_max_spin_display")
    @Expose
    private String minMaxSpinDisplay;

    @SerializedName("min_max_win_coin")
    @Expose
    private String minMaxWinCoin;

    @SerializedName("min_balance_display_flag")
    @Expose
    private String minBalanceDisplayFlag;

    //Here for indian users
    @SerializedName("spin_wheel_coin_value_indian")
    @Expose
    private String spinWheelCoinValueIndian;

    //Here for Foreign users
    @SerializedName("spin_wheel_coin_value_outside")
    @Expose
    private String spinWheelCoinValueOutside;

    /**
     * A count sent as text. When the JSON holds a bare number such as 3, Gson's String reader
     * still accepts it and stores "3", and a JSON true becomes "true". A nested object or array
     * under this key, however, makes parsing fail instead of storing text.
     */
    @SerializedName("spin_adcount")
    @Expose
    private String spinAdcount;

    @SerializedName("querka_lite_flag")
    @Expose
    private String querkaLiteFlag;

    @SerializedName("querka_lite_flag_out")
    @Expose
    private String querkaLiteFlagOut;

    @SerializedName("que_link_one")
    @Expose
    private String queLinkOne;

    @SerializedName("que_link_two")
    @Expose
    private String queLinkTwo;

    @SerializedName("que_native_img")
    @Expose
    private String queNativeImg;

    @SerializedName("que_banner_img")
    @Expose
    private String queBannerImg;

    @SerializedName("referral_amount_first")
    @Expose
    private String referralAmountFirst;

    @SerializedName("total_request_limit")
    @Expose
    private String totalRequestLimit;

    /**
     * dynamic_set_spin_value and the two choose_ keys that follow are three separate strings.
     * Nothing here ties them together or checks that they agree.
     */
    @SerializedName("dynamic_set_spin_value")
    @Expose
    private String dynamicSetSpinValue;

    @SerializedName("choose_spin_wheel_value")
    @Expose
    private String chooseSpinWheelValue;

    @SerializedName("choose_spinner_value")
    @Expose
    private String chooseSpinnerValue;

    @SerializedName("coin_rate")
    @Expose
    private String coinRate;

    @SerializedName("shopping_shipping_charges")
    @Expose
    private String shoppingShippingCharges;

    /**
     * Bound to total_coin, which is a different key from coin_balance near the end of the class.
     * The two fields are filled and read separately, so one never reflects the other.
     */
    @SerializedName("total_coin")
    @Expose
    private String totalCoin;

    @SerializedName("help_mobile")
    @Expose
    private String helpMobile;

    @SerializedName("help_email")
    @Expose
    private String helpEmail;

    @SerializedName("min_coin_required_usd")
    @Expose
    private String minCoinRequiredUsd;

    @SerializedName("que_ads_one_flag")
    @Expose
    private String queAdsOneFlag;

    @SerializedName("que_ads_one_image")
    @Expose
    private String queAdsOneImage;

    @SerializedName("que_ads_one_text")
    @Expose
    private String queAdsOneText;

    @SerializedName("que_ads_two_flag")
    @Expose
    private String queAdsTwoFlag;

    @SerializedName("que_ads_two_image")
    @Expose
    private String queAdsTwoImage;

    @SerializedName("que_ads_two_text")
    @Expose
    private String queAdsTwoText;

    @SerializedName("scratch_value")
    @Expose
    private String scratchValue;

    @SerializedName("transfer_eng")
    @Expose
    private String transferEng;

    @SerializedName("transfer_hindi")
    @Expose
    private String transferHindi;

    @SerializedName("recharge_payment_mode")
    @Expose
    private String rechargePaymentMode;

    @SerializedName("flag_all_spin_chance")
    @Expose
    private String flagAllSpinChance;

    @SerializedName("flag_contact_us")
    @Expose
    private String flagContactUs;

    @SerializedName("flag_all_bnr")
    @Expose
    private String flagAllBnr;

    /**
     * versionCodeOld and versionCode below are both text, so ordering must be numeric and done
     * after parsing. As strings, "10" sorts before "9", which would make a newer code look older.
     */
    @SerializedName("version_code_old")
    @Expose
    private String versionCodeOld;

    @SerializedName("version_code")
    @Expose
    private String versionCode;

    /**
     * The JSON key keeps the camelCase form and must match exactly. Because the field is a String
     * rather than a boolean, its accessor is getIsSpinRewardedVideo rather than an is-prefixed
     * getter.
     */
    @SerializedName("isSpinRewardedVideo")
    @Expose
    private String isSpinRewardedVideo;

    @SerializedName("unity_ads_flag")
    @Expose
    private String unityAdsFlag;

    @SerializedName("fb_nv_banner")
    @Expose
    private String fbNvBanner;

    @SerializedName("fb_rv_video")
    @Expose
    private String fbRvVideo;

    @SerializedName("fb_full")
    @Expose
    private String fbFull;

    @SerializedName("fb_banner")
    @Expose
    private String fbBanner;

    /**
     * Like the three share-text keys further down, this key starts with a capital letter and binds
     * only when the payload uses that exact case.
     */
    @SerializedName("RewardedVideoSpin")
    @Expose
    private String rewardedVideoSpin;

    @SerializedName("flag_display_fb_banner")
    @Expose
    private String flagDisplayFbBanner;

    @SerializedName("spin_to_scratch_card_flag")
    @Expose
    private String spinToScratchCardFlag;

    @SerializedName("spin_to_scratch_wheel_value")
    @Expose
    private String spinToScratchWheelValue;

    @SerializedName("google_video_one_time_get_free_spin")
    @Expose
    private String googleVideoOneTimeGetFreeSpin;

    @SerializedName("unverified_app_name")
    @Expose
    private String unverifiedAppName;

    @SerializedName("fb_main_ads_display_flag")
    @Expose
    private String fbMainAdsDisplayFlag;

    @SerializedName("full_fb_flag")
    @Expose
    private String fullFbFlag;

    @SerializedName("full_su_flag")
    @Expose
    private String fullSuFlag;

    @SerializedName("full_ap_flag")
    @Expose
    private String fullApFlag;

    @SerializedName("lbs_sign")
    @Expose
    private String lbsSign;

    @SerializedName("spin_buy_on_diamond")
    @Expose
    private String spinBuyOnDiamond;

    @SerializedName("blue_diamon_to_spin")
    @Expose
    private String blueDiamonToSpin;

    @SerializedName("green_diamon_to_spin")
    @Expose
    private String greenDiamonToSpin;

    @SerializedName("pending_diamond_request_day")
    @Expose
    private String pendingDiamondRequestDay;

    @SerializedName("paytm_spin_amount_list_box")
    @Expose
    private String paytmSpinAmountListBox;

    @SerializedName("st_banner_status")
    @Expose
    private String stBannerStatus;

    @SerializedName("app_status")
    @Expose
    private String appStatus;

    @SerializedName("signature_flag")
    @Expose
    private String signatureFlag;

    @SerializedName("adgo_ads_flag")
    @Expose
    private String adgoAdsFlag;

    @SerializedName("spin_wheel_randome_type")
    @Expose
    private String spinWheelRandomeType;

    /**
     * The four buy_spin keys starting here are stored independently, with the _out rate beside the
     * plain one. Nothing here turns the others on or off based on buy_spin_coin_functionality.
     */
    @SerializedName("buy_spin_coin_functionality")
    @Expose
    private String buySpinCoinFunctionality;

    @SerializedName("buy_spin_per_day_limit")
    @Expose
    private String buySpinPerDayLimit;

    @SerializedName("buy_spin_spin_coin_rate")
    @Expose
    private String buySpinSpinCoinRate;

    @SerializedName("buy_spin_spin_coin_rate_out")
    @Expose
    private String buySpinSpinCoinRateOut;

    @SerializedName("jackpot_spin_value")
    @Expose
    private String jackpotSpinValue;

    @SerializedName("offerwall_enable")
    @Expose
    private String offerwallEnable;

    @SerializedName("country_code_for_more_coin_wheel")
    @Expose
    private String countryCodeForMoreCoinWheel;

    @SerializedName("SpinWinShareText")
    @Expose
    private String spinWinShareText;

    @SerializedName("ReferYourFriendShareText")
    @Expose
    private String referYourFriendShareText;

    @SerializedName("RedeemPointEarnMoneyShareText")
    @Expose
    private String redeemPointEarnMoneyShareText;

    /**
     * Held as one string. Nothing in this class splits it into items, so any separator handling
     * belongs to the reader.
     */
    @SerializedName("outside_pp_list")
    @Expose
    private String outsidePpList;



    /**
     * Returns the stored reference, which is null whenever the payload lacked SpinWinShareText, so
     * callers need their own fallback.
     */
    public String getSpinWinShareText() {
        return spinWinShareText;
    }

    /**
     * Like every setter in this class, it assigns the argument as given, including null or an
     * empty string, and touches no other field.
     */
    public void setSpinWinShareText(String spinWinShareText) {
        this.spinWinShareText = spinWinShareText;
    }

    public String getReferYourFriendShareText() {
        return referYourFriendShareText;
    }

    public void setReferYourFriendShareText(String referYourFriendShareText) {
        this.referYourFriendShareText = referYourFriendShareText;
    }

    public String getRedeemPointEarnMoneyShareText() {
        return redeemPointEarnMoneyShareText;
    }

    public void setRedeemPointEarnMoneyShareText(String redeemPointEarnMoneyShareText) {
        this.redeemPointEarnMoneyShareText = redeemPointEarnMoneyShareText;
    }


    public String getFullFbFlag() {
        return fullFbFlag;
    }

    public void setFullFbFlag(String fullFbFlag) {
        this.fullFbFlag = fullFbFlag;
    }

    public String getSpinAdcount() {
        return spinAdcount;
    }

    public void setSpinAdcount(String spinAdcount) {
        this.spinAdcount = spinAdcount;
    }

    public void setFlagAllBnr(String flagAllBnr) {
        this.flagAllBnr = flagAllBnr;
    }

    public void setFlagAllSpinChance(String flagAllSpinChance) {
        this.flagAllSpinChance = flagAllSpinChance;
    }

    public void setFlagContactUs(String flagContactUs) {
        this.flagContactUs = flagContactUs;
    }

    public void setScratchValue(String scratchValue) {
        this.scratchValue = scratchValue;
    }

    public void setFlagDisplayFbBanner(String flagDisplayFbBanner) {
        this.flagDisplayFbBanner = flagDisplayFbBanner;
    }

    public void setFullSuFlag(String fullSuFlag) {
        this.fullSuFlag = fullSuFlag;
    }

    public String getFullApFlag() {
        return fullApFlag;
    }

    public void setFullApFlag(String fullApFlag) {
        this.fullApFlag = fullApFlag;
    }

    public String getAboutUsLink() {
        return aboutUsLink;
    }

    public void setAboutUsLink(String aboutUsLink) {
        this.aboutUsLink = aboutUsLink;
    }

    public String getFullSuFlag() {
        return fullSuFlag;
    }


    public String getGoogleBanner() {
        return googleBanner;
    }

    public void setGoogleBanner(String googleBanner) {
        this.googleBanner = googleBanner;
    }

    public String getGoogleFull() {
        return googleFull;
    }

    public void setGoogleFull(String googleFull) {
        this.googleFull = googleFull;
    }

    public String getGoogleRewarded() {
        return googleRewarded;
    }

    public void setGoogleRewarded(String googleRewarded) {
        this.googleRewarded = googleRewarded;
    }

    public String getGoogleVideoOneTimeGetFreeSpin() {
        return googleVideoOneTimeGetFreeSpin;
    }

    public void setGoogleVideoOneTimeGetFreeSpin(String googleVideoOneTimeGetFreeSpin) {
        this.googleVideoOneTimeGetFreeSpin = googleVideoOneTimeGetFreeSpin;
    }


    public String getSpinToScratchCardFlag() {
        return spinToScratchCardFlag;
    }

    public String getSpinToScratchWheelValue() {
        return spinToScratchWheelValue;
    }

    public void setSpinToScratchCardFlag(String spinToScratchCardFlag) {
        this.spinToScratchCardFlag = spinToScratchCardFlag;
    }

    public void setSpinToScratchWheelValue(String spinToScratchWheelValue) {
        this.spinToScratchWheelValue = spinToScratchWheelValue;
    }

    public String getGoogleVideoDelayTime() {
        return googleVideoDelayTime;
    }

    public void setGoogleVideoDelayTime(String googleVideoDelayTime) {
        this.googleVideoDelayTime = googleVideoDelayTime;
    }

    /**
     * Returns the raw text for this variant. The caller picks between this and
     * getSpinWheelCoinValueOutside, since neither getter looks at the other.
     */
    public String getSpinWheelCoinValueIndian() {
        return spinWheelCoinValueIndian;
    }

    public void setSpinWheelCoinValueIndian(String spinWheelCoinValueIndian) {
        this.spinWheelCoinValueIndian = spinWheelCoinValueIndian;
    }

    public String getSpinWheelCoinValueOutside() {
        return spinWheelCoinValueOutside;
    }

    public void setSpinWheelCoinValueOutside(String spinWheelCoinValueOutside) {
        this.spinWheelCoinValueOutside = spinWheelCoinValueOutside;
    }

    public String getMinShareCoin() {
        return minShareCoin;
    }

    public void setMinShareCoin(String minShareCoin) {
        this.minShareCoin = minShareCoin;
    }

    public String getMaxCoinScratch() {
        return maxCoinScratch;
    }

    public void setMaxCoinScratch(String maxCoinScratch) {
        this.maxCoinScratch = maxCoinScratch;
    }

    public String getScratchDuration() {
        return scratchDuration;
    }

    public void setScratchDuration(String scratchDuration) {
        this.scratchDuration = scratchDuration;
    }

    public String getMinMaxSpinDisplay() {
        return minMaxSpinDisplay;
    }

    public void setMinMaxSpinDisplay(String minMaxSpinDisplay) {
        this.minMaxSpinDisplay = minMaxSpinDisplay;
    }

    public String getMinMaxWinCoin() {
        return minMaxWinCoin;
    }

    public void setMinMaxWinCoin(String minMaxWinCoin) {
        this.minMaxWinCoin = minMaxWinCoin;
    }

    public String getMinBalanceDisplayFlag() {
        return minBalanceDisplayFlag;
    }

    public void setMinBalanceDisplayFlag(String minBalanceDisplayFlag) {
        this.minBalanceDisplayFlag = minBalanceDisplayFlag;
    }

    public String getSpinWheelRandomeType() {
        return spinWheelRandomeType;
    }

    public void setSpinWheelRandomeType(String spinWheelRandomeType) {
        this.spinWheelRandomeType = spinWheelRandomeType;
    }

    public String getFacebookVideoRewardedMax() {
        return facebookVideoRewardedMax;
    }

    public void setFacebookVideoRewardedMax(String facebookVideoRewardedMax) {
        this.facebookVideoRewardedMax = facebookVideoRewardedMax;
    }

    public String getFacebookVideoDelayTime() {
        return facebookVideoDelayTime;
    }

    public void setFacebookVideoDelayTime(String facebookVideoDelayTime) {
        this.facebookVideoDelayTime = facebookVideoDelayTime;
    }

    public String getSlotMachineWiningCoin() {
        return slotMachineWiningCoin;
    }

    /**
     * Returns the status text as sent, or null when the key is absent. A check written as
     * constant.equals(getAppStatus()) tolerates a missing key, while
     * getAppStatus().equals(constant) throws NullPointerException.
     */
    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public String getShareEarnCoin() {
        return shareEarnCoin;
    }

    public void setShareEarnCoin(String shareEarnCoin) {
        this.shareEarnCoin = shareEarnCoin;
    }

    public String getUpdateAppUrl() {
        return updateAppUrl;
    }

    public void setUpdateAppUrl(String updateAppUrl) {
        this.updateAppUrl = updateAppUrl;
    }

    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }

    public void setPrivacyPolicyLink(String privacyPolicyLink) {
        this.privacyPolicyLink = privacyPolicyLink;
    }

    public String getTermAndConditionLink() {
        return termAndConditionLink;
    }

    public void setTermAndConditionLink(String termAndConditionLink) {
        this.termAndConditionLink = termAndConditionLink;
    }

    public String getMagicBoxSize() {
        return magicBoxSize;
    }

    public void setMagicBoxSize(String magicBoxSize) {
        this.magicBoxSize = magicBoxSize;
    }

    public String getMagicBoxSizeOut() {
        return magicBoxSizeOut;
    }

    public void setMagicBoxSizeOut(String magicBoxSizeOut) {
        this.magicBoxSizeOut = magicBoxSizeOut;
    }

    public String getMagicBoxRewardCoin() {
        return magicBoxRewardCoin;
    }

    public void setMagicBoxRewardCoin(String magicBoxRewardCoin) {
        this.magicBoxRewardCoin = magicBoxRewardCoin;
    }

    public String getMagicBoxRewardCoinOut() {
        return magicBoxRewardCoinOut;
    }

    public void setMagicBoxRewardCoinOut(String magicBoxRewardCoinOut) {
        this.magicBoxRewardCoinOut = magicBoxRewardCoinOut;
    }

    public String getWinLosseDisplay() {
        return winLosseDisplay;
    }

    public void setWinLosseDisplay(String winLosseDisplay) {
        this.winLosseDisplay = winLosseDisplay;
    }

    public String getContactUsMessage() {
        return contactUsMessage;
    }

    public void setContactUsMessage(String contactUsMessage) {
        this.contactUsMessage = contactUsMessage;
    }

    /**
     * Returns the text unchanged, so a caller checking a balance against it must parse both sides.
     * Integer.parseInt rejects anything above 2147483647 with NumberFormatException, so
     * Long.parseLong accepts larger coin values.
     */
    public String getMinCoinRequired() {
        return minCoinRequired;
    }

    public void setMinCoinRequired(String minCoinRequired) {
        this.minCoinRequired = minCoinRequired;
    }

    public String getMaxCoinRequired() {
        return maxCoinRequired;
    }

    public void setMaxCoinRequired(String maxCoinRequired) {
        this.maxCoinRequired = maxCoinRequired;
    }

    public String getMinBalInLeaderboard() {
        return minBalInLeaderboard;
    }

    public void setMinBalInLeaderboard(String minBalInLeaderboard) {
        this.minBalInLeaderboard = minBalInLeaderboard;
    }

    public String getMinBalOutLeaderboard() {
        return minBalOutLeaderboard;
    }

    public void setMinBalOutLeaderboard(String minBalOutLeaderboard) {
        this.minBalOutLeaderboard = minBalOutLeaderboard;
    }

    public String getSpinBetweenDelayTime() {
        return spinBetweenDelayTime;
    }

    public void setSpinBetweenDelayTime(String spinBetweenDelayTime) {
        this.spinBetweenDelayTime = spinBetweenDelayTime;
    }

    public String getFacebookVideoRewardedMin() {
        return facebookVideoRewardedMin;
    }

    public void setFacebookVideoRewardedMin(String facebookVideoRewardedMin) {
        this.facebookVideoRewardedMin = facebookVideoRewardedMin;
    }

    public String getQuerkaLiteFlag() {
        return querkaLiteFlag;
    }

    public void setQuerkaLiteFlag(String querkaLiteFlag) {
        this.querkaLiteFlag = querkaLiteFlag;
    }

    public String getQuerkaLiteFlagOut() {
        return querkaLiteFlagOut;
    }

    public void setQuerkaLiteFlagOut(String querkaLiteFlagOut) {
        this.querkaLiteFlagOut = querkaLiteFlagOut;
    }

    public String getQueLinkOne() {
        return queLinkOne;
    }

    public void setQueLinkOne(String queLinkOne) {
        this.queLinkOne = queLinkOne;
    }

    public String getQueLinkTwo() {
        return queLinkTwo;
    }

    public void setQueLinkTwo(String queLinkTwo) {
        this.queLinkTwo = queLinkTwo;
    }

    public void setDynamicSetSpinValue(String dynamicSetSpinValue) {
        this.dynamicSetSpinValue = dynamicSetSpinValue;
    }

    public String getDynamicSetSpinValue() {
        return dynamicSetSpinValue;
    }

    public String getChooseSpinWheelValue() {
        return chooseSpinWheelValue;
    }

    public void setChooseSpinWheelValue(String chooseSpinWheelValue) {
        this.chooseSpinWheelValue = chooseSpinWheelValue;
    }

    public String getChooseSpinnerValue() {
        return chooseSpinnerValue;
    }

    public void setChooseSpinnerValue(String chooseSpinnerValue) {
        this.chooseSpinnerValue = chooseSpinnerValue;
    }


    public String getTodayTotalSpin() {
        return todayTotalSpin;
    }

    public void setTodayTotalSpin(String todayTotalSpin) {
        this.todayTotalSpin = todayTotalSpin;
    }

    /**
     * The rate stays text, and any coin conversion must parse it first. A value such as "0.5"
     * needs Double.parseDouble or BigDecimal, because Integer.parseInt rejects the decimal point.
     */
    public String getCoinRate() {
        return coinRate;
    }

    public void setCoinRate(String coinRate) {
        this.coinRate = coinRate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getTotalRequestLimit() {
        return totalRequestLimit;
    }

    public void setTotalRequestLimit(String totalRequestLimit) {
        this.totalRequestLimit = totalRequestLimit;
    }

    public String getReferralAmountFirst() {
        return referralAmountFirst;
    }

    public void setReferralAmountFirst(String referralAmountFirst) {
        this.referralAmountFirst = referralAmountFirst;
    }

    public String getShoppingShippingCharges() {
        return shoppingShippingCharges;
    }

    public void setShoppingShippingCharges(String shoppingShippingCharges) {
        this.shoppingShippingCharges = shoppingShippingCharges;
    }

    public String getHelpMobile() {
        return helpMobile;
    }

    public void setHelpMobile(String helpMobile) {
        this.helpMobile = helpMobile;
    }

    /**
     * Flags are compared by content. Gson builds fresh String objects while reading, so checking
     * with == against a literal can fail even when the text matches; use equals instead.
     */
    public String getFlagAllBnr() {
        return flagAllBnr;
    }

    public String getFlagAllSpinChance() {
        return flagAllSpinChance;
    }

    public String getFlagContactUs() {
        return flagContactUs;
    }

    public String getScratchValue() {
        return scratchValue;
    }

    public String getFlagDisplayFbBanner() {
        return flagDisplayFbBanner;
    }

    public String getSignatureFlag() {
        return signatureFlag;
    }

    public void setSignatureFlag(String signatureFlag) {
        this.signatureFlag = signatureFlag;
    }

    public String getAdgoAdsFlag() {
        return adgoAdsFlag;
    }

    public void setAdgoAdsFlag(String adgoAdsFlag) {
        this.adgoAdsFlag = adgoAdsFlag;
    }

    public String getHelpEmail() {
        return helpEmail;
    }

    public void setHelpEmail(String helpEmail) {
        this.helpEmail = helpEmail;
    }

    /**
     * Separate text from min_coin_required. Nothing links the two amounts or converts one into the
     * other.
     */
    public String getMinCoinRequiredUsd() {
        return minCoinRequiredUsd;
    }

    public void setMinCoinRequiredUsd(String minCoinRequiredUsd) {
        this.minCoinRequiredUsd = minCoinRequiredUsd;
    }

    public void setRechargePaymentMode(String rechargePaymentMode) {
        this.rechargePaymentMode = rechargePaymentMode;
    }

    public String getQueAdsOneFlag() {
        return queAdsOneFlag;
    }

    public void setQueAdsOneFlag(String queAdsOneFlag) {
        this.queAdsOneFlag = queAdsOneFlag;
    }

    public String getQueAdsOneImage() {
        return queAdsOneImage;
    }

    public void setQueAdsOneImage(String queAdsOneImage) {
        this.queAdsOneImage = queAdsOneImage;
    }

    public String getQueAdsOneText() {
        return queAdsOneText;
    }

    public void setQueAdsOneText(String queAdsOneText) {
        this.queAdsOneText = queAdsOneText;
    }

    public String getQueAdsTwoFlag() {
        return queAdsTwoFlag;
    }

    public void setQueAdsTwoFlag(String queAdsTwoFlag) {
        this.queAdsTwoFlag = queAdsTwoFlag;
    }

    public String getQueAdsTwoImage() {
        return queAdsTwoImage;
    }

    public void setQueAdsTwoImage(String queAdsTwoImage) {
        this.queAdsTwoImage = queAdsTwoImage;
    }

    public String getQueAdsTwoText() {
        return queAdsTwoText;
    }

    public void setQueAdsTwoText(String queAdsTwoText) {
        this.queAdsTwoText = queAdsTwoText;
    }

    public String getRechargePaymentMode() {
        return rechargePaymentMode;
    }

    public String getTransferEng() {
        return transferEng;
    }

    public void setTransferEng(String transferEng) {
        this.transferEng = transferEng;
    }

    public String getTransferHindi() {
        return transferHindi;
    }

    public void setTransferHindi(String transferHindi) {
        this.transferHindi = transferHindi;
    }

    /**
     * Parse before comparing this with getVersionCodeOld or with an installed code. Parsing fails
     * with NumberFormatException when the key was missing, because the value is then null.
     */
    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCodeOld() {
        return versionCodeOld;
    }

    public void setVersionCodeOld(String versionCodeOld) {
        this.versionCodeOld = versionCodeOld;
    }

    public String getIsSpinRewardedVideo() {
        return isSpinRewardedVideo;
    }

    public void setIsSpinRewardedVideo(String isSpinRewardedVideo) {
        this.isSpinRewardedVideo = isSpinRewardedVideo;
    }

    public String getUnityAdsFlag() {
        return unityAdsFlag;
    }

    public void setUnityAdsFlag(String unityAdsFlag) {
        this.unityAdsFlag = unityAdsFlag;
    }

    public String getFbNvBanner() {
        return fbNvBanner;
    }

    public void setFbNvBanner(String fbNvBanner) {
        this.fbNvBanner = fbNvBanner;
    }

    public String getFbRvVideo() {
        return fbRvVideo;
    }

    public void setFbRvVideo(String fbRvVideo) {
        this.fbRvVideo = fbRvVideo;
    }

    public String getFbFull() {
        return fbFull;
    }

    public void setFbFull(String fbFull) {
        this.fbFull = fbFull;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public void setFbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public String getRewardedVideoSpin() {
        return rewardedVideoSpin;
    }

    public void setRewardedVideoSpin(String rewardedVideoSpin) {
        this.rewardedVideoSpin = rewardedVideoSpin;
    }

    public String getUnverifiedAppName() {
        return unverifiedAppName;
    }

    public void setUnverifiedAppName(String unverifiedAppName) {
        this.unverifiedAppName = unverifiedAppName;
    }

    public String getFbMainAdsDisplayFlag() {
        return fbMainAdsDisplayFlag;
    }

    public void setFbMainAdsDisplayFlag(String fbMainAdsDisplayFlag) {
        this.fbMainAdsDisplayFlag = fbMainAdsDisplayFlag;
    }

    public String getMenuHideShow() {
        return menuHideShow;
    }

    public void setMenuHideShow(String menuHideShow) {
        this.menuHideShow = menuHideShow;
    }

    public String getQueBannerImg() {
        return queBannerImg;
    }

    public void setQueBannerImg(String queBannerImg) {
        this.queBannerImg = queBannerImg;
    }

    public String getQueNativeImg() {
        return queNativeImg;
    }

    public void setQueNativeImg(String queNativeImg) {
        this.queNativeImg = queNativeImg;
    }

    public String getLbsSign() {
        return lbsSign;
    }

    public void setLbsSign(String lbsSign) {
        this.lbsSign = lbsSign;
    }

    public String getSpinBuyOnDiamond() {
        return spinBuyOnDiamond;
    }

    public void setSpinBuyOnDiamond(String spinBuyOnDiamond) {
        this.spinBuyOnDiamond = spinBuyOnDiamond;
    }

    public String getBlueDiamonToSpin() {
        return blueDiamonToSpin;
    }

    public void setBlueDiamonToSpin(String blueDiamonToSpin) {
        this.blueDiamonToSpin = blueDiamonToSpin;
    }

    public String getGreenDiamonToSpin() {
        return greenDiamonToSpin;
    }

    public void setGreenDiamonToSpin(String greenDiamonToSpin) {
        this.greenDiamonToSpin = greenDiamonToSpin;
    }

    public String getPendingDiamondRequestDay() {
        return pendingDiamondRequestDay;
    }

    public void setPendingDiamondRequestDay(String pendingDiamondRequestDay) {
        this.pendingDiamondRequestDay = pendingDiamondRequestDay;
    }

    public String getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(String totalCoin) {
        this.totalCoin = totalCoin;
    }

    public String getPaytmSpinAmountListBox() {
        return paytmSpinAmountListBox;
    }

    public void setPaytmSpinAmountListBox(String paytmSpinAmountListBox) {
        this.paytmSpinAmountListBox = paytmSpinAmountListBox;
    }

    public String getStBannerStatus() {
        return stBannerStatus;
    }

    public void setStBannerStatus(String stBannerStatus) {
        this.stBannerStatus = stBannerStatus;
    }

    public String getBuySpinCoinFunctionality() {
        return buySpinCoinFunctionality;
    }

    public void setBuySpinCoinFunctionality(String buySpinCoinFunctionality) {
        this.buySpinCoinFunctionality = buySpinCoinFunctionality;
    }

    /**
     * The limit is only stored here. Counting purchases and enforcing the limit happen wherever
     * this value is read.
     */
    public String getBuySpinPerDayLimit() {
        return buySpinPerDayLimit;
    }

    public void setBuySpinPerDayLimit(String buySpinPerDayLimit) {
        this.buySpinPerDayLimit = buySpinPerDayLimit;
    }

    public String getBuySpinSpinCoinRate() {
        return buySpinSpinCoinRate;
    }

    public void setBuySpinSpinCoinRate(String buySpinSpinCoinRate) {
        this.buySpinSpinCoinRate = buySpinSpinCoinRate;
    }

    public String getBuySpinSpinCoinRateOut() {
        return buySpinSpinCoinRateOut;
    }

    public void setBuySpinSpinCoinRateOut(String buySpinSpinCoinRateOut) {
        this.buySpinSpinCoinRateOut = buySpinSpinCoinRateOut;
    }

    public String getJackpotSpinValue() {
        return jackpotSpinValue;
    }

    public void setJackpotSpinValue(String jackpotSpinValue) {
        this.jackpotSpinValue = jackpotSpinValue;
    }

    public String getOfferwallEnable() {
        return offerwallEnable;
    }

    public void setOfferwallEnable(String offerwallEnable) {
        this.offerwallEnable = offerwallEnable;
    }

    public String getOneTimeVideo() {
        return oneTimeVideo;
    }

    public void setOneTimeVideo(String oneTimeVideo) {
        this.oneTimeVideo = oneTimeVideo;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getCountryCodeForMoreCoinWheel() {
        return countryCodeForMoreCoinWheel;
    }

    public void setCountryCodeForMoreCoinWheel(String countryCodeForMoreCoinWheel) {
        this.countryCodeForMoreCoinWheel = countryCodeForMoreCoinWheel;
    }

    public String getSpinFaceBookTimerDisplay() {
        return spinFaceBookTimerDisplay;
    }

    public void setSpinFaceBookTimerDisplay(String spinFaceBookTimerDisplay) {
        this.spinFaceBookTimerDisplay = spinFaceBookTimerDisplay;
    }

    public String getRateUsMessage() {
        return rateUsMessage;
    }

    public void setRateUsMessage(String rateUsMessage) {
        this.rateUsMessage = rateUsMessage;
    }

    public String getOutsidePpList() {
        return outsidePpList;
    }

    public void setOutsidePpList(String outsidePpList) {
        this.outsidePpList = outsidePpList;
    }

    /**
     * Declared after the accessors that use it. A field's position in the file has no effect on
     * Java access or on Gson binding.
     */
    @SerializedName("menu_hide_show")
    @Expose
    private String menuHideShow;

    /**
     * Read by the ad loaders, the coin in/out lists and the scratch screen. coin_balance is the
     * star balance (getCoinBalance and getBalance); coin_in_json and coin_out_json hold JSON arrays
     * of {gst, amount, bonus, coin}; value is the user's country code.
     */
    @SerializedName("banner_flag")
    @Expose
    private String bannerFlag;
    @SerializedName("banner_type")
    @Expose
    private String bannerType;
    @SerializedName("ad_setting")
    @Expose
    private String adSetting;
    @SerializedName("coin_balance")
    @Expose
    private String coinBalance;
    /**
     * Because the field is a String, the array must arrive in the payload as a quoted JSON string;
     * a bare JSON array under this key makes Gson's String reader fail. The text then needs a
     * second parse, for example gson.fromJson with a list type, before its entries can be used.
     */
    @SerializedName("coin_in_json")
    @Expose
    private String coinInJson;
    @SerializedName("coin_out_json")
    @Expose
    private String coinOutJson;
    @SerializedName("value")
    @Expose
    private String value;

    /**
     * This getter and the six after it have no setters. Their fields can only be filled by JSON
     * binding, so code that needs particular values, for example in a test, has to build the
     * instance through Gson.
     */
    public String getBannerFlag() {
        return bannerFlag;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getAdSetting() {
        return adSetting;
    }

    public String getCoinBalance() {
        return coinBalance;
    }

    /**
     * Reads the same field as getCoinBalance, so both return the same reference. A change to what
     * one returns changes the other too.
     */
    public String getBalance() {
        return coinBalance;
    }

    public String getCoinInJson() {
        return coinInJson;
    }

    public String getCoinOutJson() {
        return coinOutJson;
    }

    /**
     * Null when the payload omits the value key. Nothing here falls back to any other source.
     */
    public String getValue() {
        return value;
    }
}
