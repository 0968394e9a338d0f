/*
 * Lists the images saved in an app-specific downloads subfolder as a newest-first grid, lets the
 * user open one in ShareActivity or delete it, and shows banner and interstitial ads when online
 * and ads are not disabled. onCreate asks for both storage permissions. Once they are granted,
 * getImageAndView lists the folder and builds the adapter on a worker thread, and the progress
 * dialog's dismiss listener binds that adapter to the grid. listFile, count and selectedPosition
 * are shared by that loader, the grid click handler, the delete dialog and the interstitial's
 * dismiss callback. A tap shows a loaded interstitial first and opens ShareActivity only when that
 * ad is dismissed.
 */
package com.my.deepak5.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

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
import com.my.deepak5.adapter.MyPosterAdapter;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.changeBG.ImageUtils;
import com.my.deepak5.utils.PreferenceClass;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MyPosterActivity extends CommonMethodActivity {
    Context mContext;
    Activity activity;
    GridView imagegrid;
    FrameLayout adContainer;
    AdView adViews;

    MyPosterAdapter adapter;
    InterstitialAd interstitialAd;


    /**
     * Sorted newest first by getFromSdcard; null until a listing succeeds, and set back to null
     * after a delete while the folder is reloaded.
     */
    File[] listFile;
    /**
     * Grid position of the last tap, kept so the interstitial's dismiss callback can open the same
     * file.
     */
    int selectedPosition;
    /**
     * Number of entries in the last listing; zero makes the dismiss listener show the empty-state
     * text.
     */
    int count = 0;
    RelativeLayout rel_text;
    PreferenceClass preferenceClass;
    /**
     * Display width in pixels less ImageUtils.dpToPx(10), handed to the adapter when it is built.
     */
    int screenWidth;
    private static final String TAG = "MyPosterActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_poster);
        initialize();
    }


    private void initialize() {
        mContext = this;
        activity = this;
        initViews();
        preferenceClass = new PreferenceClass(mContext);

        // The banner is created only when online and the isAdsDisabled preference is false; a
        // missing preference counts as false.
        if (NetworkConnectivityReceiver.isConnected()) {
            if (!preferenceClass.getBoolean("isAdsDisabled", false)) {
                findViewById(R.id.text_ad_loading).setVisibility(View.VISIBLE);

                adViews = new AdView(mContext, mContext.getResources().getString(R.string.fb_banner_ads), AdSize.BANNER_HEIGHT_50);
                AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

                adContainer.addView(adViews);
                adViews.loadAd();
            }
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels - ImageUtils.dpToPx(mContext, 10);
        // The grid is filled only from this permission result, so listFile stays null until both
        // permissions are granted.
        requestStoragePermission();

        imagegrid.setOnItemClickListener((parent, view, position, id) -> {
            selectedPosition = position;
            // With a loaded interstitial, navigation waits: ShareActivity is opened later from
            // onInterstitialDismissed using selectedPosition.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                Intent i = new Intent(mContext, ShareActivity.class);
                i.putExtra("uri", listFile[position].getAbsolutePath());
                i.putExtra("way", "Gallery");
                startActivity(i);
            }
        });

    }

    private void initViews() {
        adContainer=findViewById(R.id.rl_ad);
        rel_text = findViewById(R.id.rel_text);
        imagegrid = findViewById(R.id.gridView);

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume drops the previous interstitial and requests a new one, so a shown or stale
        // ad is replaced.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (NetworkConnectivityReceiver.isConnected()) {
            if (!preferenceClass.getBoolean("isAdsDisabled", false)) {
                loadInterstitialAd();
            }
        }
    }

    private void requestStoragePermission() {
        Dexter.withActivity(activity)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // Both permissions must be granted before the folder is read; a
                            // partial grant loads nothing.
                            getImageAndView();
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog(mContext);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing without a rationale lets the system permission prompt appear
                        // straight away.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(error -> Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check();
    }

    /**
     * Shows a non-cancelable progress dialog, then lists and sorts the folder and builds the
     * adapter on a worker thread before dismissing the dialog. Binding the adapter and toggling
     * the empty-state text happen in the dismiss listener, which runs on the UI thread. A delete
     * calls this again to rebuild the grid from disk.
     */
    public void getImageAndView() {

        final ProgressDialog progressDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getFromSdcard();
                    if (listFile != null) {
                        adapter = new MyPosterAdapter(MyPosterActivity.this.getApplicationContext(), listFile, screenWidth);
                        // The adapter passes the item's position as the callback's second
                        // argument; it opens the delete dialog for that file.
                        adapter.setItemClickCallback((o1, o2, o3, o4) -> showOptionsDialog((int) o2));
                        // A fixed one-second pause keeps the dialog up before the grid is bound.
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached even after an exception, so the dismiss listener still runs and binds
                // whatever adapter exists, possibly null.
                progressDialog.dismiss();
            }
        }).start();

        progressDialog.setOnDismissListener(dialog -> {
            imagegrid.setAdapter(adapter);
            if (count == 0) {
                rel_text.setVisibility(View.VISIBLE);
            } else {
                rel_text.setVisibility(View.GONE);
            }
        });


    }

    private void showOptionsDialog(final int position) {

        final Dialog dialog = new Dialog(mContext, R.style.RoundCornersView);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_popup);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.btnDelete).setOnClickListener(view -> {
            // The absolute path is wrapped in a Uri only for deleteFile to take it back out with
            // getPath.
            boolean isdeleted = deleteFile(Uri.parse(listFile[position].getAbsolutePath()));
            if (isdeleted) {
                // On success the list is cleared and reloaded from disk, so grid positions match
                // the new listing; a failed delete leaves the dialog open.
                listFile = null;
                getImageAndView();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }


    /**
     * Returns the result of the last delete attempt made. Each fallback runs only while the file
     * still exists. Any exception, including one from building the content URI, ends the method
     * with the value reached so far, so a delete that succeeded still returns true.
     */
    private boolean deleteFile(Uri fileUri) {
        boolean file_deleted = false;
        try {
            File file = new File(fileUri.getPath());
            file_deleted = file.delete();
            // fall back to the canonical path, then to the app's private files
            if (file.exists()) {
                try {
                    file_deleted = file.getCanonicalFile().delete();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (file.exists()) {
                    file_deleted = getApplicationContext().deleteFile(file.getName());
                }
            }
            // run the media scanner on the deleted file
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(mContext, getApplicationContext().getPackageName() + ".provider", file));
            sendBroadcast(intent);
        } catch (Exception e) {
        }
        return file_deleted;
    }


    public void getFromSdcard() {
        // The folder is named after app_name inside the app-specific Downloads directory. If it is
        // not a directory, listFile and count keep their previous values.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.app_name));
        if (file.isDirectory()) {
            listFile = file.listFiles();
            count = listFile.length;
            // newest files first
            Arrays.sort(listFile, new Comparator<File>() {
                // Files with equal times return 0; Arrays.sort on objects is stable, so they keep
                // their listing order.
                @Override
                public int compare(File object1, File object2) {
                    // A result of 1 when object2 is newer places object2 first.
                    return (object2.lastModified() > object1.lastModified()) ? 1 : (object2.lastModified() == object1.lastModified() ? 0 : -1);
                }
            });
        }
    }


    /**
     * Replaces the interstitialAd field with a new instance and starts loading it. Of the listener
     * methods, only the dismiss callback acts.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, mContext.getResources().getString(R.string.fb_fullscreen_ads));

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Intent i = new Intent(mContext, ShareActivity.class);
                // selectedPosition was set by the grid tap that showed this ad.
                i.putExtra("uri", listFile[selectedPosition].getAbsolutePath());
                i.putExtra("way", "Gallery");
                startActivity(i);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The banner and the interstitial are released before the activity is torn down.
        if (adViews != null) {
            adViews.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
