/*
 * Gson maps the stored register reply onto this model: the top-level status and msg, the remote
 * AppConfig under data, and a ConfigData holder with one typed field per section. Callers parse
 * once and then read sections through the outer getters, which reach straight into configData, so
 * hasConfigData must be checked first when a reply may lack config_data. The nested classes have
 * only private fields and getters, no setters, so once parsed the model is read-only to the rest
 * of the app. Alias getters return the very same field, so every name for a value always agrees.
 */
package com.pelvenor.spinthewheelgame.spinwinmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the stored register reply: status, msg, data (the remote AppConfig) and
 * config_data, which holds the other sections as nested objects. Screens read the user section
 * under several names (getUser, getUserInfo, getUserData, getUserDetails, getDetails) and the
 * geo section under two (getGeoInfo, getLocation); each is one JSON object. Every leaf is a String.
 */
public class AppConfig2 {

    /**
     * Defaults to 0 when the key is absent, since Gson leaves a missing int field at its Java
     * default.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Parsed with AppConfig's own mapping; null when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private AppConfig data;
    /**
     * Null when config_data is missing; every section getter below dereferences it without a
     * check.
     */
    @SerializedName("config_data")
    @Expose
    private ConfigData configData;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return msg;
    }

    public AppConfig getData() {
        return data;
    }

    /**
     * The only null-safe accessor here. Call it before any section getter, which would otherwise
     * throw NullPointerException on a reply without config_data.
     */
    public boolean hasConfigData() {
        return configData != null;
    }

    /**
     * Returns the same User instance as the other four user getters, so they can never disagree.
     * It is null when config_data has no user object.
     */
    public User getUser() {
        return configData.user;
    }

    public User getUserInfo() {
        return configData.user;
    }

    public User getUserData() {
        return configData.user;
    }

    public User getUserDetails() {
        return configData.user;
    }

    public User getDetails() {
        return configData.user;
    }

    /**
     * Each section getter returns null when its key is missing from config_data, so callers check
     * the section before reading its fields.
     */
    public Settings getSettings() {
        return configData.settings;
    }

    public AdSettings getAdSettings() {
        return configData.adSettings;
    }

    public AppSettings getAppSettings() {
        return configData.appSettings;
    }

    /**
     * A country code can come from three places, each read only from its own key:
     * User.country_code, this GeoInfo.country_code, and Country.code.
     */
    public GeoInfo getGeoInfo() {
        return configData.geoInfo;
    }

    public GeoInfo getLocation() {
        return configData.geoInfo;
    }

    public Config getConfig() {
        return configData.config;
    }

    public Country getCountry() {
        return configData.country;
    }

    /**
     * The "config_data" object: one nested object per section.
     */
    public static class ConfigData {
        /**
         * Private, yet the outer class reads these fields directly, which Java allows between a
         * nested class and its enclosing class. Gson fills them by reflection, so no setters are
         * needed.
         */
        @SerializedName("user")
        @Expose
        private User user;
        @SerializedName("settings")
        @Expose
        private Settings settings;
        @SerializedName("ad_settings")
        @Expose
        private AdSettings adSettings;
        @SerializedName("app_settings")
        @Expose
        private AppSettings appSettings;
        @SerializedName("geo_info")
        @Expose
        private GeoInfo geoInfo;
        @SerializedName("config")
        @Expose
        private Config config;
        @SerializedName("country")
        @Expose
        private Country country;
    }

    /**
     * The signed-in user. coin_balance is the star balance, read under seven getter names.
     */
    public static class User {
        /**
         * Every User field is a String. A numeric JSON value such as 250 is still read by Gson as
         * "250", so callers parse numbers themselves.
         */
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("bbb_value")
        @Expose
        private String bbbValue;
        /**
         * Name and value of one extra request parameter that ServerRequest adds to every call.
         */
        @SerializedName("param_name")
        @Expose
        private String paramName;
        @SerializedName("param_value")
        @Expose
        private String paramValue;
        /**
         * "0", "1" or "2".
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("profile_image")
        @Expose
        private String profileImage;
        @SerializedName("refer_code")
        @Expose
        private String referCode;
        /**
         * Held as text, like coin_balance below; a numeric use needs Integer.parseInt first, e.g.
         * "500" gives 500.
         */
        @SerializedName("required_coins")
        @Expose
        private String requiredCoins;
        @SerializedName("country_code")
        @Expose
        private String countryCode;
        /**
         * Null when coin_balance is missing, and then every balance getter below returns null
         * alike.
         */
        @SerializedName("coin_balance")
        @Expose
        private String coinBalance;
        @SerializedName("total_spin")
        @Expose
        private String totalSpin;

        public String getUserId() {
            return userId;
        }

        public String getBbbValue() {
            return bbbValue;
        }

        public String getParamName() {
            return paramName;
        }

        public String getParamValue() {
            return paramValue;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getProfileImage() {
            return profileImage;
        }

        public String getReferCode() {
            return referCode;
        }

        /**
         * Alias of getReferCode; both read refer_code.
         */
        public String getReferralCode() {
            return referCode;
        }

        public String getRequiredCoins() {
            return requiredCoins;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCoinBalance() {
            return coinBalance;
        }

        public String getCoins() {
            return coinBalance;
        }

        public String getPoints() {
            return coinBalance;
        }

        public String getTotalCoins() {
            return coinBalance;
        }

        public String getDefaultCoins() {
            return coinBalance;
        }

        public String getTotalCoinBalance() {
            return coinBalance;
        }

        /**
         * Despite its name, this also returns coin_balance, not a separate value.
         */
        public String getScratchCardBalance() {
            return coinBalance;
        }

        public String getTotalSpin() {
            return totalSpin;
        }
    }

    /**
     * Game and ad settings. Lists are joined with "xxx". A value read under two names is one field:
     * finish_dialog_timer, play_delay, video_timer, free_spin_chance, is_custom_ad,
     * is_custom_ad_for_all.
     */
    public static class Settings {
        /**
         * Same key name as User.user_id, but a separate field parsed from its own object.
         */
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("show_help")
        @Expose
        private String showHelp;
        /**
         * Ad unit ids are kept exactly as given; this class does not check their format or whether
         * they are present.
         */
        @SerializedName("banner_ad_id")
        @Expose
        private String bannerAdId;
        @SerializedName("interstitial_ad_id")
        @Expose
        private String interstitialAdId;
        @SerializedName("fb_banner_ad_id")
        @Expose
        private String fbBannerAdId;
        @SerializedName("fb_interstitial_ad_id")
        @Expose
        private String fbInterstitialAdId;
        @SerializedName("native_ad_id")
        @Expose
        private String nativeAdId;
        @SerializedName("rewarded_ad_id")
        @Expose
        private String rewardedAdId;
        /**
         * Both max_spins and spins_used are Strings, so a caller working with them must parse each
         * first, e.g. "10" and "3" become 10 and 3.
         */
        @SerializedName("max_spins")
        @Expose
        private String maxSpins;
        @SerializedName("spins_used")
        @Expose
        private String spinsUsed;
        @SerializedName("reward_text")
        @Expose
        private String rewardText;
        @SerializedName("share_message")
        @Expose
        private String shareMessage;
        @SerializedName("spin_win_text")
        @Expose
        private String spinWinText;
        @SerializedName("refer_friend_text")
        @Expose
        private String referFriendText;
        @SerializedName("token")
        @Expose
        private String token;
        @SerializedName("extra_coin")
        @Expose
        private String extraCoin;
        /**
         * Held as one String, as are wheel_prizes, spin_values and the other multi-value keys.
         * Splitting the text into items is left to the reader.
         */
        @SerializedName("ad_image_urls")
        @Expose
        private String adImageUrls;
        /**
         * "0" shows the network banner instead of the custom image ad.
         */
        @SerializedName("is_custom_ad")
        @Expose
        private String isCustomAd;
        /**
         * "1" shows the custom image ad outside "IN" too.
         */
        @SerializedName("is_custom_ad_for_all")
        @Expose
        private String isCustomAdForAll;
        /**
         * Spins one video or bonus gives.
         */
        @SerializedName("free_spin_chance")
        @Expose
        private String freeSpinChance;
        /**
         * Seconds.
         */
        @SerializedName("finish_dialog_timer")
        @Expose
        private String finishDialogTimer;
        @SerializedName("interstitial_interval")
        @Expose
        private String interstitialInterval;
        /**
         * A separate key with its own getter; neither prize getter falls back to the other when
         * one is null.
         */
        @SerializedName("wheel_prizes")
        @Expose
        private String wheelPrizes;
        @SerializedName("alt_wheel_prizes")
        @Expose
        private String altWheelPrizes;
        /**
         * Seconds.
         */
        @SerializedName("play_delay")
        @Expose
        private String playDelay;
        /**
         * Kept as text; converting it means parsing first, e.g. "24" gives 24 * 3600000 = 86400000
         * ms.
         */
        @SerializedName("spin_reset_hours")
        @Expose
        private String spinResetHours;
        @SerializedName("spin_mode")
        @Expose
        private String spinMode;
        @SerializedName("banner_type")
        @Expose
        private String bannerType;
        @SerializedName("backup_spin_config")
        @Expose
        private String backupSpinConfig;
        @SerializedName("wheel_type")
        @Expose
        private String wheelType;
        /**
         * Held as one String; matching a country against it is done outside this class.
         */
        @SerializedName("wheel_country_list")
        @Expose
        private String wheelCountryList;
        @SerializedName("countdown_mode")
        @Expose
        private String countdownMode;
        @SerializedName("show_plus_button")
        @Expose
        private String showPlusButton;
        /**
         * Seconds.
         */
        @SerializedName("video_timer")
        @Expose
        private String videoTimer;
        @SerializedName("spin_values")
        @Expose
        private String spinValues;
        @SerializedName("wheel_values")
        @Expose
        private String wheelValues;
        /**
         * "2" Unity, "3" Facebook.
         */
        @SerializedName("ad_type")
        @Expose
        private String adType;
        @SerializedName("no_more_spin_enabled")
        @Expose
        private String noMoreSpinEnabled;
        @SerializedName("daily_spin_values")
        @Expose
        private String dailySpinValues;

        public String getUserId() {
            return userId;
        }

        public String getShowHelp() {
            return showHelp;
        }

        public String getBannerAdId() {
            return bannerAdId;
        }

        public String getInterstitialAdId() {
            return interstitialAdId;
        }

        public String getFbBannerAdId() {
            return fbBannerAdId;
        }

        public String getFbInterstitialAdId() {
            return fbInterstitialAdId;
        }

        public String getNativeAdId() {
            return nativeAdId;
        }

        public String getRewardedAdId() {
            return rewardedAdId;
        }

        public String getMaxSpins() {
            return maxSpins;
        }

        public String getSpinsUsed() {
            return spinsUsed;
        }

        public String getRewardText() {
            return rewardText;
        }

        public String getShareMessage() {
            return shareMessage;
        }

        public String getSpinWinText() {
            return spinWinText;
        }

        public String getReferFriendText() {
            return referFriendText;
        }

        public String getToken() {
            return token;
        }

        public String getExtraCoin() {
            return extraCoin;
        }

        public String getAdImageUrls() {
            return adImageUrls;
        }

        public String getIsCustomAd() {
            return isCustomAd;
        }

        /**
         * getAdMode reads is_custom_ad, the same field as getIsCustomAd.
         */
        public String getAdMode() {
            return isCustomAd;
        }

        public String getIsCustomAdForAll() {
            return isCustomAdForAll;
        }

        /**
         * getImageAdsEnabled reads is_custom_ad_for_all, the same field as getIsCustomAdForAll.
         */
        public String getImageAdsEnabled() {
            return isCustomAdForAll;
        }

        public String getFreeSpinChance() {
            return freeSpinChance;
        }

        /**
         * getFreeSpinCount, getEarnSpinCount and getMoreSpinCount all return free_spin_chance, so
         * they always agree.
         */
        public String getFreeSpinCount() {
            return freeSpinChance;
        }

        public String getEarnSpinCount() {
            return freeSpinChance;
        }

        public String getMoreSpinCount() {
            return freeSpinChance;
        }

        public String getFinishDialogTimer() {
            return finishDialogTimer;
        }

        /**
         * Same field as getFinishDialogTimer. Per the field's note it is in seconds, so "5"
         * becomes 5000 ms once parsed and multiplied by 1000.
         */
        public String getFinishDialogSeconds() {
            return finishDialogTimer;
        }

        public String getInterstitialInterval() {
            return interstitialInterval;
        }

        public String getWheelPrizes() {
            return wheelPrizes;
        }

        public String getAltWheelPrizes() {
            return altWheelPrizes;
        }

        public String getPlayDelay() {
            return playDelay;
        }

        /**
         * Same field as getPlayDelay.
         */
        public String getPlayCooldownSeconds() {
            return playDelay;
        }

        public String getSpinResetHours() {
            return spinResetHours;
        }

        public String getSpinMode() {
            return spinMode;
        }

        public String getBannerType() {
            return bannerType;
        }

        public String getBackupSpinConfig() {
            return backupSpinConfig;
        }

        public String getWheelType() {
            return wheelType;
        }

        public String getWheelCountryList() {
            return wheelCountryList;
        }

        public String getCountdownMode() {
            return countdownMode;
        }

        public String getShowPlusButton() {
            return showPlusButton;
        }

        public String getVideoTimer() {
            return videoTimer;
        }

        /**
         * Same field as getVideoWaitTime's twin getVideoTimer; both read video_timer.
         */
        public String getVideoWaitTime() {
            return videoTimer;
        }

        public String getSpinValues() {
            return spinValues;
        }

        public String getWheelValues() {
            return wheelValues;
        }

        public String getAdType() {
            return adType;
        }

        public String getNoMoreSpinEnabled() {
            return noMoreSpinEnabled;
        }

        public String getDailySpinValues() {
            return dailySpinValues;
        }
    }

    /**
     * House banner ads of the check-in screen.
     */
    public static class AdSettings {
        /**
         * AdSettings values are Strings. Flags such as house_ads_enabled are not turned into
         * booleans here.
         */
        @SerializedName("banner_urls")
        @Expose
        private String bannerUrls;
        @SerializedName("house_ads_enabled")
        @Expose
        private String houseAdsEnabled;
        @SerializedName("house_ads_other_countries")
        @Expose
        private String houseAdsOtherCountries;

        public String getBannerUrls() {
            return bannerUrls;
        }

        public String getHouseAdsEnabled() {
            return houseAdsEnabled;
        }

        public String getHouseAdsOtherCountries() {
            return houseAdsOtherCountries;
        }
    }

    /**
     * Play screen: its two ad cards, enabled games and spin-to-scratch.
     */
    public static class AppSettings {
        /**
         * enabled_spins and game_list are single Strings; any split into items happens outside
         * this class.
         */
        @SerializedName("enabled_spins")
        @Expose
        private String enabledSpins;
        @SerializedName("ads_one_name")
        @Expose
        private String adsOneName;
        @SerializedName("ads_two_name")
        @Expose
        private String adsTwoName;
        @SerializedName("ads_one_images")
        @Expose
        private String adsOneImages;
        @SerializedName("ads_two_images")
        @Expose
        private String adsTwoImages;
        /**
         * Each ad card has its own name, images and status keys, so card one and card two never
         * share a field.
         */
        @SerializedName("ads_one_status")
        @Expose
        private String adsOneStatus;
        @SerializedName("ads_two_status")
        @Expose
        private String adsTwoStatus;
        @SerializedName("is_custom_ads")
        @Expose
        private String isCustomAds;
        @SerializedName("is_ads_other_country")
        @Expose
        private String isAdsOtherCountry;
        @SerializedName("game_list")
        @Expose
        private String gameList;
        /**
         * is_spin_to_scratch and spin_to_scratch_values are separate keys, and each is null on its
         * own when missing.
         */
        @SerializedName("is_spin_to_scratch")
        @Expose
        private String isSpinToScratch;
        @SerializedName("spin_to_scratch_values")
        @Expose
        private String spinToScratchValues;

        public String getEnabledSpins() {
            return enabledSpins;
        }

        public String getAdsOneName() {
            return adsOneName;
        }

        public String getAdsTwoName() {
            return adsTwoName;
        }

        public String getAdsOneImages() {
            return adsOneImages;
        }

        public String getAdsTwoImages() {
            return adsTwoImages;
        }

        public String getAdsOneStatus() {
            return adsOneStatus;
        }

        public String getAdsTwoStatus() {
            return adsTwoStatus;
        }

        public String getIsCustomAds() {
            return isCustomAds;
        }

        public String getIsAdsOtherCountry() {
            return isAdsOtherCountry;
        }

        public String getGameList() {
            return gameList;
        }

        public String getIsSpinToScratch() {
            return isSpinToScratch;
        }

        public String getSpinToScratchValues() {
            return spinToScratchValues;
        }
    }

    /**
     * Where the user is; read as getGeoInfo() and getLocation().
     */
    public static class GeoInfo {
        /**
         * Only the country code is mapped. Gson skips any other keys in geo_info.
         */
        @SerializedName("country_code")
        @Expose
        private String countryCode;

        public String getCountryCode() {
            return countryCode;
        }
    }

    /**
     * Scratch-and-win screen.
     */
    public static class Config {
        /**
         * Text like every leaf; e.g. "48" parsed is 48 hours, or 172800000 ms.
         */
        @SerializedName("expiry_hours")
        @Expose
        private String expiryHours;
        @SerializedName("coin_values")
        @Expose
        private String coinValues;
        @SerializedName("image_urls")
        @Expose
        private String imageUrls;
        /**
         * Separate from Settings.ad_type; the two keys live in different sections and are read
         * independently.
         */
        @SerializedName("ad_type")
        @Expose
        private String adType;
        @SerializedName("show_banner")
        @Expose
        private String showBanner;

        public String getExpiryHours() {
            return expiryHours;
        }

        public String getCoinValues() {
            return coinValues;
        }

        public String getImageUrls() {
            return imageUrls;
        }

        public String getAdType() {
            return adType;
        }

        public String getShowBanner() {
            return showBanner;
        }
    }

    /**
     * The country whose code picks the coin in/out details screen ("IN" or another).
     */
    public static class Country {
        /**
         * Read from the key "code", not "country_code" as in User and GeoInfo.
         */
        @SerializedName("code")
        @Expose
        private String code;

        public String getCode() {
            return code;
        }
    }
}
