/*
 * Builds a vertical list whose mSnaps entries are either a Snap section, the string "Ads" for a
 * native ad row, or null for a loading row. Each Snap row gets a horizontal nested list driven by
 * BgImageItemAdapter with at most six images, plus a see-more button shown when there are more
 * than three. Clicks go to BgImageActivity.itemClickSeeMoreAdapter when flagForActivity is 1, and
 * otherwise through mSingleCallback, so setItemClickCallback must be called before any click in
 * that mode. Sections are appended with addSnap and shown with addData; loading rows and removals
 * are applied in posted Runnables.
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
import com.my.deepak5.activity.BgImageActivity;
import com.my.deepak5.adsmedia.NativeFbAds1;
import com.my.deepak5.listener.CustomItemClickListener;
import com.my.deepak5.listener.OnClickCallbacks;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.model.Snap;

import java.util.ArrayList;
import java.util.List;

public class BgImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GravitySnapHelper.SnapListener {

    /**
     * Null until setItemClickCallback is called; when flagForActivity is not 1 a see-more or item
     * click with no callback set throws NullPointerException.
     */
    OnClickCallbacks<ArrayList<String>, Integer, String, Activity, String> mSingleCallback;
    Activity activity;
    ArrayList<Object> mSnaps;
    int flagForActivity;
    RecyclerView recyclerView;

    public BgImageAdapter(Activity activity, ArrayList<Object> mSnaps, RecyclerView recyclerView, int flagForActivity) {
        this.mSnaps = mSnaps;
        this.activity = activity;
        this.flagForActivity = flagForActivity;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return mSnaps.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mSnaps.get(position) == null) {
            return 0;
        } else {
            // Anything non-null that is not the string "Ads" is type 1 and is cast to Snap in
            // onBindViewHolder, so other object types would throw ClassCastException there.
            return mSnaps.get(position).equals("Ads") ? 2 : 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 1) {
            View v = inflater.inflate(R.layout.adapter_snap, parent, false);
            viewHolder = new ViewHolder(v);
        } else if (viewType != 2) {
            View v2 = inflater.inflate(R.layout.progress_view, parent, false);
            viewHolder = new LoadingHolder(v2);
        } else {
            View v2 = inflater.inflate(R.layout.activity_fb_native_ads1, parent, false);
            viewHolder = new UnifiedNativeAdViewHolder(v2);
        }
        return viewHolder;
    }

    public void setItemClickCallback(final OnClickCallbacks mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            final Snap snap = (Snap) mSnaps.get(position);
            ((ViewHolder) holder).snapTextView.setText(snap.getText().replaceAll("(?i)white", ""));
            ((ViewHolder) holder).recyclerView.setOnFlingListener(null);
            LinearLayoutManager snapLayoutManager = new LinearLayoutManager(((ViewHolder) holder).recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            ((ViewHolder) holder).recyclerView.setLayoutManager(snapLayoutManager);
            boolean startToEnd = false;
            boolean alignMiddle = false;
            // The button appears only above three images, e.g. 4 images show it and 3 do not.
            if (snap.getBackgroundImages().size() > 3) {
                ((ViewHolder) holder).seeMoreImageview.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).seeMoreImageview.setVisibility(View.GONE);
            }
            ArrayList<BackgroundImage> list = new ArrayList<>();
            // At most six images are copied: 10 images give a six-entry list; with 5 the Snap's
            // own list is used directly rather than a copy.
            if (snap.getBackgroundImages().size() >= 6) {
                for (int i = 0; i < 6; i++) {
                    list.add(snap.getBackgroundImages().get(i));
                }
            } else {
                list = snap.getBackgroundImages();
            }
            if (flagForActivity == 1) {
                // START, END and CENTER_HORIZONTAL set startToEnd, CENTER sets alignMiddle, and
                // any other gravity leaves both false.
                if (snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL) {
                    startToEnd = true;
                }
                if (snap.getGravity() == Gravity.CENTER) {
                    alignMiddle = true;
                }
                // The item listener just performs a click on the see-more button, so tapping an
                // item in this mode opens the full image list through BgImageActivity.
                final BgImageItemAdapter bgImageItemAdapter = new BgImageItemAdapter(
                        activity,
                        startToEnd,
                        alignMiddle,
                        list,
                        flagForActivity,
                        position,
                        new CustomItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                ((ViewHolder) holder).seeMoreImageview.performClick();
                            }
                        });
                ((ViewHolder) holder).recyclerView.setAdapter(bgImageItemAdapter);
            } else {
                if (snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL) {
                    startToEnd = true;
                }
                if (snap.getGravity() == Gravity.CENTER) {
                    alignMiddle = true;
                }

                final BgImageItemAdapter bgImageItemAdapter = new BgImageItemAdapter(
                        activity,
                        startToEnd,
                        alignMiddle,
                        list,
                        flagForActivity,
                        position,
                        new CustomItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                ((ViewHolder) holder).seeMoreImageview.performClick();
                            }
                        });
                ((ViewHolder) holder).recyclerView.setAdapter(bgImageItemAdapter);
                // Relays item clicks upward, replacing the strings with null, the activity with
                // this adapter's own activity and the name with "", while passing the images and
                // position through.
                bgImageItemAdapter.setItemClickCallback(new OnClickCallbacks<ArrayList<String>, Integer, String, Activity, String>() {
                    @Override
                    public void onClickCallBack(ArrayList<String> strings, ArrayList<BackgroundImage> backImages, String position, Activity activity, String name) {
                        mSingleCallback.onClickCallBack(null, backImages, position, BgImageAdapter.this.activity, "");
                    }
                });
            }

            ((ViewHolder) holder).seeMoreImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (flagForActivity == 1) {
                        ((BgImageActivity) activity).itemClickSeeMoreAdapter(snap.getBackgroundImages());
                    } else {
                        // Sends the Snap's complete image list, not the six-item preview, with an
                        // empty position string.
                        mSingleCallback.onClickCallBack(null, snap.getBackgroundImages(), "", BgImageAdapter.this.activity, "");
                    }
                }
            });
        } else if (getItemViewType(position) == 2) {
            UnifiedNativeAdViewHolder nativeHolder = (UnifiedNativeAdViewHolder) holder;
            NativeFbAds1 ads = new NativeFbAds1();
            // A new NativeFbAds1 is created on every bind of an ad row, so scrolling an ad row
            // back into view starts a fresh load into its container.
            ads.loadNativeAd(activity, nativeHolder.getAdView(), nativeHolder.getLoadingView(), false);
        }
    }

    public void addSnap(Snap snap) {
        // Does not notify the RecyclerView; callers follow with addData or another notify call for
        // the new section to appear.
        mSnaps.add(snap);
    }

    public void addData(List<Object> stickerList) {
        // Reads nothing from stickerList; it only refreshes from mSnaps, the list passed to the
        // constructor.
        notifyDataSetChanged();
    }

    @Override
    public void onSnap(int position) {

    }

    // Add a null item to the end of the RecyclerView
    public void addLoadingView() {
        // The null is appended in a posted Runnable so the insert happens after the current
        // callback returns rather than during a layout pass.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSnaps.add(null);
                notifyItemInserted(mSnaps.size() - 1);
            }
        });
    }

    // Remove the last item which is null (remember the null item is from the addLoadingView())
    public void removeLoadingView() {
        // Expects the last entry to be the null from addLoadingView; an empty list throws here.
        mSnaps.remove(mSnaps.size() - 1);
        // After removal size() equals the old last index, so with 8 entries position 7 is reported
        // removed.
        notifyItemRemoved(mSnaps.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView snapTextView;
        public ImageView seeMoreImageview;
        public RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);

            snapTextView = view.findViewById(R.id.snapTextView);
            seeMoreImageview = view.findViewById(R.id.seeMoreImageview);
            recyclerView = view.findViewById(R.id.recyclerView);
        }
    }

    public class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout loadingView;
        NativeAdLayout nativeAdLayout;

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
     * The removal runs later on the handler's thread; if recyclerView is null or in the middle of
     * a layout pass at that moment, nothing is removed and the call is not retried.
     */
    public void removeAt(final int position) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    // Make sure you're not updating the recyclerview when it's computing the layout or scroll
                    if (!recyclerView.isComputingLayout()) {
                        mSnaps.remove(position);
                        notifyItemRemoved(position);
                        // Rebinding from the removed position onward refreshes the rows that
                        // shifted up, since each Snap row passes its position to
                        // BgImageItemAdapter.
                        notifyItemRangeChanged(position, mSnaps.size());
                    }
                }
            }
        });
    }
}
