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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.my.deepak5.R;
import com.my.deepak5.activity.StickerActivity;
import com.my.deepak5.listener.CustomItemClickListener;
import com.my.deepak5.listener.IntegerVersionSignature;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.AllConstants;
import com.my.deepak5.utils.MyUtils;
import com.my.deepak5.utils.PreferenceClass;

import java.io.File;
import java.util.ArrayList;

public class StickerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    CustomItemClickListener listener;
    Context mContext;
    boolean mHorizontal;
    /**
     * True while no download is running; it is cleared when one starts and set again on completion
     * or error.
     */
    boolean isDownloadProgress = true;


    /**
     * Used for the sdcard base path; preferenceClass below is used for the ads-disabled flag.
     */
    PreferenceClass appPreference;

    int flagForActivity;

    PreferenceClass preferenceClass;

    /**
     * The "white" or "colored" style from StickerAdapter, passed on when a sticker is picked.
     */
    String color;
    boolean mPager;
    ArrayList<BackgroundImage> backgroundImages;
    SharedPreferences preferences;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        ImageView imageView;
        ImageView imageViewLock;
        ImageView ivLock;

        CardView cardview_Img;
        ProgressBar mProgressBar;

        RelativeLayout imgDownload;

        RelativeLayout rl_see_more;


        public ViewHolder(View v) {
            super(v);

            imageView = v.findViewById(R.id.imageView);
            imageViewLock = v.findViewById(R.id.imageViewLock);
            ivLock = v.findViewById(R.id.iv_lock);
            cardview_Img = v.findViewById(R.id.cardview_Img);
            mProgressBar = v.findViewById(R.id.progressBar1);
            imgDownload = v.findViewById(R.id.imgDownload);
            rl_see_more = v.findViewById(R.id.rl_see_more);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public StickerItemAdapter(Context context, boolean mHorizontal, boolean mPager, ArrayList<BackgroundImage> backgroundImages, int flagForActivity, String color, CustomItemClickListener listener) {

        this.mHorizontal = mHorizontal;
        this.backgroundImages = backgroundImages;
        this.mPager = mPager;
        this.mContext = context;
        this.flagForActivity = flagForActivity;
        this.appPreference = new PreferenceClass(context);
        this.color = color;
        this.listener = listener;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        preferenceClass = new PreferenceClass(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;


        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        // The pager flag wins over the horizontal flag; with neither set, the vertical layout is
        // used.
        if (mPager) {
            holder = new ViewHolder((layoutInflater.inflate(R.layout.adapter_pager, parent, false)));

        } else {
            holder = mHorizontal ? new ViewHolder((layoutInflater.inflate(R.layout.adapters, parent, false))) : new ViewHolder((layoutInflater.inflate(R.layout.adapter_vertical, parent, false)));

        }
        return holder;
    }


    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return backgroundImages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {


        BackgroundImage bgImageList = backgroundImages.get(position);

        // Only positions above 4 become the see-more tile, so with six entries the sixth image is
        // not shown and its slot holds the tile.
        if (position > 4) {


            final ViewHolder bgViewHolder = (ViewHolder) holder;


            bgViewHolder.imageView.setVisibility(View.INVISIBLE);
            bgViewHolder.rl_see_more.setVisibility(View.VISIBLE);
            bgViewHolder.cardview_Img.setVisibility(View.GONE);


            bgViewHolder.rl_see_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        // Reports the tile's position; StickerAdapter's listener answers by
                        // clicking its see-more icon.
                        listener.onItemClick(position);
                    }

                }
            });

        } else {


            final ViewHolder bGImagesViewHolder = (ViewHolder) holder;
            bGImagesViewHolder.rl_see_more.setVisibility(View.GONE);
            bGImagesViewHolder.cardview_Img.setVisibility(View.VISIBLE);

            // With ads disabled, no lock icon shows, whatever the image's pro value.
            if (preferenceClass.getBoolean("isAdsDisabled", false)) {
                bGImagesViewHolder.ivLock.setVisibility(View.GONE);
                bGImagesViewHolder.imageViewLock.setVisibility(View.GONE);
            } else {

                // Only a pro value of exactly 1 shows the lock icons.
                if (backgroundImages.get(position).getIs_pro() == 1) {

                    bGImagesViewHolder.ivLock.setVisibility(View.VISIBLE);
                    bGImagesViewHolder.imageViewLock.setVisibility(View.VISIBLE);

                } else {

                    bGImagesViewHolder.ivLock.setVisibility(View.GONE);
                    bGImagesViewHolder.imageViewLock.setVisibility(View.GONE);

                }
            }
            // The full URL is the MyUtils.ApiKeySticker() prefix followed by the image's relative
            // URL.
            String imageUrl = MyUtils.ApiKeySticker() + bgImageList.getImage_url();
            Uri uri = Uri.parse(imageUrl);

            String[] pathSegments = uri.getPath().split("/");


            // The second-to-last path segment names the category folder: a path "/a/love/x.png"
            // splits into "", "a", "love", "x.png", giving "love".
            final String categoryName = pathSegments[pathSegments.length - 2];

            bGImagesViewHolder.rl_see_more.setVisibility(View.GONE);
            bGImagesViewHolder.imageView.setVisibility(View.VISIBLE);


            String sdcard = appPreference.getString(AllConstants.sdcardPath);
            String fileName = getFileNameFromUrl(imageUrl);

            // The local copy path is built the same way in the bind, download and tap code, so all
            // three must stay in step.
            File file = new File(sdcard + "/cat/" + categoryName + "/" + fileName);


            // A downloaded file hides both the download button and the progress bar.
            if (file.exists()) {

                bGImagesViewHolder.imgDownload.setVisibility(View.GONE);
                bGImagesViewHolder.mProgressBar.setVisibility(View.GONE);

                // Glide's cache key includes the version signature, so cached entries stored under
                // a different version value are not reused.
                Glide.with(mContext)
                        .load(file.getPath())
                        .thumbnail(0.1f)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .signature(new IntegerVersionSignature(MyUtils.getVersionInfo()))
                                .dontAnimate()
                                .fitCenter()
                                .placeholder(R.drawable.no_image)
                                .error(R.drawable.no_image))
                        .into(bGImagesViewHolder.imageView);


            } else {

                // Without a local copy, the remote image is shown as a preview and the download
                // button is offered.
                bGImagesViewHolder.imgDownload.setVisibility(View.VISIBLE);
                bGImagesViewHolder.mProgressBar.setVisibility(View.GONE);


                Glide.with(mContext)
                        .load(imageUrl)
                        .thumbnail(0.1f)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .signature(new IntegerVersionSignature(MyUtils.getVersionInfo()))
                                .dontAnimate()
                                .fitCenter()
                                .placeholder(R.drawable.no_image)
                                .error(R.drawable.no_image))
                        .into(bGImagesViewHolder.imageView);

            }


            bGImagesViewHolder.imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (NetworkConnectivityReceiver.isConnected()) {

                        // One download at a time per adapter; further taps only show a wait
                        // message until it ends.
                        if (isDownloadProgress) {
                            isDownloadProgress = false;

                            // The progress bar is hidden again by the full rebind that follows
                            // completion or error.
                            bGImagesViewHolder.mProgressBar.setVisibility(View.VISIBLE);

                            String imageUrl1 = MyUtils.ApiKeySticker() + bgImageList.getImage_url();
                            String sdcard = appPreference.getString(AllConstants.sdcardPath);

                            File f = new File(sdcard + "/cat/" + categoryName + "/");
                            String fileName = getFileNameFromUrl(imageUrl1);


                            bGImagesViewHolder.imgDownload.setVisibility(View.GONE);

                            // The directory and file name are passed separately, because the
                            // download call takes them as two arguments.
                            downloadSticker(imageUrl1, f.getPath(), fileName);
                        } else {
                            Toast.makeText(mContext, "Please wait..", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(mContext, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();

                    }

                }
            });


            bGImagesViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String imageUrl = MyUtils.ApiKeySticker() + bgImageList.getImage_url();
                    String sdcard = appPreference.getString(AllConstants.sdcardPath);
                    String fileName = getFileNameFromUrl(imageUrl);

                    File file = new File(sdcard + "/cat/" + categoryName + "/" + fileName);

                    // Only downloaded stickers can be picked; mContext must be a StickerActivity,
                    // or the cast throws.
                    if (file.exists()) {

                        ((StickerActivity) mContext).itemSticker(backgroundImages, file.getPath(), color, bGImagesViewHolder.ivLock.getVisibility());

                    }

                }
            });

        }
    }

    public static String getFileNameFromUrl(String url) {
        int slashIndex = url.lastIndexOf('/');
        String filename = url.substring(slashIndex + 1);

// strip query parameters
        filename = filename.split("\\?")[0];

// strip fragment identifiers
        return filename.split("#")[0];
    }


    public void downloadSticker(String url, String filePath, String fileName) {


        // Writes the downloaded file as filePath/fileName.
        AndroidNetworking.download(url, filePath, fileName)
                .build()
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {


                        // Rebinding all rows makes the downloaded row find its file and switch to
                        // the local copy.
                        isDownloadProgress = true;
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onError(ANError error) {

                        // On failure the flag is released too, and the rebind shows the download
                        // button again because the file is still missing.
                        isDownloadProgress = true;
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "Network Error", Toast.LENGTH_SHORT).show();

                    }
                });
    }

}
