/*
 * Callbacks for a purchase token, a billing error, and billing being unsupported.
 */
package com.my.deepak5.inappbilling;

public interface BillingUpdatesListener {
    void onBillingPurchase(String purchaseToken);
    void onBillingError(String message);
    void onBillingNotSupported(boolean checkSubscription);
}
