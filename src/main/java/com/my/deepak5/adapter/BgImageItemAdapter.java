/*
 * Binds a list of BackgroundImage items into a RecyclerView as a short preview strip. The first
 * five positions show a Glide-loaded thumbnail, and every later position shows a "see more" card
 * that reports its position to the CustomItemClickListener. The pager and horizontal flags pick
 * one row layout for the whole adapter. Lock icons follow each item's pro flag unless the
 * "isAdsDisabled" preference is true. At tap time, the lock icon's visibility decides which
 * BgImageActivity method receives the full image URL, so the context must be a BgImageActivity or
 * the cast in the click handler throws.
 */
package com.my.deepak5.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.my.deepak5.R;
import com.my.deepak5.activity.BgImageActivity;
import com.my.deepak5.listener.CustomItemClickListener;
import com.my.deepak5.listener.OnClickCallbacks;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.utils.MyUtils;
import com.my.deepak5.utils.PreferenceClass;

import java.util.ArrayList;

public class BgImageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<BackgroundImage> backgroundImages;
    Context context;
    SharedPreferences preferences;
    int flagForActivity;
    /**
     * mPager takes precedence over mHorizontal when a row layout is chosen, so mHorizontal only
     * matters when mPager is false.
     */
    private boolean mHorizontal;
    private boolean mPager;
    CustomItemClickListener listener;
    private OnClickCallbacks<ArrayList<String>, Integer, String, Activity, String> mSingleCallback;

    PreferenceClass preferenceClass;
    /**
     * The list is kept by reference, and lastPosition is not used. flagForActivity picks what
     * a tap on an unlocked image does: 1 requests storage permission first, and any other value
     * opens the image directly.
     */
    public BgImageItemAdapter(Context context, boolean horizontal, boolean pager, ArrayList<BackgroundImage> list, int flagForActivity, int lastPosition, CustomItemClickListener listener) {
        mHorizontal = horizontal;
        this.backgroundImages = list;
        this.mPager = pager;
        this.context = context;
        this.flagForActivity = flagForActivity;
        this.listener = listener;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This store is read on every bind for the "isAdsDisabled" flag, so changing that
        // preference takes effect the next time rows are bound.
        preferenceClass = new PreferenceClass(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only one view type is ever returned, so the same layout serves every position; for
        // example pager=true with horizontal=true inflates adapter_pager, and pager=false with
        // horizontal=false inflates adapter_vertical.
        if (mPager) {
            viewHolder = new ViewHolder(inflater.inflate(R.layout.adapter_pager, parent, false));
        } else {
            if (mHorizontal) {
                viewHolder = new ViewHolder(inflater.inflate(R.layout.adapter, parent, false));
            } else {
                viewHolder = new ViewHolder(inflater.inflate(R.layout.adapter_vertical, parent, false));
            }

        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Every item is counted, including those past index 4, so a list of 8 shows five
        // thumbnails followed by three "see more" cards.
        return backgroundImages.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // Items after the fifth show a "see more" card instead of an image
        if (position > 4) {
            // Rows are recycled, so each branch resets all three visibilities; without this a
            // reused row could keep a thumbnail on a "see more" card or the reverse.
            ViewHolder myViewHolder = (ViewHolder) viewHolder;
            myViewHolder.imageView.setVisibility(View.INVISIBLE);
            myViewHolder.cardview_Seemore.setVisibility(View.VISIBLE);
            myViewHolder.cardview_Img.setVisibility(View.GONE);
            myViewHolder.cardview_Seemore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position captured at bind time is reported; for example a tap on the
                        // card at index 6 passes 6.
                        listener.onItemClick(position);
                    }
                }
            });
        } else {
            ViewHolder myViewHolder = (ViewHolder) viewHolder;
            myViewHolder.imageView.setVisibility(View.VISIBLE);
            myViewHolder.cardview_Seemore.setVisibility(View.GONE);
            myViewHolder.cardview_Img.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().priority(Priority.HIGH);

            // The preference is checked before the item flag: when isAdsDisabled is true both lock
            // views are hidden even for pro items, which also sends taps down the unlocked path
            // below.
            if (preferenceClass.getBoolean("isAdsDisabled", false)) {
                myViewHolder.ivLock.setVisibility(View.GONE);
                myViewHolder.imageViewLock.setVisibility(View.GONE);
            } else {
                // Only is_pro == 1 counts as locked; any other value is shown as free.
                if (backgroundImages.get(position).getIs_pro() == 1) {
                    myViewHolder.ivLock.setVisibility(View.VISIBLE);
                    myViewHolder.imageViewLock.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.ivLock.setVisibility(View.GONE);
                    myViewHolder.imageViewLock.setVisibility(View.GONE);
                }
            }

            String backgroundUrl = MyUtils.ApiKeyBg();
            String base_image_url = backgroundImages.get(position).getThumb_url();
            // The full image URL uses the same prefix as the thumbnail but the item's image_url,
            // and it is the value every tap passes to the activity.
            String full_image_url = MyUtils.ApiKeyBg() + backgroundImages.get(position).getImage_url();
            String finalUrl = backgroundUrl + base_image_url;
            // thumbnail(0.1f) first shows a copy at 10% of the size from the same request. Both
            // listener methods return false, so Glide still puts the drawable or error into
            // imageView itself. The progress bar is hidden only on success.
            Glide.with(context).load(finalUrl)
                    .thumbnail(0.1f)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ViewHolder myViewHolder = (ViewHolder) viewHolder;
                            myViewHolder.mProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(myViewHolder.imageView);

            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder myViewHolder = (ViewHolder) viewHolder;
                    // The lock view's visibility at tap time is read instead of the item flag, so
                    // the isAdsDisabled choice made in bind carries through. Locked rows always
                    // call itemClickBackground. Unlocked rows go through
                    // requestStorageSnapPermission only when flagForActivity is 1.
                    if (myViewHolder.ivLock.getVisibility() == View.VISIBLE) {
                        ((BgImageActivity) context).itemClickBackground(full_image_url, myViewHolder.ivLock.getVisibility());
                    } else {
                        if (flagForActivity == 1) {
                            ((BgImageActivity) context).requestStorageSnapPermission(full_image_url);
                        } else {
                            ((BgImageActivity) context).itemClickBackground(full_image_url, myViewHolder.ivLock.getVisibility());
                        }
                    }
                }
            });
        }

    }

    /**
     * One holder class serves all three layouts. iv_ration and txtRatio are hidden unconditionally
     * here, so every inflated layout needs those ids or construction throws. The row-level onClick
     * does nothing, so taps act only through imageView and cardview_Seemore.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView, iv_ration, ivLock, imageViewLock;
        TextView txtRatio;

        ProgressBar mProgressBar;
        CardView cardview_Img, cardview_Seemore;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            imageViewLock = itemView.findViewById(R.id.imageViewLock);
            ivLock = itemView.findViewById(R.id.iv_lock);
            cardview_Img = itemView.findViewById(R.id.cardview_Img);
            cardview_Seemore = itemView.findViewById(R.id.cardview_Seemore);
            iv_ration = itemView.findViewById(R.id.iv_ration);
            txtRatio = itemView.findViewById(R.id.txtRatio);
            mProgressBar = itemView.findViewById(R.id.progressBar1);
            iv_ration.setVisibility(View.GONE);
            txtRatio.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    public void setItemClickCallback(final OnClickCallbacks mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }
}
