/* Stand-in for the Facebook Audience Network SDK (ad service): nothing is ever loaded; every load reports onError. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays empty, and so takes no height. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /**
     * This fetches nothing and calls no listener, unlike the SDK's banner, which loads an ad and
     * reports to its listener.
     */
    public void loadAd() {
    }

    @Override
    public void destroy() {
    }
}
