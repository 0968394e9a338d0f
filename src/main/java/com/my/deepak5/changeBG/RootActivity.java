/*
 * Base activity that gives subclasses a camera and storage permission check and two shortcuts into
 * MyUtils.
 */
package com.my.deepak5.changeBG;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.my.deepak5.utils.MyUtils;

/**
 * Base of the eraser's home and saved-photo screens: permissions, rating and sharing the app.
 */
public class RootActivity extends AppCompatActivity {

	private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

	/** True when the camera and storage are granted; otherwise asks for them and returns false. */
	public boolean permissionRequest() {
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				// Requests all three permissions at once, with request code 1, as soon as any one
				// is missing. The answer arrives later through onRequestPermissionsResult, so
				// false means the request is pending, not that it was refused.
				ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
				return false;
			}
		}
		return true;
	}

	public void rateUs() {
		MyUtils.RateUs(this);
	}

	public void shareApp() {
		MyUtils.ShareApp(this);
	}
}
