/*
 * Lets the user pick an art item from a category list loaded from the server and hands the chosen
 * path and colour back to the calling activity as a RESULT_OK intent. Categories are fetched once
 * with Volley, parsed by Gson into the static thumbnail_bg list, and turned by loadData into Snap
 * rows, with "Ads" markers mixed in while ads are enabled; ArtAdapter shows them and calls back
 * into itemArt or itemClickSeeMoreAdapter. Free items return at once or after an interstitial, and
 * premium items go through the in-app dialog, whose listener callbacks either rebuild the list
 * after a purchase or offer a rewarded video. Banner, interstitial and rewarded ads are created
 * only while connected and while the "isAdsDisabled" preference is false, and onDestroy releases
 * them.
 */
package com.my.deepak5.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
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
import com.my.deepak5.R;
import com.my.deepak5.adapter.ArtAdapter;
import com.my.deepak5.app_interface.CutomeProgressDialogFragmentListner;
import com.my.deepak5.customdialog.CutomeProgressDialogFragment;
import com.my.deepak5.fragment.ArtSeeMore;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.model.MainBG;
import com.my.deepak5.model.Snap;
import com.my.deepak5.model.ThumbBG;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.MyApplication;
import com.my.deepak5.utils.MyUtils;
import com.my.deepak5.utils.PreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArtActivity extends CommonMethodActivity implements CutomeProgressDialogFragmentListner {
    /**
     * Used as the Volley request tag, so cancelPendingRequests(TAG) drops only the requests this
     * screen queued.
     */
    private static final String TAG = ArtActivity.class.getSimpleName();
    /**
     * Fragment tag that lets showInAppDialog add the purchase dialog and OnPurchaseSuccess find it
     * again to remove it.
     */
    private static final String IN_APP_DIALOG = "IN_APP_DIALOG";
    Activity activity;
    RecyclerView overLayRecyclerView;
    FrameLayout adContainer;
    RelativeLayout btnBack;
    TextView txtTitle;
    LinearLayoutManager mLinearLayoutManager;
    Context mContext;
    AdView adViews;
    InterstitialAd interstitialAd;
    PreferenceClass preferenceClass;
    RewardedVideoAd rewardedVideoAd;
    ProgressDialog dialogIs;
    /**
     * The isFree value last passed to itemArt; 8 selects the free path, and any other value opens
     * the purchase dialog.
     */
    int isVideo = 8;
    /**
     * Chosen art path and colour, kept so the ad listeners can return them after the ad closes;
     * both start empty, so an ad closed before any pick returns nothing.
     */
    String paths = "", colors = "";
    /**
     * Guards the scroll listener so only one delayed loadMore runs at a time; the posted task
     * clears it again.
     */
    boolean isLoading = false;
    ProgressBar loading_view;
    /**
     * cnt is the number of category rows before ads are inserted, and totalAds is how many "Ads"
     * markers go in, one for every three categories.
     */
    int totalAds, cnt = 0;
    /**
     * snapData is the full row list, categories plus ad markers; artData is the part currently
     * handed to the adapter.
     */
    ArrayList<Object> artData, snapData;
    ArtAdapter artAdapter;

    /**
     * Static, so the parsed categories outlive this activity within the process and a later
     * opening skips the network request in onCreate.
     */
    public static ArrayList<MainBG> thumbnail_bg = new ArrayList<>();
    /**
     * Set only when a rewarded video plays to the end, so closing it early does not return the
     * art.
     */
    boolean isReward = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainart_fragment);
        initialize();
        // A non-empty cached list is shown at once; a null or empty one triggers a fetch, and the
        // fetch calls loadData itself on success.
        if (thumbnail_bg != null && thumbnail_bg.size() > 0) {
            loadData();
        } else {
            getData();
        }
    }

    private void initialize() {
        mContext = ArtActivity.this;
        activity = ArtActivity.this;
        initViews();
        preferenceClass = new PreferenceClass(ArtActivity.this);
        // The banner is created only when online and ads are enabled, so adViews can stay null,
        // which onDestroy checks for.
        if (NetworkConnectivityReceiver.isConnected() && !preferenceClass.getBoolean("isAdsDisabled", false)) {
            findViewById(R.id.text_ad_loading).setVisibility(View.VISIBLE);
            adViews = new AdView(ArtActivity.this, mContext.getResources().getString(R.string.fb_banner_ads), AdSize.BANNER_HEIGHT_50);
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
            adContainer.addView(adViews);
            adViews.loadAd();
        }
    }

    private void initViews() {
        btnBack = findViewById(R.id.btn_back);
        adContainer = findViewById(R.id.rl_ad);
        txtTitle = findViewById(R.id.txtTitle);
        loading_view = findViewById(R.id.loading_view);
        overLayRecyclerView = findViewById(R.id.overlay_artwork);
        txtTitle.setText("Art");
        btnBack.setOnClickListener(view -> ArtActivity.this.onBackPressed());
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a purchase the preference is set and ads were already inserted (totalAds != 0), so
        // the list is rebuilt; loadData then skips ad insertion.
        if (preferenceClass.getBoolean("isAdsDisabled", false) && totalAds != 0) {
            loadData();
        }
        // A fresh interstitial is built on each resume; the old one is destroyed first so two
        // instances never stay loaded.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (NetworkConnectivityReceiver.isConnected() && !preferenceClass.getBoolean("isAdsDisabled", false)) {
            loadInterstitialAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Drops the see-more fragment, if present, when the activity is torn down;
     * commitAllowingStateLoss lets this run after state has been saved.
     */
    private void removeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ArtSeeMore seeMoreFragment = (ArtSeeMore) fragmentManager.findFragmentByTag("art_list");
        if (seeMoreFragment != null) {
            fragmentTransaction.remove(seeMoreFragment);
        }
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        // POSTs the app key and token to the art endpoint; the body is JSON holding thumbnail_bg,
        // a list of categories with their items.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, MyUtils.ApiKeyFiles() + "art.php", response -> {
            try {
                // A malformed or empty response is caught here, so the old list is kept,
                // loadData is not called and the spinner gives way to a message.
                thumbnail_bg = new Gson().fromJson(response, ThumbBG.class).getThumbnail_bg();
                loadData();
            } catch (JsonSyntaxException | NullPointerException e) {
                e.printStackTrace();
                showListError(loading_view, R.string.error);
            }
        }, error -> {
            // On a network error the tagged requests are cancelled before the retry is set up, so
            // a retry never runs beside a stale request.
            MyApplication.getInstance().cancelPendingRequests(TAG);
            retryListRequest(this::getData, loading_view);
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", MyUtils.appKey(mContext));
                params.put("keytoken", MyUtils.keytoken);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Rebuilds both row lists from thumbnail_bg on every call, so it can safely run again after a
     * fetch, a resume or a purchase.
     */
    private void loadData() {
        snapData = new ArrayList<>();
        for (int i = 0; i < thumbnail_bg.size(); i++) {
            snapData.add(new Snap(1, thumbnail_bg.get(i).getCategory_name(),
                    thumbnail_bg.get(i).getCategory_list()));
        }
        // With ads disabled no "Ads" markers are inserted and the spinner is hidden here;
        // otherwise insertAdsInMenuItems hides it.
        if (!preferenceClass.getBoolean("isAdsDisabled", false)) {
            loadNativeAds();
        } else {
            loading_view.setVisibility(View.GONE);
        }

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        overLayRecyclerView.setLayoutManager(mLinearLayoutManager);
        overLayRecyclerView.setHasFixedSize(true);
        // artData receives a copy of every snapData row, ad markers included, so the first page is
        // the whole list.
        artData = new ArrayList<>();
        for (int m = 0; m < snapData.size(); m++) {
            artData.add(snapData.get(m));
        }
        if (snapData != null) {
            artAdapter = new ArtAdapter(ArtActivity.this,
                    artData, overLayRecyclerView, 0);
            overLayRecyclerView.setAdapter(artAdapter);
            initScrollListener();
        }
    }

    /**
     * Adds a paging listener that loads the next rows when the user scrolls near the end of
     * artData.
     */
    private void initScrollListener() {
        // The list is rebuilt on resume and after a purchase: one paging listener at a time.
        overLayRecyclerView.clearOnScrollListeners();
        overLayRecyclerView.addOnScrollListener(new
                RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int
                            newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (!isLoading) {
                            // Fires when the last fully visible row is the fifth from the end; for
                            // example, with 20 rows it fires when position 15 is the last fully
                            // visible one.
                            if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == artData.size() - 5) {
                                // Nothing is left to page in when artData already holds every
                                // snapData row, so isLoading stays false.
                                if (artData.size() == snapData.size()) {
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
     * Shows a null footer row, which ArtAdapter is given as a loading item, then two seconds later
     * swaps it for the next slice of snapData.
     */
    public void loadMore() {
        artData.add(null);
        artAdapter.notifyItemInserted(artData.size() - 1);
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            try {
                //Remove loading item
                artData.remove(artData.size() - 1);
                int pos = artData.size();
                artAdapter.notifyItemRemoved(pos);
                int scrollPosition = artData.size();
                int currentSize = scrollPosition;
                int nextLimit = currentSize + 10;
                // The loop runs 11 times and adds rows only while scrollPosition is inside
                // snapData; with 20 shown and 40 available, rows 20 to 30 are added and artData
                // grows to 31.
                for (int i = currentSize - 1; i < nextLimit; i++) {
                    try {
                        if (scrollPosition < snapData.size()) {
                            artData.add(snapData.get(scrollPosition));
                            scrollPosition++;
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                // A full refresh because both a removal and several insertions happened in one
                // step.
                artAdapter.notifyDataSetChanged();
                isLoading = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 2000);
    }

    /**
     * Sizes the ad insertion; for example, 9 categories give totalAds = 3 and a loop over 12 final
     * positions.
     */
    private void loadNativeAds() {
        cnt = snapData.size();
        totalAds = cnt / 3;
        insertAdsInMenuItems();
    }

    /**
     * Inserts an "Ads" string at every fourth position, so each three category rows are followed
     * by one ad row.
     */
    private void insertAdsInMenuItems() {
        int x = 1;
        for (int i = 0; i < cnt + totalAds; i++, x++) {
            // Since x is always i + 1, inserts land at indexes 3, 7, 11 and so on; with 9
            // categories the last insert, at 11, equals the list size and appends at the end.
            if (x % 4 == 0) {
                try {
                    snapData.add(i, "Ads");
                } catch (IndexOutOfBoundsException e) {
                    snapData.add(i, "Ads");
                    e.printStackTrace();
                }
            }
        }
        // Runs after the markers are in place, so the spinner stays up until the rows are final.
        loading_view.setVisibility(View.GONE);
    }

    /**
     * Called by ArtAdapter when a category's see-more control is tapped; the tag is shown as the
     * fragment's title name.
     */
    public void itemClickSeeMoreAdapter(ArrayList<BackgroundImage> artWork, String tag) {
        seeMoreArt(artWork, tag);
    }

    private void seeMoreArt(ArrayList<BackgroundImage> artList, String name) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only one see-more fragment exists at a time: any previous one is removed in the same
        // transaction that adds the new one.
        ArtSeeMore seeMoreFragment = (ArtSeeMore) fragmentManager.findFragmentByTag("art_list");
        if (seeMoreFragment != null) {
            fragmentTransaction.remove(seeMoreFragment);
        }
        fragmentTransaction.add(R.id.frameContainerSticker, ArtSeeMore.newInstance(artList, name), "art_list");
        // Putting it on the back stack makes the back button close the fragment before it leaves
        // the activity.
        fragmentTransaction.addToBackStack("art_list");
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showInAppDialog() {
        getSupportFragmentManager().beginTransaction().add(CutomeProgressDialogFragment.getInstance(), IN_APP_DIALOG).commitAllowingStateLoss();
    }

    /**
     * Takes down the purchase dialog if it is showing; skipped while finishing, since the fragment
     * manager is being torn down.
     */
    public void OnPurchaseSuccess() {
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                CutomeProgressDialogFragment progressDialog = (CutomeProgressDialogFragment) fragmentManager.findFragmentByTag(IN_APP_DIALOG);
                if (progressDialog != null) {
                    getSupportFragmentManager().beginTransaction().remove(progressDialog).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Called by ArtAdapter when an item is picked; isFree decides between the free path and the
     * purchase dialog.
     */
    public void itemArt(ArrayList<BackgroundImage> list, String path, String color, int isFree) {
        this.paths = path;
        this.colors = color;
        this.isVideo = isFree;
        if (isVideo == 8) {
            // When the interstitial is ready, the result is sent from its dismissal callback
            // instead of here, using the stored paths and colors.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("art_path", path);
                intent.putExtra("art_color", color);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            showInAppDialog();
        }
    }

    /**
     * Purchase callback from the dialog: closes the dialog, releases the ad objects and rebuilds
     * the list and the open see-more fragment.
     */
    @Override
    public void onProgressPurchaseSuceess() {
        if (MyApplication.getInstance().isFirst()) {
            // When isFirst() is true, the progress dialog is removed after 3 seconds instead of at
            // once.
            new Handler().postDelayed(ArtActivity.this::OnPurchaseSuccess, 3000);
        } else {
            OnPurchaseSuccess();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        // Rebuilding here lets the list drop its ad rows when the purchase has turned the ads
        // preference on.
        loadData();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ArtSeeMore seeMoreFragment = (ArtSeeMore) fragmentManager.findFragmentByTag("art_list");
        if (seeMoreFragment != null) {
            // Detaching and reattaching the same fragment recreates its view, so it redraws its
            // items without being replaced.
            fragmentTransaction.detach(seeMoreFragment);
            fragmentTransaction.attach(seeMoreFragment);
        }
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the purchase dialog is cancelled, it is closed and a one-time unlock by watching a
     * rewarded video is offered.
     */
    @Override
    public void onProgressCancelled() {
        OnPurchaseSuccess();
        new AlertDialog.Builder(mContext)
                .setTitle("Use Art(One Time)")
                .setMessage("Use Premium Art by watching Ads")
                .setPositiveButton("WATCH NOW", (dialog1, which) -> loadVideoAd())
                .setNegativeButton("NO THANKS!", null)
                .show();
    }

    /**
     * Creates and starts loading a new interstitial whose only active callback is dismissal, which
     * finishes the activity with the chosen art.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(ArtActivity.this, mContext.getResources().getString(R.string.fb_fullscreen_ads));
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Both values must be set, which happens only after itemArt, so an interstitial
                // dismissed without a pick leaves the activity open.
                if (!paths.equals("") && !colors.equals("")) {
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("art_path", paths);
                        intent.putExtra("art_color", colors);
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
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
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    /**
     * Replaces any earlier rewarded ad, shows a cancelable progress dialog while it loads, and
     * shows the video as soon as it is loaded.
     */
    public void loadVideoAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        rewardedVideoAd = new RewardedVideoAd(ArtActivity.this, mContext.getResources().getString(R.string.fb_fullscreen_ads));
        dialogIs = ProgressDialog.show(ArtActivity.this, "", "Loading Ad... ",
                true);
        dialogIs.setCancelable(true);
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On a load or play error the art is still returned, as long as the progress
                // dialog was created and a path and colour were picked.
                if (dialogIs != null) {
                    dialogIs.dismiss();
                    isReward = false;
                    if (!paths.equals("") && !colors.equals("")) {
                        Intent intent = new Intent();
                        intent.putExtra("art_path", paths);
                        intent.putExtra("art_color", colors);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (dialogIs != null) {
                    dialogIs.dismiss();
                }
                // Shown straight from the load callback, so the user sees the video with no extra
                // tap once loading finishes.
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
                // The result goes out only when onRewardedVideoCompleted fired first; the flag is
                // cleared so a later close cannot reuse it.
                if (isReward) {
                    isReward = false;
                    if (!paths.equals("") && !colors.equals("")) {
                        Intent intent = new Intent();
                        intent.putExtra("art_path", paths);
                        intent.putExtra("art_color", colors);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        };
        rewardedVideoAd.setAdListener(rewardedVideoAdListener);
        rewardedVideoAd.loadAd();
    }

    /**
     * The banner is destroyed before super.onDestroy, and the remaining ads, lists and caches are
     * released by freeMemory afterwards.
     */
    @Override
    public void onDestroy() {
        if (adViews != null) {
            adViews.destroy();
        }
        super.onDestroy();
        freeMemory();
    }

    /**
     * Releases ad objects, row lists, the adapter and the view reference, removes the see-more
     * fragment and cancels tagged requests; errors are only logged.
     */
    public void freeMemory() {
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
            }
            if (snapData != null) {
                snapData.clear();
                snapData = null;
            }
            if (artAdapter != null) {
                artAdapter = null;
            }
            if (overLayRecyclerView != null) {
                overLayRecyclerView = null;
            }
            removeFragment();
            MyApplication.getInstance().cancelPendingRequests(TAG);
            // Glide's disk cache must be cleared off the main thread, so that runs on its own
            // thread, while clearMemory below must stay on the main thread.
            Thread thread = new Thread(() -> {
                try {
                    Glide.get(mContext).clearDiskCache();
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });
            thread.start();
            Glide.get(ArtActivity.this).clearMemory();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only asks the runtime to finalize and collect; it does not wait for or guarantee either.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Plain back handling: the back stack first pops an open see-more fragment, then the activity
     * finishes without setting a result.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
