/*
 * Displays a poster image passed in by intent, shares it through a chooser, and offers to replace
 * it with a watermark-free version in exchange for a rewarded video ad. onCreate runs initialize,
 * which binds the views and may load a banner ad, then requests an in-app review and calls
 * showImage to decode the file named by the "uri" extra into imgPoster. A completed reward, an ad
 * load error or onProgressPurchaseSuceess hides the remove-watermark button and calls saveBitmap.
 * saveBitmap runs writePoster on a worker thread and, when its dialog is dismissed, reloads the
 * file through dismissDialog. All of these steps share pictureFile and photoUri, so showImage must
 * set them before any save or share.
 */
package com.my.deepak5.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.my.deepak5.R;
import com.my.deepak5.app_interface.CutomeProgressDialogFragmentListner;
import com.my.deepak5.customdialog.CutomeProgressDialogFragment;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.AllConstants;
import com.my.deepak5.utils.MyApplication;
import com.my.deepak5.utils.PreferenceClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Handles its own button clicks and also receives the progress dialog fragment's callbacks:
 * onProgressCancelled opens the watch-an-ad prompt, and onProgressPurchaseSuceess starts the save.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener, CutomeProgressDialogFragmentListner {
    private static final String TAG = "ShareActivity";
    Activity activity;
    Context mContext;
    /**
     * Path of the displayed poster. showImage and writePoster set it from photoUri, writePoster
     * overwrites its contents, and both the share button and dismissDialog read it back.
     */
    File pictureFile;
    /**
     * oldpath keeps the raw "uri" extra. waterTag decides which activity's withoutWatermark bitmap
     * writePoster writes into pictureFile.
     */
    String oldpath, waterTag;
    Bitmap decodeFile;
    Uri photoUri = null;
    ImageView imgPoster;
    RelativeLayout btnBack;
    ViewGroup root;
    TextView txtToolbar, txt_remove;
    AppCompatImageView btnShareMore;
    PreferenceClass appPreference;
    AdView adViews;
    RelativeLayout removeWaterMark;
    FrameLayout adContainer;
    RewardedVideoAd rewardedVideoAd;
    ProgressDialog dialogIs;
    /**
     * Set only when the rewarded video plays to the end and checked when the ad closes, so closing
     * early grants nothing. It is reset after use, so one completed view triggers one save.
     */
    public boolean isReward = false;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);

        // This must run before the review request and showImage, because they use activity,
        // appPreference and the views that are set here.
        initialize();

        // The review request runs asynchronously, and any exception inside its callback is
        // swallowed, so the screen behaves the same whether or not the review sheet appears.
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            try {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(flowTask -> {
                        // The flow has finished; no matter the result, the app flow continues.
                    });
                }
            } catch (Exception e) {
            }
        });

        showImage();

    }


    /**
     * Sets the contexts and binds the views, then decides whether the remove-watermark button
     * shows. The button is hidden when ads are disabled while online, when "way" is "Gallery", and
     * later in showImage when removeWatermark is set.
     */
    private void initialize() {

        mContext = this;
        activity = this;

        appPreference = new PreferenceClass(this);

        initViews();

        // Banner ads load only when the device is online and ads are not disabled. When ads are
        // disabled while online, the watermark button is also hidden, because that button would
        // otherwise start a video ad.
        if (NetworkConnectivityReceiver.isConnected()) {
            if (!appPreference.getBoolean("isAdsDisabled", false)) {
                findViewById(R.id.text_ad_loading).setVisibility(View.VISIBLE);
                adViews = new AdView(ShareActivity.this, mContext.getResources().getString(R.string.fb_banner_ads), AdSize.BANNER_HEIGHT_50);
                AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
                adContainer.addView(adViews);
                adViews.loadAd();
            } else {
                removeWaterMark.setVisibility(View.GONE);
            }
        }

        // Requires both the extras bundle and the "way" key; without them this throws before
        // showImage's null checks run.
        if (getIntent().getExtras().getString("way").equals("Gallery")) {
            removeWaterMark.setVisibility(View.GONE);
        }

        if (appPreference.getInt(AllConstants.isRated, 0) == 0) {
            appPreference.getBoolean("isAdsDisabled", false);
        }

    }

    /**
     * All three clickable views route to onClick. Each id must exist in activity_share_image;
     * otherwise findViewById returns null and setOnClickListener throws.
     */
    private void initViews() {
        root = findViewById(R.id.main);
        adContainer = findViewById(R.id.rl_ad);
        txt_remove = findViewById(R.id.txt_remove);
        txtToolbar = findViewById(R.id.txt_toolbar);
        removeWaterMark = findViewById(R.id.btn_remowatermark);
        btnBack = findViewById(R.id.btn_back);
        btnShareMore = findViewById(R.id.btnShareMore);
        imgPoster = findViewById(R.id.imgPoster);
        btnBack.setOnClickListener(this);
        btnShareMore.setOnClickListener(this);
        removeWaterMark.setOnClickListener(this);

    }


    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }


    /**
     * "uri" is parsed as a file URI, and "watertag" selects which static bitmap writePoster writes
     * back. An empty "uri" calls finish(), which only schedules closing, so the steps below still
     * run.
     */
    public void showImage() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            waterTag = extras.getString("watertag");
            oldpath = extras.getString("uri");
            // Reads the extra again instead of using oldpath, so a missing "uri" key throws a
            // NullPointerException here rather than reaching finish().
            if (!extras.getString("uri").equals("")) {
                photoUri = Uri.parse(oldpath);
            } else {
                finish();
            }
        } else {
            finish();
        }
        try {
            pictureFile = new File(photoUri.getPath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // decodeFile returns null instead of throwing when the file cannot be decoded. In that
            // case the ImageView is left empty, and the setImageURI fallback below is not used.
            Bitmap decodeFile = BitmapFactory.decodeFile(pictureFile.getAbsolutePath(), options);
            imgPoster.setImageBitmap(decodeFile);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback lets the ImageView load the URI by itself. Only running out of memory
            // there shows the error toast and closes the screen.
            try {
                imgPoster.setImageURI(photoUri);
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        // Checked after the image is set, so a stored removeWatermark flag hides the button even
        // when initialize left it visible.
        if (appPreference.getBoolean("removeWatermark", false)) {
            removeWaterMark.setVisibility(View.GONE);
        }

    }


    /**
     * The watermark button is routed through onProgressCancelled, which shows the watch-ad prompt
     * rather than cancelling anything.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                return;
            case R.id.btn_remowatermark:
                onProgressCancelled();
                return;
            case R.id.btnShareMore:
                // Shares pictureFile. writePoster overwrites that file once the watermark is
                // removed, so a later share sends the clean image.
                toShare(this.pictureFile.getPath());
                return;
            default:
                return;
        }
    }


    /**
     * Wraps the file in a content URI from the FileProvider named by provider_name, so the path
     * must lie inside a folder that provider exposes. If it does not, getUriForFile throws, the
     * catch only logs the error, and no chooser appears.
     */
    public void toShare(String path) {
        try {
            Uri uriForFile = FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), new File(path));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.STREAM", uriForFile);
            // The two share strings are joined with line breaks as HTML, then turned into plain
            // text by Html.fromHtml and toString.
            intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(Html.fromHtml("<html><body><p>" + mContext.getResources().getString(R.string.sharess_url_1) + "<BR><BR>" + mContext.getResources().getString(R.string.sharess_url_2) + "</p></body></html>")).toString());
            startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the image off the main thread behind a dialog that cannot be cancelled. When
     * writePoster returns, the dialog is dismissed, and its dismiss listener reloads the saved file
     * through dismissDialog.
     */
    public void saveBitmap() {
        ProgressDialog pictureDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        pictureDialog.setMessage(getResources().getString(R.string.please_wait));
        pictureDialog.setCancelable(false);
        pictureDialog.show();
        new Thread(new Runnable() {
            public final void run() {
                writePoster();
                pictureDialog.dismiss();
            }
        }).start();
        // The listener is attached after start(). The one-second sleep at the end of writePoster
        // leaves time for it to be set before dismiss() is called.
        pictureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                dismissDialog();
            }
        });
    }

    /**
     * Runs on a worker thread. It first saves a copy into Pictures/<app_name>, then overwrites
     * pictureFile with the bitmap chosen by waterTag and announces the file to the media
     * scanner.
     */
    public void writePoster() {
        try {
            // Rebuilt from photoUri so the overwrite below targets the same file that showImage
            // displayed.
            pictureFile = new File(photoUri.getPath());
            try {
                // From API 29, the copy goes through MediaStore with RELATIVE_PATH, since direct
                // writes to public folders are restricted there. Older versions write the file
                // directly. Both branches take ReadyPosterActivity's bitmap whatever waterTag
                // says.
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentResolver resolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    // With RELATIVE_PATH set, MediaStore places the inserted JPEG under
                    // Pictures/<app_name> on external storage.
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "" + getResources().getString(R.string.app_name));
                    Uri insert = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    // A null insert throws here. The empty catch below then skips only the gallery
                    // copy, and the overwrite of pictureFile still runs.
                    Objects.requireNonNull(insert);
                    OutputStream openOutputStream = resolver.openOutputStream(insert);
                    ReadyPosterActivity.withoutWatermark.compress(Bitmap.CompressFormat.JPEG, 100, openOutputStream);
                    Objects.requireNonNull(openOutputStream);
                    openOutputStream.close();
                } else {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));
                    // If the folder neither exists nor can be created, the copy is skipped without
                    // any error.
                    if (file.exists() || file.mkdirs()) {
                        // The current time in milliseconds makes each copy's name distinct, in the
                        // form Photo_<millis>.jpg.
                        String name = "Photo_" + System.currentTimeMillis();
                        String fileName = name + ".jpg";
                        String filePath = file.getPath() + File.separator + fileName;
                        File photoFile = new File(filePath);
                        try {
                            if (!photoFile.exists()) {
                                photoFile.createNewFile();
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
                            // A new bitmap of the same size and config is drawn on, so recycling
                            // it afterwards frees only this copy and leaves the shared
                            // withoutWatermark bitmap usable for the write below.
                            Bitmap createBitmap = Bitmap.createBitmap(ReadyPosterActivity.withoutWatermark.getWidth(), ReadyPosterActivity.withoutWatermark.getHeight(), ReadyPosterActivity.withoutWatermark.getConfig());
                            Canvas canvas = new Canvas(createBitmap);
                            // Transparent pixels come out white in this copy.
                            canvas.drawColor(Color.WHITE);

                            canvas.drawBitmap(ReadyPosterActivity.withoutWatermark, 0.0f, 0.0f, null);

                            createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            createBitmap.recycle();

                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
            }

            try {
                if (!pictureFile.exists()) {
                    pictureFile.createNewFile();
                }
                ByteArrayOutputStream poster = new ByteArrayOutputStream();
                // The poster is compressed before the file is opened: a tag other than INBUILT or
                // CREATEPOSTER, a null tag or a poster no longer in memory throws here, and the
                // catch below leaves the file as it was and skips the scan.
                if (waterTag.equalsIgnoreCase("INBUILT")) {
                    ReadyPosterActivity.withoutWatermark.compress(Bitmap.CompressFormat.PNG, 100, poster);
                } else if (waterTag.equalsIgnoreCase("CREATEPOSTER")) {
                    CreatePosterActivity.withoutWatermark.compress(Bitmap.CompressFormat.PNG, 100, poster);
                }
                if (poster.size() == 0) {
                    throw new IOException("No poster for the tag " + waterTag);
                }
                // The file is opened only after the PNG bytes are already in memory, so its old
                // contents are truncated only when there is data to replace them.
                FileOutputStream fileOutputStream = new FileOutputStream(pictureFile);
                poster.writeTo(fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();

                // The rewritten file is announced twice: to the scanner by absolute path, and by
                // broadcast using a FileProvider content URI.
                MediaScannerConnection.scanFile(mContext, new String[]{this.pictureFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(mContext, mContext.getResources().getString(R.string.provider_name), this.pictureFile)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Besides giving time for the dismiss listener to be set, the sleep keeps the progress
            // dialog on screen for at least one second.
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on dismiss, after writePoster has rewritten pictureFile. inSampleSize 2 halves each
     * side, so a 2000x3000 file displays as 1000x1500, a quarter of the pixels.
     */
    public void dismissDialog() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps the alpha channel, which the PNG written by writePoster can carry.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 2;
        Bitmap decodeFile = BitmapFactory.decodeFile(pictureFile.getAbsolutePath(), options);
        imgPoster.setImageBitmap(decodeFile);
    }

    /**
     * A rating above 3, such as 4 or 5, opens the store page. Any rating, including 1 to 3, stores
     * isRated as 1.
     */
    public void onPositiveButtonClicked(int i, String str) {
        if (i > 3) {
            rateApp();
        }
        appPreference.putInt(AllConstants.isRated, 1);
    }

    @Override
    public void onProgressCancelled() {
        // Any in-app progress fragment is removed first. Only the positive button does anything,
        // and it calls loadVideoAd.
        dismissInAppDialog();
        new AlertDialog.Builder(mContext)
                .setTitle("Templates(One Time)")
                .setMessage("Remove Watermark by watching Ads")
                .setPositiveButton("WATCH NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loadVideoAd();
                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public void onProgressPurchaseSuceess() {
        // Clears the banner and destroys any rewarded ad before the save starts.
        adContainer.removeAllViews();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        // On the first run, the save waits 3000 ms on a Handler bound to the calling thread's
        // looper; otherwise it runs at once. The visibility check turns a repeat call into a no-op
        // once the button is hidden.
        if (MyApplication.getInstance().isFirst()) {
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    dismissInAppDialog();
                    if (removeWaterMark.getVisibility() == View.VISIBLE) {
                        removeWaterMark.setVisibility(View.GONE);
                        saveBitmap();
                    }
                }
            }, 3000);
        } else {
            dismissInAppDialog();
            if (removeWaterMark.getVisibility() == View.VISIBLE) {
                removeWaterMark.setVisibility(View.GONE);
                saveBitmap();
            }
        }

    }

    /**
     * Releases the banner created in initialize and the rewarded ad created in loadVideoAd, if
     * either exists.
     */
    public void onDestroy() {
        super.onDestroy();
        if (adViews != null)
            adViews.destroy();

        if (decodeFile != null) {
            decodeFile.recycle();
            decodeFile = null;
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }

    }


    /**
     * Opens the store through the market scheme. If no activity handles that scheme, the same
     * details page is opened as a web address. In either case, isRated is then set to 1.
     */
    private void rateApp() {
        try {
            Uri uri = Uri.parse(MARKET_CONSTANT + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(android.content.Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse(GOOGLE_PLAY_CONSTANT + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(android.content.Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        }
        appPreference.putInt(AllConstants.isRated, 1);
    }

    final String GOOGLE_PLAY_CONSTANT = "http://play.google.com/store/apps/details?id=";
    /**
     * Tag under which showInAppDialog adds the progress fragment and dismissInAppDialog looks it
     * up.
     */
    final String INAPP_DIALOG = "INAPP_DIALOG";
    final String MARKET_CONSTANT = "market://details?id=";

    public void showInAppDialog() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment inAppFragment = CutomeProgressDialogFragment.getInstance();
        // commitAllowingStateLoss lets the fragment be added even after the activity's state is
        // saved, at the cost of it possibly not being restored.
        fragmentTransaction.add(inAppFragment, INAPP_DIALOG).commitAllowingStateLoss();
    }

    public void dismissInAppDialog() {
        // Does nothing while the activity is finishing; otherwise removes the fragment tagged
        // INAPP_DIALOG if it is present.
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                CutomeProgressDialogFragment progressFragment = (CutomeProgressDialogFragment)
                        fragmentManager.findFragmentByTag(INAPP_DIALOG);
                if (progressFragment != null) {
                    getSupportFragmentManager().beginTransaction()
                            .remove(progressFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    private void loadVideoAd() {
        // Each call creates a new ad and replaces the field. Cancelling the loading dialog only
        // hides it; the load continues and the ad may still appear.
        rewardedVideoAd = new RewardedVideoAd(this, mContext.getResources().getString(R.string.fb_fullscreen_ads));
        dialogIs = ProgressDialog.show(ShareActivity.this, "", "Loading Ad... ", true);
        dialogIs.setCancelable(true);
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A load error still grants the watermark-free save, without the user watching
                // anything.
                if (dialogIs != null) {
                    dialogIs.dismiss();
                    isReward = false;

                    removeWaterMark.setVisibility(View.GONE);
                    saveBitmap();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
                // The ad is shown as soon as it loads; the dialogIs check guards only the dismiss.
                rewardedVideoAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onRewardedVideoCompleted() {
                isReward = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                if (isReward) {
                    isReward = false;

                    removeWaterMark.setVisibility(View.GONE);
                    saveBitmap();
                }
            }
        };
        rewardedVideoAd.setAdListener(rewardedVideoAdListener);
        rewardedVideoAd.loadAd();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

}
