/*
 * Fills the see-more screen for one category from a mixed list. In that list each null is a
 * loading row, each element equal to "Ads" is a native ad slot, and every other element is a
 * PosterThumbFull. Poster rows load a medium-size image derived from the thumbnail URL and show
 * the pro lock under the same preference and pro-flag rules as the home strip. On tap they call
 * PosterActivity.openInapp or openPosterActivity, depending on the lock that was rendered. The
 * list is the caller's own object. Paging runs through addLoadingView, removeLoadingView and
 * addData, and removeAt needs the RecyclerView handed to the constructor to delete a row.
 */
package com.my.deepak5.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.NativeAdLayout;
import com.my.deepak5.R;
import com.my.deepak5.activity.PosterActivity;
import com.my.deepak5.adsmedia.NativeFbAds1;
import com.my.deepak5.model.poster_cat_data.PosterThumbFull;
import com.my.deepak5.utils.PreferenceClass;

import java.util.ArrayList;
import java.util.List;

public class PosterSeeMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int ITEM_DATA = 1;
    private final int AD_DATA = 2;
    private final int LOAD_DATA = 0;
    Activity activity;
    /**
     * The caller's list object itself, so appends made by the caller are seen here after a notify
     * call.
     */
    ArrayList<Object> posterData;
    String ratio;
    int catID;
    /**
     * Read only by removeAt, to skip a removal while a layout pass is running.
     */
    RecyclerView recyclerView;
    PreferenceClass preferenceClass;
    private String TAG = PosterSeeMoreAdapter.class.getSimpleName();

    public PosterSeeMoreAdapter(Activity activity, int catID, ArrayList<Object> posterThumbFullArrayList,
                                String ratio, RecyclerView recyclerView) {
        this.activity = activity;
        this.catID = catID;
        this.posterData = posterThumbFullArrayList;
        this.ratio = ratio;
        this.recyclerView = recyclerView;
        preferenceClass = new PreferenceClass(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a type outside the three constants. getItemViewType returns only
        // those three, so each real row gets a holder.
        RecyclerView.ViewHolder holder = null;

        if (viewType == LOAD_DATA) {
            holder = new LoadingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_view, parent, false));
        } else if (viewType == ITEM_DATA) {
            holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_poster,
                    parent, false));
        } else if (viewType == AD_DATA) {
            holder = new UnifiedNativeAdViewHolder(LayoutInflater.from
                    (parent.getContext()).inflate
                    (R.layout.activity_fb_native_ads1, parent, false));
        }

        return holder;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so an item's id changes whenever rows before it are
        // added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return posterData.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        // Null is tested first so the equals call below never runs on a null element.
        if (posterData.get(position) == null) {
            viewType = LOAD_DATA;
        } else if (posterData.get(position).equals("Ads")) {
            viewType = AD_DATA;
        } else {
            viewType = ITEM_DATA;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == ITEM_DATA) {
            // Any entry that is neither null nor "Ads" must be a PosterThumbFull, or this cast
            // throws ClassCastException.
            final PosterThumbFull posterThumbFull = (PosterThumbFull) posterData.get(position);
            // Swaps every "thumb_image" in the URL for "medium_image": ".../thumb_image/a.jpg"
            // becomes ".../medium_image/a.jpg". A URL without that text is loaded unchanged.
            String url = posterThumbFull.getPost_thumb().replace("thumb_image", "medium_image");
            // fitCenter keeps the whole image visible rather than cropping it, and the listener
            // hides the row's progress bar once a drawable is ready.
            Glide.with(activity)
                    .load(url)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().fitCenter().priority(Priority.HIGH))
                    .listener(new RequestListener<Drawable>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // Returning false in both callbacks leaves Glide's default handling in
                            // place. A failed load leaves the progress bar showing.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            ((MyViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                            return false;
                        }

                    }).into(((MyViewHolder) holder).ivImage);

            // A true "isAdsDisabled" hides the lock on every poster. Otherwise only poster_is_pro
            // equal to 1 shows it.
            if (preferenceClass.getBoolean("isAdsDisabled", false)) {
                ((MyViewHolder) holder).ivLock.setVisibility(View.GONE);
                ((MyViewHolder) holder).imageViewLock.setVisibility(View.GONE);
            } else if (posterThumbFull.getPoster_is_pro() == 1) {
                ((MyViewHolder) holder).ivLock.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).imageViewLock.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).ivLock.setVisibility(View.GONE);
                ((MyViewHolder) holder).imageViewLock.setVisibility(View.GONE);
            }
            ((MyViewHolder) holder).txtRatio.setText(posterThumbFull.getPoster_ratio());
            ((MyViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Decides the route from the rendered lock, so the preference and pro flag
                    // checked above govern where a tap leads.
                    if (((MyViewHolder) holder).ivLock.getVisibility() == View.VISIBLE) {
                        ((PosterActivity) activity).openInapp(posterThumbFull.getPost_id(), catID);
                    } else {
                        ((PosterActivity) activity).openPosterActivity(posterThumbFull.getPost_id(), catID);
                    }
                }
            });
        } else if (getItemViewType(position) == AD_DATA) {
            UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
            // Starts a new ad load on each bind of an ad row, including rebinding after recycling.
            new NativeFbAds1().loadNativeAd(activity, adHolder.getAdView(), adHolder.getLoadingView(), false);

        }
    }

    /**
     * Only triggers a full rebind. loadMoreItem is not read, so new entries must already be in the
     * shared list.
     */
    public void addData(List<Object> loadMoreItem) {
        notifyDataSetChanged();
    }

    /**
     * Posts the insert to the calling thread's Looper so it runs after the current callback
     * returns. With 12 entries the null lands at index 12.
     */
    public void addLoadingView() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                posterData.add(null);
                notifyItemInserted(posterData.size() - 1);
            }
        });
    }

    /**
     * Assumes the last entry is the loading null. Removing from 13 entries leaves 12, which is the
     * index reported removed.
     */
    public void removeLoadingView() {
        posterData.remove(posterData.size() - 1);
        notifyItemRemoved(posterData.size());
    }

    /**
     * Runs the removal on a later Looper turn. If recyclerView is null or still computing layout
     * at that moment, the entry is left in place and nothing retries.
     */
    public void removeAt(final int position) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null && !recyclerView.isComputingLayout()) { // false if called from RecyclerView

                    posterData.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds rows from position onward so they reflect their shifted positions.
                    notifyItemRangeChanged(position, posterData.size());
                }
            }
        });
    }

    /**
     * Static, so it keeps no reference to the adapter; the adapter casts holders to it to reach
     * the image, lock, ratio and progress views.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtRatio;
        CardView cardView;
        ImageView ivImage, imageViewLock, ivLock;
        ProgressBar mProgressBar;

        public MyViewHolder(View v) {
            super(v);

            ivImage = v.findViewById(R.id.iv_image);
            imageViewLock = v.findViewById(R.id.imageViewLock);
            ivLock = v.findViewById(R.id.iv_lock);
            txtRatio = v.findViewById(R.id.txtRatio);
            cardView = v.findViewById(R.id.cv_image);
            mProgressBar = v.findViewById(R.id.progressBar1);

        }
    }

    public class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for an ad row. getAdView returns the NativeAdLayout under its FrameLayout supertype
     * for the ad loader.
     */
    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdLayout native_ad_container;
        private RelativeLayout loadingView;

        UnifiedNativeAdViewHolder(View itemView) {
            super(itemView);

            loadingView = itemView.findViewById(R.id.loading_view);
            native_ad_container = itemView.findViewById(R.id.native_ad_container);
        }

        public FrameLayout getAdView() {
            return native_ad_container;
        }

        public RelativeLayout getLoadingView() {
            return loadingView;
        }
    }
}
