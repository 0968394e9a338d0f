/*
 * Groups four text values with two lists, one of SplashVersion records and one of SplashAds
 * records, all filled at construction and reachable through plain getters and setters. The lists
 * are stored and returned by reference, so anyone holding one shares its contents with this
 * object.
 */
package com.my.deepak5.model.splash_data;

import java.util.ArrayList;

public class SplashData {
    String er_code;
    String er_msg;
    String tok;
    String user;
    ArrayList<SplashVersion> ver_status;
    ArrayList<SplashAds> ads_status;

    /**
     * No list is copied or checked here. A null list stays null, and an empty list means no
     * records of that kind.
     */
    public SplashData(String er_code, String er_msg, String tok, String user, ArrayList<SplashVersion> ver_status, ArrayList<SplashAds> ads_status) {
        this.er_code = er_code;
        this.er_msg = er_msg;
        this.tok = tok;
        this.user = user;
        this.ver_status = ver_status;
        this.ads_status = ads_status;
    }

    public String getEr_code() {
        return er_code;
    }

    public void setEr_code(String er_code) {
        this.er_code = er_code;
    }

    public String getEr_msg() {
        return er_msg;
    }

    public void setEr_msg(String er_msg) {
        this.er_msg = er_msg;
    }

    public String getTok() {
        return tok;
    }

    public void setTok(String tok) {
        this.tok = tok;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public ArrayList<SplashVersion> getVer_status() {
        return ver_status;
    }

    public void setVer_status(ArrayList<SplashVersion> ver_status) {
        this.ver_status = ver_status;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it also changes this
     * object's contents.
     */
    public ArrayList<SplashAds> getAds_status() {
        return ads_status;
    }

    public void setAds_status(ArrayList<SplashAds> ads_status) {
        this.ads_status = ads_status;
    }
}
