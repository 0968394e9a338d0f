/*
 * Holds seven text values from one version record, named for version codes, messages and three
 * URLs, with a constructor and a getter and setter for each. Every value stays a String, so any
 * numeric comparison of the codes needs parsing by the caller. Compared as text, "10" sorts before
 * "9".
 */
package com.my.deepak5.model.splash_data;

public class SplashVersion {
    String latestVerCod;
    String latestVerMsg;
    String ForceVerCod;
    String ForceVerMsg;
    String andUrl;
    String iosUrl;
    String plystoreUrl;

    /**
     * Arguments go in field order, with andUrl before iosUrl, even though the getters below list
     * iosUrl first.
     */
    public SplashVersion(String latestVerCod, String latestVerMsg, String forceVerCod, String forceVerMsg, String andUrl, String iosUrl, String plystoreUrl) {
        this.latestVerCod = latestVerCod;
        this.latestVerMsg = latestVerMsg;
        // No "this." prefix is needed because the parameter forceVerCod differs from the field
        // ForceVerCod only by case. Renaming either one to match the other would make this line
        // assign the parameter to itself and leave the field null.
        ForceVerCod = forceVerCod;
        ForceVerMsg = forceVerMsg;
        this.andUrl = andUrl;
        this.iosUrl = iosUrl;
        this.plystoreUrl = plystoreUrl;
    }

    public String getLatestVerCod() {
        return latestVerCod;
    }

    public void setLatestVerCod(String latestVerCod) {
        this.latestVerCod = latestVerCod;
    }

    public String getLatestVerMsg() {
        return latestVerMsg;
    }

    public void setLatestVerMsg(String latestVerMsg) {
        this.latestVerMsg = latestVerMsg;
    }

    public String getForceVerCod() {
        return ForceVerCod;
    }

    public void setForceVerCod(String forceVerCod) {
        ForceVerCod = forceVerCod;
    }

    public String getForceVerMsg() {
        return ForceVerMsg;
    }

    public void setForceVerMsg(String forceVerMsg) {
        ForceVerMsg = forceVerMsg;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    public String getAndUrl() {
        return andUrl;
    }

    public void setAndUrl(String andUrl) {
        this.andUrl = andUrl;
    }

    public String getPlystoreUrl() {
        return plystoreUrl;
    }

    public void setPlystoreUrl(String plystoreUrl) {
        this.plystoreUrl = plystoreUrl;
    }

}
