/*
 * Callback that reports a clicked item by its position.
 */
package com.my.deepak5.listener;

public interface CustomItemClickListener {
    public void onItemClick(int position);
}
