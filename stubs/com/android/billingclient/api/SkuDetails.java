/* Stand-in for the Play Billing client (billing service): products come from catalogue.json beside this file; it answers unpaid: no owned purchases and every purchase flow ends unpaid. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product as the store describes it, read from its JSON. */
public class SkuDetails {
    /**
     * Only five fields are read here. The library's SkuDetails also gives the title, description
     * and subscription period.
     */
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        originalJson = jsonSkuDetails;
        json = new JSONObject(jsonSkuDetails);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }
}
