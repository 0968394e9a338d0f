/*
 * Lets the user feather the edges of a cut-out photo and save it as a PNG or as a JPG with a logo,
 * at one of three resolutions. The cut-out and the source photo come from static fields of
 * BackgroundCropActivty. The seek bar value is used as a blur radius that softens the cut-out's
 * alpha and refills it with pixels of the resampled original photo. Saving runs in order: format
 * dialog, resolution dialog, then a worker thread that resamples the original at the chosen
 * longest side, combines it with the scaled cut-out through ImageUtils.bitmapmasking and writes
 * the file. When the progress dialog is dismissed, the screen either opens SavePhotoActivity or
 * shows the resolution choices again.
 */
package com.my.deepak5.changeBG;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory.Options;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.my.deepak5.R;

import java.io.File;
import java.io.FileOutputStream;

public class SmoothCropedPhotoActivity extends Activity implements OnClickListener {

	private ImageView imgTempBackGround, imgMainImage;

	/**
	 * Screen size in pixels; onCreate subtracts 105 dp from height, and both values size the tiled
	 * background.
	 */
	private int width = 0, height = 0;
	/**
	 * Starts as the screen width and is overwritten with the longest side of each chosen save
	 * size.
	 */
	public static int dimension = 0;
	/**
	 * Original photo resampled to the cut-out's width; blurBitmapProcessing replaces it with a
	 * copy of the cut-out's exact size.
	 */
	private Bitmap orgBit;
	/**
	 * Cut-out currently shown, possibly blurred; the save methods briefly replace it with the
	 * full-size result and then restore the preview version.
	 */
	public static Bitmap bitmap;

	private RelativeLayout layMain;
	private SeekBar seekBar;
	private String filename;

	/**
	 * Each canSave flag keeps its resolution button usable until that size has been picked once;
	 * inPNG holds the chosen format.
	 */
	private boolean canSaveMax, canSaveHigh, canSaveNormal, inPNG = true;
	/**
	 * Written by the worker thread and read by the progress dialog's dismiss listener.
	 */
	private boolean saved = false;
	LinearLayout layOutLogo;
	/**
	 * Snapshot of the logo layout, drawn only onto JPG output.
	 */
	private Bitmap logo = null;
	Class destinationActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		
		setContentView(R.layout.activity_smooth_photo);

		imgTempBackGround = findViewById(R.id.imgTbg);
		imgMainImage = findViewById(R.id.main_img);
		
		layMain = findViewById(R.id.layMain);
		layOutLogo = findViewById(R.id.logo_ll);

		try {

			// The cut-out's width is the target size, so orgBit roughly matches the preview; on
			// failure the trace is printed and onCreate carries on.
			orgBit = ImageUtils.getResampleImageBitmap(
					BackgroundCropActivty.selectedImageUri,
					SmoothCropedPhotoActivity.this,
					BackgroundCropActivty.bitmap.getWidth());

			bitmap = BackgroundCropActivty.bitmap;

		} catch (Exception e) {
			e.printStackTrace();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;

		height -= ImageUtils.dpToPx(this, 105);

		dimension = width;

		int drawableId = R.drawable.tbg;
		
		// Values 2 to 6 pick tbg1 to tbg5; any other value, such as 0 or 1, keeps tbg.
		if (BackgroundCropActivty.curBgType == 2) {
			drawableId = R.drawable.tbg1;
		} else if (BackgroundCropActivty.curBgType == 3) {
			drawableId = R.drawable.tbg2;
		} else if (BackgroundCropActivty.curBgType == 4) {
			drawableId = R.drawable.tbg3;
		} else if (BackgroundCropActivty.curBgType == 5) {
			drawableId = R.drawable.tbg4;
		} else if (BackgroundCropActivty.curBgType == 6) {
			drawableId = R.drawable.tbg5;
		}
		final int finalDrawableId = drawableId;
		// Posting defers setting both images until the runnable runs on the UI thread after
		// onCreate returns.
		layMain.post(new Runnable() {

			@Override
			public void run() {
				imgTempBackGround.setImageBitmap(ImageUtils.getTiledBitmap(
						SmoothCropedPhotoActivity.this, finalDrawableId,
						width, height));
				imgMainImage.setImageBitmap(bitmap);

			}
		});

		// Add gestures on photo
		MultiTouchListener multiTouchListener = new MultiTouchListener()
				.enableRotation(true);
		imgMainImage.setOnTouchListener(multiTouchListener);

		seekBar = findViewById(R.id.seekbar);
		seekBar.setProgress(0);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

				// Each blur starts again from the unblurred cut-out, so moving the bar never
				// stacks blurs; progress 15 means radius 15, and 0 restores the plain cut-out.
				if (seekBar.getProgress() == 0) {

					bitmap = BackgroundCropActivty.bitmap;
					imgMainImage.setImageBitmap(bitmap);
				} else {
					bitmap = blurBitmapProcessing(BackgroundCropActivty.bitmap,
							seekBar.getProgress());
					imgMainImage.setImageBitmap(bitmap);
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

	}

	public void onClick(View v) {
		
		
		// Back closes the screen; save starts the format dialog, which leads to the resolution
		// dialog.
		switch (v.getId()) {
		case R.id.imgBtnBack:
			finish();
			break;

		case R.id.imgBtnSave:
			showSaveImage();

			break;

		}
		
	}

	// Show save options dialog
	private void showSaveImage() {
		// A new save flow makes all three sizes available again; the error dialog's OK calls
		// showResolution directly and keeps used sizes disabled.
		canSaveMax = true;
		canSaveHigh = true;
		canSaveNormal = true;
		final Dialog saveOptDialog = new Dialog(this);
		saveOptDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		saveOptDialog.setContentView(R.layout.layout_save);

		// This layout is shared with showResolution, so the button ids don't match their roles
		// here: btn_add_bg cancels.
		TextView btnCancel = saveOptDialog
				.findViewById(R.id.btn_add_bg);
		btnCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				saveOptDialog.dismiss();

			}
		});

		TextView btnSavePng = saveOptDialog
				.findViewById(R.id.btn_save_png);
		btnSavePng.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				saveOptDialog.dismiss();
				showResolution();

				// Assigned after showResolution returns, which is still before any size can be
				// clicked, since showResolution only builds and shows the dialog.
				inPNG = true;

			}
		});

		TextView btnSaveJpg = saveOptDialog
				.findViewById(R.id.btn_save_jpg);
		btnSaveJpg.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// The logo layout is visible only long enough to copy its drawing cache, and then
				// hidden again.
				layOutLogo.setVisibility(View.VISIBLE);
				layOutLogo.setDrawingCacheEnabled(true);
				logo = Bitmap.createBitmap(layOutLogo.getDrawingCache());
				layOutLogo.setDrawingCacheEnabled(false);
				layOutLogo.setVisibility(View.INVISIBLE);

				saveOptDialog.dismiss();
				showResolution();

				inPNG = false;

			}
		});

		saveOptDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;

		saveOptDialog.show();

	}

	private void showResolution() {

		// Size of the original image at the selected URI, read without keeping a decoded bitmap.
		final Options bitmapDims = ImageUtils.getBitmapDims(
				BackgroundCropActivty.selectedImageUri, this);
		final int maxWidth = bitmapDims.outWidth;
		final int maxHeight = bitmapDims.outHeight;

		// Example: a 4000 x 3000 original gives high 2400 x 1800 and normal 1600 x 1200; the save
		// receives the longest side, so 4000, 2400 or 1600.
		final int highWidth = (int) (bitmapDims.outWidth * 0.6f);
		final int highHeight = (int) (bitmapDims.outHeight * 0.6f);

		final int normalWidth = (int) (bitmapDims.outWidth * 0.4f);
		final int normalHeight = (int) (bitmapDims.outHeight * 0.4f);

		final Dialog saveOptDialog = new Dialog(this);
		saveOptDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		saveOptDialog.setContentView(R.layout.layout_save);

		TextView btnOriginal = saveOptDialog
				.findViewById(R.id.btn_add_bg);
		btnOriginal.setText(getResources().getString(R.string.max_resol)
				+ "\n" + maxWidth + " x " + maxHeight);

		// A size already used gets no click listener and translucent text, so it can't be picked
		// again in this flow.
		if (canSaveMax) {

			btnOriginal.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					saveOptDialog.dismiss();
					saveBitmapPath(maxWidth > maxHeight ? maxWidth : maxHeight);
					canSaveMax = false;

				}
			});
			btnOriginal.setBackgroundColor(Color.parseColor("#3bc3f5"));
			btnOriginal.setTextColor(Color.BLACK);

		} else {
			btnOriginal.setTextColor(Color.parseColor("#3c000000"));
		}

		TextView btnHigh = saveOptDialog
				.findViewById(R.id.btn_save_png);
		btnHigh.setText(getResources().getString(R.string.high_resol) + "\n"
				+ highWidth + " x " + highHeight);

		if (canSaveHigh) {
			btnHigh.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					saveOptDialog.dismiss();
					saveBitmapPath(highWidth > highHeight ? highWidth
							: highHeight);
					canSaveHigh = false;

				}
			});
			btnHigh.setBackgroundColor(Color.parseColor("#3bc3f5"));
			btnHigh.setTextColor(Color.BLACK);
		} else {
			btnHigh.setTextColor(Color.parseColor("#3c000000"));

		}

		TextView btnNormal = saveOptDialog
				.findViewById(R.id.btn_save_jpg);
		// Unlike the other two, this label shows no dimensions.
		btnNormal.setText(getResources().getString(R.string.normal_resol));

		if (canSaveNormal) {
			btnNormal.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					saveOptDialog.dismiss();
					saveBitmapPath(normalWidth > normalHeight ? normalWidth
							: normalHeight);
					canSaveNormal = false;

				}
			});
			btnNormal.setBackgroundColor(Color.parseColor("#3bc3f5"));
			btnNormal.setTextColor(Color.BLACK);
		} else {
			btnNormal.setTextColor(Color.parseColor("#3c000000"));
		}

		saveOptDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;

		saveOptDialog.show();

	}

	// Save image into path
	private void saveBitmapPath(final int dimen) {
		SmoothCropedPhotoActivity.dimension = dimen;
		// Reset so the dismiss listener reacts only to this save's outcome.
		saved = false;
		final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "",getString(R.string.save_image_), true);
		ringProgressDialog.setCancelable(false);

		new Thread(new Runnable() {
			public void run() {
				try {

					// Target folder is the external storage root plus the app name; an existing
					// folder is reused.
					File file = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/" + getResources().getString(R.string.app_name)
							+ "/");

					if (file.exists() || file.mkdirs()) {

						// Name is Photo_ plus the current time in milliseconds, with .png or .jpg
						// following inPNG.
						String fileName = "Photo_"
								+ System.currentTimeMillis();
						if (inPNG) {
							fileName = fileName + ".png";

						} else {
							fileName = fileName + ".jpg";

						}

						filename = file.getPath() + File.separator + fileName;

						file = new File(filename);

						if (inPNG) {

							savePNGImage(file, dimen);
							ringProgressDialog.dismiss();

						} else {
							saveImageJPG(file, dimen);
							ringProgressDialog.dismiss();

						}

						Thread.sleep(1000);
						ringProgressDialog.dismiss();
					} else {
						Log.d("", "Can't create directory to save image.");
						// Toasts must be shown from the UI thread
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										"Can't create directory to save image.",
										Toast.LENGTH_SHORT).show();
							}
						});
						ringProgressDialog.dismiss();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		// saved is true only if a save method finished writing a file: the saved photo opens.
		// Otherwise the resolution dialog below is shown, and its OK button reopens the resolution
		// choices.
		ringProgressDialog.setOnDismissListener(new OnDismissListener() {

			public void onDismiss(DialogInterface arg0) {

				// Opens the written file in SavePhotoActivity, passing inPNG as showTbg.
				if (saved) {
					destinationActivity = SavePhotoActivity.class;
					Intent intent = new Intent(SmoothCropedPhotoActivity.this,
							SavePhotoActivity.class);
					intent.putExtra("path", filename);
					intent.putExtra("showTbg", inPNG);
					startActivity(intent);
					return;

				}

				AlertDialog resolutionDialog;
				// DeviceDefault dialog theme on API 14 and later, the older Theme_Dialog below
				// that.
				int theme = Build.VERSION.SDK_INT >= 14 ? android.R.style.Theme_DeviceDefault_Dialog
						: android.R.style.Theme_Dialog;

				resolutionDialog = new AlertDialog.Builder(
						SmoothCropedPhotoActivity.this, theme)
						.setTitle(
								getResources().getString(
										R.string.resolution_error_title))
						.setMessage(
								getResources().getString(
										R.string.rsolution_error_msg))
						.setCancelable(false)
						.setPositiveButton(
								getResources().getString(R.string.ok),
								new DialogOkClick()).create();
				resolutionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;

				resolutionDialog.show();
			}

			// OK goes straight back to the resolution choices, with the format and the used-size
			// flags left as they are.
			class DialogOkClick implements DialogInterface.OnClickListener {

				public void onClick(DialogInterface dialog, int id) {
					showResolution();

				}
			}

		});

	}

	private void savePNGImage(File file, int size) {

		Bitmap smallerbitmap = null;

		Bitmap scaledBitmap;
		Log.i("texting", "In savePNGImage " + size);
		try {

			// Loads the original at the chosen size, stretches the current cut-out to exactly
			// those pixels, and combines the two through ImageUtils.bitmapmasking into the static
			// bitmap.
			smallerbitmap = ImageUtils.getResampleImageBitmap(
					BackgroundCropActivty.selectedImageUri,
					SmoothCropedPhotoActivity.this, size);

			scaledBitmap = Bitmap.createScaledBitmap(bitmap,
					smallerbitmap.getWidth(), smallerbitmap.getHeight(),

					true);
			bitmap = ImageUtils.bitmapmasking(smallerbitmap, scaledBitmap);

			smallerbitmap.recycle();
			scaledBitmap = null;

			if (!file.exists()) {
				file.createNewFile();
			}

			// try-with-resources closes the stream even if compress throws.
			try (FileOutputStream ostream = new FileOutputStream(file)) {
				bitmap.compress(CompressFormat.PNG, 100, ostream);
				ostream.flush();
			}

			// Set only after the file has been written, so the dismiss listener opens the result.
			saved = true;
			// Tell the media scanner about the new file so that it is
			// immediately available to the user.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(file)));

			try {
				Log.i("texting", "In Finally");
				if (smallerbitmap != null) {
					smallerbitmap.recycle();
				}

				// The static bitmap now holds the full-size masked image, so it is put back to the
				// preview cut-out, blurred at the current seek bar value.
				if (seekBar.getProgress() == 0) {

					bitmap = BackgroundCropActivty.bitmap;
				} else {
					bitmap = blurBitmapProcessing(BackgroundCropActivty.bitmap,
							seekBar.getProgress());
				}

				// Retries at 90% size only after the normal choice has been used and no file was
				// written, down to a 1 px side. Example: 4000, then 3600, then 3240. Because
				// saved is set just above, this path never retries.
				if (canSaveNormal == false && saved == false && size > 1) {

					savePNGImage(file, (int) (size * 0.90f));

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (OutOfMemoryError e) {
			// Out of memory: saved is still false, so after the same reset the 90% retry can run
			// when its conditions hold; for example, size 2 retries at 1 and then stops.
			e.printStackTrace();
			Log.i("texting", "In OutOfMemoryError " + e.getMessage());

			Log.i("texting", "In Finally");
			if (smallerbitmap != null) {
				smallerbitmap.recycle();
			}
			if (seekBar.getProgress() == 0) {

				bitmap = BackgroundCropActivty.bitmap;
			} else {
				bitmap = blurBitmapProcessing(BackgroundCropActivty.bitmap,
						seekBar.getProgress());
			}

			if (canSaveNormal == false && saved == false && size > 1) {

				savePNGImage(file, (int) (size * 0.90f));

			}

		} catch (Throwable e) {
			// Any other error gets the same reset and retry, without a stack trace.
			Log.i("texting", "In Finally");
			if (smallerbitmap != null) {
				smallerbitmap.recycle();
			}
			if (seekBar.getProgress() == 0) {

				bitmap = BackgroundCropActivty.bitmap;
			} else {
				bitmap = blurBitmapProcessing(BackgroundCropActivty.bitmap,
						seekBar.getProgress());
			}

			if (canSaveNormal == false && saved == false && size > 1) {

				savePNGImage(file, (int) (size * 0.90f));

			}
		}
	}

	private void saveImageJPG(File file, int size) {

		Bitmap smallerbitmap = null;

		Bitmap scaledBitmap;
		Log.i("texting", "In saveImageJPG " + size);
		try {

			// The same resampling and masking as the PNG path, plus a logo scaled to fit and a
			// white background.
			smallerbitmap = ImageUtils.getResampleImageBitmap(
					BackgroundCropActivty.selectedImageUri,
					SmoothCropedPhotoActivity.this, size);

			float smallwidth = smallerbitmap.getWidth();
			float smallheight = smallerbitmap.getHeight();
			float logowidth = logo.getWidth();
			float logoheight = logo.getHeight();
			float aspRatioWH = logowidth / logoheight;
			float aspRatioHW = logoheight / logowidth;

			scaledBitmap = Bitmap.createScaledBitmap(bitmap,
					smallerbitmap.getWidth(), smallerbitmap.getHeight(),
					true);
			bitmap = ImageUtils.bitmapmasking(smallerbitmap, scaledBitmap);
			smallerbitmap.recycle();
			scaledBitmap = null;

			// The logo is shrunk only when it is wider or taller than the image, keeping its
			// aspect ratio; a 600 x 200 logo on a 400 x 300 image becomes 400 x 133.
			if (logowidth > smallwidth) {
				logo = Bitmap.createScaledBitmap(logo, (int) smallwidth,
						(int) (smallwidth * aspRatioHW), false);
			} else if (logoheight > smallheight) {
				logo = Bitmap.createScaledBitmap(logo,
						(int) (smallheight * aspRatioWH), (int) smallheight,
						false);
			}

			// JPEG has no alpha, so the masked image is drawn over white, and the logo goes in the
			// bottom-right corner.
			Bitmap markBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), bitmap.getConfig());
			Canvas canvas = new Canvas(markBitmap);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawBitmap(logo, smallwidth - logo.getWidth(), smallheight
					- logo.getHeight(), null);

			if (!file.exists()) {
				file.createNewFile();
			}

			try (FileOutputStream ostream = new FileOutputStream(file)) {
				markBitmap.compress(CompressFormat.JPEG, 100, ostream);
				ostream.flush();
			}
			markBitmap.recycle();
			// The logo is freed after each JPG write; showSaveImage captures it again whenever JPG
			// is chosen.
			logo.recycle();

			saved = true;
			// Tell the media scanner about the new file so that it is
			// immediately available to the user.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(file)));

			try {
				Log.i("texting", "In Finally");
				if (smallerbitmap != null) {
					smallerbitmap.recycle();
				}
				if (seekBar.getProgress() == 0) {

					bitmap = BackgroundCropActivty.bitmap;
				} else {
					bitmap = blurBitmapProcessing(BackgroundCropActivty.bitmap,
							seekBar.getProgress());
				}
				if (canSaveNormal == false && saved == false && size > 1) {
					saveImageJPG(file, (int) (size * 0.90f));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Log.i("texting", "In OutOfMemoryError " + e.getMessage());

			Log.i("texting", "In Finally");
			if (smallerbitmap != null) {
				smallerbitmap.recycle();
			}
			if (seekBar.getProgress() == 0) {

				bitmap = BackgroundCropActivty.bitmap;
			} else {
				bitmap = blurBitmapProcessing(BackgroundCropActivty.bitmap,
						seekBar.getProgress());
			}

			if (canSaveNormal == false && saved == false && size > 1) {
				saveImageJPG(file, (int) (size * 0.90f));
			}

		} catch (Throwable e) {
			Log.i("texting", "In Finally");
			if (smallerbitmap != null) {
				smallerbitmap.recycle();
			}
			if (seekBar.getProgress() == 0) {

				bitmap = BackgroundCropActivty.bitmap;
			} else {
				bitmap = blurBitmapProcessing(BackgroundCropActivty.bitmap,
						seekBar.getProgress());
			}

			if (canSaveNormal == false && saved == false && size > 1) {
				saveImageJPG(file, (int) (size * 0.90f));
			}
		}
	}

	/**
	 * Feathers the cut-out: its alpha is blurred and pulled inward by the radius, then
	 * original-photo pixels are drawn through that soft mask.
	 */
	Bitmap blurBitmapProcessing(Bitmap cutOut, int radius) {
		Bitmap bitmap = Bitmap.createBitmap(cutOut.getWidth(),
				cutOut.getHeight(), cutOut.getConfig());
		// Replaces orgBit with a copy matching the cut-out, so the two are aligned pixel for pixel
		// when drawn at 0,0.
		orgBit = Bitmap.createScaledBitmap(orgBit, cutOut.getWidth(),
				cutOut.getHeight(), false);
		Bitmap blurredAlpha = getImageBlurAlpha(cutOut, radius);
		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawBitmap(blurredAlpha, 0f, 0f, paint);
		// SRC_IN keeps orgBit only where the blurred alpha was drawn, scaled by that alpha, which
		// gives soft edges.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(orgBit, 0f, 0f, paint);
		blurredAlpha.recycle();
		return bitmap;
	}

	/**
	 * Draws only the cut-out's alpha channel through a BlurMaskFilter, which spreads the edge
	 * outward by about the radius before getResizedAlpha pulls it back in.
	 */
	public Bitmap getImageBlurAlpha(Bitmap cutOut, int blurRadius) {
		Bitmap bitmap = Bitmap.createBitmap(cutOut.getWidth(),
				cutOut.getHeight(), cutOut.getConfig());
		Bitmap extractAlpha = cutOut.extractAlpha();
		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setMaskFilter(new BlurMaskFilter(blurRadius, Blur.NORMAL));
		canvas.drawBitmap(extractAlpha, 0f, 0f, paint);
		return getResizedAlpha(bitmap, blurRadius);
	}

	/**
	 * Shrinks the image by the radius on each side and centers it, so a blur halo stays inside the
	 * original bounds; a 500 x 400 image with radius 20 is drawn at 460 x 360 at (20, 20). Twice
	 * the radius must stay below both sides, or the scaled size is not positive.
	 */
	public Bitmap getResizedAlpha(Bitmap cutOut, int newRadius) {
		Bitmap bitmap = Bitmap.createBitmap(cutOut.getWidth(),
				cutOut.getHeight(), cutOut.getConfig());
		Bitmap scaled = Bitmap.createScaledBitmap(cutOut,
				cutOut.getWidth() - (newRadius * 2),
				cutOut.getHeight() - (newRadius * 2), true);
		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmap);
		canvas.drawBitmap(scaled, newRadius, newRadius, null);
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		// Frees the pixel memory of every bitmap this screen holds and clears the fields,
		// including the static bitmap.
		if (orgBit != null) {
			orgBit.recycle();
			orgBit = null;
		}
		if (logo != null) {
			logo.recycle();
			logo = null;
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		super.onDestroy();
	}
}
