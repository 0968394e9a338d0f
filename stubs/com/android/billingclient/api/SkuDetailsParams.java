/* Stand-in for the Play Billing client (billing service): products come from catalogue.json beside this file; it answers unpaid: no owned purchases and every purchase flow ends unpaid. */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private List<String> skusList;
    private String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public String getSkuType() {
        return skuType;
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        /**
         * Checks nothing here. The library's build throws IllegalArgumentException when the type
         * or the id list is unset.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
