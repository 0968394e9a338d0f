/*
 * Loads an Audience Network native ad and, once it arrives, inflates a custom layout into the
 * native_ad_container inside the given placeholder. The instance holds the current NativeAd, and
 * each load destroys the previous one before starting the next. Nothing is shown until onAdLoaded
 * fires, and load errors are ignored. inflateAd fills the text fields, puts the AdChoices view in
 * its container and registers the title and call-to-action button as the clickable views.
 */
package com.my.deepak5.adsmedia;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.my.deepak5.R;

import java.util.ArrayList;
import java.util.List;

public class NativeFbAds1 {

    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;

    public void loadNativeAd(Activity activity, FrameLayout placeHolder, RelativeLayout relFbNative, boolean isNative) {

        // Each call destroys and replaces nativeAd, so callbacks from an earlier load fail the
        // identity check in onAdLoaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The placement id comes from the fb_native_ads string resource.
        nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.fb_native_ads));

        AdSettings.addTestDevice("TEST_DEVICE_HASH");


        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                // The ad is bound only after it has loaded, because the text fields and the
                // call-to-action read from the loaded ad.
                inflateAd(nativeAd, activity, placeHolder, relFbNative);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    private void inflateAd(NativeAd nativeAd, Activity activity, FrameLayout placeHolder, RelativeLayout relFbNative) {

        // This drops any earlier view registration for this ad before new views are bound to it.
        nativeAd.unregisterView();
        nativeAdLayout = placeHolder.findViewById(R.id.native_ad_container);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // The inflater is given the container so that layout params resolve, but attachToRoot is
        // false because the view is added by hand after the container is cleared.
        adView = (LinearLayout) inflater.inflate(R.layout.activity_fb_native_ads1_custom, nativeAdLayout, false);
        // An ad shown earlier in this placeholder gives way to the new one.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);

        LinearLayout adChoicesContainer = placeHolder.findViewById(R.id.ad_choices_container);
        // The AdChoices view is created for this ad and inserted at index 0 after the old one is
        // removed, so repeated loads never stack copies.
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Only the title and the call-to-action react to taps, while the media and icon views are
        // passed so that the SDK renders into them.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
}
