/*
 * Lets the user pick a background image, from a server catalogue, the gallery, the camera or a
 * flat colour, crops it with UCrop and hands the crop on. Category rows come from a Volley POST,
 * are parsed with Gson into the static thumbnail_bg list, and are turned into snapData, where
 * "Ads" placeholders are added unless ads are disabled. bgData holds the part of snapData the
 * RecyclerView shows, and it grows as the user scrolls. Every image source ends in a UCrop launch,
 * and onActivityResult routes each result code to the next step. handleCropResult works out the
 * ratio string, may show an interstitial first, and then either returns the crop to the caller or
 * opens CreatePosterActivity.
 */
package com.my.deepak5.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.my.deepak5.R;
import com.my.deepak5.adapter.BgImageAdapter;
import com.my.deepak5.app_interface.CutomeProgressDialogFragmentListner;
import com.my.deepak5.customdialog.CutomeProgressDialogFragment;
import com.my.deepak5.fragment.BgImageSeeMore;
import com.my.deepak5.listener.GetSnapListenerS;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.model.MainBG;
import com.my.deepak5.model.Snap;
import com.my.deepak5.model.ThumbBG;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.AllConstants;
import com.my.deepak5.utils.CameraHelper;
import com.my.deepak5.utils.Config;
import com.my.deepak5.utils.MyApplication;
import com.my.deepak5.utils.MyUtils;
import com.my.deepak5.utils.PreferenceClass;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Serves as the scroll source for BgImageAdapter, the GetSnapListenerS callback for snap clicks,
 * and the listener for the purchase progress dialog fragment.
 */
public class BgImageActivity extends CommonMethodActivity implements View.OnClickListener, GetSnapListenerS, CutomeProgressDialogFragmentListner {

    private static final String TAG = BgImageActivity.class.getSimpleName();
    Context mContext;
    Activity activity;
    RelativeLayout btnBack;
    FrameLayout adContainer;
    ImageView btnColorPicker, btnGalleryPicker, btnTakePicture;
    TextView txtTitle;
    ProgressBar loading_view;
    float screenHeight, screenWidth;

    ProgressDialog dialogIs;
    InterstitialAd interstitialAd;

    RewardedVideoAd rewardedVideoAd;
    String imagePath;

    LinearLayoutManager mLinearLayoutManager;

    /**
     * Static, so it outlives this activity instance. A later instance in the same process finds it
     * filled and, in initialize, builds the list without sending the network request again.
     */
    public static ArrayList<MainBG> thumbnail_bg = new ArrayList<>();
    /**
     * snapData holds every category row plus any "Ads" placeholders. bgData is the prefix of
     * snapData handed to the adapter, plus a null while a page is loading.
     */
    ArrayList<Object> bgData, snapData;
    PreferenceClass preferenceClass;

    AdView adViews;
    /**
     * Fragment tag under which showInAppDialog adds the progress fragment; OnPurchaseSuccess finds
     * and removes it by the same tag.
     */
    final String IN_APP_DIALOG = "IN_APP_DIALOG";

    /**
     * Request codes checked in onActivityResult; each source leads to the same crop step.
     */
    final int SELECT_PICTURE_FROM_CAMERA = 5555;
    final int SELECT_PICTURE_FROM_GALLERY = 7777;
    /**
     * Set from CameraHelper.captureImage when the camera is launched and read back when the
     * SELECT_PICTURE_FROM_CAMERA result arrives, because the picture is cropped from this URI and
     * not from the result intent.
     */
    Uri captureUri;

    int outputWidth;

    /**
     * Ratio in "w:h" form. When the screen was opened for a result it also fixes the single aspect
     * option offered to UCrop, and handleCropResult overwrites it with the ratio of the crop.
     */
    String ratio = "3:4";

    /**
     * True when the caller asked for a result ("isStart" extra). The crop is then returned with
     * setResult and finish, and is not passed to CreatePosterActivity.
     */
    boolean isFromResult = false;
    int outputHeight;
    Uri resultUri;

    RecyclerView bgRecyclerView;

    /**
     * Blocks further loadMore calls while a page is pending; loadMore's delayed task clears it.
     */
    boolean isLoading = false;

    /**
     * A value of 8 marks a free background that downloads at once; any other value first asks the
     * user to watch a rewarded video.
     */
    int isVideo = 8;

    /**
     * cnt is the number of category rows before any ads are added, and totalAds is one ad per
     * three rows. onResume also reads totalAds to tell whether ads were ever added.
     */
    int cnt = 0, totalAds;

    BgImageAdapter bgImageAdapter;
    /**
     * Weak references to each "see more" fragment that was created, so that this list does not
     * keep them alive.
     */
    List<WeakReference<Fragment>> mFragments = new ArrayList<>();

    /**
     * Starting colour of the colour picker dialog.
     */
    int bColor = Color.parseColor("#4149b6");
    boolean isReward = false;
    String instaTitle = "Insta";
    String cardTitle = "Card";
    String ratio34Title = "3:4";
    String ratio43Title = "4:3";
    String posterTitle = "Poster";
    String ratio32Title = "3:2";
    String ratio54Title = "5:4";
    String invitationTitle = "Invitation";
    String storyTitle = "Story";
    String colon = ":";
    String pngExtension = ".png";
    String cropFilePrefix = "SampleCropImage";
    /**
     * Aspect presets offered to UCrop when no fixed ratio is given. The index passed to
     * setAspectRatioOptions chooses the preset selected at first.
     */
    AspectRatio[] aspectRatioArr = new AspectRatio[9];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_image);

        // Slot order matters: the crop launches select slot 2 (2:3, "Poster") or slot 4 (3:4) by
        // index.
        aspectRatioArr[0] = new AspectRatio(instaTitle, 1, 1);
        aspectRatioArr[1] = new AspectRatio(ratio32Title, 3, 2);
        aspectRatioArr[2] = new AspectRatio(posterTitle, 2, 3);
        aspectRatioArr[3] = new AspectRatio(ratio43Title, 4, 3);
        aspectRatioArr[4] = new AspectRatio(ratio34Title, 3, 4);
        aspectRatioArr[5] = new AspectRatio(cardTitle, 16, 9);
        aspectRatioArr[6] = new AspectRatio(storyTitle, 9, 16);
        aspectRatioArr[7] = new AspectRatio(ratio54Title, 5, 4);
        aspectRatioArr[8] = new AspectRatio(invitationTitle, 4, 5);

        initialize();

    }

    /**
     * Must run after setContentView, since initViews looks up views in the inflated layout and the
     * banner is added to adContainer.
     */
    private void initialize() {
        mContext = BgImageActivity.this;
        activity = BgImageActivity.this;
        initViews();

        preferenceClass = new PreferenceClass(BgImageActivity.this);
        // Stores the value 1 under "flow" through the Config helper.
        Config.SaveInt("flow", 1, BgImageActivity.this);

        // The banner is added only while online and while the "isAdsDisabled" preference is false.
        // Otherwise adContainer stays empty.
        if (NetworkConnectivityReceiver.isConnected() && !preferenceClass.getBoolean("isAdsDisabled", false)) {
            findViewById(R.id.text_ad_loading).setVisibility(View.VISIBLE);
            adViews = new AdView(this, mContext.getResources().getString(R.string.fb_banner_ads), AdSize.BANNER_HEIGHT_50);
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

            // Add the ad view to your activity layout
            adContainer.addView(adViews);
            // Request an ad
            adViews.loadAd();
        }

        // With "isStart" the caller supplies the ratio extra, which later goes through split(":")
        // and Integer.parseInt in every crop launch, so it must have the form "w:h", such as
        // "3:4".
        isFromResult = getIntent().getBooleanExtra("isStart", false);
        if (isFromResult) {
            ratio = getIntent().getStringExtra("ratio");
        }


        // Screen size in pixels, kept in screenWidth and screenHeight.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // A filled static list skips the request; an empty one triggers getBgImages, which calls
        // setupAdapter when it succeeds.
        if (thumbnail_bg.size() > 0) {
            setupAdapter();
        } else {
            getBgImages();
        }
    }

    /**
     * Finds the header and list views and sends all four buttons to onClick. The colour picker
     * button is made visible here, since it is hidden in the layout by default.
     */
    private void initViews() {
        btnBack = findViewById(R.id.btn_back);
        adContainer = findViewById(R.id.rl_ad);
        txtTitle = findViewById(R.id.txtTitle);
        btnColorPicker = findViewById(R.id.btnColorPicker);
        btnGalleryPicker = findViewById(R.id.btnGalleryPicker);
        btnTakePicture = findViewById(R.id.btnTakePicture);
        loading_view = findViewById(R.id.loading_view);
        bgRecyclerView = findViewById(R.id.bgRecyclerView);

        txtTitle.setText("Background");
        btnColorPicker.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(this);
        btnColorPicker.setOnClickListener(this);
        btnGalleryPicker.setOnClickListener(this);
        btnTakePicture.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list once ads have been turned off after they were inserted (totalAds is
        // nonzero only after loadNativeAds ran), so that the "Ads" placeholders drop out of
        // snapData.
        if (preferenceClass.getBoolean("isAdsDisabled", false) && totalAds != 0 && thumbnail_bg != null) {
            setupAdapter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void getBgImages() {
        // POST to the base URL from MyUtils.ApiKeyFiles() plus "background.php". The request is
        // tagged TAG so that the error handler can cancel it.
        StringRequest request = new StringRequest(Request.Method.POST, MyUtils.ApiKeyFiles() + "background.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // If Gson cannot parse the response, or it lacks the category list,
                            // the exception is caught, no adapter is built and the spinner gives
                            // way to a message.
                            ThumbBG thumbnails = new Gson().fromJson(response, ThumbBG.class);
                            thumbnail_bg = thumbnails.getThumbnail_bg();
                            setupAdapter();
                        } catch (JsonSyntaxException | NullPointerException e) {
                            e.printStackTrace();
                            showListError(loading_view, R.string.error);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On any error, pending requests tagged TAG are cancelled and the same request is
                // sent again, at most twice; then the spinner gives way to a message.
                MyApplication.getInstance().cancelPendingRequests(TAG);
                retryListRequest(BgImageActivity.this::getBgImages, loading_view);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // Form fields sent with the POST: the app key for this context and the static key
                // token.
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", MyUtils.appKey(BgImageActivity.this.mContext));
                params.put("keytoken", MyUtils.keytoken);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Builds snapData from thumbnail_bg, adds ad placeholders when allowed, shows the first page
     * in bgData and attaches the paging listener. It is called again on resume and after a
     * purchase, and each call replaces both lists and the adapter.
     */
    private void setupAdapter() {
        snapData = new ArrayList<>();
        for (int i = 0; i < thumbnail_bg.size(); i++) {
            snapData.add(new Snap(1, thumbnail_bg.get(i).getCategory_name(), thumbnail_bg.get(i).getCategory_list()));
        }

        // Ads go into snapData before the first page is cut, so the first 12 rows can already
        // include placeholders. Both branches hide the spinner; insertAdsInMenuItems does it in
        // the ads branch.
        if (!preferenceClass.getBoolean("isAdsDisabled", false)) {
            loadNativeAds();
        } else {
            loading_view.setVisibility(View.GONE);
        }

        // A fresh LinearLayoutManager on each rebuild. The scroll listener casts
        // getLayoutManager() to this type.
        mLinearLayoutManager = new LinearLayoutManager(this);
        bgRecyclerView.setLayoutManager(mLinearLayoutManager);
        bgRecyclerView.setHasFixedSize(true);

        // Show at most the first 12 items; the rest are paged in by loadMore()
        bgData = new ArrayList<>();
        // For example, 5 rows show all 5, while 30 rows show rows 0 to 11 and leave 18 for paging.
        if (snapData.size() < 12) {
            for (int i = 0; i < snapData.size(); i++) {
                bgData.add(snapData.get(i));
            }
        } else {
            for (int i = 0; i < 12; i++) {
                bgData.add(snapData.get(i));
            }
        }

        if (snapData != null) {
            // The adapter receives bgData itself, so later add and remove calls in loadMore change
            // the shown list in place, followed by notify calls.
            bgImageAdapter = new BgImageAdapter(this, bgData, bgRecyclerView, 1);
            bgRecyclerView.setAdapter(bgImageAdapter);
            initScrollListener();
        }
    }

    private void initScrollListener() {
        // The list is rebuilt on resume and after a purchase: one paging listener at a time.
        bgRecyclerView.clearOnScrollListeners();
        bgRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading) {
                    // A page is requested when the last fully visible row is five from the end.
                    // With 12 rows shown that is position 7. The check is for equality, so only
                    // that exact position triggers it.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == bgData.size() - 5) {
                        //bottom of list!
                        if (bgData.size() == snapData.size()) {
                            isLoading = false;
                            return;
                        }
                        loadMore();
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Adds a null row, which the adapter can show as a loading footer, and after 2000 ms swaps it
     * for the next rows from snapData.
     */
    public void loadMore() {
        bgData.add(null);
        // Notifies the insert at the last index, so only the footer row is drawn.
        bgImageAdapter.notifyItemInserted(bgData.size() - 1);

        //Load more data for reyclerview
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //Remove loading item
                    bgData.remove(bgData.size() - 1);
                    // After removal the size equals the footer's old index, so notifyItemRemoved
                    // gets the right position.
                    int scrollPosition = bgData.size();
                    bgImageAdapter.notifyItemRemoved(scrollPosition);
                    int currentSize = scrollPosition;
                    // Copies snapData indices currentSize through currentSize + 10, so at most 11
                    // rows. For example, with 12 rows shown, indices 12 to 22 are added, and any
                    // index past the end of snapData is skipped.
                    int nextLimit = currentSize + 10;
                    while (currentSize - 1 < nextLimit) {
                        try {
                            if (currentSize < snapData.size()) {
                                bgData.add(snapData.get(currentSize));
                            }
                            currentSize++;
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                    }

                    // A full refresh, because the number of rows appended is not tracked here.
                    bgImageAdapter.notifyDataSetChanged();
                    // Lets the scroll listener trigger the next page.
                    isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }


    // call function for native Ads
    private void loadNativeAds() {
        // Integer division, so 9 rows give 3 ads and 2 rows give 0.
        cnt = snapData.size();
        totalAds = cnt / 3;
        insertAdsInMenuItems();
    }

    /**
     * Puts an "Ads" string at every fourth slot of the list as it grows. With cnt 9 and totalAds
     * 3, i runs from 0 to 11 and value is 4, 8 and 12 at i = 3, 7 and 11, so ads land at those
     * indices and the list grows to 12. Each insert shifts later rows, which is why the slot count
     * includes the ads.
     */
    private void insertAdsInMenuItems() {
        int value = 1;
        for (int i = 0; i < cnt + totalAds; i++) {
            if (value % 4 == 0) {
                try {
                    snapData.add(i, "Ads");
                } catch (IndexOutOfBoundsException e) {
                    snapData.add(i, "Ads");
                    e.printStackTrace();
                }
            }
            value++;
        }

        // The spinner is hidden here, since ads are added only after the data has arrived.
        loading_view.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image arrives as data.getData(). This branch does not check resultCode.
        if (requestCode == SELECT_PICTURE_FROM_GALLERY) {
            try {
                final long timestamp = System.currentTimeMillis();
                // A new file name for each crop, built from the current time, inside the app's
                // internal cache directory.
                final Uri destinationUri = Uri.fromFile(new File(getCacheDir(), cropFilePrefix + timestamp + pngExtension));
                final UCrop.Options options = new UCrop.Options();
                options.setToolbarColor(getResources().getColor(R.color.white));
                options.setFreeStyleCropEnabled(true);

                try {
                    if (isFromResult) {
                        // An empty ratio string starts no crop at all; any other value must split
                        // on ":" into two integers.
                        if (!ratio.equalsIgnoreCase("")) {
                            String[] ratioValue = ratio.split(colon);
                            // Only one aspect option, the caller's ratio, so UCrop shows just that
                            // preset, selected at index 0.
                            options.setAspectRatioOptions(0,
                                    new AspectRatio(ratio, Integer.parseInt(ratioValue[0]), Integer.parseInt(ratioValue[1])));
                            options.setFreeStyleCropEnabled(true);
                            UCrop.of(data.getData(), destinationUri)
                                    .withOptions(options)
                                    .start(BgImageActivity.this);
                        }
                    } else {
                        try {
                            // Offers all nine presets with slot 2, 2:3 "Poster", selected first.
                            options.setAspectRatioOptions(2,
                                    aspectRatioArr);
                            options.setFreeStyleCropEnabled(true);
                            UCrop.of(data.getData(), destinationUri)
                                    .withOptions(options)
                                    .start(BgImageActivity.this);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // The return keeps a gallery result from reaching the crop-result checks below.
            return;
        }
        // The picture is read from captureUri, set when the camera was launched, because the
        // capture result carries no data URI to crop from.
        if (requestCode == SELECT_PICTURE_FROM_CAMERA) {
            // A cancelled capture leaves no picture to crop.
            if (resultCode != RESULT_OK) {
                return;
            }
            try {
                final long timestamp = System.currentTimeMillis();
                final Uri destinationUri = Uri.fromFile(new File(getCacheDir(), cropFilePrefix + timestamp + pngExtension));

                final UCrop.Options options = new UCrop.Options();
                options.setToolbarColor(getResources().getColor(R.color.white));
                options.setFreeStyleCropEnabled(true);
                if (isFromResult) {
                    try {
                        String[] ratioValue = ratio.split(colon);
                        options.setAspectRatioOptions(0,
                                new AspectRatio(ratio, Integer.parseInt(ratioValue[0]), Integer.parseInt(ratioValue[1])));
                        options.setFreeStyleCropEnabled(true);
                        // Without a stored capture URI there is nothing to crop, and the result is
                        // dropped without a message.
                        if (null != captureUri) {
                            UCrop.of(captureUri, destinationUri)
                                    .withOptions(options)
                                    .start(BgImageActivity.this);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        options.setAspectRatioOptions(2,
                                aspectRatioArr);
                        options.setFreeStyleCropEnabled(true);

                        if (null != captureUri) {
                            UCrop.of(captureUri, destinationUri)
                                    .withOptions(options)
                                    .start(BgImageActivity.this);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Only a successful crop moves on. A UCrop error ends here, with a message.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Reached only on UCrop's own request code after a successful crop.
            handleCropResult(data);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // The error is fetched but not used; only a toast is shown.
            UCrop.getError(data);
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the crop output, sets ratio from it, and hands the image on, after an interstitial
     * when ads apply. If UCrop returns no output URI, nothing happens.
     */
    private void handleCropResult(Intent result) {
        resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {
                // Output size in pixels, used below to build the reduced ratio.
                outputWidth = UCrop.getOutputImageWidth(result);
                outputHeight = UCrop.getOutputImageHeight(result);

                // "#.##" rounds to two decimals, so a 9:16 crop (0.5625) reads as 0.56, with a point
                // whatever the device's locale, so that Float.valueOf reads it back.
                DecimalFormat twoDecimals = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                float cropRatio = Float.valueOf(twoDecimals.format(UCrop.getOutputCropAspectRatio(result)));

                // Reduces the size by its greatest common divisor. For example, 1000×750 has a gcd
                // of 250, giving "4:3", and 1080×1920 has a gcd of 120, giving "9:16".
                int gcd = gcd(outputWidth, outputHeight);
                String outputRatio = "" + (outputWidth / gcd) + colon + (outputHeight / gcd);
                // A crop ratio that rounds to 0.56 is always labelled "9:16", even when the pixel
                // size reduces to a nearby ratio such as 607:1080. String.valueOf(0.56f) prints as
                // "0.56", so the comparison matches.
                if (String.valueOf(cropRatio).equalsIgnoreCase("0.56")) {
                    ratio = "9:16";
                } else {
                    ratio = outputRatio;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Releases an interstitial left from an earlier crop before a new one is made.
                if (null != interstitialAd) {
                    interstitialAd.destroy();
                }
                // With ads, the hand-off below is done by the interstitial's dismiss and error
                // callbacks. Without ads, it happens at once.
                if (NetworkConnectivityReceiver.isConnected() && !preferenceClass.getBoolean("isAdsDisabled", false)) {
                    loadInterstitialAd();
                } else {
                    Intent in;
                    // Returns the crop to the calling activity through the "ratio",
                    // "loadUserFrame", "profile" and "hex" extras. The screen closes even when no
                    // URI was obtained.
                    if (isFromResult) {
                        if (resultUri != null) {
                            in = new Intent();
                            in.putExtra("ratio", ratio);
                            in.putExtra("loadUserFrame", true);
                            in.putExtra("profile", resultUri.toString());
                            in.putExtra("hex", "");
                            setResult(Activity.RESULT_OK, in);
                        } else {
                            MyUtils.printLog(TAG, "Image Not Retrieved");
                        }
                        finish();
                    } else {
                        // Opens the editor with the same extras but keeps this screen on the back
                        // stack.
                        if (resultUri != null) {
                            in = new Intent(mContext, CreatePosterActivity.class);
                            in.putExtra("ratio", ratio);
                            in.putExtra("loadUserFrame", true);
                            in.putExtra("profile", resultUri.toString());
                            in.putExtra("hex", "");
                            startActivity(in);
                        } else {
                            MyUtils.printLog(TAG, "Image Not Retrieved");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Euclid's algorithm: gcd(1000, 750) leads to gcd(750, 250), then gcd(250, 0), which returns
     * 250. If both inputs are zero it returns 0, and the divisions above would then throw inside
     * their try.
     */
    private int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    @Override
    public void onClick(View v) {
        // The camera button, the gallery button and the colour button each lead to a UCrop launch;
        // the back button uses the default back behaviour.
        switch (v.getId()) {
            case R.id.btnTakePicture:
                requestStoragePermission();
                break;
            case R.id.btnColorPicker:
                colorPickerDialog(false);
                break;
            case R.id.btnGalleryPicker:
                requestStorageGalleryPermission();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Asks for storage and camera permissions together and opens the system image picker only when
     * all are granted. onSameThread delivers the Dexter callbacks on the thread that called check.
     */
    private void requestStorageGalleryPermission() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            makeStickerDir();
                            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            photoPickerIntent.setType("image/*");
                            photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                final String[] mimeTypes = {"image/jpeg", "image/png"};
                                photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                            }
                            startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_picture)), SELECT_PICTURE_FROM_GALLERY);
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog(mContext);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes on with the system prompt without showing a rationale of its own.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Same permission set as the gallery flow, but on a full grant it launches the camera through
     * CameraHelper.
     */
    private void requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // The returned URI is kept for the SELECT_PICTURE_FROM_CAMERA branch
                            // of onActivityResult.
                            captureUri = CameraHelper.captureImage(mContext, SELECT_PICTURE_FROM_CAMERA);
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog(mContext);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Opens the AmbilWarna picker, starting from bColor. Only OK has an effect; cancel does
     * nothing.
     */
    private void colorPickerDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, bColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            // bColor is not updated, so the picker opens on the same default colour each time.
            public void onOk(AmbilWarnaDialog dialog, int color) {
                updateColor(color);
            }
        });
        dialog.show();
    }

    /**
     * Fills a 720×1280 bitmap with the picked colour, writes it to the "bg" folder under the
     * stored sdcardPath, and crops it like any other image. Each call overwrites the same
     * "tempcolor" file.
     */
    public void updateColor(int color) {
        Bitmap image = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        OutputStream fOutputStream = null;
        Uri photoURI = null;
        try {
            // The base directory comes from preferences. If the file cannot be opened there,
            // photoURI stays null and no crop starts.
            String imagesDir = preferenceClass.getString(AllConstants.sdcardPath);

            File file = new File(new File(imagesDir+"/bg/"), "tempcolor" + pngExtension);

            try {
                fOutputStream = new FileOutputStream(file);
                try {
                    image.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                    fOutputStream.close();
                    photoURI = Uri.fromFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {

            }

            if (photoURI != null) {
                final long timestamp = System.currentTimeMillis();
                final Uri destinationUri = Uri.fromFile(new File(getCacheDir(), cropFilePrefix + timestamp + pngExtension));

                final UCrop.Options options = new UCrop.Options();
                options.setToolbarColor(getResources().getColor(R.color.white));
                options.setFreeStyleCropEnabled(true);
                if (isFromResult) {
                    String[] ratioValue = ratio.split(colon);
                    options.setAspectRatioOptions(0,
                            new AspectRatio(ratio, Integer.parseInt(ratioValue[0]), Integer.parseInt(ratioValue[1])));
                } else {
                    // The colour image opens with slot 4 (3:4) selected, while the other sources
                    // select slot 2.
                    options.setAspectRatioOptions(4,
                            aspectRatioArr);
                }
                UCrop.of(photoURI, destinationUri)
                        .withOptions(options)
                        .start(this);
            }


        } catch (Exception e) {


            e.printStackTrace();
        }
    }

    @Override
    public void onSnapFilter(int catId, int SubCatId, String catname, String url) {
        requestStorageSnapPermission(url);
    }

    /**
     * Asks for storage permissions only, without the camera. Once they are granted, the image at
     * url is downloaded.
     */
    public void requestStorageSnapPermission(String url) {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A granted request goes straight to the download; a failure before the
                        // request is queued is caught here.
                        if (report.areAllPermissionsGranted()) {
                            makeStickerDir();
                            try {
                                onGetImage(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog(mContext);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }


    /**
     * Prefers a "MahabannerBg" folder in the app's external Downloads directory and creates it
     * when needed. If storage is not mounted or the folder cannot be made, the app's internal
     * cache directory is used.
     */
    public File getCacheFolder(Context context) {
        File cacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "MahabannerBg");
            if (!cacheDir.isDirectory()) {
                cacheDir.mkdirs();
            }
        }
        // getExternalFilesDir can return null, and mkdirs can fail, so the folder is checked again
        // before it is used.
        if (cacheDir == null || !cacheDir.isDirectory()) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }

    /**
     * Entry point for the adapter's "see more" action; it forwards the category's images to
     * seeMore.
     */
    public void itemClickSeeMoreAdapter(ArrayList<BackgroundImage> categoryBGS) {
        seeMore(categoryBGS);
    }

    /**
     * Shows one BgImageSeeMore fragment at a time over frameContainerBackground, on the back
     * stack, so that Back closes it.
     */
    private void seeMore(ArrayList<BackgroundImage> categories) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // An existing fragment with the same tag is removed in the same transaction, so two never
        // stack up.
        BgImageSeeMore mFragment = (BgImageSeeMore) fragmentManager.findFragmentByTag("back_category_frgm");
        if (mFragment != null)
            fragmentTransaction.remove(mFragment);
        mFragment = BgImageSeeMore.newInstance(categories);
        mFragments.add(new WeakReference<Fragment>(mFragment));
        fragmentTransaction.add(R.id.frameContainerBackground, mFragment, "back_category_frgm");
        fragmentTransaction.addToBackStack("back_category_frgm");
        try {
            // Commits even after the state has been saved; in that case the change can be lost on
            // restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a modal wait dialog and downloads the image with Volley. On success backgroundCrop
     * saves it and starts the crop. On failure only the dialog is closed.
     */
    public void onGetImage(String img_url) {


        dialogIs = new ProgressDialog(BgImageActivity.this, R.style.MyAlertDialogStyle);

        dialogIs.setMessage(getResources().getString(R.string.please_wait));
        dialogIs.setCancelable(false);
        dialogIs.show();

        // A maximum width and height of 0 make Volley decode the image at full size.
        ImageRequest imageRequest = new ImageRequest(img_url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                backgroundCrop(getCacheFolder(getApplicationContext()), bitmap);

            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, null,
                new Response.ErrorListener() {
                    // A failed download only closes the dialog, with no message to the user.
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        try {
                            dialogIs.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        MyApplication.getInstance().addToRequestQueue(imageRequest);

    }

    /**
     * Closes the wait dialog, writes the bitmap as a PNG to the given folder, then launches UCrop
     * on that file, with the fixed ratio or with the preset list at slot 2.
     */
    public void backgroundCrop(File folderPath, Bitmap bitmap) {

        try {
            dialogIs.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A fixed file name, so each download overwrites the last one; the crop output goes to
            // a separate file in the cache.
            File file = new File(folderPath, "localFileName" + pngExtension);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            try {
                Uri photoURI = Uri.fromFile(new File(file.getPath()));

                final long timestamp = System.currentTimeMillis();
                final Uri destinationUri = Uri.fromFile(new File(getCacheDir(), cropFilePrefix + timestamp + pngExtension));

                final UCrop.Options options = new UCrop.Options();
                options.setFreeStyleCropEnabled(true);
                options.setToolbarColor(getResources().getColor(R.color.white));
                if (isFromResult) {
                    String[] ratioValue = ratio.split(colon);
                    options.setAspectRatioOptions(0,
                            new AspectRatio(ratio, Integer.parseInt(ratioValue[0]), Integer.parseInt(ratioValue[1])));
                } else {
                    options.setAspectRatioOptions(2,
                            aspectRatioArr);
                }
                UCrop.of(photoURI, destinationUri)
                        .withOptions(options)
                        .start(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the purchase progress fragment under IN_APP_DIALOG. Its listener callbacks come back
     * here as onProgressPurchaseSuceess or onProgressCancelled.
     */
    public void showInAppDialog() {
        getSupportFragmentManager().beginTransaction()
                .add(CutomeProgressDialogFragment.getInstance(), IN_APP_DIALOG)
                .commitAllowingStateLoss();
    }

    /**
     * After a purchase: the banner is removed, the progress fragment is removed (after 3000 ms
     * when isFirst() is true), the ad objects are released, and the list is rebuilt.
     */
    @Override
    public void onProgressPurchaseSuceess() {

        // Removes the banner view at once; the banner object itself is destroyed in onDestroy.
        adContainer.removeAllViews();
        if (MyApplication.getInstance().isFirst()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnPurchaseSuccess();
                }
            }, 3000);
        } else {
            OnPurchaseSuccess();
        }
        if (null != interstitialAd) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (null != rewardedVideoAd)
            rewardedVideoAd.destroy();

        // Rebuilds the list. Whether "Ads" placeholders are added again depends on the
        // "isAdsDisabled" preference at this point.
        setupAdapter();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BgImageSeeMore mFragment = (BgImageSeeMore) fragmentManager.findFragmentByTag("back_category_frgm");
        if (mFragment != null) {
            // Detaching and reattaching in one transaction rebuilds the open "see more" fragment's
            // view, so it redraws for the new purchase state.
            fragmentTransaction.detach(mFragment);
            fragmentTransaction.attach(mFragment);
        }
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the progress fragment, if any. It returns early when the activity is finishing, so
     * no transaction is committed on a closing screen.
     */
    public void OnPurchaseSuccess() {
        if (isFinishing()) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        if (manager == null) {
            return;
        }
        CutomeProgressDialogFragment frag = (CutomeProgressDialogFragment) manager.findFragmentByTag(IN_APP_DIALOG);
        if (frag != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(frag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Closes the progress fragment, then offers to unlock the chosen background by watching a
     * rewarded video.
     */
    @Override
    public void onProgressCancelled() {
        OnPurchaseSuccess();
        new AlertDialog.Builder(mContext)
                .setTitle("User Background(One Time)")
                .setMessage("Use Premium Background by watching Ads")
                .setPositiveButton("WATCH NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        loadVideoAd();
                    }
                }).setNegativeButton("NO THANKS!", null).show();
    }

    /**
     * Replaces any earlier rewarded ad and shows a cancellable "Loading Ad" dialog until the ad
     * loads or fails. The download of imagePath happens only after the video was watched to the
     * end, or when loading fails.
     */
    private void loadVideoAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        rewardedVideoAd = new RewardedVideoAd(this, mContext.getResources().getString(R.string.fb_fullscreen_ads));
        dialogIs = ProgressDialog.show(this, "", "Loading Ad... ", true);
        dialogIs.setCancelable(true);

        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {

            @Override
            public void onError(Ad ad, AdError error) {

                // A failed load still leads to the download, but only while the dialog reference
                // is set.
                if (dialogIs != null) {
                    dialogIs.dismiss();
                    isReward = false;
                    requestStorageSnapPermission(imagePath);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
                // Shown as soon as it loads; the reward is granted in the completion callback, not
                // here.
                rewardedVideoAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Set on a full view and read when the video closes.
                isReward = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                // Closing before the end leaves isReward false, so nothing is downloaded. The flag
                // is cleared before use, so one reward unlocks one download.
                if (isReward) {
                    isReward = false;
                    requestStorageSnapPermission(imagePath);
                }
            }
        };
        rewardedVideoAd.setAdListener(rewardedVideoAdListener);
        rewardedVideoAd.loadAd();
    }

    /**
     * Keeps the path for the rewarded flow, which downloads it later.
     */
    public void itemClickBackground(String imagePath2, int isVideo) {
        imagePath = imagePath2;
        this.isVideo = isVideo;
        // 8 means free: download at once. Any other value goes through the rewarded-video offer
        // first.
        if (isVideo == 8) {
            requestStorageSnapPermission(imagePath);
        } else {
            onProgressCancelled();
        }
    }

    /**
     * Shows an interstitial as soon as it loads. Dismissing it, or a load error, carries out the
     * same crop hand-off as handleCropResult does without ads. A cancellable dialog covers the
     * load.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, mContext.getResources().getString(R.string.fb_fullscreen_ads));
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        dialogIs = ProgressDialog.show(this, "", "Loading Ad... ", true);
        dialogIs.setCancelable(true);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
                // Same hand-off as in handleCropResult: a result and finish for a caller that
                // asked for one, or CreatePosterActivity otherwise.
                if (isFromResult) {
                    if (resultUri != null) {
                        final Intent in = new Intent();
                        in.putExtra("ratio", ratio);
                        in.putExtra("loadUserFrame", true);
                        in.putExtra("profile", resultUri.toString());
                        in.putExtra("hex", "");
                        setResult(Activity.RESULT_OK, in);
                    } else {
                        MyUtils.printLog(TAG, "Image Not Retrieved");
                    }
                    finish();
                } else {
                    if (resultUri != null) {
                        final Intent in = new Intent(mContext, CreatePosterActivity.class);
                        in.putExtra("ratio", ratio);
                        in.putExtra("loadUserFrame", true);
                        in.putExtra("profile", resultUri.toString());
                        in.putExtra("hex", "");
                        startActivity(in);
                    } else {
                        MyUtils.printLog(TAG, "Image Not Retrieved");
                    }
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
                // A load failure still completes the hand-off, so the crop is never lost because
                // an ad failed.
                if (isFromResult) {
                    if (resultUri != null) {
                        final Intent in = new Intent();
                        in.putExtra("ratio", ratio);
                        in.putExtra("loadUserFrame", true);
                        in.putExtra("profile", resultUri.toString());
                        in.putExtra("hex", "");
                        setResult(Activity.RESULT_OK, in);
                    } else {
                        MyUtils.printLog(TAG, "Image Not Retrieved");
                    }
                    finish();
                } else {
                    if (resultUri != null) {
                        final Intent in = new Intent(mContext, CreatePosterActivity.class);
                        in.putExtra("ratio", ratio);
                        in.putExtra("loadUserFrame", true);
                        in.putExtra("profile", resultUri.toString());
                        in.putExtra("hex", "");
                        startActivity(in);
                    } else {
                        MyUtils.printLog(TAG, "Image Not Retrieved");
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
                // The hand-off waits for the dismiss callback, so the user sees the ad before
                // moving on.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                if (dialogIs != null) {
                    // A second dismiss guards the case where the impression is logged while the
                    // dialog is still up.
                    dialogIs.dismiss();
                }
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy; freeMemory then releases the rest.
        if (adViews != null) {
            adViews.destroy();
        }
        super.onDestroy();
        freeMemory();
    }

    /**
     * Clears snapData and drops the adapter and list references, destroys both full-screen ad
     * objects, and clears Glide's disk and memory caches. Errors, including OutOfMemoryError, are
     * caught so that destruction goes on.
     */
    public void freeMemory() {
        try {
            if (snapData != null) {
                snapData.clear();
                snapData = null;
            }

            if (bgImageAdapter != null) {
                bgImageAdapter = null;
            }
            if (bgRecyclerView != null) {
                bgRecyclerView = null;
            }

            if (interstitialAd != null)
                interstitialAd.destroy();

            if (rewardedVideoAd != null)
                rewardedVideoAd.destroy();

            // Glide's disk cache must be cleared off the main thread, so it runs on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        com.bumptech.glide.Glide.get(mContext).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // Glide's memory cache must be cleared on the main thread, which onDestroy runs on.
            com.bumptech.glide.Glide.get(this).clearMemory();

        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
        // Asks the runtime for finalization and garbage collection; the VM decides whether and
        // when either runs.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
