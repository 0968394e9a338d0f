/* Stand-in for the Play Billing client (billing service): products come from catalogue.json beside this file; it answers unpaid: no owned purchases and every purchase flow ends unpaid. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
    }

    private static final String OWNED = "billing_stand_in_owned";

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Records that sku, of type skuType, was bought at purchaseTime, as the store would after a paid
     * purchase. The app never calls this: only a test's own call does.
     */
    public static void recordPurchase(Context context, String skuType, String sku, long purchaseTime) {
        context.getApplicationContext().getSharedPreferences(OWNED, Context.MODE_PRIVATE).edit()
                .putLong(skuType + ":" + sku, purchaseTime).commit();
    }

    /**
     * Always reports OK, posted to the main looper, and never calls onBillingServiceDisconnected.
     * The library binds to the Play Store service and can report setup failures and disconnects.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /**
     * Does nothing here. The library closes the service connection, after which the client can no
     * longer be used.
     */
    public void endConnection() {
    }

    /** The catalogue's products of the asked type and ids. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            JSONArray catalogue = new JSONArray(bytes.toString(StandardCharsets.UTF_8.name()));
            for (int i = 0; i < catalogue.length(); i++) {
                SkuDetails details = new SkuDetails(catalogue.getJSONObject(i).toString());
                if (details.getType().equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) {
                    found.add(details);
                }
            }
        } catch (IOException | JSONException e) {
            main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ERROR, e.toString()), null));
            return;
        }
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /** The owned purchases of that type: none, unless a test recorded one. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        SharedPreferences recorded = context.getSharedPreferences(OWNED, Context.MODE_PRIVATE);
        for (String key : recorded.getAll().keySet()) {
            if (key.startsWith(skuType + ":")) {
                owned.add(new Purchase(key.substring(skuType.length() + 1), recorded.getLong(key, 0)));
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), owned);
    }

    /** The purchase screen of the store; here every flow ends unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase not paid"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Has no effect here. In the library, build throws IllegalArgumentException unless this
         * was called, or when no listener was set; this build checks neither.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
