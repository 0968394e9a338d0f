/*
 * No-argument callback; implementers decide what onLoadMore does.
 */
package com.my.deepak5.listener;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
