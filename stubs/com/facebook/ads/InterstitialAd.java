/* Stand-in for the Facebook Audience Network SDK (ad service): nothing is ever loaded; every load reports onError. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
    }
}
