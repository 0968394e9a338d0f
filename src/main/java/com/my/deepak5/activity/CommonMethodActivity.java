/*
 * Shared base for the poster screens. retryListRequest reruns a failed list request until a
 * per-activity count reaches three, and showListError then replaces the spinner with a toast.
 * showPermissionDialog sends the user to this app's own page in system settings. makeStickerDir
 * prepares the picture folders and records their location in preferences.
 */
package com.my.deepak5.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.my.deepak5.R;
import com.my.deepak5.utils.AllConstants;
import com.my.deepak5.utils.PreferenceClass;

import java.io.File;

/**
 * Base of the picker and list screens: the app's picture folder, the way to a denied permission
 * and what a failed list request leads to.
 */
public class CommonMethodActivity extends AppCompatActivity {

    /**
     * Counts every failure passed to retryListRequest over this activity's life, across all
     * requests that use it.
     */
    private int failedRequests;

    /** A failed list request is sent again at most twice; then the spinner gives way to a message. */
    public void retryListRequest(Runnable request, View spinner) {
        // Pre-increment: failures one and two run the request again, and the third (count 3) shows
        // the message, so a request is tried three times in all.
        if (++failedRequests < 3) {
            request.run();
        } else {
            showListError(spinner, R.string.check_internet_msg);
        }
    }

    /** Hides the list's spinner and tells why the list stays empty. */
    public void showListError(View spinner, int message) {
        spinner.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Tells that a permission is needed and offers the app's settings page, where it is granted. */
    public void showPermissionDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_msg)
                .setPositiveButton(R.string.go_to_settings, (dialog, which) -> {
                    dialog.cancel();
                    // The package URI makes settings open this app's own page rather than the
                    // general app list.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    startActivityForResult(intent, 101);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    /** Creates the app's picture folder with its bg and cat folders and stores it as sdcardPath. */
    public void makeStickerDir() {
        File dir = new File(getExternalFilesDir(null), getString(R.string.app_name));
        // mkdirs also creates the shared parent folder, so dir needs no call of its own.
        new File(dir, "bg").mkdirs();
        new File(dir, "cat").mkdirs();
        new PreferenceClass(this).putString(AllConstants.sdcardPath, dir.getPath());
    }
}
