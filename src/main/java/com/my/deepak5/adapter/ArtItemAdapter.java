/*
 * Shows up to six art thumbnails for one category inside a row of ArtAdapter, using a pager,
 * horizontal or vertical item layout. Each bind checks whether the image already exists in a
 * "cat/<category>" folder under the stored storage path: if so it is loaded from disk and can be
 * opened, otherwise it is loaded from its URL and a download button is shown. Downloads go through
 * AndroidNetworking one at a time, gated by a flag shared by all tiles of the adapter, and each
 * finished or failed download rebinds every tile so a new file is picked up. Positions above 4
 * become a "see more" tile that reports clicks to the listener. Image taps call back into the
 * hosting ArtActivity, so the context must be one.
 */
package com.my.deepak5.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.my.deepak5.R;
import com.my.deepak5.activity.ArtActivity;
import com.my.deepak5.listener.CustomItemClickListener;
import com.my.deepak5.listener.IntegerVersionSignature;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.AllConstants;
import com.my.deepak5.utils.MyUtils;
import com.my.deepak5.utils.PreferenceClass;

import java.io.File;
import java.util.ArrayList;

public class ArtItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * appPreference and preferenceClass are separate PreferenceClass instances on the same
     * context; the first supplies the storage path, the second the ads-disabled flag.
     */
    PreferenceClass appPreference;
    boolean mHorizontal, mPager;
    ArrayList<BackgroundImage> backgroundImages;
    Context mContext;
    int flagForActivity;
    String color;
    CustomItemClickListener listener;
    /**
     * True while no download is running; the flag belongs to the adapter, so one pending download
     * blocks downloads from every tile in this row.
     */
    boolean isDownloadProgress = true;
    PreferenceClass preferenceClass;
    SharedPreferences preferences;

    /**
     * pager selects the pager layout and takes priority over horizontal. color is only forwarded to
     * ArtActivity.
     */
    public ArtItemAdapter(Context context,
                          boolean horizontal,
                          boolean pager,
                          ArrayList<BackgroundImage> backgroundImages, int flagForActivity,
                          String color, CustomItemClickListener itemClickListener) {

        this.mHorizontal = horizontal;
        this.backgroundImages = backgroundImages;
        this.mPager = pager;
        this.mContext = context;
        this.flagForActivity = flagForActivity;
        appPreference = new PreferenceClass(mContext);
        this.color = color;
        listener = itemClickListener;
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        preferenceClass = new PreferenceClass(mContext);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        if (mPager) {
            viewHolder = new ViewHolder(inflater.inflate(R.layout.adapter_pager, viewGroup, false));
        } else if (mHorizontal) {
            viewHolder = new ViewHolder(inflater.inflate(R.layout.adapters, viewGroup, false));
        } else
            viewHolder = new ViewHolder(inflater.inflate(R.layout.adapter_vertical, viewGroup, false));

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type for every position, so all holders come from the one layout
        // chosen in onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return backgroundImages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final BackgroundImage backgroundImage = backgroundImages.get(position);
        // Index 5, the last of the at most six images ArtAdapter passes in, becomes the "see more"
        // tile; its image views are hidden but its BackgroundImage is still read.
        if (position > 4) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.rl_see_more.setVisibility(View.VISIBLE);
            holder.cardview_Img.setVisibility(View.GONE);

            holder.rl_see_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        } else {
            final ViewHolder holder = (ViewHolder) viewHolder;

            holder.rl_see_more.setVisibility(View.GONE);
            holder.cardview_Img.setVisibility(View.VISIBLE);

            // Lock icons are hidden on every tile when ads are disabled; otherwise only items
            // whose is_pro equals 1 show them.
            if (preferenceClass.getBoolean("isAdsDisabled", false)) {
                holder.ivLock.setVisibility(View.GONE);
                holder.imageViewLock.setVisibility(View.GONE);
            } else {
                if ((backgroundImages.get(position).getIs_pro() == 1)) {
                    holder.ivLock.setVisibility(View.VISIBLE);
                    holder.imageViewLock.setVisibility(View.VISIBLE);
                } else {
                    holder.ivLock.setVisibility(View.GONE);
                    holder.imageViewLock.setVisibility(View.GONE);
                }
            }
            String url = MyUtils.ApiKeyArt() + backgroundImage.getImage_url();
            String[] pathSegments = Uri.parse(url).getPath().split("/");
            // The category folder is the second-to-last path segment, e.g. path
            // "/art/flowers/rose.png" splits into "", "art", "flowers", "rose.png" and yields
            // "flowers".
            String categoryName = pathSegments[pathSegments.length - 2];

            holder.rl_see_more.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            String path = appPreference.getString(AllConstants.sdcardPath);
            String name = getFileNameFromUrl(url);
            File file = new File(path + "/cat/" + categoryName + "/" + name);
            if (file.exists()) {
                holder.imgDownload.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.GONE);
                // The signature built from the app version becomes part of Glide's cache key, so
                // cached thumbnails are reused only while that version stays the same.
                Glide.with(mContext)
                        .load(file.getPath())
                        .thumbnail(0.1f)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .signature(new IntegerVersionSignature(MyUtils.getVersionInfo()))
                                .dontAnimate()
                                  .fitCenter()
                                .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image))
                        .into(holder.imageView);
            } else {
                // Not yet downloaded: the remote image is shown and the download button offered,
                // with the progress bar hidden until a download starts.
                holder.imgDownload.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(url)
                        .thumbnail(0.1f)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .signature(new IntegerVersionSignature(MyUtils.getVersionInfo()))
                                .dontAnimate()
                                  .fitCenter()
                                .placeholder(R.drawable.no_image).error(R.drawable.no_image))
                        .into(holder.imageView);
            }

            holder.imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Connectivity is checked first, so offline taps only show a toast and leave
                    // the download flag untouched.
                    if (!NetworkConnectivityReceiver.isConnected()) {
                        Toast.makeText(mContext, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isDownloadProgress) {
                            // Cleared before the download starts; both downloadArt callbacks set
                            // it back.
                            isDownloadProgress = false;
                            holder.mProgressBar.setVisibility(View.VISIBLE);

                            String url = MyUtils.ApiKeyArt() + backgroundImage.getImage_url();
                            String path = appPreference.getString(AllConstants.sdcardPath);

                            // The target is the category directory; downloadArt receives the
                            // directory and the file name separately.
                            File file = new File(path + "/cat/" + categoryName + "/");
                            String name = getFileNameFromUrl(url);
                            holder.imgDownload.setVisibility(View.GONE);
                            // The progress bar shown above is not hidden here; the
                            // notifyDataSetChanged in downloadArt rebinds the tile, and the bind
                            // hides it.
                            downloadArt(url, file.getPath(), name);
                        } else {
                            Toast.makeText(mContext, "Please wait..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = MyUtils.ApiKeyArt() + backgroundImage.getImage_url();
                    String path = appPreference.getString(AllConstants.sdcardPath);
                    String name = getFileNameFromUrl(url);
                    File file = new File(path + "/cat/" + categoryName + "/" + name);
                    // Taps do nothing until the image has been downloaded; then the whole list,
                    // the local file path, the color and the lock icon's visibility value are
                    // passed to ArtActivity.itemArt.
                    if (file.exists()) {
                        ((ArtActivity) mContext).itemArt(backgroundImages, file.getPath(), color, holder.ivLock.getVisibility());
                    }
                }
            });
        }
    }

    public static String getFileNameFromUrl(String url) {
        String filename = url.substring(url.lastIndexOf('/') + 1); //this will give you the file name
        String[] urlParams = filename.split("\\?");
        filename = urlParams[0];
        String[] urlParam = filename.split("#");
        filename = urlParam[0];
        return filename;
    }

    public void downloadArt(String url, String path, String fileName) {

        // Both callbacks reset the gate and rebind every tile; after a success the rebind finds
        // the new file and moves the tile to the local branch.
        AndroidNetworking.download(url, path, fileName).build().startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                isDownloadProgress = true;
                notifyDataSetChanged();
            }

            @Override
            public void onError(ANError anError) {
                isDownloadProgress = true;
                notifyDataSetChanged();
                Toast.makeText(mContext, "Network Error", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView, imageViewLock, ivLock;
        CardView cardview_Img;
        ProgressBar mProgressBar;
        RelativeLayout imgDownload, rl_see_more;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            imageViewLock = view.findViewById(R.id.imageViewLock);
            ivLock = view.findViewById(R.id.iv_lock);
            cardview_Img = view.findViewById(R.id.cardview_Img);
            mProgressBar = view.findViewById(R.id.progressBar1);
            imgDownload = view.findViewById(R.id.imgDownload);
            rl_see_more = view.findViewById(R.id.rl_see_more);

            view.setOnClickListener(this);
        }

        /**
         * The row-level click does nothing; taps are handled by the listeners that
         * onBindViewHolder sets on imageView, imgDownload and rl_see_more.
         */
        @Override
        public void onClick(View view) {

        }
    }

}
