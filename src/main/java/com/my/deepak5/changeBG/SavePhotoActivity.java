/*
 * Result screen that shows the saved image whose path arrives in the "path" extra, scaled to the
 * screen width. When "showTbg" is true a tiled background of the same size is drawn behind it. A
 * share button hands the file to ConstantData.shareFile on a worker thread behind a blocking
 * progress dialog. Home and the system back button both return to LandingActivity, while the
 * header back button only closes this screen.
 */
package com.my.deepak5.changeBG;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.my.deepak5.R;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class SavePhotoActivity extends RootActivity {

	ImageView btnHome, imgGallery, btnShare, imgMainPhoto,btnRateUs;
	String imagePath;
	/**
	 * From the showTbg extra; when true the tiled background is drawn behind the image.
	 */
	private boolean isPNG = false;
	/**
	 * Decoded bitmap, recycled in onDestroy.
	 */
	Bitmap imageBit;
	private boolean isSaved = false;
	RelativeLayout layMain;
	TextView headertext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_photo);
		bannerAdmob();
		imgMainPhoto = findViewById(R.id.imgMainPhoto);
		btnHome = findViewById(R.id.btnHome);
		imgGallery = findViewById(R.id.imgGallery);
		btnShare = findViewById(R.id.btnShare);
		btnRateUs = findViewById(R.id.btnRateUs);
		headertext = findViewById(R.id.tvHeader);
		
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("path");
		isPNG = intent.getBooleanExtra("showTbg", false);
		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Final so the posted Runnable below can read it.
		final int screenWidth = displaymetrics.widthPixels;
		layMain = findViewById(R.id.layMain);
		// Posted so it runs after layout. The image is resampled to the screen width.
		layMain.post(new Runnable() {
			@Override
			public void run() {
				try {
					imageBit = ImageUtils.getResampleImageBitmap(
							Uri.parse(imagePath), SavePhotoActivity.this, screenWidth);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// If resampling fails or returns null, the view loads the Uri itself, unscaled.
				if (imageBit != null) {
					imgMainPhoto.setImageBitmap(imageBit);
					if (isPNG) {
						ImageView imgTbg = findViewById(R.id.imgTbg);
						// The tile is sized to the decoded bitmap, for example 1080 by 1440, so it
						// covers exactly the area behind the image.
						imgTbg.setImageBitmap(ImageUtils.getTiledBitmap(
								SavePhotoActivity.this, R.drawable.tbg1,
								imageBit.getWidth(), imageBit.getHeight()));
					}
				} else {
					try {
						imgMainPhoto.setImageURI(Uri.parse(imagePath));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		findViewById(R.id.imgBtnBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only finishes, returning to whichever screen opened this one.
				finish();
			}
		});
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),LandingActivity.class);
				startActivity(intent);
				// Finishing after starting LandingActivity keeps this screen off the back stack.
				finish();
			}
		});
		imgGallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Indeterminate and not cancelable, so the user waits until sharing returns.
				final ProgressDialog ringProgressDialog = ProgressDialog.show(SavePhotoActivity.this, "",
						getString(R.string.plzwait), true);
				ringProgressDialog.setCancelable(false);
				// Sharing runs off the UI thread; a failure posts the error toast back to the UI
				// thread, and the dialog is dismissed in both cases.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							ConstantData.shareFile(new File(imagePath).getAbsolutePath(),
									SavePhotoActivity.this, "");
						} catch (Exception e) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(SavePhotoActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
								}
							});
						}
						ringProgressDialog.dismiss();
					}
				}).start();
			}
		});
		
		btnRateUs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rateUs();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back goes to the home screen rather than to the previous one.
		startActivity(new Intent(this, LandingActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		if (imageBit != null) {
			// Frees the bitmap's pixel memory and clears the field so it is not used after
			// recycling.
			imageBit.recycle();
			imageBit = null;
		}

		super.onDestroy();
	}
	private void bannerAdmob() {
	}

}
