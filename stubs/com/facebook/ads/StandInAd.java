/* Stand-in for the Facebook Audience Network SDK (ad service): nothing is ever loaded; every load reports onError. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** A load that never fills: onError arrives on the main looper, and nothing is ever shown. */
abstract class StandInAd<L extends AdListener> implements Ad {
    private L listener;

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    /**
     * This always reports NO_FILL and never onAdLoaded, where the SDK fetches an ad.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
