/*
 * Gives the app's private files folder.
 */
package com.my.deepak5.utils;

import android.content.Context;

import java.io.File;

public class Configure {

    /** The app's own files folder, where downloaded fonts are kept under font/. */
    public static File GetFileDir(Context context) {
        return context.getFilesDir();
    }
}
