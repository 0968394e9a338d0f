/*
 * Callback that passes a category, a position, a path and a lutPath string.
 */
package com.my.deepak5.listener;

public interface GetSnapListenerS {
    public void onSnapFilter(int category, int pos, String path, String lutPath);
}
