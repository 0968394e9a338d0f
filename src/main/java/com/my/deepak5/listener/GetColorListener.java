/*
 * Callback that passes a color name along with two integer positions.
 */
package com.my.deepak5.listener;

public interface GetColorListener {
    public void onColor(int pos, String colorName, int rawPos);
}
