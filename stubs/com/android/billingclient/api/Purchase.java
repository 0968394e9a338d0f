/* Stand-in for the Play Billing client (billing service): products come from catalogue.json beside this file; it answers unpaid: no owned purchases and every purchase flow ends unpaid. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String sku;
    private final long purchaseTime;

    Purchase(String sku, long purchaseTime) {
        this.sku = sku;
        this.purchaseTime = purchaseTime;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * Built from the sku and the time here. The library returns an opaque token issued by the
     * store.
     */
    public String getPurchaseToken() {
        return sku + "." + purchaseTime;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
