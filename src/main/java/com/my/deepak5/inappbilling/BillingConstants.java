/*
 * Lists the product ids sold through billing and groups them by product type. getSkuList returns
 * the two one-time product ids when given "inapp" and the four subscription ids for any other
 * type.
 */
package com.my.deepak5.inappbilling;

import java.util.Arrays;
import java.util.List;

public final class BillingConstants {

    public static final String SKU_REMOVE_ADS = "com.my.deepak5.premium";
    public static final String SKU_MONTHLY_ADS = "com.my.deepak5.premium.monthly";
    public static final String SKU_THREE_MONTHLY_ADS = "com.my.deepak5.premium.threemonthly";
    public static final String SKU_SIX_MONTHLY_ADS = "com.my.deepak5.premium.sixmonthly";
    public static final String SKU_YEARLY_ADS = "com.my.deepak5.premium.yearly";
    public static final String SKU_REMOVE_LIFETIME_ADS = "com.my.deepak5.premium.lifetime";

    private static final String[] IN_APP_SKU = {SKU_REMOVE_ADS,SKU_REMOVE_LIFETIME_ADS};
    private static final String[] SUBSCRIPTIONS_SKU = {SKU_MONTHLY_ADS,SKU_THREE_MONTHLY_ADS,SKU_SIX_MONTHLY_ADS,SKU_YEARLY_ADS};

    private BillingConstants() {
    }


    /**
     * itemType must not be null, since equals is called on it. The returned list is fixed-size and
     * backed by the shared static array.
     */
    public static List<String> getSkuList(String itemType) {
            if (itemType.equals("inapp")) {
                return Arrays.asList(IN_APP_SKU);
            } else {
                return Arrays.asList(SUBSCRIPTIONS_SKU);
            }
    }
}
