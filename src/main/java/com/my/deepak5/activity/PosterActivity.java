/*
 * Loads the poster categories from the content server and lays them out in a vertical list with a
 * header and ad rows. Taps from that list are routed here: a category's see-more opens
 * PosterSeeMore, a free poster opens ReadyPosterActivity, and a locked one opens the purchase
 * dialog. That dialog reports back through the CutomeProgressDialogFragmentListner callbacks. A
 * cancelled purchase offers a rewarded video whose completion opens the poster held in
 * pendingPostId and pendingCatId. The storage permission and the banner are set up in onCreate and
 * released in onDestroy.
 */
package com.my.deepak5.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.my.deepak5.R;
import com.my.deepak5.adapter.PosterAdapter;
import com.my.deepak5.app_interface.CutomeProgressDialogFragmentListner;
import com.my.deepak5.customdialog.CutomeProgressDialogFragment;
import com.my.deepak5.fragment.PosterSeeMore;
import com.my.deepak5.inappbilling.BillingManager;
import com.my.deepak5.inappbilling.BillingUpdatesListener;
import com.my.deepak5.model.poster_cat_data.PosterThumbFull;
import com.my.deepak5.model.poster_cat_data.Snap1;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.MyApplication;
import com.my.deepak5.utils.MyUtils;
import com.my.deepak5.utils.PreferenceClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The poster maker's home: the header row, then the ready-made posters of each category from the
 * content server, with ad rows unless ads are disabled.
 */
public class PosterActivity extends CommonMethodActivity implements CutomeProgressDialogFragmentListner {

    private static final String TAG = "PosterActivity";
    private static final String IN_APP_DIALOG = "IN_APP_DIALOG";

    PreferenceClass preferenceClass;
    FrameLayout adContainer;
    AdView adViews;
    ProgressBar loading_view;
    RecyclerView rvPosters;
    RewardedVideoAd rewardedVideoAd;
    BillingManager billingManager;
    ProgressDialog dialogIs;
    /**
     * Set when the video is watched to the end and read when it closes.
     */
    boolean isReward = false;

    /**
     * Parsed response; openPosterActivity searches it, and setupAdapter rebuilds the rows from it.
     */
    ArrayList<Snap1> categories = new ArrayList<>();
    /**
     * Mixed rows for PosterAdapter: a Snap1 per category plus the strings "Header" and "Ads".
     */
    ArrayList<Object> snapData;
    /**
     * The locked poster waiting for a purchase or a rewarded video.
     */
    int pendingPostId, pendingCatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        preferenceClass = new PreferenceClass(this);
        // Re-reads the owned purchases at each start, so an expired subscription turns ads back on.
        billingManager = new BillingManager(MyApplication.getInstance(), new BillingUpdatesListener() {
            // The callbacks are left empty; the manager is only created here and destroyed in
            // onDestroy.
            @Override
            public void onBillingPurchase(String purchaseToken) {
            }

            @Override
            public void onBillingError(String message) {
            }

            @Override
            public void onBillingNotSupported(boolean checkSubscription) {
            }
        });
        adContainer = findViewById(R.id.rl_ad);
        loading_view = findViewById(R.id.loading_view);
        rvPosters = findViewById(R.id.rvPosters);
        rvPosters.setLayoutManager(new LinearLayoutManager(this));

        // The banner loads only when online and ads are not disabled; otherwise adViews stays
        // null, which onDestroy checks.
        if (NetworkConnectivityReceiver.isConnected() && !preferenceClass.getBoolean("isAdsDisabled", false)) {
            findViewById(R.id.text_ad_loading).setVisibility(View.VISIBLE);
            adViews = new AdView(this, getResources().getString(R.string.fb_banner_ads), AdSize.BANNER_HEIGHT_50);
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
            adContainer.addView(adViews);
            adViews.loadAd();
        }
        // The permission request and the list request start together; the list does not wait for
        // the permission answer.
        requestStoragePermission();
        getPosters();
    }

    /** The picture folder that stickers and arts are downloaded to needs the storage. */
    private void requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // Folders are made only when both permissions are granted.
                            makeStickerDir();
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // A permanent denial can only be undone in settings, hence the dialog
                            // leading there.
                            showPermissionDialog(PosterActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The system prompt continues without a custom explanation.
                        token.continuePermissionRequest();
                    }
                })
                .onSameThread()
                .check();
    }

    private void getPosters() {
        // POST to the poster endpoint; Volley delivers the reply on the main thread, where it is
        // parsed and shown.
        StringRequest request = new StringRequest(Request.Method.POST, MyUtils.ApiKeyFiles() + "poster.php", response -> {
            try {
                categories = parseCategories(new JSONObject(response).getJSONArray("poster_category"));
                setupAdapter();
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply is not retried; the spinner is replaced by an error message.
                showListError(loading_view, R.string.error);
            }
        }, error -> {
            // On a network error the queued requests under TAG are dropped before another attempt,
            // so retries do not pile up.
            MyApplication.getInstance().cancelPendingRequests(TAG);
            retryListRequest(this::getPosters, loading_view);
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", MyUtils.appKey(PosterActivity.this));
                params.put("keytoken", MyUtils.keytoken);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Every category needs cat_id, name, ratio and poster_list, and every poster needs post_id,
     * post_thumb, poster_ratio and poster_is_pro. One missing or mistyped field fails the whole
     * parse.
     */
    private static ArrayList<Snap1> parseCategories(JSONArray array) throws JSONException {
        ArrayList<Snap1> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject category = array.getJSONObject(i);
            JSONArray posters = category.getJSONArray("poster_list");
            ArrayList<PosterThumbFull> thumbs = new ArrayList<>();
            for (int j = 0; j < posters.length(); j++) {
                JSONObject poster = posters.getJSONObject(j);
                thumbs.add(new PosterThumbFull(poster.getInt("post_id"), poster.getString("post_thumb"),
                        poster.getString("poster_ratio"), poster.getInt("poster_is_pro")));
            }
            list.add(new Snap1(category.getInt("cat_id"), category.getString("name"), Gravity.START,
                    category.getString("ratio"), thumbs));
        }
        return list;
    }

    /** The header row at index 0, a row per category, and "Ads" at every fourth row unless disabled. */
    private void setupAdapter() {
        // Copied from categories each time, so a call after a purchase starts without the old
        // header and ad rows.
        snapData = new ArrayList<>(categories);
        if (!preferenceClass.getBoolean("isAdsDisabled", false)) {
            // Makes room for an ad after every three categories. With 7 categories total is 9, and
            // ads go in at 3 and 7, giving C C C Ads C C C Ads C. With 2 categories no ad is
            // added.
            int total = snapData.size() + snapData.size() / 3;
            for (int i = 3; i < total; i += 4) {
                snapData.add(i, "Ads");
            }
        }
        // The header goes in last at index 0, shifting every ad one row down.
        snapData.add(0, "Header");
        loading_view.setVisibility(View.GONE);
        rvPosters.setAdapter(new PosterAdapter(this, snapData));
    }

    public void itemClickSeeMoreAdapter(ArrayList<PosterThumbFull> posters, int cat_id, String name, String ratio) {
        FragmentManager manager = getSupportFragmentManager();
        // An earlier see-more fragment is removed so only one is stacked at a time.
        PosterSeeMore seeMore = (PosterSeeMore) manager.findFragmentByTag("poster_list");
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        if (seeMore != null) {
            transaction.remove(seeMore);
        }
        transaction.add(R.id.frameContainerPoster, PosterSeeMore.newInstance(posters, cat_id, name, ratio), "poster_list");
        // On the back stack, so Back closes the list and shows the categories again.
        transaction.addToBackStack("poster_list");
        // Allows the commit after the state is saved, where commit would throw; the change can
        // then be lost.
        transaction.commitAllowingStateLoss();
    }

    /** Opens the poster editor on the medium picture of the poster. */
    public void openPosterActivity(int post_id, int cat_id) {
        for (Snap1 category : categories) {
            for (PosterThumbFull poster : category.getPosterThumbFulls()) {
                // Both ids must match, since a post is looked up within its category; with no
                // match nothing opens.
                if (category.getCat_id() == cat_id && poster.getPost_id() == post_id) {
                    startActivity(new Intent(this, ReadyPosterActivity.class)
                            .putExtra("ratio", poster.getPoster_ratio())
                            .putExtra("loadUserFrame", true)
                            .putExtra("profile", poster.getPost_thumb().replace("thumb_image", "medium_image"))
                            .putExtra("hex", ""));
                    return;
                }
            }
        }
    }

    /** A locked poster: the store comes first. */
    public void openInapp(int post_id, int cat_id) {
        // Remembered for the rewarded-video path in onProgressCancelled.
        pendingPostId = post_id;
        pendingCatId = cat_id;
        getSupportFragmentManager().beginTransaction().add(CutomeProgressDialogFragment.getInstance(), IN_APP_DIALOG)
                .commitAllowingStateLoss();
    }

    private void removeInAppDialog() {
        CutomeProgressDialogFragment dialog = (CutomeProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(IN_APP_DIALOG);
        // Skipped while finishing, when the fragment manager is going away.
        if (!isFinishing() && dialog != null) {
            getSupportFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
    }

    /** After a purchase the banner goes and the list is shown again without locks or ads. */
    @Override
    public void onProgressPurchaseSuceess() {
        removeInAppDialog();
        adContainer.removeAllViews();
        // setupAdapter reads isAdsDisabled again, so ad rows disappear only if that flag is set by
        // then.
        setupAdapter();
    }

    /** The store was left unpaid: a rewarded video can open the poster instead. */
    @Override
    public void onProgressCancelled() {
        removeInAppDialog();
        new AlertDialog.Builder(this)
                .setTitle("Templates(One Time)")
                .setMessage("Use Premium Template by watching Ads")
                .setPositiveButton("WATCH NOW", (dialog, which) -> loadVideoAd())
                .setNegativeButton("NO THANKS!", null)
                .show();
    }

    private void loadVideoAd() {
        rewardedVideoAd = new RewardedVideoAd(this, getResources().getString(R.string.fb_fullscreen_ads));
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                dialogIs.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                dialogIs.dismiss();
                // Shown as soon as it loads, once the progress dialog is gone.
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
                // Opens the poster only if the video was completed, so closing early gives
                // nothing. The flag is reset so the next video must also be finished.
                if (isReward) {
                    isReward = false;
                    openPosterActivity(pendingPostId, pendingCatId);
                }
            }
        });
        // Created before loadAd, so the listener's dismiss calls always have a dialog to close.
        dialogIs = ProgressDialog.show(this, "", "Loading Ad... ", true);
        // Cancelable lets the user leave the wait; the ad may still load and show afterwards.
        dialogIs.setCancelable(true);
        rewardedVideoAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Frees the billing client, the banner when one was made and the rewarded ad when one was
        // requested.
        billingManager.destroy();
        if (adViews != null) {
            adViews.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        super.onDestroy();
    }
}
