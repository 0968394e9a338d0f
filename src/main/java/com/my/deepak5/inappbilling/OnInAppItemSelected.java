/*
 * Callback that receives a single selected BillingSkuDetails item.
 */
package com.my.deepak5.inappbilling;

public interface OnInAppItemSelected {
    void onInAppItemJson(BillingSkuDetails item);
}
