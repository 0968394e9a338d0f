/*
 * Builds the outer vertical list of art categories, where each row holds a title, a "see more"
 * button and a nested horizontal RecyclerView driven by ArtItemAdapter, and where the shared
 * mSnaps list also carries native ad slots and a loading placeholder. The type of each entry
 * decides its row: null means a loading row, the string "Ads" means an ad row, and anything else
 * is cast to Snap. Callers grow or shrink mSnaps through addSnap, addLoadingView,
 * removeLoadingView and removeAt. Clicks are routed back to the hosting ArtActivity, so the
 * activity passed in must be one.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.my.deepak5.R;
import com.my.deepak5.activity.ArtActivity;
import com.my.deepak5.adsmedia.NativeFbAds1;
import com.my.deepak5.listener.CustomItemClickListener;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.model.Snap;

import java.util.ArrayList;
import java.util.List;

public class ArtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GravitySnapHelper.SnapListener  {
    /**
     * Mixed list shared with the caller: entries are Snap objects, the string "Ads" or null, and
     * getItemViewType and onBindViewHolder depend on exactly these three kinds.
     */
    public ArrayList<Object> mSnaps;
    Activity activity;
    /**
     * Forwarded unchanged to each nested ArtItemAdapter.
     */
    int flagForActivity;
    /**
     * Read only by removeAt, to check that a layout pass is not in progress before an entry is
     * removed.
     */
    RecyclerView mRecyclerView;


    public ArtAdapter(Activity activity, ArrayList<Object> list_of_art, RecyclerView recyclerView, int flagForActivity) {

        this.activity = activity;
        this.mSnaps = list_of_art;
        this.flagForActivity = flagForActivity;
        this.mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than VIEW_ITEM and VIEW_AD falls through to the progress row; in practice
        // that is the 0 returned for null entries.
        if (viewType == VIEW_ITEM) {
            viewHolder = new ViewHolder(inflater.inflate(R.layout.adapter_snap, parent, false));
        }  else if (viewType == VIEW_AD) {
            viewHolder = new UnifiedNativeAdViewHolder(inflater.inflate(R.layout.activity_fb_native_ads1, parent, false));
        } else {
            viewHolder = new LoadingHolder(inflater.inflate(R.layout.progress_view, parent, false));
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mSnaps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null is tested first because calling equals on a null entry would throw; the 0 returned
        // here matches neither VIEW_ITEM nor VIEW_AD, so onCreateViewHolder gives it a
        // LoadingHolder.
        if (mSnaps.get(position) == null) {
            return 0;
        } else if(( mSnaps.get(position)).equals("Ads")) {
            return VIEW_AD;
        }else {
            return VIEW_ITEM;
        }
    }
    /**
     * Type constants; 0 is left for loading rows, so these must stay distinct from 0 and from each
     * other.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_AD = 2;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == VIEW_ITEM) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final Snap snap = (Snap) mSnaps.get(position);

            String color;
            // A title containing "white" in any case marks the row as white art, e.g. "White
            // Flowers" gives color "white" and, after the case-insensitive removal below, the
            // displayed title " Flowers".
            if (snap.getText().toUpperCase().contains("WHITE")) {
                color = "white";
            } else {
                color = "colored";
            }
            holder.snapTextView.setText(snap.getText().replaceAll("(?i)white", ""));


            // Clears any fling listener the recycled nested list may still carry before a new
            // layout manager and adapter are attached.
            holder.recyclerView.setOnFlingListener(null);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            // The see-more button appears only when the category has more than three images, e.g.
            // 4 images show it and 3 hide it.
            if (snap.getBackgroundImages().size() > 3) {
              holder.seeMoreImageview.setVisibility(View.VISIBLE);
            } else {
                holder.seeMoreImageview.setVisibility(View.GONE);
            }

            ArrayList<BackgroundImage> list_of_art=new ArrayList<>();

            // At most six images go to the nested list: with 10 images only indices 0 to 5 are
            // copied, while with 5 or fewer the snap's own list is passed by reference, not
            // copied.
            if (snap.getBackgroundImages().size() >= 6) {
                for (int i = 0; i < 6; i++) {
                    list_of_art.add(snap.getBackgroundImages().get(i));
                }
            } else {
                 list_of_art= snap.getBackgroundImages();
            }

            if (flagForActivity == 1) {

                // isStart is true for START, END or CENTER_HORIZONTAL and becomes ArtItemAdapter's
                // horizontal flag, while CENTER alone becomes its pager flag; any other gravity
                // leads to the vertical item layout.
                boolean isStart = (snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL);
                boolean isCenter = snap.getGravity() == Gravity.CENTER;
                ArtItemAdapter adapter = new ArtItemAdapter(activity,
                        isStart,
                        isCenter,
                        list_of_art, flagForActivity, color, new CustomItemClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        // A tap on the nested "see more" tile (ArtItemAdapter shows it for
                        // positions above 4) is forwarded to this row's button, so both open the
                        // same full list.
                        holder.seeMoreImageview.performClick();
                    }
                });
                holder.recyclerView.setAdapter(adapter);

            } else  {

                boolean isStart = (snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL);
                boolean isCenter = snap.getGravity() == Gravity.CENTER;

                ArtItemAdapter adapter = new ArtItemAdapter(activity,
                        isStart,
                        isCenter,
                        list_of_art, flagForActivity, color, new CustomItemClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        holder.seeMoreImageview.performClick();
                    }
                });
                holder.recyclerView.setAdapter(adapter);
            }

            // Passes the snap's full image list, not the six-item subset shown in the row.
            holder.seeMoreImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ArtActivity) activity).itemClickSeeMoreAdapter(snap.getBackgroundImages(), color);
                }
            });


        } else if (getItemViewType(position) == VIEW_AD) {
            final UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) viewHolder;
            // A new NativeFbAds1 is created on every bind of an ad row and handed the ad container
            // and its loading view.
            new NativeFbAds1().loadNativeAd(activity, adHolder.getAdView(), adHolder.getLoadingView(), false);
        }
    }

    /**
     * Ad row holder; getAdView returns the NativeAdLayout typed as a FrameLayout for the ad
     * loader.
     */
    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdLayout nativeAdLayout;
        private RelativeLayout loadingView;

        UnifiedNativeAdViewHolder(View view) {
            super(view);
            nativeAdLayout = view.findViewById(R.id.native_ad_container);
            loadingView = view.findViewById(R.id.loading_view);
        }

        public FrameLayout getAdView() {
            return nativeAdLayout;
        }

        public RelativeLayout getLoadingView() {
            return loadingView;
        }
    }

    /**
     * Required by GravitySnapHelper.SnapListener; it does nothing.
     */
    @Override
    public void onSnap(int position) {
        // Position changed
    }


    /**
     * Appends without notifying the RecyclerView; the caller must signal the change, for example
     * through addData.
     */
    public void addSnap(Snap snap) {
        mSnaps.add(snap);
    }

    /**
     * Only refreshes all rows; the list passed in is not read, so its entries must already be in
     * mSnaps.
     */
    public void addData(List<Object> mdata_list) {
        notifyDataSetChanged();
    }

    public void addLoadingView() {
        //Add loading item to the list
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSnaps.add(null);
                notifyItemInserted(mSnaps.size() - 1);
            }
        });
    }

    public void removeLoadingView() {
        //Remove loading item from the list
        mSnaps.remove(mSnaps.size() - 1);
        notifyItemRemoved(mSnaps.size());
    }

    public void removeAt(final int position) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // If the RecyclerView is missing or laying out when the posted task runs, the
                // removal is skipped and not retried.
                if (mRecyclerView != null && !mRecyclerView.isComputingLayout()) {
                    mSnaps.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds the rows from position onward so they pick up their shifted
                    // positions.
                    notifyItemRangeChanged(position, mSnaps.size());
                }
            }
        });
    }

    public void clear() {
        mSnaps.clear();
        // After this, any call that reads mSnaps, including getItemCount, throws, so the adapter
        // must not be used again.
        mSnaps = null;
    }


    //Main List of Catagory
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView snapTextView;
        /**
         * Nested horizontal list; its layout manager and adapter are replaced on every bind.
         */
        public RecyclerView recyclerView;
        public ImageView seeMoreImageview;

        public ViewHolder(View view) {
            super(view);

            snapTextView = view.findViewById(R.id.snapTextView);
            seeMoreImageview = view.findViewById(R.id.seeMoreImageview);
            recyclerView = view.findViewById(R.id.recyclerView);
        }
    }

    //********************Loading********************
    public class LoadingHolder extends RecyclerView.ViewHolder {
        /**
         * Holds only the inflated progress view; nothing is bound to it.
         */
        public LoadingHolder(View view) {
            super(view);
        }
    }
}
