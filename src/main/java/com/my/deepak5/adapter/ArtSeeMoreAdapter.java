/*
 * Shows a grid of BackgroundImage entries, each drawn from a local copy if one exists or else from
 * its remote URL with a download button. The local copy lives at the saved sdcard path plus "cat",
 * the URL's second-to-last path segment and the URL file name. onBindViewHolder, the download
 * click and the item click each build this path the same way, so they agree on where a file is. A
 * finished or failed download rebinds every row, which then sees the file and hides the button.
 * Null entries in category_list render as a progress row; addLoadingView and removeLoadingView add
 * and remove them.
 */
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
import com.my.deepak5.activity.ArtActivity;
import com.my.deepak5.listener.IntegerVersionSignature;
import com.my.deepak5.model.BackgroundImage;
import com.my.deepak5.network.NetworkConnectivityReceiver;
import com.my.deepak5.utils.AllConstants;
import com.my.deepak5.utils.MyUtils;
import com.my.deepak5.utils.PreferenceClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArtSeeMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ArtSeeMoreAdapter";
    Activity activity;
    ArrayList<BackgroundImage> category_list;
    /**
     * Adapter-wide flag, not per row: true means no download is running, so only one download can
     * run at a time across the whole grid; it is cleared on click and reset in both
     * DownloadListener callbacks.
     */
    boolean isDownloadProgress = true;
    int cellSize, cellPadding;
    /**
     * Zero, as set in the constructor, means getItemCount applies no cap; any positive value
     * limits the visible count.
     */
    int cellLimit;
    String color;
    PreferenceClass preferenceClass;

    public ArtSeeMoreAdapter(Activity activity, ArrayList<BackgroundImage> imageCategoryList, int cellSize, int padding, String color) {
        category_list = imageCategoryList;
        this.activity = activity;
        this.cellSize = cellSize;
        this.cellPadding = padding;
        cellLimit = 0;
        this.color = color;
        preferenceClass = new PreferenceClass(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 0) {
            view = inflater.inflate(R.layout.sticker_listrowwr, parent, false);
            viewHolder = new ViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.progress_view, parent, false);
            viewHolder = new LoadingHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder that addLoadingView appends, so it gets the
        // progress layout (type 1); every other entry is type 0.
        return category_list.get(position) == null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        int count = category_list.size();
        if (cellLimit > 0) {
            // With 25 entries and a cellLimit of 9, only the first 9 are shown.
            return Math.min(count, cellLimit);
        }
        return count;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            final BackgroundImage categorySticker = category_list.get(position);
            String imgUrl = MyUtils.ApiKeyArt() + categorySticker.getImage_url();

            // The second-to-last path segment of the URL is the category folder name
            Uri uri = Uri.parse(imgUrl);
            // For a path "/a/flowers/rose.png" the split gives ["", "a", "flowers", "rose.png"],
            // so index length-2 is "flowers"; a path with no slash gives a one-element array and
            // index -1 throws.
            String[] pathSegments = uri.getPath().split("/");
            final String categoryName = pathSegments[pathSegments.length - 2];
            String sdcardPath = preferenceClass.getString(AllConstants.sdcardPath);
            String findFileName = getFileNameFromUrl(imgUrl);
            // The two click listeners below rebuild this exact path; if one changes and the others
            // do not, a downloaded file will not be found on bind or on tap.
            File newfile = new File(sdcardPath + "/" + "cat" + "/" + categoryName + "/" + findFileName);

            // Both branches hide the progress bar, since a rebind after a download should not keep
            // the spinner; only the download button's visibility depends on whether the file is on
            // disk.
            if (newfile.exists()) {
                ((ViewHolder) holder).downloadProgress.setVisibility(View.GONE);
                ((ViewHolder) holder).imgDownload.setVisibility(View.GONE);

                // The signature is built from MyUtils.getVersionInfo(), so Glide's cached entries
                // change whenever that value changes instead of being reused across it.
                Glide.with(activity)
                        .load(newfile.getPath())
                        .thumbnail(0.1f)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .signature(new IntegerVersionSignature(MyUtils.getVersionInfo())).dontAnimate().fitCenter().placeholder(R.drawable.no_image)
                                .error(R.drawable.no_image))
                        .into(((ViewHolder) holder).imageView);
            } else {
                ((ViewHolder) holder).downloadProgress.setVisibility(View.GONE);
                ((ViewHolder) holder).imgDownload.setVisibility(View.VISIBLE);

                Glide.with(activity)
                        .load(imgUrl)
                        .thumbnail(0.1f)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .signature(new IntegerVersionSignature(MyUtils.getVersionInfo())).dontAnimate().fitCenter().placeholder(R.drawable.no_image)
                                .error(R.drawable.no_image))
                        .into(((ViewHolder) holder).imageView);
            }

            // When the "isAdsDisabled" preference is true both lock icons are hidden whatever
            // getIs_pro returns; otherwise they show only for entries whose getIs_pro is 1.
            if (preferenceClass.getBoolean("isAdsDisabled", false)) {
                ((ViewHolder) holder).ivLock.setVisibility(View.GONE);
                ((ViewHolder) holder).imageViewLock.setVisibility(View.GONE);
            } else {
                if (categorySticker.getIs_pro() == 1) {
                    ((ViewHolder) holder).ivLock.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).imageViewLock.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).ivLock.setVisibility(View.GONE);
                    ((ViewHolder) holder).imageViewLock.setVisibility(View.GONE);
                }
            }

            // Download Button
            ((ViewHolder) holder).imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkConnectivityReceiver.isConnected()) {
                        // Check-and-clear of the shared flag: a second tap anywhere while a
                        // download runs only shows the "Please wait.." toast.
                        if (isDownloadProgress) {
                            isDownloadProgress = false;
                            ((ViewHolder) holder).downloadProgress.setVisibility(View.VISIBLE);
                            String imgUrl = MyUtils.ApiKeyArt() + categorySticker.getImage_url();
                            String sdcardPath = preferenceClass.getString(AllConstants.sdcardPath);

                            // Only the directory goes here; the file name from getFileNameFromUrl
                            // is passed separately, so the file lands at the same path the bind
                            // code checks.
                            String dirPath = new File(sdcardPath + "/" + "cat" + "/" + categoryName + "/").getPath();
                            downloadSticker(imgUrl, dirPath, getFileNameFromUrl(imgUrl));
                        } else {
                            Toast.makeText(activity, "Please wait..", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Download Complete Item and Send To Activity
            ((ViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imgUrl = MyUtils.ApiKeyArt() + categorySticker.getImage_url();
                    String sdcardPath = preferenceClass.getString(AllConstants.sdcardPath);
                    String findFileName = getFileNameFromUrl(imgUrl);
                    File newfile = new File(sdcardPath + "/" + "cat" + "/" + categoryName + "/" + findFileName);
                    // Taps on entries not yet downloaded do nothing; the activity only ever
                    // receives a path that exists.
                    if (newfile.exists()) {
                        String imgPath = newfile.getPath();
                        ((ArtActivity) activity).itemArt(category_list, imgPath, color, ((ViewHolder) holder).ivLock.getVisibility());
                    }
                }
            });
        }
    }

    public void addData(List<BackgroundImage> stickerList) {
        // Reads nothing from stickerList; it only refreshes from category_list, the same list
        // object passed to the constructor, so callers must have put new entries into that list
        // first.
        notifyDataSetChanged();
    }

    // Add a null item to the end of the RecyclerView
    public void addLoadingView() {
        // The add runs in a posted Runnable so it happens after the current callback, such as a
        // scroll listener, returns rather than while the RecyclerView may be in layout.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                category_list.add(null);
                notifyItemInserted(category_list.size() - 1);
            }
        });
    }

    // Remove the last item which is null (remember the null item is from the addLoadingView())
    public void removeLoadingView() {
        // Expects the last entry to be the null from addLoadingView; on an empty list this throws,
        // and if the post from addLoadingView has not run yet a real entry is removed.
        category_list.remove(category_list.size() - 1);
        // After removal size() equals the old last index: with 11 entries index 10 is removed, the
        // size becomes 10 and position 10 is reported.
        notifyItemRemoved(category_list.size());
    }

    /**
     * Runs asynchronously through AndroidNetworking; the file is written into dirPath under
     * findFileName, and completion is only seen through the listener.
     */
    public void downloadSticker(String imgUrl, String dirPath, String findFileName) {
        AndroidNetworking.download(imgUrl, dirPath, findFileName)
                .build()
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        isDownloadProgress = true;
                        // Rebinding every row lets each one re-check its file, so the finished
                        // item hides its download button and becomes tappable.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANError error) {
                        isDownloadProgress = true;
                        notifyDataSetChanged();
                        Toast.makeText(activity, "Network Error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public static String getFileNameFromUrl(String imgUrl) {
        // Get the file name from the URL
        String fileName = imgUrl.substring(imgUrl.lastIndexOf('/') + 1);
        // For ".../flowers/rose.png?v=2#top" the text after the last slash is "rose.png?v=2#top";
        // splitting off the query and then the fragment leaves "rose.png".
        return fileName.split("\\?")[0].split("#")[0];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they move when entries are inserted or removed rather than staying
        // with an item.
        return position;
    }

    public class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView imageViewLock;
        ImageView ivLock;
        RelativeLayout imgDownload;
        ProgressBar downloadProgress;
        RelativeLayout layout;

        public ViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.item_image);
            imageViewLock = view.findViewById(R.id.imageViewLock);
            ivLock = view.findViewById(R.id.iv_lock);
            imgDownload = view.findViewById(R.id.imgDownload);
            layout = view.findViewById(R.id.lay);
            downloadProgress = view.findViewById(R.id.downloadProgress);
        }
    }
}
