package com.my.deepak5.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.my.deepak5.R;
import com.my.deepak5.activity.StickerActivity;
import com.my.deepak5.listener.IntegerVersionSignature;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.AllConstants;
import com.my.deepak5.utils.MyUtils;
import com.my.deepak5.utils.PreferenceClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerSeeMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When cellLimit is positive it caps getItemCount; the constructor sets it to 0, so the whole
     * list is shown.
     */
    int cellSize, cellLimit, cellPadding;
    private static final String TAG = "StickerSeeMoreAdapter";
    ArrayList<BackgroundImage> category_list;
    Activity activity;
    /**
     * True means no download is running. It is shared by every row, cleared when a download starts
     * and set again in both download callbacks.
     */
    boolean isDownloadProgress = true;
    String color;
    PreferenceClass preferenceClass;

    public StickerSeeMoreAdapter(Activity activity, ArrayList<BackgroundImage> category_list, int cellSize, int cellPadding, String color) {
        this.activity = activity;
        this.category_list = category_list;
        this.cellSize = cellSize;
        this.cellPadding = cellPadding;
        this.cellLimit = 0;
        this.color = color;

        preferenceClass = new PreferenceClass(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Type 0 is a real sticker; any other type, which is 1 for null entries, gets the progress
        // layout.
        if (i == 0) {
            return new ViewHolder(inflater.inflate(R.layout.sticker_listrowwr, viewGroup, false));
        }
        return new LoadingHolder(inflater.inflate(R.layout.progress_view, viewGroup, false));
    }

    public int getItemViewType(int i) {
        // Null entries are the loading placeholders that addLoadingView appends.
        return this.category_list.get(i) == null ? 1 : 0;
    }

    public long getItemId(int i) {
        return i;
    }

    public int getItemCount() {
        int size = this.category_list.size();
        int i = this.cellLimit;
        // For example, 30 items with cellLimit 12 give 12, and cellLimit 0 gives all 30.
        return i > 0 ? Math.min(size, i) : size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, int i) {
        if (getItemViewType(i) == 0) {
            final BackgroundImage backgroundImage = this.category_list.get(i);
            // The full URL joins the base from MyUtils.ApiKeySticker() to the item's relative
            // image URL.
            String url = MyUtils.ApiKeySticker() + backgroundImage.getImage_url();

            Uri uri = Uri.parse(url);
            String[] parts = uri.getPath().split("/");
            // The second-to-last path segment names the folder, so the path /a/love/x.png gives
            // "love".
            String folderName = parts[parts.length - 2];
            String sdcardPath = preferenceClass.getString(AllConstants.sdcardPath);
            String fileName = getFileNameFromUrl(url);
            // The download uses this same layout, so whether the file exists is the only sign that
            // the sticker was downloaded.
            File file = new File(sdcardPath + "/cat/" + folderName + "/" + fileName);
            if (file.exists()) {
                ((ViewHolder) viewHolder1).downloadProgress.setVisibility(View.GONE);
                ((ViewHolder) viewHolder1).imgDownload.setVisibility(View.GONE);
                // The signature built from MyUtils.getVersionInfo() becomes part of Glide's cache
                // key, so cached entries are separated per version value.
                Glide.with(activity).load(file.getPath()).thumbnail(0.1f).apply((new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).signature(new IntegerVersionSignature(MyUtils.getVersionInfo())).dontAnimate().fitCenter().placeholder(R.drawable.no_image)).error(R.drawable.no_image)).into(((ViewHolder) viewHolder1).imageView);

            } else {
                ((ViewHolder) viewHolder1).downloadProgress.setVisibility(View.GONE);
                ((ViewHolder) viewHolder1).imgDownload.setVisibility(View.VISIBLE);
                Glide.with(activity).load(url).thumbnail(0.1f).apply((new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).signature(new IntegerVersionSignature(MyUtils.getVersionInfo())).dontAnimate().fitCenter().placeholder(R.drawable.no_image)).error(R.drawable.no_image)).into(((ViewHolder) viewHolder1).imageView);
            }
            // The isAdsDisabled preference hides the locks on every item; otherwise the locks show
            // only when is_pro equals 1.
            if (this.preferenceClass.getBoolean("isAdsDisabled", false)) {
                ((ViewHolder) viewHolder1).ivLock.setVisibility(View.GONE);
                ((ViewHolder) viewHolder1).imageViewLock.setVisibility(View.GONE);
            } else if (backgroundImage.getIs_pro() == 1) {
                ((ViewHolder) viewHolder1).ivLock.setVisibility(View.VISIBLE);
                ((ViewHolder) viewHolder1).imageViewLock.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) viewHolder1).ivLock.setVisibility(View.GONE);
                ((ViewHolder) viewHolder1).imageViewLock.setVisibility(View.GONE);
            }

            ((ViewHolder) viewHolder1).imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The offline check comes first and leaves the download flag untouched.
                    if (!NetworkConnectivityReceiver.isConnected()) {
                        Toast.makeText(activity, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only one download may run at a time, so a tap on any row while one is
                        // running just shows "Please wait..".
                        if (isDownloadProgress) {
                            isDownloadProgress = false;
                            ((ViewHolder) viewHolder1).downloadProgress.setVisibility(View.VISIBLE);
                            String url = MyUtils.ApiKeySticker() + backgroundImage.getImage_url();
                            String sdcardPath = preferenceClass.getString(AllConstants.sdcardPath);
                            // The folder path leaves out the file name because the download call
                            // takes the directory and the file name separately.
                            String folderPath = new File(sdcardPath + "/cat/" + folderName + "/").getPath();
                            String fileName = getFileNameFromUrl(url);
                            downloadSticker(url, folderPath, fileName);
                        } else {
                            Toast.makeText(activity, "Please wait..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            ((ViewHolder) viewHolder1).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = MyUtils.ApiKeySticker() + backgroundImage.getImage_url();
                    String sdcardPath = preferenceClass.getString(AllConstants.sdcardPath);
                    String fileName = getFileNameFromUrl(url);
                    File file = new File(sdcardPath + "/cat/" + folderName + "/" + fileName);
                    // A tap does nothing until the file exists locally, and the lock's visibility
                    // is passed on so the activity knows the item was locked.
                    if (file.exists()) {
                        ((StickerActivity) activity).itemSticker(category_list, file.getPath(), color, ((ViewHolder) viewHolder1).ivLock.getVisibility());
                    }
                }
            });

        }
    }

    public void addData(List<BackgroundImage> listItems) {
        // The adapter keeps the caller's list reference rather than a copy, so items the caller
        // adds to that list appear after this refresh.
        notifyDataSetChanged();
    }

    public void addLoadingView() {
        //add loading item
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                category_list.add(null);
                notifyItemInserted(category_list.size() - 1);
            }
        });
    }

    public void removeLoadingView() {
        //Remove loading item
        category_list.remove(category_list.size() - 1);
        // After the removal, the list size equals the index the placeholder had.
        notifyItemRemoved(category_list.size());
    }

    public void downloadSticker(String downloadUrl, String filePath, String fileName) {
        AndroidNetworking.download(downloadUrl, filePath, fileName)
                .build()
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Clearing the flag and refreshing every row lets the rebind find the new
                        // file and hide that row's download button.
                        isDownloadProgress = true;

                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError error) {
                        // The error path also clears the flag so that another download can start.
                        isDownloadProgress = true;
                        notifyDataSetChanged();
                        Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // Last path segment of the URL, without query string or fragment
    public static String getFileNameFromUrl(String url) {
        // For example, ".../love/x.png?v=2#top" gives "x.png".
        return url.substring(url.lastIndexOf('/') + 1).split("\\?")[0].split("#")[0];
    }

    /**
     * Holder for the null placeholder rows, which are never bound.
     */
    public class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, imageViewLock;
        /**
         * The download button, which is shown only when no local copy exists.
         */
        RelativeLayout imgDownload;
        /**
         * The tap target that hands a downloaded sticker to StickerActivity.
         */
        RelativeLayout layout;
        ProgressBar downloadProgress;
        ImageView ivLock;

        public ViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.item_image);
            imageViewLock = view.findViewById(R.id.imageViewLock);
            ivLock = view.findViewById(R.id.iv_lock);
            this.imgDownload = view.findViewById(R.id.imgDownload);
            this.layout = view.findViewById(R.id.lay);
            downloadProgress = view.findViewById(R.id.downloadProgress);
        }
    }

}
