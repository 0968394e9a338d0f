/*
 * Shows the privacy-policy page, whose URL comes from a string resource, in a WebView behind a
 * loading dialog, with a banner ad when online and ads are not disabled. initialize wires the
 * views, creates the banner, shows the dialog and starts the page load. It then checks
 * connectivity to decide whether to reveal the WebView and dismiss the dialog after a delay. Both
 * the back button and system back finish the activity.
 */
package com.my.deepak5.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.my.deepak5.R;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.MyUtils;
import com.my.deepak5.utils.PreferenceClass;

public class Policy_Activity extends Activity {
    WebView webviewPolicy;
    Context mContext;
    Activity activity;
    FrameLayout adContainer;
    AdView adViews;
    ProgressDialog progressDialog;
    boolean checkInternet;
    PreferenceClass preferenceClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        initialize();
    }
    private void initialize() {
        mContext=this;
        activity=this;
        initViews();


        preferenceClass = new PreferenceClass(Policy_Activity.this);

        // NetworkConnectivityReceiver gates the ad here, while MyUtils.isConnectedToInternet below
        // gates the WebView; the two checks are made separately.
        if (NetworkConnectivityReceiver.isConnected()) {
            if (!preferenceClass.getBoolean("isAdsDisabled", false)) {
                findViewById(R.id.text_ad_loading).setVisibility(View.VISIBLE);

                adViews = new AdView(mContext, mContext.getResources().getString(R.string.fb_banner_ads), AdSize.BANNER_HEIGHT_50);
                AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

                adContainer.addView(adViews);
                adViews.loadAd();
            }
        }


        progressDialog=new ProgressDialog(mContext);
        progressDialog.setMessage("loading...");
        progressDialog.show();

        // The load is started before the connectivity check, so the URL is requested in both
        // branches.
        webviewPolicy.loadUrl(mContext.getResources().getString(R.string.privercy_policy));

        checkInternet = MyUtils.isConnectedToInternet(mContext);
        if (checkInternet) {
            webviewPolicy.setVisibility(View.VISIBLE);
            // The dialog is dismissed after a fixed 2 seconds, whatever the page's load progress.
            // The offline branch only shows a toast and leaves it up.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            }, 2000);
        } else {
            MyUtils.showToast(mContext, getResources().getString(R.string.check_internet_msg));

        }

    }

    private void initViews() {
        webviewPolicy=findViewById(R.id.webviewPolicy);
        adContainer=findViewById(R.id.rl_ad);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // adViews is assigned only on the ad branch, hence the null check.
        if (adViews != null) {
            adViews.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the default back handling.
        finish();
    }
}
