/*
 * Holds one record of fourteen text values, an app name and package plus identifier strings named
 * by its fields, with a constructor that fills all of them at once and a getter and setter for
 * each field. Nothing is checked or converted. Every value stays a String exactly as passed, null
 * included, and a later setter call overwrites it in place. SplashData in the same package gathers
 * these records into a list.
 */
package com.my.deepak5.model.splash_data;

/**
 * The class is mutable and does not override equals or hashCode. Two instances holding the same
 * values therefore compare as different objects unless a caller compares their fields itself.
 */
public class SplashAds {
    /**
     * These fields carry no access modifier, so any class in this package can read or change them
     * directly and skip the setters below.
     */
    String app_name;
    String app_package_name;
    String app_admob_app_id;
    String app_admob_banner_id;
    String app_admob_native_id;
    String app_admob_interstitial_id;
    String app_admob_video_id;
    String app_fb_app_id;
    String app_fb_banner_id;
    String app_fb_native_small_id;
    String app_fb_native_medium_id;
    String app_fb_full_screen_id;
    String app_fb_video_id;
    /**
     * This flag is kept as a String rather than a boolean, so a caller that decides on it must
     * compare the text itself. Null or an unexpected spelling gets no special handling here.
     */
    String is_fb_ads_available;

    /**
     * All fourteen parameters are Strings in the same order as the field declarations. Swapping
     * two arguments still compiles and silently stores each value under the wrong name, so check
     * the order against the fields when calling or editing this constructor.
     */
    public SplashAds(String app_name, String app_package_name, String app_admob_app_id, String app_admob_banner_id, String app_admob_native_id, String app_admob_interstitial_id, String app_admob_video_id, String app_fb_app_id, String app_fb_banner_id, String app_fb_native_small_id, String app_fb_native_medium_id, String app_fb_full_screen_id, String app_fb_video_id, String is_fb_ads_available) {
        this.app_name = app_name;
        this.app_package_name = app_package_name;
        this.app_admob_app_id = app_admob_app_id;
        this.app_admob_banner_id = app_admob_banner_id;
        this.app_admob_native_id = app_admob_native_id;
        this.app_admob_interstitial_id = app_admob_interstitial_id;
        this.app_admob_video_id = app_admob_video_id;
        this.app_fb_app_id = app_fb_app_id;
        this.app_fb_banner_id = app_fb_banner_id;
        this.app_fb_native_small_id = app_fb_native_small_id;
        this.app_fb_native_medium_id = app_fb_native_medium_id;
        this.app_fb_full_screen_id = app_fb_full_screen_id;
        this.app_fb_video_id = app_fb_video_id;
        this.is_fb_ads_available = is_fb_ads_available;
    }

    public String getApp_name() {
        return app_name;
    }

    /**
     * This setter assigns without any check, and so does every setter below. A null or empty value
     * simply replaces the previous one.
     */
    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public String getApp_admob_app_id() {
        return app_admob_app_id;
    }

    public void setApp_admob_app_id(String app_admob_app_id) {
        this.app_admob_app_id = app_admob_app_id;
    }

    public String getApp_admob_banner_id() {
        return app_admob_banner_id;
    }

    public void setApp_admob_banner_id(String app_admob_banner_id) {
        this.app_admob_banner_id = app_admob_banner_id;
    }

    public String getApp_admob_native_id() {
        return app_admob_native_id;
    }

    public void setApp_admob_native_id(String app_admob_native_id) {
        this.app_admob_native_id = app_admob_native_id;
    }

    public String getApp_admob_interstitial_id() {
        return app_admob_interstitial_id;
    }

    public void setApp_admob_interstitial_id(String app_admob_interstitial_id) {
        this.app_admob_interstitial_id = app_admob_interstitial_id;
    }

    public String getApp_admob_video_id() {
        return app_admob_video_id;
    }

    public void setApp_admob_video_id(String app_admob_video_id) {
        this.app_admob_video_id = app_admob_video_id;
    }

    public String getApp_fb_app_id() {
        return app_fb_app_id;
    }

    public void setApp_fb_app_id(String app_fb_app_id) {
        this.app_fb_app_id = app_fb_app_id;
    }

    public String getApp_fb_banner_id() {
        return app_fb_banner_id;
    }

    public void setApp_fb_banner_id(String app_fb_banner_id) {
        this.app_fb_banner_id = app_fb_banner_id;
    }

    public String getApp_fb_native_small_id() {
        return app_fb_native_small_id;
    }

    public void setApp_fb_native_small_id(String app_fb_native_small_id) {
        this.app_fb_native_small_id = app_fb_native_small_id;
    }

    public String getApp_fb_native_medium_id() {
        return app_fb_native_medium_id;
    }

    public void setApp_fb_native_medium_id(String app_fb_native_medium_id) {
        this.app_fb_native_medium_id = app_fb_native_medium_id;
    }

    public String getApp_fb_full_screen_id() {
        return app_fb_full_screen_id;
    }

    public void setApp_fb_full_screen_id(String app_fb_full_screen_id) {
        this.app_fb_full_screen_id = app_fb_full_screen_id;
    }

    public String getApp_fb_video_id() {
        return app_fb_video_id;
    }

    public void setApp_fb_video_id(String app_fb_video_id) {
        this.app_fb_video_id = app_fb_video_id;
    }

    public String getIs_fb_ads_available() {
        return is_fb_ads_available;
    }

    public void setIs_fb_ads_available(String is_fb_ads_available) {
        this.is_fb_ads_available = is_fb_ads_available;
    }
}
