/*
 * Holds one static helper that offers a picture file to a share chooser.
 */
package com.my.deepak5.changeBG;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shared actions of the background eraser.
 */
public class ConstantData {

	/** Offers the file to the apps that can receive a picture, through the app's FileProvider. */
	public static void shareFile(String path, Activity activity, String text) {
		// The authority must match a provider declared as the package name plus .provider, and the
		// file must lie inside that provider's configured folders, or getUriForFile throws.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Lets the chosen app read the content uri without needing storage access of its own.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, "Share"));
	}
}
