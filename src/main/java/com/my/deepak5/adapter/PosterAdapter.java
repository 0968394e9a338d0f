/*
 * Drives the poster home screen's vertical list from one mixed list of rows. Position 0 is always
 * a header of shortcut buttons, a null entry is a loading spinner, and the string "Ads" is a
 * native ad slot. Any other entry is cast to Snap1 and shown as a titled row holding a horizontal
 * PosterItemAdapter strip. getItemViewType inspects the shared list on every call, so creation and
 * binding follow whatever the list holds at that moment. Taps on a category row go back to
 * PosterActivity.itemClickSeeMoreAdapter, so the hosting Activity must be a PosterActivity. Paging
 * is signalled by appending a trailing null with addLoadingView and dropping it with
 * removeLoadingView.
 */
package com.my.deepak5.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.my.deepak5.R;
import com.my.deepak5.activity.BgImageActivity;
import com.my.deepak5.activity.MyPosterActivity;
import com.my.deepak5.activity.PosterActivity;
import com.my.deepak5.activity.PosterWorkEditActivity;
import com.my.deepak5.activity.SettingActivity;
import com.my.deepak5.adsmedia.NativeFbAds1;
import com.my.deepak5.listener.CustomItemClickListener;
import com.my.deepak5.model.poster_cat_data.PosterThumbFull;
import com.my.deepak5.model.poster_cat_data.Snap1;
import com.my.deepak5.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GravitySnapHelper.SnapListener {

    /**
     * Holds the very list object passed to the constructor, so entries the caller appends to its
     * own list show up here once a notify call is made. Index 0 is reserved for the header and its
     * element is never read.
     */
    public ArrayList<Object> mSnaps;
    Activity activity;

    public PosterAdapter(Activity mActivity, ArrayList<Object> objects) {
        mSnaps = objects;
        activity = mActivity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type codes are 5 for the header, 1 for a category row, 2 for a native ad, and
        // anything else (0 for null entries) for the loading spinner.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 5) {
            return new AllLayoutHolder(layoutInflater.inflate(R.layout.activity_all_layer, parent, false));
        } else if (viewType == 1) {
            return new ViewHolder(layoutInflater.inflate(R.layout.adapter_snap, parent, false));
        } else if (viewType == 2) {
            return new UnifiedNativeAdViewHolder(layoutInflater.inflate(R.layout.activity_fb_native_ads1, parent, false));
        } else {
            return new LoadingHolder(layoutInflater.inflate(R.layout.progress_view, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return mSnaps.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Checked first so the header wins at index 0 whatever element sits there, even null or
        // "Ads".
        if (position == 0) {
            viewType = 5;
        } else if (mSnaps.get(position) == null) {
            viewType = 0;
        } else if (mSnaps.get(position).equals("Ads")) {
            viewType = 2;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (getItemViewType(position) == 1) {

            // Any non-null entry other than "Ads" outside index 0 must be a Snap1, or this cast
            // throws ClassCastException.
            Snap1 snap = (Snap1) mSnaps.get(position);

            // An empty category hides its content layout but still occupies a row. The following
            // lines clear any fling listener left on a recycled inner list and give it a fresh
            // horizontal LinearLayoutManager on every bind.
            if (snap.getPosterThumbFulls().size() == 0) {
                ((ViewHolder) holder).llItem.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).llItem.setVisibility(View.VISIBLE);
            }
            ((ViewHolder) holder).snapTextView.setText(snap.getText());
            ((ViewHolder) holder).recyclerView.setOnFlingListener(null);
            ((ViewHolder) holder).recyclerView.setLayoutManager(
                    new LinearLayoutManager(((ViewHolder) holder).recyclerView.getContext(),
                            RecyclerView.HORIZONTAL, false));

            ArrayList<PosterThumbFull> posterThumbFullArrayList = new ArrayList<>();
            // Caps the strip at six thumbnails. With 10 posters, indexes 0 to 5 are copied;
            // PosterItemAdapter then shows 0 to 4 as images and turns index 5 into its see-more
            // card.
            boolean total_size = (snap.getPosterThumbFulls().size() >= 6);
            if (total_size) {
                for (int i = 0; i < 6; i++) {
                    posterThumbFullArrayList.add(snap.getPosterThumbFulls().get(i));
                }
            } else {
                // With fewer than six posters the category's own list is passed as it is, without
                // copying. With 4 posters the strip shows four images and no see-more card.
                posterThumbFullArrayList = snap.getPosterThumbFulls();
            }
            PosterItemAdapter mSnapAdapter;

            // horizontal is true only for exactly START, END or CENTER_HORIZONTAL, and pager only
            // for exactly CENTER, since these are plain equality tests on the gravity int.
            // PosterItemAdapter lets pager take precedence when choosing a layout.
            mSnapAdapter = new PosterItemAdapter(activity, snap.getCat_id(),
                    snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END
                            || snap.getGravity() == Gravity.CENTER_HORIZONTAL,
                    snap.getGravity() == Gravity.CENTER, posterThumbFullArrayList, snap.getRatio(),
                    new CustomItemClickListener() {
                        // Fired by the strip's see-more card. It opens the see-more screen with
                        // the category's full poster list, not the six-item copy.
                        @Override
                        public void onItemClick(int mPosition) {

                            ((PosterActivity) activity).itemClickSeeMoreAdapter(snap.getPosterThumbFulls(), snap.getCat_id(), snap.getText(), snap.getRatio());
                        }
                    });
            ((ViewHolder) holder).recyclerView.setAdapter(mSnapAdapter);

            ((ViewHolder) holder).seeMoreImageview.setOnClickListener(new View.OnClickListener() {
                // The row's arrow opens the same see-more screen with the same arguments as the
                // strip's see-more card.
                @Override
                public void onClick(View v) {
                    ((PosterActivity) activity).itemClickSeeMoreAdapter(snap.getPosterThumbFulls(), snap.getCat_id(), snap.getText(), snap.getRatio());
                }
            });
        } else if (getItemViewType(position) == 2) {

            UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
            // A fresh NativeFbAds1 load starts on every bind, including when a recycled ad row
            // scrolls back into view. The holder supplies the ad container and its loading view.
            new NativeFbAds1().loadNativeAd(activity, adHolder.getAdView(), adHolder.getLoadingView(), false);

        } else if (getItemViewType(position) == 5) {
            // Each header button launches a screen or calls a MyUtils helper with the adapter's
            // Activity. The listeners are reassigned on every bind.
            AllLayoutHolder mAllLayoutHolder = (AllLayoutHolder) holder;
            mAllLayoutHolder.imgSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, SettingActivity.class));
                }
            });
            mAllLayoutHolder.imgCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, BgImageActivity.class));
                }
            });
            mAllLayoutHolder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, PosterWorkEditActivity.class));
                }
            });
            mAllLayoutHolder.imgSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, MyPosterActivity.class));
                }
            });
            mAllLayoutHolder.imgMoreapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mAllLayoutHolder.imgRateus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtils.RateUs(activity);
                }
            });
            mAllLayoutHolder.imgShareapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtils.ShareApp(activity);
                }
            });
        }
    }

    @Override
    public void onSnap(int position) {

    }

    /**
     * Holder for one category row: the title, the see-more arrow, the inner horizontal
     * RecyclerView, and the layout hidden when the category is empty.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView snapTextView;
        ImageView seeMoreImageview;
        RecyclerView recyclerView;
        LinearLayout llItem;

        ViewHolder(View itemView) {
            super(itemView);
            snapTextView = itemView.findViewById(R.id.snapTextView);
            seeMoreImageview = itemView.findViewById(R.id.seeMoreImageview);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            llItem = itemView.findViewById(R.id.ll_item);
        }

    }

    /**
     * Appends without notifying RecyclerView, so the caller must issue a notify call afterwards
     * for the row to appear.
     */
    public void addSnap(@NonNull Snap1 snap) {
        mSnaps.add(snap);
    }

    /**
     * Only triggers a full rebind. loadMoreItem is not read, so new rows appear only if they were
     * already added to the list shared with the constructor.
     */
    public void addData(List<Object> loadMoreItem) {
        notifyDataSetChanged();
    }

    /**
     * Posts the insert to the calling thread's Looper instead of running it now, so it happens
     * after the current callback, such as a scroll listener, has returned. new Handler() needs the
     * calling thread to have a Looper.
     */
    public void addLoadingView() {
        //Add loading item
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSnaps.add(null);
                // After appending, size - 1 is the index of the new null row: with 7 rows the null
                // lands at index 6.
                notifyItemInserted(mSnaps.size() - 1);
            }
        });
    }

    /**
     * Drops the last entry at once and assumes it is the null added by addLoadingView. On an empty
     * list, remove(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoadingView() {
        //Remove loading item
        mSnaps.remove(mSnaps.size() - 1);
        // After removal the size equals the removed index: 8 entries shrink to 7, and index 7 is
        // reported gone.
        notifyItemRemoved(mSnaps.size());
    }


    public class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View view) {
            super(view);
        }
    }


    /**
     * Holder for an ad row. getAdView returns the NativeAdLayout under its FrameLayout supertype.
     */
    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdLayout native_ad_container;
        RelativeLayout loadingView;

        UnifiedNativeAdViewHolder(View view) {
            super(view);

            loadingView = view.findViewById(R.id.loading_view);
            native_ad_container = view.findViewById(R.id.native_ad_container);
        }

        public FrameLayout getAdView() {
            return native_ad_container;
        }

        public RelativeLayout getLoadingView() {
            return loadingView;
        }
    }

    /**
     * Holder for the position 0 header. Each field is one shortcut button wired in
     * onBindViewHolder.
     */
    public class AllLayoutHolder extends RecyclerView.ViewHolder {

        ImageView imgSetting, imgCreate, imgEdit, imgSave, imgMoreapp, imgShareapp, imgRateus;

        public AllLayoutHolder(@NonNull View itemView) {
            super(itemView);
            imgSetting = itemView.findViewById(R.id.imgSetting);
            imgCreate = itemView.findViewById(R.id.imgCreate);
            imgEdit = itemView.findViewById(R.id.imgEdit);
            imgSave = itemView.findViewById(R.id.imgSave);
            imgMoreapp = itemView.findViewById(R.id.imgMoreapp);
            imgShareapp = itemView.findViewById(R.id.imgShareapp);
            imgRateus = itemView.findViewById(R.id.imgRateus);
        }
    }
}
