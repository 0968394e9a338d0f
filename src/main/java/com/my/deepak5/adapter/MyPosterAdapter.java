/*
 * Feeds an AdapterView with thumbnails of local image files held in a File array. Each file is
 * loaded with Glide with disk caching turned off. Each cell has a delete icon whose tap calls the
 * registered OnClickCallback with that cell's position. setItemClickCallback must be called before
 * any delete tap, because the listener calls mSingleCallback without a null check.
 */
package com.my.deepak5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.my.deepak5.R;
import com.my.deepak5.listener.OnClickCallback;

import java.io.File;
import java.util.ArrayList;

public class MyPosterAdapter extends BaseAdapter {
    Context mContext;
    File[] listFile;
    OnClickCallback<ArrayList<String>, Integer, String, Context> mSingleCallback;
    int screenWidth;

    public MyPosterAdapter( Context mContext, File[] listFile, int screenWidth) {
        this.mContext = mContext;
        this.listFile = listFile;
        this.screenWidth=screenWidth;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view is reused together with its tagged holder; view lookups happen only when
        // a new view is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the layout params of the item's root element are
            // not applied.
            convertView = layoutInflater.inflate(R.layout.grid_itemthumb, null);
            holder.imageview = convertView.findViewById(R.id.image);
            holder.imgDeletePoster = convertView.findViewById(R.id.imgDeletePoster);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image view's id becomes its position, replacing the R.id.image id from the layout.
        holder.imageview.setId(position);
        holder.imgDeletePoster.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(listFile[position])
                .thumbnail(0.1f)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image))

                .into(holder.imageview);
        // The listener is set again on every getView, so a recycled cell reports its current
        // position; for example a cell reused for index 3 passes 3.
        holder.imgDeletePoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSingleCallback.onClickCallBack(null, position, "", mContext);
            }
        });
        return convertView;
    }

    public int getCount() {
        // The count comes straight from the array, so a null array throws here.
        return this.listFile.length;
    }

    /**
     * getItem and getItemId give no per-row data: null and 0 for every index.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public void setItemClickCallback(final OnClickCallback mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }

    class ViewHolder {
        ImageView imageview,imgDeletePoster;

        ViewHolder() {
        }
    }
}
