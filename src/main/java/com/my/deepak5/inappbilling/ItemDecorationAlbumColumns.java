/*
 * Sets the gaps around each cell of a RecyclerView grid with mGridSize columns, which must be
 * positive. Items keep equal widths, and the gap between columns equals the spacing. Only the
 * first row gets no top gap, no item gets a bottom gap, and the outer sides of the edge columns
 * get no space.
 */
package com.my.deepak5.inappbilling;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {
    private int mSizeGridSpacingPx;
    private int mGridSize;

    /**
     * Set by a first-column item and read by the next one, so this relies on items being measured
     * in adapter order.
     */
    private boolean mNeedLeftSpacing = false;

    public ItemDecorationAlbumColumns(int mSizeGridSpacingPx, int mGridSize) {
        this.mSizeGridSpacingPx = mSizeGridSpacingPx;
        this.mGridSize = mGridSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int spacingPx = mSizeGridSpacingPx;
        // Item width once the spacing between all columns is taken out of the row
        int itemWidth = (int) ((parent.getWidth() - (mGridSize - 1) * (float) spacingPx) / mGridSize);
        // Space left over in each column next to the item
        int leftRequiredSpace = parent.getWidth() / mGridSize - itemWidth;

        if(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition()<mGridSize){
            outRect.top=0;
        }else{
            outRect.top=spacingPx;
        }

        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() % mGridSize == 0) {
            outRect.left = 0;
            outRect.right = leftRequiredSpace;
            mNeedLeftSpacing = true;
        } else if ((((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.right = 0;
            outRect.left = leftRequiredSpace;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            outRect.left = spacingPx - leftRequiredSpace;
            if ((((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() + 2) % mGridSize == 0) {
                outRect.right = spacingPx - leftRequiredSpace;
            } else {
                outRect.right = spacingPx / 2;
            }
        } else if ((((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() + 2) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.left = spacingPx / 2;
            outRect.right = spacingPx - leftRequiredSpace;
        } else {
            mNeedLeftSpacing = false;
            outRect.left = spacingPx / 2;
            outRect.right = spacingPx / 2;
        }

        outRect.bottom = 0;

    }
}
