/*
 * Shows the full list of BackgroundImage items as thumbnail rows with a loading footer for paging.
 * A null entry in the list marks the footer: getItemViewType maps it to type 1 and the
 * progress_view layout, and addLoadingView and removeLoadingView append and remove an entry at the
 * end. Real items get a cached Glide thumbnail and lock icons driven by is_pro and the
 * "isAdsDisabled" preference. A tap passes the full image URL and the lock visibility to
 * BgImageActivity. addData only calls notifyDataSetChanged, so the rows shown always come from the
 * list held since construction.
 */
package com.my.deepak5.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.my.deepak5.R;
import com.my.deepak5.activity.BgImageActivity;
import com.my.deepak5.listener.IntegerVersionSignature;
import com.my.deepak5.listener.OnClickCallbacks;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.utils.MyUtils;
import com.my.deepak5.utils.PreferenceClass;

import java.util.ArrayList;
import java.util.List;

public class BgImageSeeMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = BgImageSeeMoreAdapter.class.getSimpleName();
    OnClickCallbacks<ArrayList<String>, Integer, String, Activity, String> mSingleCallback;
    Activity context;
    ArrayList<BackgroundImage> category_list;
    PreferenceClass preferenceClass;


    public BgImageSeeMoreAdapter(Activity context, ArrayList<BackgroundImage> list) {
        this.context = context;
        preferenceClass = new PreferenceClass(context);
        category_list = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 is a real image row; any other type gets the progress footer.
        if (viewType == 0) {
            viewHolder = new ViewHolder(inflater.inflate(R.layout.background_image_listrow, parent, false));
        } else {
            viewHolder = new LoadingHolder(inflater.inflate(R.layout.progress_view, parent, false));
        }
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (category_list == null) {
            return 0;
        }
        return category_list.size();
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever rows are inserted or removed ahead of
        // it.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // Footer rows have nothing to bind, so only type 0 is filled in.
        if (getItemViewType(position) == 0) {
            ViewHolder mViewHolder = (ViewHolder) viewHolder;
            // The download progress and imgDownload views are hidden on every bind, so recycled
            // rows never show them.
            mViewHolder.downloadProgress.setVisibility(View.GONE);

            // Same lock rule as the preview adapter: isAdsDisabled hides both lock views for all
            // items; otherwise only is_pro == 1 shows them.
            if (preferenceClass.getBoolean("isAdsDisabled", false)) {
                mViewHolder.ivLock.setVisibility(View.GONE);
                mViewHolder.imageViewLock.setVisibility(View.GONE);
            } else {
                if (category_list.get(position).getIs_pro() == 1) {
                    mViewHolder.ivLock.setVisibility(View.VISIBLE);
                    mViewHolder.imageViewLock.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.ivLock.setVisibility(View.GONE);
                    mViewHolder.imageViewLock.setVisibility(View.GONE);
                }
            }

            String backgroundUrl = MyUtils.ApiKeyBg();
            String base_image_url = category_list.get(position).getThumb_url();
            String full_image_url = MyUtils.ApiKeyBg() + category_list.get(position).getImage_url();
            String finalUrl = backgroundUrl + base_image_url;

            mViewHolder.imgDownload.setVisibility(View.GONE);
            // Glide caches every form of the image on disk and keys it with an
            // IntegerVersionSignature from MyUtils.getVersionInfo(), so a different value there
            // makes cached thumbnails miss and be fetched again. override(200, 200) with fitCenter
            // bounds the decoded size, and no_image covers both loading and failure.
            Glide.with(context)
                    .load(finalUrl)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(new IntegerVersionSignature(MyUtils.getVersionInfo()))
                            .dontAnimate()
                            .override(200, 200) // Pass height width of the image.
                            .fitCenter()
                            .placeholder(R.drawable.no_image)
                            .error(R.drawable.no_image))
                    .into(mViewHolder.imageView);

            mViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder mViewHolder = (ViewHolder) viewHolder;
                    // The lock visibility is read when the tap happens. A NullPointerException
                    // from the call is printed and the tap is dropped.
                    try {
                        ((BgImageActivity) context).itemClickBackground(full_image_url, mViewHolder.ivLock.getVisibility());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the footer; for example, with 10 images plus one trailing null, only
        // position 10 reports type 1.
        return category_list.get(position) == null ? 1 : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, imageViewLock, ivLock;
        RelativeLayout imgDownload;
        ProgressBar downloadProgress;
        ConstraintLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.thumbnail_image);
            imageViewLock = itemView.findViewById(R.id.imageViewLock);
            ivLock = itemView.findViewById(R.id.iv_lock);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            layout = itemView.findViewById(R.id.main);
            downloadProgress = itemView.findViewById(R.id.downloadProgress);

        }


    }

    /**
     * Holds the progress_view footer row, which has no views to bind.
     */
    public class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {

            super(itemView);
        }
    }

    public void addData(List<BackgroundImage> data) {
        notifyDataSetChanged();

    }

    public void removeLoadingView() {
        // Whatever entry is last gets removed, so it must be the null added by addLoadingView; on
        // an empty list the index is -1 and remove throws. The new size equals the removed index:
        // for example, 11 entries become 10 and index 10 is reported.
        category_list.remove(category_list.size() - 1);
        notifyItemRemoved(category_list.size());
    }

    public void addLoadingView() {
        // Posting to a Handler defers the insert to a later turn of the message loop, which keeps
        // RecyclerView from being notified in the middle of a scroll or layout pass.
        // removeLoadingView acts at once, so calling it before this posted insert runs removes a
        // real item instead of the footer.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                category_list.add(null);
                notifyItemInserted(category_list.size() - 1);
            }
        });
    }


    public void setItemClickCallback(final OnClickCallbacks mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }


}
