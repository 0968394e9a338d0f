/*
 * Feeds a grid of saved designs. getView sizes each cell from the design's ratio at the width
 * given to the constructor, then loads the thumbnail file with Glide into a reused or new
 * ImageView.
 */
package com.my.deepak5.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.my.deepak5.R;
import com.my.deepak5.model.TemplateInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of saved designs: each cell shows a design's thumbnail at the given width and its ratio's
 * height.
 */
public class PosterWorkEditAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<TemplateInfo> templateList;
    private final int width;

    public PosterWorkEditAdapter(Activity activity, ArrayList<TemplateInfo> templateList, String catName, int width) {
        this.activity = activity;
        this.templateList = templateList;
        this.width = width;
    }

    @Override
    public int getCount() {
        return templateList.size();
    }

    @Override
    public Object getItem(int position) {
        return templateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The stored template id serves as the row id.
        return templateList.get(position).getTEMPLATE_ID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when the grid offers one; cells are always plain ImageViews.
        ImageView thumb = convertView == null ? new ImageView(activity) : (ImageView) convertView;
        TemplateInfo design = templateList.get(position);
        String[] ratio = design.getRATIO().split(":");
        // Height is the width times H over W: width 300 and ratio "9:16" give round(300 * 16 / 9)
        // = 533.
        thumb.setLayoutParams(new AbsListView.LayoutParams(width,
                Math.round(width * Float.parseFloat(ratio[1]) / Float.parseFloat(ratio[0]))));
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The disk cache is skipped, so each bind decodes the local file again; the placeholder
        // shows until the file is decoded.
        Glide.with(activity).load(new File(design.getTHUMB_URI()))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.no_image))
                .into(thumb);
        return thumb;
    }
}
