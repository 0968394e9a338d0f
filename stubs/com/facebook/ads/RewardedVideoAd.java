/* Stand-in for the Facebook Audience Network SDK (ad service): nothing is ever loaded; every load reports onError. */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends StandInAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
    }
}
