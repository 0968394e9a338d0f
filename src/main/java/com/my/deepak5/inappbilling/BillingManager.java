/*
 * Wraps Play Billing. Once connected, it checks owned purchases and starts two asynchronous
 * product queries. Query results collect in skuDetailsList, and pendingQueries counts the answers;
 * when both have arrived, the list is saved as JSON in preferences. setPremium turns ownership
 * into the two preference flags, both from the owned-purchase check at connection and from a
 * successful purchase update.
 */
package com.my.deepak5.inappbilling;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.gson.Gson;
import com.my.deepak5.utils.PreferenceClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The store: lists the products of BillingConstants, buys them, and keeps isAdsDisabled and
 * removeWatermark true only while an owned purchase is valid (a subscription for its period).
 */
public class BillingManager implements PurchasesUpdatedListener {

    private final BillingClient billingClient;
    private final BillingUpdatesListener listener;
    private final PreferenceClass preferenceClass;
    private final List<BillingSkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * Queries still waiting for an answer; the list is stored and the listener is called when this
     * falls back to zero.
     */
    private int pendingQueries;

    public BillingManager(Context context, BillingUpdatesListener listener) {
        this.listener = listener;
        preferenceClass = new PreferenceClass(context);
        // This manager receives purchase updates itself, through onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // If setup fails, nothing is queried and the preference flags keep their earlier
                // values.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onBillingError(billingResult.getDebugMessage());
                    return;
                }
                // Owned purchases are read synchronously before the product queries start.
                updateOwnedPurchases();
                querySkuDetails(BillingClient.SkuType.SUBS);
                querySkuDetails(BillingClient.SkuType.INAPP);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Stores the products of both types as the JSON list "billingSkuDetailsList", then reports. */
    private void querySkuDetails(String skuType) {
        // The counter goes up before the request is sent, so the first answer cannot bring it to
        // zero while the second query has not yet been sent.
        pendingQueries++;
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(BillingConstants.getSkuList(skuType)).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            // A failed query gives a null list and adds nothing, but it still counts down, so the
            // list is saved even when one type fails.
            if (list != null) {
                for (SkuDetails details : list) {
                    BillingSkuDetails item = new BillingSkuDetails();
                    item.setSkuID(details.getSku());
                    item.setSkuType(details.getType());
                    item.setSkuPrice(details.getPrice());
                    item.setSkuPriceMicro(String.valueOf(details.getPriceAmountMicros()));
                    item.setSkuCurrencyCode(details.getPriceCurrencyCode());
                    item.setOriginalJson(details.getOriginalJson());
                    skuDetailsList.add(item);
                }
            }
            if (--pendingQueries == 0) {
                // Products of both types are saved together, each with its price in micros as a
                // string and its raw JSON.
                preferenceClass.putString("billingSkuDetailsList", new Gson().toJson(skuDetailsList));
                listener.onBillingNotSupported(true);
            }
        });
    }

    private void updateOwnedPurchases() {
        boolean valid = false;
        for (String skuType : new String[]{BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP}) {
            for (Purchase purchase : billingClient.queryPurchases(skuType).getPurchasesList()) {
                for (String sku : purchase.getSkus()) {
                    long period = getPeriod(sku);
                    // A purchase counts while now is before its purchase time plus its period: a
                    // monthly one bought 20 days ago is valid, one bought 40 days ago is not. Any
                    // single valid product is enough.
                    valid |= period == 0 || !DateTimeUtil.isDateTimePast(purchase.getPurchaseTime() + period);
                }
            }
        }
        // Writes false when nothing owned is still valid, so an expired subscription turns both
        // flags off at the next connection.
        setPremium(valid);
    }

    /** How long a subscription lasts; 0 for a one-time product, which never expires. */
    private static long getPeriod(String sku) {
        switch (sku) {
            case BillingConstants.SKU_MONTHLY_ADS:
                return DateTimeUtil.THIRTY_DAYS_IN_MILLIS;
            case BillingConstants.SKU_THREE_MONTHLY_ADS:
                return DateTimeUtil.THREE_MONTH_IN_MILLIS;
            case BillingConstants.SKU_SIX_MONTHLY_ADS:
                return DateTimeUtil.SIX_MONTH_IN_MILLIS;
            case BillingConstants.SKU_YEARLY_ADS:
                return DateTimeUtil.YEAR_IN_MILLIS;
            default:
                return 0;
        }
    }

    private void setPremium(boolean premium) {
        // The two flags always change together.
        preferenceClass.putBoolean("isAdsDisabled", premium);
        preferenceClass.putBoolean("removeWatermark", premium);
    }

    public void initiatePurchaseFlow(Activity activity, SkuDetails skuDetails) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any successful update that carries purchases turns premium on at once, and only the
        // first purchase's token is reported. Any other result goes to onBillingError.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            setPremium(true);
            listener.onBillingPurchase(purchases.get(0).getPurchaseToken());
        } else {
            listener.onBillingError(billingResult.getDebugMessage());
        }
    }

    public void destroy() {
        // Ends the client's connection to the store.
        billingClient.endConnection();
    }
}
