/*
 * Scroll listener that asks for the next page when a downward scroll leaves at most
 * visibleThreshold items past the last visible one. isLoading stops further requests until
 * setLoaded() is called after the page has been added.
 */
package com.my.deepak5.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.deepak5.listener.OnLoadMoreListener;

/**
 * Asks for the next page when a scroll down brings the end of the list within a few rows, once
 * until setLoaded() says the page arrived.
 */
public class RecyclerView_LoadMore_ScrollAdapter extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 5;
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private final LinearLayoutManager mLayoutManager;

    public RecyclerView_LoadMore_ScrollAdapter(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
            // On a grid the threshold counts rows, so 5 rows of 3 spans becomes 15 items.
            visibleThreshold *= ((GridLayoutManager) layoutManager).getSpanCount();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and scrolls with no vertical movement never load.
        if (dy <= 0 || isLoading || mOnLoadMoreListener == null) {
            return;
        }
        // With 40 items and a threshold of 5, the request fires once the last visible position
        // reaches 35.
        if (mLayoutManager.findLastVisibleItemPosition() + visibleThreshold >= mLayoutManager.getItemCount()) {
            isLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }
}
