/*
 * Callback with two overloads: one passes a Bitmap, the other a Uri with background, color, filter
 * and category ints and a blur flag.
 */
package com.my.deepak5.listener;

import android.graphics.Bitmap;
import android.net.Uri;

public interface GetSnapListenerData {
    public void onSnapFilter(Bitmap bitmap);

    public void onSnapFilter(Uri uri, int backgroundId, int color, int filterId, int category, boolean visibleBlur);
}
