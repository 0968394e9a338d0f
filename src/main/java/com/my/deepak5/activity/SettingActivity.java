/*
 * Runs a settings screen that shows the app cache size and lets the user clear it, open the
 * privacy policy, email the developer, rate or share the app, with a banner ad at the bottom.
 * initialize measures the cache directory and shows it in MB, and showCacheDialog clears it and
 * measures again. Pressing back does not close the screen directly: when online with ads enabled,
 * loadInterstitialAd shows a progress dialog, shows the ad once it loads, and finishes the
 * activity when the ad is closed or fails. Offline or with ads disabled, back finishes at once.
 * onDestroy releases both ad objects.
 */
package com.my.deepak5.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.my.deepak5.R;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.MyUtils;
import com.my.deepak5.utils.PreferenceClass;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class SettingActivity extends Activity {
    /**
     * 1,048,576, the divisor that turns getDirectorySize results into the megabyte figure shown in
     * the cache label.
     */
    public static final int MB = 1024 * 1024;
    Dialog cacheDialog;

    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    Activity activity;
    RelativeLayout lyCacheDesc, lyPolicy, lyContactus, lyRateus, lyShareapps;
    TextView cacheSize;
    /**
     * Set again by every action that needs a connection, just before it is tested.
     */
    Boolean checkInternet;

    PreferenceClass preferenceClass;
    Context mContext;
    AdView adViews;
    FrameLayout adContainer;
    InterstitialAd interstitialAd;
    ProgressDialog dialogIs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initialize();
    }

    private void initialize() {
        mContext = SettingActivity.this;
        activity = SettingActivity.this;

        initViews();

        preferenceClass = new PreferenceClass(this);

        // pref and editor are static, so they are shared across instances of this activity.
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        if (NetworkConnectivityReceiver.isConnected()) {
            if (!preferenceClass.getBoolean("isAdsDisabled", false)) {

                findViewById(R.id.text_ad_loading).setVisibility(View.VISIBLE);
                adViews = new AdView(SettingActivity.this, mContext.getResources().getString(R.string.fb_banner_ads), AdSize.BANNER_HEIGHT_50);
                AdSettings.addTestDevice("TEST_DEVICE_HASH");
                adContainer.addView(adViews);
                adViews.loadAd();
            }
        }


        // For example, a size of 1,572,864 gives 1,572,864 / 1,048,576 = 1.5, which "#0.00"
        // formats as "1.50"; sizes under one megabyte keep the leading zero, as in "0.25".
        double mbUsed = MyUtils.getDirectorySize(getApplicationContext().getCacheDir()) / (double) MB;
        NumberFormat numberFormat = new DecimalFormat("#0.00");
        String s = numberFormat.format(mbUsed);
        // The " MB" suffix is appended here and the whole string is the format argument of the
        // pref_data_cache_size resource.
        cacheSize.setText(String.format(getResources().getString(R.string.pref_data_cache_size), s + " MB"));
    }

    private void initViews() {

        cacheSize = findViewById(R.id.lblCacheSize);

        lyCacheDesc = findViewById(R.id.lyCacheDesc);
        lyPolicy = findViewById(R.id.lyPolicy);
        lyContactus = findViewById(R.id.lymainContactus);
        lyRateus = findViewById(R.id.lymoreRateus);
        lyShareapps = findViewById(R.id.lymoreshareapps);
        adContainer = findViewById(R.id.rl_ad);

        // The size label and the cache row both open the same clear-cache dialog.
        cacheSize.setOnClickListener(CacheSize_ClickListener);
        lyCacheDesc.setOnClickListener(lyCacheDesc_ClickListener);

        lyShareapps.setOnClickListener(lyShareapps_ClickListener);
        lyRateus.setOnClickListener(lyRateus_ClickListener);
        lyPolicy.setOnClickListener(lyPolicy_ClickListener);
        lyContactus.setOnClickListener(lyContactus_ClickListener);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    /**
     * Builds a new dialog on each call; the buttons are looked up through the dialog, not the
     * activity, because they live in dialog_cache.
     */
    void showCacheDialog() {
        cacheDialog = new Dialog(mContext);
        cacheDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cacheDialog.setContentView(R.layout.dialog_cache);
        cacheDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        cacheDialog.setCanceledOnTouchOutside(true);
        cacheDialog.show();

        Button cacheClear, cacheCancel;
        cacheClear = cacheDialog.findViewById(R.id.txtCacheClear);
        cacheCancel = cacheDialog.findViewById(R.id.txtCacheCancel);
        cacheClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File dir = mContext.getCacheDir();
                    MyUtils.clearDirectory(dir);
                    // The directory is measured again after clearing, so the label shows whatever
                    // remains rather than an assumed zero.
                    double mbUsed = MyUtils.getDirectorySize(dir) / (double) MB;
                    NumberFormat numberFormat = new DecimalFormat("#0.00");
                    String s = numberFormat.format(mbUsed);
                    cacheSize.setText(String.format(mContext.getResources().getString(R.string.pref_data_cache_size), s + " MB"));
                    cacheDialog.dismiss();
                    MyUtils.showToast(mContext, getResources().getString(R.string.pref_data_cache_cleared));

                } catch (Exception e) {
                    // A failure is only logged; because dismiss comes after the clear, the dialog
                    // stays open if clearing throws.
                    e.printStackTrace();

                }
            }
        });
        cacheCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                cacheDialog.dismiss();

            }
        });
    }

    /**
     * Opens a mail chooser addressed to developer_email with the app name in the subject, or shows
     * the no-internet toast when MyUtils reports no connection.
     */
    private void contactUs() {
        checkInternet = MyUtils.isConnectedToInternet(mContext);
        if (checkInternet) {

            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getResources().getString(R.string.developer_email), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback : " + getResources().getString(R.string.app_name));
            // The chooser lets the user pick a mail app instead of the system picking one.
            startActivity(Intent.createChooser(intent, "Send email..."));

        } else {
            MyUtils.showToast(mContext, getResources().getString(R.string.check_internet_msg));
        }

    }

    View.OnClickListener lyPolicy_ClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            checkInternet = MyUtils.isConnectedToInternet(mContext);
            // The policy screen opens only when MyUtils reports a connection; otherwise the user
            // gets the no-internet toast.
            if (checkInternet) {
                //open privacy page
                Intent intent = new Intent(getApplicationContext(), Policy_Activity.class);
                startActivity(intent);

            } else {
                MyUtils.showToast(mContext, getResources().getString(R.string.check_internet_msg));
            }

        }
    };

    View.OnClickListener lyContactus_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            contactUs();

        }
    };
    View.OnClickListener lyRateus_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rateUsDialog();

        }
    };
    View.OnClickListener lyShareapps_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyUtils.ShareApp(mContext);

        }
    };

    View.OnClickListener lyCacheDesc_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showCacheDialog();
        }
    };
    View.OnClickListener CacheSize_ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showCacheDialog();
        }
    };


    private void rateUsDialog() {

        checkInternet = MyUtils.isConnectedToInternet(mContext);
        // No store page is opened without a connection; the user gets the same toast as the other
        // online actions.
        if (checkInternet) {
            try {
                // Opens the store listing for this app's own package name, in the store app or, without
                // one, on the web.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(rateIntent);

            } catch (android.content.ActivityNotFoundException anfe2) {
                // Reached when no installed app handles the market scheme, which raises
                // ActivityNotFoundException.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(rateIntent);
            }
        } else {
            MyUtils.showToast(getApplicationContext(), getResources().getString(R.string.check_internet_msg));
        }
    }

    /**
     * Called from onBackPressed; the listener decides when the screen closes, finishing it after
     * the ad is dismissed or when loading fails.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(SettingActivity.this, mContext.getResources().getString(R.string.fb_fullscreen_ads));
        AdSettings.addTestDevice("TEST_DEVICE_HASH");

        // Cancelling this dialog does not stop the load, so onAdLoaded can still show the ad and
        // the activity stays open until the ad path ends.
        dialogIs = ProgressDialog.show(this, "", "Loading Ad... ", true);
        dialogIs.setCancelable(true);

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
                finish();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
                // The ad is shown as soon as it loads, unlike PosterWorkEditActivity, which
                // preloads and waits for a tap.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // dialogIs may already be dismissed by onAdLoaded; dismissing it again here does
                // no harm because of the null check.
                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
            }
        });

        interstitialAd.loadAd();

    }

    @Override
    protected void onDestroy() {
        // adViews exists only if the banner was created in initialize.
        if (adViews != null) {
            // Destroying the ad views before super.onDestroy releases their resources while the
            // activity is still valid.
            adViews.destroy();

        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Any interstitial from an earlier back press is destroyed before a new one is built, so
        // an older ad and its finish-calling listener cannot remain active.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        // super.onBackPressed is never called; the activity closes through finish, either right
        // away or from the ad listener.
        if (NetworkConnectivityReceiver.isConnected()) {
            if (!preferenceClass.getBoolean("isAdsDisabled", false)) {
                loadInterstitialAd();
            }
            else{
                finish();
            }
        }
        else{
            finish();
        }
    }


}
