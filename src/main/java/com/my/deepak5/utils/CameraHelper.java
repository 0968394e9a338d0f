/*
 * Starts the camera to take one picture and returns the address that the picture will be written
 * to.
 */
package com.my.deepak5.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class CameraHelper {

    /**
     * Starts the camera for a result, writing to a new file in the cache; returns that file's
     * FileProvider uri, which the result is read from.
     */
    public static Uri captureImage(Context context, int requestCode) {
        // The time in milliseconds makes each call's file name new, so an earlier picture is not
        // overwritten.
        File file = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".provider"; FileProvider throws if no provider
        // with that authority covers the cache folder.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        // The context must be an Activity, because the start below casts it to one.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, requestCode);
        return uri;
    }
}
