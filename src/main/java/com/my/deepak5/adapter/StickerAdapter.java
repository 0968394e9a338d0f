/*
 * Builds a vertical list of sticker or background categories, where each entry of the shared
 * mSnaps list chooses its row: null shows a loading row, the string "Ads" shows a native ad row,
 * and anything else is cast to Snap. A Snap row shows its title and a horizontal inner list backed
 * by a StickerItemAdapter holding at most six images. Its "see more" icon and the inner adapter's
 * see-more tile both hand the full image list to the hosting activity. flagForActivity decides
 * whether that activity is cast to BgImageActivity (flag 1) or StickerActivity (any other value).
 * Loading rows are appended and removed at the end of the list by the load-more helpers.
 */
package com.my.deepak5.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.my.deepak5.R;
import com.my.deepak5.activity.BgImageActivity;
import com.my.deepak5.activity.StickerActivity;
import com.my.deepak5.adsmedia.NativeFbAds1;
import com.my.deepak5.listener.CustomItemClickListener;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.model.Snap;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements GravitySnapHelper.SnapListener {


    /**
     * The caller's list is kept by reference, so later changes made through this adapter also
     * change the caller's list; after clear() it is null and must not be bound again.
     */
    public ArrayList<Object> mSnaps = null;
    Activity activity;
    RecyclerView mRecyclerView;

    /**
     * 1 means the host is a BgImageActivity; any other value means a StickerActivity.
     */
    int flagForActivity;

    public class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }


    public StickerAdapter(Activity activity, ArrayList<Object> snaps, RecyclerView recyclerView, int flag) {


        this.activity = activity;
        mSnaps = snaps;
        this.flagForActivity = flag;
        mRecyclerView = recyclerView;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder;

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // View types match getItemViewType: 1 snap row, 2 ad row, anything else the loading row.
        if (viewType == 1) {
            holder = new ViewHolder(inflater.inflate(R.layout.adapter_snap, viewGroup, false));
        } else if (viewType == 2) {
            holder = new UnifiedNativeAdViewHolder(inflater.inflate(R.layout.activity_fb_native_ads1, viewGroup, false));
        } else {
            holder = new LoadingHolder(inflater.inflate(R.layout.progress_view, viewGroup, false));
        }


        return holder;
    }

    @Override
    public int getItemCount() {
        return mSnaps.size();
    }


    public int getItemViewType(int position) {
        // A null entry is the marker that addLoadingView appends.
        if (mSnaps.get(position) == null) {
            return 0; // Loader Item
        } else if (mSnaps.get(position).equals("Ads")) {
            return 2; // Fb Ads

        } else {
            return 1;  // Snap Item
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {


        if (getItemViewType(position) == 1) {

            ViewHolder holder = (ViewHolder) viewHolder;

            final Snap snap = (Snap) mSnaps.get(position);

            final String backgroundColor;

            // A title containing "white" in any case selects the white style, and "white" in any
            // case is removed from the shown text. For example, "Love White" shows as "Love ".
            if (snap.getText().toUpperCase().contains("WHITE")) {
                backgroundColor = "white";

            } else {
                backgroundColor = "colored";

            }

            holder.snapTextView.setText(snap.getText().replaceAll("(?i)white", ""));

            // Clears any fling listener a previous bind of this recycled row left on the inner
            // list before its layout manager and adapter are replaced.
            holder.recyclerView.setOnFlingListener(null);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));


            boolean mHorizontalValue;
            boolean mPagerValue;
            // The see-more icon appears only when the category has more than 3 images.
            if (snap.getBackgroundImages().size() > 3) {

                holder.seeMoreImageview.setVisibility(View.VISIBLE);
            } else {
                holder.seeMoreImageview.setVisibility(View.GONE);
            }
            ArrayList<BackgroundImage> mList = new ArrayList<>();

            // The inner list is capped at six entries: 10 images give a new list of the first 6,
            // while 4 images pass the snap's own list unchanged.
            if (snap.getBackgroundImages().size() >= 6) {

                for (int i = 0; i < 6; ++i) {
                    mList.add(snap.getBackgroundImages().get(i));
                }

            } else {
                mList = snap.getBackgroundImages();

            }


            if (flagForActivity == 1) {

                // START, END or CENTER_HORIZONTAL selects the horizontal layout, CENTER selects the
                // pager layout, and any other gravity selects the vertical layout.
                if (snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL) {

                    mHorizontalValue = true;
                    mPagerValue = false;
                } else if (snap.getGravity() == Gravity.CENTER) {
                    mHorizontalValue = false;
                    mPagerValue = true;

                } else {
                    mHorizontalValue = false;
                    mPagerValue = false;
                }
                // A tap on the inner adapter's see-more tile is routed to this row's see-more
                // icon, so both open the same full list.
                StickerItemAdapter adapter = new StickerItemAdapter(activity, mHorizontalValue, mPagerValue, mList, flagForActivity, backgroundColor, new CustomItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        holder.seeMoreImageview.performClick();
                    }
                });

                // A new inner adapter is created on every bind, so no state is kept across rebinds
                // of a recycled row.
                holder.recyclerView.setAdapter(adapter);
            } else {

                if (snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL) {

                    mHorizontalValue = true;
                    mPagerValue = false;
                } else if (snap.getGravity() == Gravity.CENTER) {
                    mHorizontalValue = false;
                    mPagerValue = true;

                } else {
                    mHorizontalValue = false;
                    mPagerValue = false;
                }
                StickerItemAdapter adapter = new StickerItemAdapter(activity, mHorizontalValue, mPagerValue, mList, flagForActivity, backgroundColor, new CustomItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        holder.seeMoreImageview.performClick();
                    }
                });

                holder.recyclerView.setAdapter(adapter);
            }


            // The handler passes the snap's full image list, not the six-item preview.
            holder.seeMoreImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flagForActivity == 1){

                        ((BgImageActivity) activity).itemClickSeeMoreAdapter(snap.getBackgroundImages());
                    }else {
                        ((StickerActivity) activity).itemClickSeeMoreAdapter(snap.getBackgroundImages(), backgroundColor);
                    }
                }
            });


        } else if (getItemViewType(position) == 2) {

            final UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) viewHolder;
            // Every bind of an ad row starts a new ad load into that holder's container and
            // loading view.
            NativeFbAds1 nativeFbAds = new NativeFbAds1();
            nativeFbAds.loadNativeAd(activity, adHolder.getAdView(), adHolder.getLoadingView(), false);

        }

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView snapTextView;
        public ImageView seeMoreImageview;
        public RecyclerView recyclerView;



        public ViewHolder(View itemView) {
            super(itemView);
            snapTextView = itemView.findViewById(R.id.snapTextView);
            seeMoreImageview = itemView.findViewById(R.id.seeMoreImageview);

            recyclerView = itemView.findViewById(R.id.recyclerView);




        }


    }


    @Override
    public void onSnap(int position) {

    }

    /**
     * Appends without notifying, so the caller must trigger a refresh afterwards.
     */
    public void addSnap(Snap snap) {

        mSnaps.add(snap);
    }


    /**
     * Rebinds every row; rows reach mSnaps beforehand through addSnap.
     */
    public void addData(List<Object> mData) {
        this.notifyDataSetChanged();

    }

    public void addLoadingView() {
        // Posted to the current thread's looper, so the insert runs after the calling method
        // returns instead of inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The null entry becomes a view type 0 loading row.
                mSnaps.add(null);
                notifyItemInserted(mSnaps.size() - 1);
            }
        });
    }


    public void removeLoadingView() {
        //Remove loading item
        mSnaps.remove(mSnaps.size() - 1);
        // After removal the size equals the old last index: 5 rows, index 4 removed, size 4, so
        // item 4 is reported.
        notifyItemRemoved(mSnaps.size());
    }

    public void removeAt(final int position) {

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // If the list is computing layout or there is no RecyclerView, the removal is
                // dropped, not retried.
                if (mRecyclerView != null && !mRecyclerView.isComputingLayout()) {
                    mSnaps.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds the rows from the removed position onward so their bound positions
                    // are refreshed.
                    notifyItemRangeChanged(position, mSnaps.size());
                }
            }
        });
    }

    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdLayout nativeAdLayout;
        private RelativeLayout loadingView;

        UnifiedNativeAdViewHolder(View view) {
            super(view);
            this.nativeAdLayout = view.findViewById(R.id.native_ad_container);
            loadingView = view.findViewById(R.id.loading_view);
        }

        public FrameLayout getAdView() {
            return nativeAdLayout;
        }

        public RelativeLayout getLoadingView() {
            return loadingView;
        }
    }


    public void clear() {
        // Empties the caller's list too, since it is the same instance, then drops the reference.
        mSnaps.clear();
        mSnaps = null;
    }
}
