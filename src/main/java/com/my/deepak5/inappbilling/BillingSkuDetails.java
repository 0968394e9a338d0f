/*
 * Holds one product's id, type, price text, price in micros, currency and raw JSON, each starting
 * as an empty string. Items compare by micro price, so sorting a list of them puts the cheapest
 * first. OnInAppItemSelected hands one chosen item on.
 */
package com.my.deepak5.inappbilling;

public class BillingSkuDetails implements Comparable<BillingSkuDetails> {

    public String skuID="";
    public String skuType="";
    public String skuPrice="";
    public String skuPriceMicro="";
    public String skuCurrencyCode="";
    public String originalJson= "";


    public String getSkuID() {
        return skuID;
    }

    public void setSkuID(String skuID) {
        this.skuID = skuID;
    }

    public String getSkuType() {
        return skuType;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public String getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(String skuPrice) {
        this.skuPrice = skuPrice;
    }

    public String getSkuPriceMicro() {
        return skuPriceMicro;
    }

    public void setSkuPriceMicro(String skuPriceMicro) {
        this.skuPriceMicro = skuPriceMicro;
    }

    public String getSkuCurrencyCode() {
        return skuCurrencyCode;
    }

    public void setSkuCurrencyCode(String skuCurrencyCode) {
        this.skuCurrencyCode = skuCurrencyCode;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    /**
     * Both skuPriceMicro strings are parsed as longs, so each must hold digits; an empty or
     * non-numeric value throws NumberFormatException. For "990000" against "1990000" the result is
     * -1.
     */
    @Override
    public int compareTo(BillingSkuDetails o) {

        if (Long.valueOf(this.skuPriceMicro) >  Long.valueOf(o.getSkuPriceMicro())) return 1;
        if (Long.valueOf(this.skuPriceMicro).longValue() ==  Long.valueOf(o.getSkuPriceMicro()).longValue()) return 0;
        return -1;
    }
}
