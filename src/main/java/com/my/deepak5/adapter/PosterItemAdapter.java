/*
 * Renders one category's thumbnails inside a row of the home list, picking one of three item
 * layouts from the pager and horizontal flags fixed at construction. Positions 0 to 4 show a
 * Glide-loaded thumbnail with its ratio label and an optional pro lock badge. Any position above 4
 * instead shows a see-more card that calls the CustomItemClickListener. The lock badge follows the
 * "isAdsDisabled" preference and each poster's pro flag. The thumbnail's tap handler reads that
 * badge's visibility back to choose between PosterActivity.openInapp and openPosterActivity, so
 * mContext must be a PosterActivity.
 */
package com.my.deepak5.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.my.deepak5.R;
import com.my.deepak5.activity.PosterActivity;
import com.my.deepak5.listener.CustomItemClickListener;
import com.my.deepak5.model.poster_cat_data.PosterThumbFull;
import com.my.deepak5.utils.PreferenceClass;

import java.util.ArrayList;

public class PosterItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation and Glide, and cast to PosterActivity when a thumbnail is tapped.
     */
    Context mContext;
    boolean mHorizontal;
    boolean mPager;
    ArrayList<PosterThumbFull> posterThumbFulls;
    String ratio;
    CustomItemClickListener listener;
    /**
     * Forwarded with each post id to PosterActivity so the opened poster keeps its category.
     */
    int cat_id;
    /**
     * Read on every bind, so a change to "isAdsDisabled" shows on rows bound afterwards.
     */
    PreferenceClass preferenceClass;

    public PosterItemAdapter(Context context, int cat_id, boolean horizontal, boolean pager,
                             ArrayList<PosterThumbFull> posterThumbFulls, String ratio,
                             CustomItemClickListener listener) {
        mContext = context;
        this.cat_id = cat_id;
        mHorizontal = horizontal;
        mPager = pager;
        this.posterThumbFulls = posterThumbFulls;
        this.ratio = ratio;
        this.listener = listener;
        preferenceClass = new PreferenceClass(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // pager is tested before horizontal, so adapter_pager wins when both are true.
        // adapter_vertical is used only when both are false.
        if (mPager) {
            return new ViewHolder(inflater.inflate(R.layout.adapter_pager, parent, false));
        } else if (mHorizontal) {
            return new ViewHolder(inflater.inflate(R.layout.adapter, parent, false));
        } else {
            return new ViewHolder(inflater.inflate(R.layout.adapter_vertical, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Every position gets the same type, so all rows share the layout picked at creation. The
        // see-more versus image split is done at bind time by toggling visibility.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor; when it comes from PosterAdapter this is at
        // most six.
        return posterThumbFulls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // One holder layout serves both cases. Past index 4 the image card is hidden and the
        // see-more card shown, and the else branch restores the opposite state so a recycled
        // holder drops the old one. With six items only index 5 takes this branch.
        if (position > 4) {

            ((ViewHolder) viewHolder).imageView.setVisibility(View.INVISIBLE);
            ((ViewHolder) viewHolder).cardview_Seemore.setVisibility(View.VISIBLE);
            ((ViewHolder) viewHolder).cardview_Img.setVisibility(View.GONE);
            ((ViewHolder) viewHolder).cardview_Seemore.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // With no listener, taps on the see-more card do nothing.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        } else {
            ((ViewHolder) viewHolder).imageView.setVisibility(View.VISIBLE);
            ((ViewHolder) viewHolder).cardview_Seemore.setVisibility(View.GONE);
            ((ViewHolder) viewHolder).cardview_Img.setVisibility(View.VISIBLE);

            // thumbnail(0.1f) first shows a tenth-size version of the same image, then crossfades
            // to the full load, center-cropped at high priority.
            Glide.with(mContext)
                    .load(posterThumbFulls.get(position).getPost_thumb())
                    .transition(new DrawableTransitionOptions().crossFade())
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().centerCrop().priority(Priority.HIGH))
                    .listener(new RequestListener<Drawable>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide; the progress bar
                            // stays visible.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            ((ViewHolder) viewHolder).mProgressBar.setVisibility(View.GONE);
                            // Returning false lets Glide still place the drawable into imageView.
                            // The only added effect is hiding the progress bar.
                            return false;
                        }
                    }).into(((ViewHolder) viewHolder).imageView);
            // When "isAdsDisabled" is true the lock is hidden for every poster whatever its pro
            // flag. Otherwise the lock shows only when poster_is_pro is exactly 1.
            if (preferenceClass.getBoolean("isAdsDisabled", false)) {
                ((ViewHolder) viewHolder).ivLock.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).imageViewLock.setVisibility(View.GONE);
            } else if (posterThumbFulls.get(position).getPoster_is_pro() == 1) {
                ((ViewHolder) viewHolder).ivLock.setVisibility(View.VISIBLE);
                ((ViewHolder) viewHolder).imageViewLock.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) viewHolder).ivLock.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).imageViewLock.setVisibility(View.GONE);
            }
            ((ViewHolder) viewHolder).txtRatio.setText(posterThumbFulls.get(position).getPoster_ratio());
            ((ViewHolder) viewHolder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The route follows the lock as rendered: a visible lock opens the in-app
                    // purchase path, and any other state opens the poster editor path.
                    if (((ViewHolder) viewHolder).ivLock.getVisibility() == View.VISIBLE) {
                        ((PosterActivity) mContext).openInapp(posterThumbFulls.get(position).getPost_id(), cat_id);
                    } else {
                        ((PosterActivity) mContext).openPosterActivity(posterThumbFulls.get(position).getPost_id(), cat_id);
                    }
                }
            });
        }
    }

    /**
     * Holder for both thumbnail and see-more states; the card and lock views are toggled per bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardview_Img, cardview_Seemore;
        ImageView imageView, imageViewLock, ivLock;
        TextView txtRatio;
        ProgressBar mProgressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            imageViewLock = itemView.findViewById(R.id.imageViewLock);
            ivLock = itemView.findViewById(R.id.iv_lock);
            cardview_Img = itemView.findViewById(R.id.cardview_Img);
            cardview_Seemore = itemView.findViewById(R.id.cardview_Seemore);
            txtRatio = itemView.findViewById(R.id.txtRatio);
            mProgressBar = itemView.findViewById(R.id.progressBar1);
            // The holder's own click handler is empty; taps are handled by the listeners set in
            // onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
