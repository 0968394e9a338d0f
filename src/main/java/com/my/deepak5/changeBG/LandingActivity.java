/*
 * Home screen that gets a picture from the camera or gallery and hands its Uri to
 * BackgroundCropActivty as the intent data. The Uri lives in the static selectedImageUri, which is
 * set before the camera launches and read back in onActivityResult. The "needForTut" flag in the
 * MyPrefs preferences is shared with the crop screen: when it is true this screen shows a tutorial
 * dialog whose OK button opens the crop screen on a bundled picture. The help dialog can reset the
 * preferences to replay that tutorial.
 */
package com.my.deepak5.changeBG;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.core.content.FileProvider;

import com.my.deepak5.R;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class LandingActivity extends RootActivity {

	/**
	 * Preference file name; the crop screen must use the same name to see the needForTut flag.
	 */
	private static final String MyPREFERENCES = "MyPrefs";
	private static final int SELECT_PICTURE_FROM_CAMERA = 906;
	private static final int SELECT_PICTURE_FROM_GALLERY = 907;
	/**
	 * Static, so the chosen Uri survives recreation of this activity while the process lives,
	 * which matters because the camera result carries no Uri of its own.
	 */
	public static Uri selectedImageUri;
	/**
	 * Camera output file, kept so onDestroy can delete it.
	 */
	private File tempFile = null;
	SharedPreferences sharedpreferences;
	private boolean isTutOpen = true;
	/**
	 * Set to the crop screen on each path that opens it.
	 */
	Class destinationActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing_home_activity);
		findViewById(R.id.layHelp).setOnClickListener(new DialogHelp());
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		// A missing key reads as true, so the tutorial shows until the flag is stored false.
		// Clearing the prefs in DialogYesClick brings it back.
		isTutOpen = sharedpreferences.getBoolean("needForTut", true);
		if (isTutOpen) {
			int theme;
			// API 14 and up get the device default dialog theme; older devices fall back to the
			// plain dialog theme.
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				theme = android.R.style.Theme_DeviceDefault_Dialog;
			} else {
				theme = android.R.style.Theme_Dialog;
			}
			AlertDialog dialog = new AlertDialog.Builder(this, theme).setTitle(
					getResources().getString(R.string.tut_title))
					.setMessage(getResources().getString(R.string.tut_msg))
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.ok),
							new DialogOkClick()).create();
			// The animation is set on the window attributes before show() so it applies when the
			// dialog first appears.
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
			dialog.show();
		}
		findViewById(R.id.tvTC)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the web page in a browser; any exception, such as no app able to
						// view it, is swallowed so the tap does nothing instead of crashing.
						try {
							Intent i = new Intent("android.intent.action.VIEW");
							i.setData(Uri
									.parse("https://www.google.co.in/"));
							startActivity(i);
						} catch (Exception e) {

						}
					}
				});

		findViewById(R.id.layCamera)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// permissionRequest() comes from RootActivity; while it returns false the
						// tap does nothing.
						if (!permissionRequest()) {
							return;
						}
						Intent in = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the photo into this fixed file, so each capture
						// overwrites the previous temp.jpg.
						tempFile = new File(
								Environment.getExternalStorageDirectory(),
								"temp.jpg");
						try {
							tempFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (tempFile != null) {
							selectedImageUri = Uri.fromFile(tempFile);
							if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.N) {
								in.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, selectedImageUri);
							} else {
								in.putExtra(
										android.provider.MediaStore.EXTRA_OUTPUT,
										FileProvider
												.getUriForFile(
														getApplicationContext(),
														getApplicationContext()
																.getPackageName()
																.concat(".provider"),
														tempFile));


							}
							// The result comes back in onActivityResult under
							// SELECT_PICTURE_FROM_CAMERA.
							startActivityForResult(in,
									SELECT_PICTURE_FROM_CAMERA);
						}
					}
				});
		findViewById(R.id.layGallery)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!permissionRequest()) {
							return;
						}
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_PICK);
						startActivityForResult(
								Intent.createChooser(intent, getResources().getString(R.string.select_picture)),
								SELECT_PICTURE_FROM_GALLERY);
					}
				});
		findViewById(R.id.layMyCreation)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the permission check runs here; once it passes, the tap has no
						// further effect.
						if (!permissionRequest()) {
							return;
						}
					}
				});
		findViewById(R.id.layRateUs)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						rateUs();
					}
				});
		findViewById(R.id.layShareApp)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareApp();
					}
				});
		// Called once at creation too, with its result ignored.
		permissionRequest();
		bannerAdmob();
	}


	/**
	 * The crop screen needs the current image Uri as its data; any other destination starts with a
	 * bare intent.
	 */
	void gotoNext(Class dest) {
		if (dest == BackgroundCropActivty.class) {
			Intent in = new Intent(this, BackgroundCropActivty.class);
			in.setData(selectedImageUri);
			startActivity(in);
		} else {
			startActivity(new Intent(this, dest));
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick does nothing, leaving the user on this screen.
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE_FROM_GALLERY) {
				// Gallery picks deliver their Uri in the result intent.
				selectedImageUri = data.getData();
				destinationActivity = BackgroundCropActivty.class;
				Intent in = new Intent(this, BackgroundCropActivty.class);
				in.setData(selectedImageUri);
				startActivity(in);
			} 
			// Camera results reuse the Uri stored before launch, since the photo was written to
			// tempFile.
			if (requestCode == SELECT_PICTURE_FROM_CAMERA) {
				destinationActivity = BackgroundCropActivty.class;
				Intent in = new Intent(this, BackgroundCropActivty.class);
				in.setData(selectedImageUri);
				startActivity(in);
			}
		} 
	}

	/**
	 * OK button of the first-run tutorial dialog; it sends the crop screen the bundled icon
	 * picture.
	 */
	class DialogOkClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The crop screen runs as a tutorial while needForTut is true; it stores false when the
			// tutorial is skipped or finished.
			sharedpreferences.edit().putBoolean("needForTut", true).commit();
			// Points at the bundled tutorial picture by its resource id under this package's
			// android.resource URI.
			selectedImageUri = Uri.parse("android.resource://"
					+ getPackageName() + "/" + R.drawable.icon);
			destinationActivity = BackgroundCropActivty.class;
			Intent in = new Intent(LandingActivity.this,
					BackgroundCropActivty.class);
			in.setData(selectedImageUri);
			startActivity(in);
		}
	}

	@Override
	public void onBackPressed() {
		// Closes this screen instead of returning to any earlier one.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removes the camera temp file once this screen is destroyed.
		if (tempFile != null && tempFile.exists())
			tempFile.delete();
		super.onDestroy();
	}

	/**
	 * Help button handler; Yes replays the tutorial, and No has a null listener, so it only closes
	 * the dialog.
	 */
	class DialogHelp implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int theme;
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				theme = android.R.style.Theme_DeviceDefault_Dialog;
			} else {
				theme = android.R.style.Theme_Dialog;
			}
			AlertDialog dialog = new AlertDialog.Builder(LandingActivity.this, theme)
					.setTitle(getResources().getString(R.string.help))
					.setIcon(R.drawable.icon)
					.setMessage(getResources().getString(R.string.msg_help))
					.setPositiveButton(
							getResources().getString(R.string.yes),
							new DialogYesClick())
					.setNegativeButton(
							getResources().getString(R.string.no),
							null).create();
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
			dialog.show();
		}

		class DialogYesClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Editor editor = sharedpreferences.edit();
				// clear() wipes every value in MyPrefs, not just the tutorial flag.
				editor.clear();
				// needForTut true makes the crop screen replay the tutorial.
				editor.putBoolean("needForTut", true);
				editor.commit();
				// Same bundled picture the first-run tutorial uses, so the replay starts from the
				// same image.
				selectedImageUri = Uri.parse("android.resource://"
						+ getPackageName() + "/" + R.drawable.icon);
				destinationActivity = BackgroundCropActivty.class;
				Intent in = new Intent(LandingActivity.this,
						BackgroundCropActivty.class);
				in.setData(selectedImageUri);
				startActivity(in);
			}
		}
	}

	private void bannerAdmob() {
	}
}
