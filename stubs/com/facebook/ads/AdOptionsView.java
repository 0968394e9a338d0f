/* Stand-in for the Facebook Audience Network SDK (ad service): nothing is ever loaded; every load reports onError. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    /**
     * Both ad arguments are ignored and nothing is drawn, where the SDK's view shows the AdChoices
     * icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
