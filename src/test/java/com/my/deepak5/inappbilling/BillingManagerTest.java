/*
 * Checks how BillingManager turns stored purchases into the "isAdsDisabled" and "removeWatermark"
 * preferences. Each case records a purchase in the billing client's saved store. It then builds a
 * BillingManager and waits until the manager reports onBillingNotSupported(true), which marks the
 * purchases as read. The two preferences must always agree.
 */
package com.my.deepak5.inappbilling;

import static com.my.deepak5.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.my.deepak5.utils.PreferenceClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aSubscriptionDisablesAdsOnlyWithinItsPeriod() {
		// A monthly subscription bought 31 days ago has run out, so ads stay on.
		BillingClient.recordPurchase(context, BillingClient.SkuType.SUBS, BillingConstants.SKU_MONTHLY_ADS,
				System.currentTimeMillis() - 31 * DAY);
		assertEquals(false, premiumAfterConnecting());
		// A yearly subscription from 31 days ago is still inside its year, so ads go off. The
		// expired monthly record is still stored beside it.
		BillingClient.recordPurchase(context, BillingClient.SkuType.SUBS, BillingConstants.SKU_YEARLY_ADS,
				System.currentTimeMillis() - 31 * DAY);
		assertEquals(true, premiumAfterConnecting());
	}

	@Test
	public void aOneTimePurchaseNeverExpires() {
		// A purchase time of 0 is as old as possible, yet a lifetime purchase still counts.
		BillingClient.recordPurchase(context, BillingClient.SkuType.INAPP, BillingConstants.SKU_REMOVE_LIFETIME_ADS, 0);
		assertEquals(true, premiumAfterConnecting());
	}

	/** Whether ads and the watermark are off once a store connection has read the purchases. */
	private boolean premiumAfterConnecting() {
		boolean[] listed = {false};
		new BillingManager(context, new BillingUpdatesListener() {
			@Override
			public void onBillingPurchase(String purchaseToken) {
			}

			@Override
			public void onBillingError(String message) {
			}

			@Override
			public void onBillingNotSupported(boolean checkSubscription) {
				// Only a true argument ends the wait below.
				listed[0] = checkSubscription;
			}
		});
		waitFor(() -> listed[0]);
		PreferenceClass preferences = new PreferenceClass(context);
		assertEquals(preferences.getBoolean("isAdsDisabled", false), preferences.getBoolean("removeWatermark", false));
		return preferences.getBoolean("isAdsDisabled", false);
	}
}
