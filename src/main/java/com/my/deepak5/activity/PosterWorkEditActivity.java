/*
 * Lists the user's saved poster designs in a grid and opens the tapped one in
 * CreatePosterActivity, sometimes after a full-screen ad. onCreate calls initialize, which wires
 * the views, adds a banner when online and ads are enabled, sizes the grid cells from the screen,
 * and asks for storage permissions. Once both permissions are granted, LoadDataOperationAsync
 * reads the "USER" templates from the database and either fills the grid or shows an empty-state
 * message. onResume preloads an interstitial. A grid tap shows that ad if it is ready and opens
 * the editor when the ad is dismissed; otherwise it opens the editor at once, passing
 * selectedPosition and catName.
 */
package com.my.deepak5.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.my.deepak5.R;
import com.my.deepak5.adapter.PosterWorkEditAdapter;
import com.my.deepak5.database.DataBaseHandler;
import com.my.deepak5.model.TemplateInfo;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.Config;
import com.my.deepak5.changeBG.ImageUtils;
import com.my.deepak5.utils.PreferenceClass;

import java.util.ArrayList;
import java.util.List;

public class PosterWorkEditActivity extends CommonMethodActivity {

    PreferenceClass preferenceClass;
    /**
     * catName is passed to the adapter and to the editor as "Temp_Type", and the loader only
     * queries the database while it equals "MY_TEMP".
     */
    String catName = "MY_TEMP";
    /**
     * Starting sizes that initialize overwrites with values derived from the display metrics
     * before the adapter is built.
     */
    int widthItemGrid = 50;
    int heightItemGrid = 50;
    Activity activity;
    Context mContext;
    LoadDataOperationAsync loadDataAsync = null;
    GridView gridView;
    /**
     * The list is cleared and replaced on the background thread in doInBackground, then read on
     * the UI thread in onPostExecute.
     */
    ArrayList<TemplateInfo> templateList = new ArrayList<>();
    PosterWorkEditAdapter posterWorkEditAdapter;

    AdView adViews;
    FrameLayout adContainer;
    InterstitialAd interstitialAd;
    ProgressDialog dialogIs;
    /**
     * Written on each grid tap and read later by the interstitial's dismiss callback, so the
     * editor opens the item that was tapped before the ad appeared.
     */
    int selectedPosition;
    RelativeLayout rel_text;
    ProgressBar progress_bar;
    TextView txt_dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_design);
        // initialize looks up views by id, so it has to run after setContentView.
        initialize();
    }

    private void initialize() {

        mContext = PosterWorkEditActivity.this;
        activity = PosterWorkEditActivity.this;

        initViews();
        Config.SaveInt("flow", 1, activity);

        preferenceClass = new PreferenceClass(mContext);

        // The banner is created only when there is a connection and "isAdsDisabled" is false;
        // otherwise adViews stays null.
        if (NetworkConnectivityReceiver.isConnected()) {
            if (!preferenceClass.getBoolean("isAdsDisabled", false)) {

                findViewById(R.id.text_ad_loading).setVisibility(View.VISIBLE);
                adViews = new AdView(PosterWorkEditActivity.this, mContext.getResources().getString(R.string.fb_banner_ads), AdSize.BANNER_HEIGHT_50);
                AdSettings.addTestDevice("TEST_DEVICE_HASH");
                adContainer.addView(adViews);
                adViews.loadAd();
            }
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Each cell is half the screen width after 10 dp is taken off; e.g. a 1080 px wide screen
        // with dpToPx(10) giving 30 yields (1080 - 30) / 2 = 525 px, which is the width handed to
        // the adapter.
        float perItemWidth = (metrics.widthPixels - ImageUtils.dpToPx(mContext, 10)) / 2;
        widthItemGrid = (int) perItemWidth;
        // Derived the same way from the screen height; the adapter constructor receives only the
        // width.
        float perItemHeight = (metrics.heightPixels - ImageUtils.dpToPx(mContext, 10)) / 2;
        heightItemGrid = (int) perItemHeight;

        // The template load starts inside the permission callback, so the grid stays empty until
        // storage access is granted.
        requestStoragePermission();
        gridView.setOnItemClickListener((parent, view, position, id) -> {

            selectedPosition = position;

            // The ad comes from loadInterstitialAd in onResume. If it has not loaded yet, the editor
            // opens straight away with the same extras.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                // The ad listener's callbacks dismiss this dialog; it is cancellable so the user
                // can close it if the ad never reports back.
                dialogIs = ProgressDialog.show(mContext, "", "Loading Ad... ", true);
                dialogIs.setCancelable(true);
                interstitialAd.show();
            } else {
                // These extras match the ones sent from onInterstitialDismissed, so both paths
                // open the editor in the same way.
                Intent intent = new Intent(mContext, CreatePosterActivity.class);
                intent.putExtra("position", selectedPosition);
                intent.putExtra("loadUserFrame", false);
                intent.putExtra("Temp_Type", catName);
                startActivity(intent);
            }

        });

    }

    private void initViews() {

        progress_bar = findViewById(R.id.progress_bar);
        gridView = findViewById(R.id.gridview);
        txt_dialog = findViewById(R.id.txt_dialog);
        adContainer = findViewById(R.id.rl_ad);
        rel_text = findViewById(R.id.rel_text);

        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());

        progress_bar.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new interstitial is built on every resume and replaces the field, so coming back from
        // the editor prepares a fresh ad for the next tap.
        if (NetworkConnectivityReceiver.isConnected()) {
            if (!preferenceClass.getBoolean("isAdsDisabled", false)) {
                loadInterstitialAd();
            }
        }

    }

    private void requestStoragePermission() {
        // onSameThread makes Dexter deliver the listener callbacks on the thread that calls check.
        Dexter.withActivity(activity)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // The sticker directory and the background load happen only when both
                        // permissions are granted; a partial grant leaves the grid empty.
                        if (report.areAllPermissionsGranted()) {
                            makeStickerDir();

                            loadDataAsync = new LoadDataOperationAsync();
                            loadDataAsync.execute("");
                        }

                        // Checked independently of the grant test above; a permanent denial leads
                        // to showPermissionDialog.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog(mContext);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The request continues without any rationale being shown to the user.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(error -> Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check();
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(PosterWorkEditActivity.this, mContext.getResources().getString(R.string.fb_fullscreen_ads));
        AdSettings.addTestDevice("TEST_DEVICE_HASH");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
                // On the ad path, this is the only place the editor is opened, so it appears only
                // after the user closes the ad.
                Intent intent = new Intent(mContext, CreatePosterActivity.class);
                intent.putExtra("position", selectedPosition);
                intent.putExtra("loadUserFrame", false);
                intent.putExtra("Temp_Type", catName);
                startActivity(intent);


            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On an ad error, only the dialog is closed and no editor is opened.
                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (dialogIs != null) {
                    dialogIs.dismiss();

                }
            }
        });

        interstitialAd.loadAd();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loads templates off the UI thread: onPreExecute shows the spinner, doInBackground reads the
     * database, and onPostExecute builds the adapter or shows the empty-state text.
     */
    public class LoadDataOperationAsync extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            progress_bar.setVisibility(View.VISIBLE);

        }

        @Override
        public String doInBackground(String... strings) {

            try {
                // Clearing first means the list ends up empty if catName is not "MY_TEMP" or if
                // getTemplateListDes throws the caught NullPointerException.
                templateList.clear();
                DataBaseHandler db = DataBaseHandler.getDbHandler(PosterWorkEditActivity.this);
                if (catName.equals("MY_TEMP")) {
                    templateList = db.getTemplateListDes("USER");
                }
                db.close();
            } catch (NullPointerException e) {
            }


            // onPostExecute ignores this value and works only from templateList.
            return "yes";
        }

        @Override
        public void onPostExecute(String s) {
            try {
                progress_bar.setVisibility(View.GONE);
                // With an empty list no adapter is set, so the grid shows nothing and the message
                // below appears.
                if (templateList.size() != 0) {
                    posterWorkEditAdapter = new PosterWorkEditAdapter(PosterWorkEditActivity.this, templateList, catName, widthItemGrid);
                    gridView.setAdapter(posterWorkEditAdapter);
                }
                if (catName.equals("MY_TEMP")) {
                    // Zero templates shows the NoDesigns text in rel_text; any templates hide that
                    // layout.
                    if (templateList.size() == 0) {
                        rel_text.setVisibility(View.VISIBLE);
                        txt_dialog.setText(getResources().getString(R.string.NoDesigns));
                    } else {
                        rel_text.setVisibility(View.GONE);
                    }
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


}
