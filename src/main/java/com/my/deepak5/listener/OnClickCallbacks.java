/*
 * Click callback whose method takes fixed types: two lists, a path, an Activity and an ID string.
 * Its type parameters don't appear in that method.
 */
package com.my.deepak5.listener;

import android.app.Activity;

import com.my.deepak5.model.BackgroundImage;

import java.util.ArrayList;

public interface OnClickCallbacks<T, P, A, V, Q> {
    public void onClickCallBack(ArrayList<String> type, ArrayList<BackgroundImage> backgroundImages,String path,Activity category,String uniquId);
}
