/*
 * Shows sticker categories from the server as a scrolling list and returns the user's choice to
 * the calling activity as "st_path" and "st_color" extras. getData posts to sticker.php and stores
 * the parsed categories in the static thumbnail_bg, so later instances skip the request. loadData
 * turns that cache into the adapter's list and, unless "isAdsDisabled" is set, inserts "Ads"
 * entries. A sticker is returned at once, after an interstitial, or through the purchase dialog
 * and a rewarded video, while paths and colors hold the choice until the ad callbacks finish. A
 * gallery image or camera photo can also be cropped with uCrop and returned the same way.
 */
package com.my.deepak5.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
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
import com.my.deepak5.adapter.StickerAdapter;
import com.my.deepak5.app_interface.CutomeProgressDialogFragmentListner;
import com.my.deepak5.customdialog.CutomeProgressDialogFragment;
import com.my.deepak5.fragment.StickerSeeMore;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.model.MainBG;
import com.my.deepak5.model.Snap;
import com.my.deepak5.model.ThumbBG;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.CameraHelper;
import com.my.deepak5.utils.MyApplication;
import com.my.deepak5.utils.MyUtils;
import com.my.deepak5.utils.PreferenceClass;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The CutomeProgressDialogFragmentListner callbacks, onProgressPurchaseSuceess and
 * onProgressCancelled, come from the dialog fragment that showInAppDialog adds.
 */
public class StickerActivity extends CommonMethodActivity implements CutomeProgressDialogFragmentListner {
    /**
     * Tag under which showInAppDialog adds the purchase dialog and OnPurchaseSuccess finds it
     * again to remove it.
     */
    private static final String IN_APP_DIALOG = "IN_APP_DIALOG";
    /**
     * Used as the Volley request tag as well, so cancelPendingRequests(TAG) cancels only this
     * screen's list request.
     */
    private static final String TAG = "StickerActivity";
    /**
     * Request codes that onActivityResult tests before UCrop.REQUEST_CROP, so they must stay
     * distinct from it and from each other.
     */
    private static final int SELECT_PICTURE_CAMERA = 805;
    private static final int SELECT_PICTURE_GALLERY = 807;
    /**
     * Static, so it outlives this activity: once getData has filled it, every later onCreate
     * builds the list from it without a network call.
     */
    public static ArrayList<MainBG> thumbnail_bg = new ArrayList<>();

    Context mContext;
    Activity activity;
    PreferenceClass preferenceClass;

    RelativeLayout btnBack;
    FrameLayout adContainer;
    InterstitialAd interstitialAd;
    TextView txtTitle;

    ProgressBar loading_view;
    RecyclerView overLayRecyclerView;
    LinearLayout lyCustom_sticker;
    LinearLayoutManager mLinearLayoutManager;
    StickerAdapter stickerAdapter;
    /**
     * snapData is the full list of Snap entries and "Ads" strings; stickerData is the copy the
     * adapter displays, and loadMore appends to it from snapData.
     */
    ArrayList<Object> snapData;
    ArrayList<Object> stickerData;

    ImageView btnGalleryPicker,btnTakePicture;
    RewardedVideoAd rewardedVideoAd;


    AdView adViews;

    String ratio4x5;
    String ratio5x4;
    String ratio3x2;
    String ratio2x3;
    String ratio3x4;
    String ratio4x3;
    String ratio1x1;
    String ratio16x9;
    /**
     * Filled in initialize; its order fixes which ratio the index passed to setAspectRatioOptions
     * selects.
     */
    AspectRatio[] aspectRatios;
    /**
     * Count of "Ads" entries inserted by the last loadData; onResume reads a nonzero value as a
     * list that still contains ads.
     */
    int totalAds;
    /**
     * Set by onCameraButtonClick and read when the camera result arrives, as the crop source.
     */
    Uri cameraImageUri;
    Uri resultUri;

    String ratioSeparator = ":";
    String pngExtension = ".png";
    String cropFilePrefix = "SampleCropImage";

    /**
     * Progress dialog shown while the rewarded video loads; the ad listener dismisses it on load
     * or error.
     */
    ProgressDialog dialogIs;
    /**
     * Set by itemSticker so the ad callbacks can return the choice later; while either is empty
     * those callbacks return nothing.
     */
    String paths = "", colors = "";
    /**
     * itemSticker treats 8 as the direct path (interstitial or immediate return); any other value
     * opens the purchase dialog.
     */
    int isVideo = 8;
    /**
     * True while a loadMore is pending, so the scroll listener does not start a second one before
     * the 2000 ms delay ends.
     */
    boolean isLoading = false;
    /**
     * Number of Snap entries before ads are inserted; insertAdsInMenuItems uses it to size its
     * loop.
     */
    int cnt = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainart_fragment);
        // initialize must come first: loadData reads preferenceClass and the views that it sets
        // up.
        initialize();

        if (thumbnail_bg != null && thumbnail_bg.size() > 0) {
            loadData();
        } else {
            getData();
        }
    }

    private void initialize() {
        mContext = this;
        activity = this;
        initViews();
        preferenceClass = new PreferenceClass(this);
        // The banner is created only when online and ads are not disabled; otherwise adContainer
        // stays empty.
        if (NetworkConnectivityReceiver.isConnected()) {
            if (!preferenceClass.getBoolean("isAdsDisabled", false)) {
                findViewById(R.id.text_ad_loading).setVisibility(View.VISIBLE);
                adViews = new AdView(this, mContext.getResources().getString(R.string.fb_banner_ads),AdSize.BANNER_HEIGHT_50);
                AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
                adContainer.addView(adViews);
                // Request an ad
                adViews.loadAd();
            }
        }

        ratio1x1 = "1:1";
        ratio16x9 = "16:9";
        ratio3x4 = "3:4";
        ratio4x3 = "4:3";
        ratio2x3 = "2:3";
        ratio3x2 = "3:2";
        ratio5x4 = "5:4";
        ratio4x5 = "4:5";
        aspectRatios = new AspectRatio[8];

        // Index order matters: index 2 is 2:3, the crop screen's default in onActivityResult.
        aspectRatios[0] = new AspectRatio(ratio1x1, 1, 1);
        aspectRatios[1] = new AspectRatio(ratio3x2, 3, 2);
        aspectRatios[2] = new AspectRatio(ratio2x3, 2, 3);
        aspectRatios[3] = new AspectRatio(ratio4x3, 4, 3);
        aspectRatios[4] = new AspectRatio(ratio3x4, 3, 4);
        aspectRatios[5] = new AspectRatio(ratio16x9, 16, 9);
        aspectRatios[6] = new AspectRatio(ratio5x4, 5, 4);
        aspectRatios[7] = new AspectRatio(ratio4x5, 4, 5);
    }

    private void initViews() {
        btnBack = findViewById(R.id.btn_back);
        adContainer = findViewById(R.id.rl_ad);
        txtTitle = findViewById(R.id.txtTitle);
        loading_view = findViewById(R.id.loading_view);
        overLayRecyclerView = findViewById(R.id.overlay_artwork);
        lyCustom_sticker = findViewById(R.id.lyCustom_sticker);
        btnGalleryPicker = findViewById(R.id.btnGalleryPicker);
        btnTakePicture = findViewById(R.id.btnTakePicture);
        txtTitle.setText("Sticker");
        lyCustom_sticker.setVisibility(View.VISIBLE);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed, so an open see-more fragment is popped from the
                // back stack before the activity closes.
                onBackPressed();
            }
        });

        btnGalleryPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestDialog_GalleryPermission();
            }
        });

        btnTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestDialog_CameraPermission();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Once ads are disabled, a nonzero totalAds means snapData still holds "Ads" entries.
        // loadData rebuilds the list from thumbnail_bg and skips the ad step, which drops them.
        if (preferenceClass.getBoolean("isAdsDisabled", false) && totalAds != 0) {
            loadData();
        }

        // Destroys the previous interstitial so each resume works with one freshly loaded
        // instance.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (NetworkConnectivityReceiver.isConnected()) {
            if (!preferenceClass.getBoolean("isAdsDisabled", false)) {
                loadInterstitialAd();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Removes the "sticker_list" fragment if present; commitAllowingStateLoss lets this run from
     * onDestroy, after state is saved, where a plain commit would throw IllegalStateException.
     */
    private void removeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StickerSeeMore seeMoreFragment = (StickerSeeMore) getSupportFragmentManager().findFragmentByTag("sticker_list");
        if (seeMoreFragment != null) {
            fragmentTransaction.remove(seeMoreFragment);
        }
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts key and keytoken; on success the parsed list replaces thumbnail_bg and loadData builds
     * the screen; on a network error it cancels this screen's pending requests and passes getData
     * itself to retryListRequest.
     */
    private void getData() {
        StringRequest request = new StringRequest(Request.Method.POST, MyUtils.ApiKeyFiles() + "sticker.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            // An empty body makes Gson return null, so getThumbnail_bg throws
                            // NullPointerException, which the catch turns into the error state.
                            thumbnail_bg = gson.fromJson(response, ThumbBG.class).getThumbnail_bg();
                            loadData();
                        } catch (JsonSyntaxException | NullPointerException e) {
                            e.printStackTrace();
                            showListError(loading_view, R.string.error);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyApplication.getInstance().cancelPendingRequests(TAG);
                retryListRequest(StickerActivity.this::getData, loading_view);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<>();
                param.put("key", MyUtils.appKey(mContext));
                param.put("keytoken", MyUtils.keytoken);
                return param;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request, TAG);


    }

    /**
     * Rebuilds everything from thumbnail_bg on each call: one Snap of type 1 per category, then
     * ads, then a new adapter. For example, 7 categories with ads enabled give totalAds = 2 and 9
     * entries.
     */
    private void loadData() {
        snapData = new ArrayList<>();
        for (int i = 0; i < thumbnail_bg.size(); i++) {
            snapData.add(new Snap(1, thumbnail_bg.get(i).getCategory_name(), thumbnail_bg.get(i).getCategory_list()));
        }
        if (!preferenceClass.getBoolean("isAdsDisabled", false)) {
            loadNativeAds();
        } else loading_view.setVisibility(View.GONE);


        mLinearLayoutManager = new LinearLayoutManager(mContext);
        overLayRecyclerView.setLayoutManager(mLinearLayoutManager);
        overLayRecyclerView.setHasFixedSize(true);
        stickerData = new ArrayList<>();
        // stickerData starts as a full copy of snapData, ads included, so the adapter shows every
        // entry at once.
        for (int i = 0; i < snapData.size(); i++) {
            stickerData.add(snapData.get(i));
        }

        if (snapData != null) {
            stickerAdapter = new StickerAdapter(this, stickerData, overLayRecyclerView, 0);
            overLayRecyclerView.setAdapter(stickerAdapter);
            // Called after setAdapter so the paging listener refers to the new stickerData.
            initScrollListener();

        }

    }

    private void initScrollListener() {
        // The list is rebuilt on resume and after a purchase: one paging listener at a time.
        overLayRecyclerView.clearOnScrollListeners();
        overLayRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading) {
                    // Fires when the last fully visible row is exactly five from the end; with 20
                    // entries that is position 15.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == stickerData.size() - 5) {
                        // Paging is needed only while stickerData is shorter than snapData.
                        // loadData copies every entry, so the two start out equal.
                        if (stickerData.size() == snapData.size()) {

                            isLoading = false;
                        } else {
                            loadMore();
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends a null entry and notifies the adapter, then after 2000 ms removes it and copies
     * further entries from snapData starting at the current size.
     */
    public void loadMore() {
        stickerData.add(null);
        stickerAdapter.notifyItemInserted(stickerData.size() - 1);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //Remove loading item
                    stickerData.remove(stickerData.size() - 1);
                    // After removal, size equals the null entry's former index, which is the
                    // position to notify as removed.
                    int scrollPosition = stickerData.size();
                    stickerAdapter.notifyItemRemoved(scrollPosition);
                    // Load data
                    int currentSize = scrollPosition;

                    // The loop runs while currentSize <= nextLimit: with 20 shown and 35 in
                    // snapData, indices 20 through 30 are appended.
                    int nextLimit = currentSize + 10;
                    while (currentSize - 1 < nextLimit) {
                        try {
                            // Once snapData runs out, the loop still counts up to the limit but
                            // adds nothing.
                            if (currentSize < snapData.size()) {
                                stickerData.add(snapData.get(currentSize));
                            }
                            currentSize++;
                        } catch (ArrayIndexOutOfBoundsException aioobe) {
                            aioobe.printStackTrace();
                        }
                    }
                    // Whole-list refresh, since several entries may have been appended at once.
                    stickerAdapter.notifyDataSetChanged();
                    isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    private void loadNativeAds() {
        // cnt is taken before any insertion; totalAds = cnt / 3, so 10 categories give 3 ads and 2
        // give none.
        cnt = snapData.size();
        totalAds = cnt / 3;
        insertAdsInMenuItems();
    }

    // Inserts an "Ads" entry after every three items
    private void insertAdsInMenuItems() {
        if (totalAds > 0) {
            int index = 4;
            int j = 1;
            for (int i = 0; i < cnt + totalAds; i++) {
                if (j != index) {
                    j++;
                } else {
                    try {
                        snapData.add(i, "Ads");
                    } catch (IndexOutOfBoundsException e) {
                        snapData.add(i, "Ads");
                        e.printStackTrace();
                    }
                    j = 1;
                }
            }
            loading_view.setVisibility(View.GONE);
        } else {
            loading_view.setVisibility(View.GONE);
        }
    }


    /**
     * Public entry point that opens the full list of one category under headerName.
     */
    public void itemClickSeeMoreAdapter(ArrayList<BackgroundImage> backgroundImages, String headerName) {
        seeMoreSticker(backgroundImages, headerName);
    }


    /**
     * Replaces any existing "sticker_list" fragment with a new one in frameContainerSticker;
     * adding it to the back stack lets Back close it. The same tag is used by removeFragment and
     * onProgressPurchaseSuceess.
     */
    private void seeMoreSticker(ArrayList<BackgroundImage> backgroundImages, String name) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StickerSeeMore seeMoreFragment = (StickerSeeMore) getSupportFragmentManager().findFragmentByTag("sticker_list");
        if (seeMoreFragment != null) {
            fragmentTransaction.remove(seeMoreFragment);
        }
        seeMoreFragment = StickerSeeMore.newInstance(backgroundImages,name);
        fragmentTransaction.add(R.id.frameContainerSticker, seeMoreFragment, "sticker_list");
        fragmentTransaction.addToBackStack("sticker_list");
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog reports back through onProgressPurchaseSuceess or onProgressCancelled.
     */
    public void showInAppDialog() {
            getSupportFragmentManager().beginTransaction().add(CutomeProgressDialogFragment.getInstance(), IN_APP_DIALOG).commitAllowingStateLoss();
    }

    /**
     * Only removes the purchase dialog if it is showing; onProgressCancelled calls it just to
     * close the dialog, and it skips the transaction while the activity is finishing.
     */
    public void OnPurchaseSuccess() {
            if (!isFinishing()) {
                FragmentManager manager = getSupportFragmentManager();
                if (manager != null) {
                    CutomeProgressDialogFragment dialogFragment = (CutomeProgressDialogFragment) manager.findFragmentByTag(IN_APP_DIALOG);
                    if (dialogFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
                    }
                }
            }

    }

    /**
     * The choice is stored before anything else because the interstitial and rewarded-video
     * callbacks read paths and colors when they return it. On the direct path a loaded
     * interstitial is shown and the result is sent from its dismiss callback; if none is loaded
     * the result is sent at once.
     */
    public void itemSticker(ArrayList<BackgroundImage> backgroundImages, String path, String color, int isVideo) {
        paths = path;
        colors = color;
        this.isVideo = isVideo;
            if (isVideo == 8) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("st_path", path);
                    returnIntent.putExtra("st_color", color);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            } else {
                showInAppDialog();
            }

    }

    /**
     * Asks for both permissions; only when all are granted does the picker open, and a permanent
     * denial leads to showPermissionDialog. onSameThread delivers the listener callbacks on the
     * calling thread.
     */
    public void requestDialog_GalleryPermission() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            onGalleryButtonClick();
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionDialog(mContext);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing a rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Same flow as the gallery request, ending in onCameraButtonClick.
     */
    public void requestDialog_CameraPermission() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            onCameraButtonClick();
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionDialog(mContext);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }


    /**
     * Asks for any image; on KitKat and later, where EXTRA_MIME_TYPES is supported, the choice is
     * narrowed to JPEG and PNG.
     */
    public void onGalleryButtonClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), SELECT_PICTURE_GALLERY);
    }

    public void onCameraButtonClick() {
        // The returned Uri is kept for onActivityResult, which crops it only when the capture
        // succeeds.
        cameraImageUri = CameraHelper.captureImage(this, SELECT_PICTURE_CAMERA);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The gallery branch does not check resultCode: a cancelled gallery pick is caught by the
        // null-data check. The camera branch crops only a picture that was taken.
        if (requestCode == SELECT_PICTURE_GALLERY) {
            try {
                if (intent.getData() == null) {
                    return;
                }
                try {
                    // The crop output goes to the cache directory with a timestamp in its name, so
                    // each crop writes a new file.
                    Uri imageUri = Uri.fromFile(new File(getCacheDir(), cropFilePrefix + System.currentTimeMillis() + pngExtension));
                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarColor(getResources().getColor(R.color.white));
                    try {
                        // The first argument is uCrop's default selection index. With
                        // aspectRatios in its current order, 2 opens the crop at 2:3, so
                        // reordering the array changes the default.
                        options.setAspectRatioOptions(2, aspectRatios);
                        UCrop.of(intent.getData(), imageUri).withOptions(options).start(StickerActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == SELECT_PICTURE_CAMERA) {
            if (resultCode == RESULT_OK && cameraImageUri != null) {
                try {
                    Uri imageUri = Uri.fromFile(new File(getCacheDir(), cropFilePrefix + System.currentTimeMillis() + pngExtension));
                    UCrop.Options options = new UCrop.Options();
                    // The camera path asks uCrop for PNG output; the gallery path leaves uCrop's
                    // default format.
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    try {
                        options.setAspectRatioOptions(2, aspectRatios);
                        UCrop.of(cameraImageUri, imageUri).withOptions(options).start(StickerActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // A successful crop returns its output Uri through handleCropResult.
            handleCropResult(intent);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // The error from the intent is not used; the user only sees a generic message.
            UCrop.getError(intent);
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the cropped file's Uri string as "st_path" with the fixed colour value "colored",
     * using the same extras as a sticker choice so the caller handles both alike.
     */
    private void handleCropResult(Intent result) {
        resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            if (resultUri != null) {
                try {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("st_path", resultUri.toString());
                    returnIntent.putExtra("st_color", "colored");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * After a purchase it closes the dialog, removes the banner, destroys both full-screen ads and
     * rebuilds the list. loadData reads "isAdsDisabled" again, so "Ads" entries are left out only
     * when that preference is true.
     */
    @Override
    public void onProgressPurchaseSuceess() {
        // When isFirst() is true, removing the dialog waits 3000 ms, while the ad teardown and list
        // reload below run at once.
        if (MyApplication.getInstance().isFirst()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnPurchaseSuccess();
                }
            }, 3000);
        } else {
            OnPurchaseSuccess();
        }
        adContainer.removeAllViews();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }

        loadData();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        StickerSeeMore seeMoreFragment = (StickerSeeMore) fm.findFragmentByTag("sticker_list");
        if (seeMoreFragment != null) {
            // Detaching and attaching in one transaction rebuilds the see-more fragment's view, so
            // it redraws after the purchase.
            ft.detach(seeMoreFragment);
            ft.attach(seeMoreFragment);
        }
        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressCancelled() {
        OnPurchaseSuccess();
        new AlertDialog.Builder(mContext)
                .setTitle("Use Art(One Time)")
                .setMessage("Use Premium Art by watching Ads")
                .setPositiveButton("WATCH NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        loadVideoAd();
                    }
                })
                .setNegativeButton("NO THANKS!", null).show();
    }

    /**
     * Each call builds a new interstitial; nothing is done on load because itemSticker checks
     * isAdLoaded when a sticker is chosen.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, mContext.getResources().getString(R.string.fb_fullscreen_ads));
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal and load error both return the stored choice, so a failed ad after a
                // selection still completes it; with no selection yet, both do nothing.
                if (!paths.equals("") && !colors.equals("")) {
                    try {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("st_path", paths);
                        returnIntent.putExtra("st_color", colors);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onError(Ad ad, AdError adError) {

                if (!paths.equals("") && !colors.equals("")) {
                    try {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("st_path", paths);
                        returnIntent.putExtra("st_color", colors);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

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

    /**
     * Set when the video plays to the end and checked on close, so closing early returns nothing.
     */
    boolean isReward = false;

    /**
     * Destroys any earlier rewarded ad, shows a progress dialog and loads a new one; it is shown
     * as soon as it loads.
     */
    public void loadVideoAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        rewardedVideoAd = new RewardedVideoAd(this, mContext.getResources().getString(R.string.fb_fullscreen_ads));
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // dialogIs is assigned before loadAd, so on a load error it is normally non-null;
                // the stored choice is then returned anyway.
                if (dialogIs != null) {
                    dialogIs.dismiss();
                    isReward = false;

                    if (!paths.equals("") && !colors.equals("")) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("st_path", paths);
                        returnIntent.putExtra("st_color", colors);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }

                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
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
                // isReward is reset first so a later close cannot return the choice a second time.
                if (isReward) {
                    isReward = false;
                    if (!paths.equals("") && !colors.equals("")) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("st_path", paths);
                        returnIntent.putExtra("st_color", colors);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                }
            }
        });
        // Shown before loadAd so the callbacks find the dialog to dismiss; cancelable lets the
        // user back out of the wait.
        dialogIs = ProgressDialog.show(this, "", "Loading Ad... ", true);
        dialogIs.setCancelable(true);
        rewardedVideoAd.loadAd();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy; the remaining cleanup happens in
        // freeMemory.
        if (adViews != null) {
            adViews.destroy();
        }
        super.onDestroy();
        freeMemory();
    }

    /**
     * Destroys the full-screen ads, clears snapData, removes the see-more fragment and cancels
     * this screen's Volley requests, so a late response is not delivered to loadData.
     */
    public void freeMemory() {
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
            if (snapData != null) {
                snapData.clear();
                snapData = null;
            }
            if (stickerAdapter != null) {
                stickerAdapter = null;
            }

            if (overLayRecyclerView != null) {
                overLayRecyclerView = null;
            }
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
            }

            removeFragment();
            MyApplication.getInstance().cancelPendingRequests(TAG);
            // Glide's disk cache may only be cleared off the main thread, hence the separate
            // thread; clearMemory below must run on the main thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(mContext).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
            Glide.get(this).clearMemory();
        } catch (OutOfMemoryError OOM) {
            OOM.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Only delegates; the default behaviour pops the "sticker_list" back-stack entry before
     * finishing the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
