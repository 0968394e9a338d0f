/*
 * Gathers small static helpers for connectivity, toasts, logs, folder size and clearing, sharing
 * and rating the app, and builds the content server's addresses. Each content kind's address is
 * the base from content_server with the kind's folder appended. The base is read through the
 * application instance, so the address helpers need onCreate to have run.
 */
package com.my.deepak5.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.my.deepak5.BuildConfig;
import com.my.deepak5.R;
import com.my.deepak5.network.NetworkManager;

import java.io.File;

/**
 * Helpers shared by the poster maker's screens, and the addresses of the content server.
 */
public class MyUtils {

    /** Sent with every content request beside appKey. */
    public static final String keytoken = "deepak5";

    /** Picks the next row colour of the layers list (0 to 3). */
    public static int dragviewcolor = 0;

    /**
     * Same check as NetworkManager.isOnline.
     */
    public static boolean isConnectedToInternet(Context context) {
        return NetworkManager.isOnline(context);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void printLog(String tag, String message) {
        Log.d(tag, message);
    }

    /** The bytes of all files under dir. */
    public static long getDirectorySize(File dir) {
        // Adds file lengths and recurses into subfolders. For example, a.png of 100 bytes plus
        // sub/b.png of 50 bytes gives 150.
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for a non-folder or an unreadable folder, which counts as 0
        // bytes.
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getDirectorySize(file) : file.length();
            }
        }
        return size;
    }

    /** Deletes everything under dir; dir itself stays. */
    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // A folder is emptied first, because File.delete fails on a folder that still
                    // has files in it; failed deletes are ignored.
                    clearDirectory(file);
                }
                file.delete();
            }
        }
    }

    public static void ShareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The text shared is the app's store page, built from the package name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_app)));
    }

    public static void RateUs(Activity activity) {
        try {
            // Tries the store app first; with no app to handle market: links, it opens the store
            // page in a browser instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /** The app's version code: part of Glide's cache keys, so an update loads pictures anew. */
    public static int getVersionInfo() {
        return BuildConfig.VERSION_CODE;
    }

    /** The key of this app at the content server. */
    public static String appKey(Context context) {
        return context.getPackageName();
    }

    /** The content server's address, from the setting content_server. */
    public static String ApiKeyFiles() {
        // Needs MyApplication.onCreate to have run, or getInstance is null.
        return MyApplication.getInstance().getString(R.string.content_server);
    }

    public static String ApiKeyBg() {
        // Plain concatenation, so content_server must end in a slash: a base of …/api/ gives
        // …/api/background/.
        return ApiKeyFiles() + "background/";
    }

    public static String ApiKeySticker() {
        return ApiKeyFiles() + "sticker/";
    }

    public static String ApiKeyArt() {
        return ApiKeyFiles() + "art/";
    }
}
