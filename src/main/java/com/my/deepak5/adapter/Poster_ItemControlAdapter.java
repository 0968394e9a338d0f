/*
 * Feeds a drag-and-drop list with one row per editor element, each item a pair of a stable id and
 * the element's view. The drag library holds the list as mItemList. Binding reads the pair at a
 * position: it colours the row and paints a snapshot of the element's view into the row's image.
 * The id in each pair lets the library follow rows while they move.
 */
package com.my.deepak5.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.my.deepak5.R;
import com.my.deepak5.utils.MyUtils;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

/**
 * The layers list of the poster editors: a row per element, showing a small picture of it, moved
 * by its grab handle. The rows take the colour chosen by MyUtils.dragviewcolor.
 */
public class Poster_ItemControlAdapter extends DragItemAdapter<Pair<Long, View>, Poster_ItemControlAdapter.ViewHolder> {

    /**
     * Row backgrounds; MyUtils.dragviewcolor picks one by its remainder modulo the array length,
     * so a value of 5 gives the second entry.
     */
    private static final int[] ROW_COLORS = {Color.parseColor("#E3F2FD"), Color.parseColor("#FFF3E0"),
            Color.parseColor("#E8F5E9"), Color.parseColor("#F3E5F5")};

    private final int mLayoutId;
    private final int mGrabHandleId;
    private final boolean mDragOnLongPress;

    public Poster_ItemControlAdapter(Context context, ArrayList<Pair<Long, View>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        // The library keeps this list as mItemList, and both binding and ids read it back by
        // position.
        setItemList(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View element = mItemList.get(position).second;
        holder.itemView.setBackgroundColor(ROW_COLORS[MyUtils.dragviewcolor % ROW_COLORS.length]);
        // A view that has not been laid out yet has zero size, and createBitmap would throw, so
        // such a row keeps the image it already had.
        if (element.getWidth() > 0 && element.getHeight() > 0) {
            Bitmap preview = Bitmap.createBitmap(element.getWidth(), element.getHeight(), Bitmap.Config.ARGB_8888);
            element.draw(new Canvas(preview));
            holder.preview.setImageBitmap(preview);
        }
    }

    @Override
    public long getUniqueItemId(int position) {
        // The first half of the pair is the id the drag list uses to tell rows apart while they
        // move, so each pair needs its own value.
        return mItemList.get(position).first;
    }

    class ViewHolder extends DragItemAdapter.ViewHolder {
        ImageView preview;

        ViewHolder(View itemView) {
            // The grab handle id and the long-press flag come from the adapter, so every row drags
            // the same way.
            super(itemView, mGrabHandleId, mDragOnLongPress);
            preview = itemView.findViewById(R.id.img_preview);
        }
    }
}
