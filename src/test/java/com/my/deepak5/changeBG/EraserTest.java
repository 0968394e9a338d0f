/*
 * End-to-end Robolectric tests of the background eraser: LandingActivity picks or tutors,
 * BackgroundCropActivty erases, SmoothCropedPhotoActivity saves and SavePhotoActivity shares. Each
 * test builds the screens from the intents the previous screen started. Work that finishes later
 * is awaited by polling: for the DrawingView to become main_rel's second child, and for progress
 * dialogs to close. Touches go through the DrawingView with its vertical offset added. Pixels are
 * read back from getFinalBitmap or from the saved file.
 */
package com.my.deepak5.changeBG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.my.deepak5.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.my.deepak5.R;
import com.my.deepak5.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserTest {

	private Application app;
	/**
	 * File URI of the test picture written in setUp. It is the input of every crop screen except
	 * the tutorial's.
	 */
	private Uri picture;

	/** A 320 x 300 white picture with a red square from (100,100) to (200,200): kept at its size. */
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.grantCameraAndStorage();
		TestSupport.resetFileProvider();
		// Turns the tutorial off so the crop screens open straight on the given picture. The
		// tutorial test clears this again.
		app.getSharedPreferences("MyPrefs", 0).edit().putBoolean("needForTut", false).commit();
		Bitmap bitmap = Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		// The bounds are exclusive, so the red square covers x and y from 100 to 199.
		for (int y = 100; y < 200; y++) {
			for (int x = 100; x < 200; x++) {
				bitmap.setPixel(x, y, Color.RED);
			}
		}
		File file = new File(app.getCacheDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so every pixel reads back with exactly the colour written.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		picture = Uri.fromFile(file);
	}

	@Test
	public void theTutorialRunsOnTheBundledPictureUntilItIsSkippedAndHelpReplaysIt() {
		// With "needForTut" unset, the landing screen opens with the tutorial dialog.
		app.getSharedPreferences("MyPrefs", 0).edit().clear().commit();
		LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(landing).getNextStartedActivity();
		assertEquals(BackgroundCropActivty.class.getName(), next.getComponent().getClassName());
		assertEquals(2131231044, R.drawable.icon);
		BackgroundCropActivty crop = Robolectric.buildActivity(BackgroundCropActivty.class, next).setup().get();
		DrawingView dv = importInto(crop);
		Bitmap shown = dv.getFinalBitmap();
		// A corner that differs from the centre shows that a real picture was imported rather than
		// a blank bitmap.
		assertNotEquals(shown.getPixel(0, 0), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		// The auto tool stays disabled while the tutorial runs.
		assertFalse(crop.findViewById(R.id.auto_btn).isEnabled());

		// Back on the tutorial asks for confirmation. Confirming finishes the crop screen.
		crop.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(crop.isFinishing());
		Dialog skip = ShadowDialog.getLatestDialog();
		LandingActivity again = Robolectric.buildActivity(LandingActivity.class).setup().get();
		// No newer dialog appears on a fresh landing screen, so skipping the tutorial was
		// remembered.
		assertSame(skip, ShadowDialog.getLatestDialog());

		// Help asks again. Confirming sets "needForTut" back to true, so the tutorial will replay.
		again.findViewById(R.id.layHelp).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getSharedPreferences("MyPrefs", 0).getBoolean("needForTut", false));
	}

	@Test
	public void eraseAndAutoChangeThePicturesPixelsAndUndoBringsThemBack() {
		BackgroundCropActivty activity = open(picture);
		DrawingView dv = importInto(activity);

		activity.findViewById(R.id.erase_btn).performClick();
		touch(dv, 50, 50);
		// The erase brush made (50, 50) transparent. (50, 90) staying white shows the brush
		// reaches less than 40 pixels down.
		assertEquals(0, Color.alpha(dv.getFinalBitmap().getPixel(50, 50)));
		assertEquals(Color.WHITE, dv.getFinalBitmap().getPixel(50, 90));
		undo(activity);
		assertEquals(Color.WHITE, dv.getFinalBitmap().getPixel(50, 50));

		activity.findViewById(R.id.auto_btn).performClick();
		touch(dv, 10, 10);
		Bitmap cut = dv.getFinalBitmap();
		// Auto clears the white touched at (10, 10) but keeps the square's corner pixel (100, 100)
		// red.
		assertEquals(0, Color.alpha(cut.getPixel(10, 10)));
		assertEquals(Color.RED, cut.getPixel(100, 100));
		undo(activity);
		assertEquals(Color.WHITE, dv.getFinalBitmap().getPixel(10, 10));
	}

	@Test
	public void saveFromTheLandingFlowGoesThroughSmoothToTheSavedPhoto() {
		LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
		landing.findViewById(R.id.layGallery).performClick();
		// Answers the gallery picker with the test picture. The landing screen then starts the
		// crop screen with that same URI.
		shadowOf(landing).receiveResult(shadowOf(landing).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picture));
		Intent crop = shadowOf(landing).getNextStartedActivity();
		assertEquals(picture, crop.getData());
		SmoothCropedPhotoActivity smoothActivity = cutAndSave(crop);
		smoothActivity.findViewById(R.id.imgBtnSave).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_png).performClick();
		// Chooses PNG in the save dialog, then the add-background option. This leads to
		// SavePhotoActivity once the save ends.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_bg).performClick();
		Intent saved = waitForStart(smoothActivity);
		assertEquals(SavePhotoActivity.class.getName(), saved.getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Bitmap file = BitmapFactory.decodeFile(saved.getStringExtra("path"));
		// The saved PNG keeps the cut background transparent and the square red.
		assertEquals(0, Color.alpha(file.getPixel(50, 50)));
		assertEquals(Color.RED, file.getPixel(150, 150));
		assertTrue(saved.getBooleanExtra("showTbg", false));

		SavePhotoActivity photo = Robolectric.buildActivity(SavePhotoActivity.class, saved).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(((ImageView) photo.findViewById(R.id.imgMainPhoto)).getDrawable());
		photo.findViewById(R.id.btnShare).performClick();
		Dialog sharing = ShadowDialog.getLatestDialog();
		// Sharing shows a dialog while it prepares the file. The send intent is started only after
		// that dialog closes.
		waitFor(() -> !sharing.isShowing());
		// The started intent wraps the real send intent in EXTRA_INTENT, as a chooser does.
		Intent send = shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared stream comes from the app's FileProvider authority, which is the package name
		// plus ".provider".
		assertEquals(photo.getPackageName() + ".provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
		// Exactly one intent was started for the share.
		assertNull(shadowOf(photo).getNextStartedActivity());
	}

	@Test
	public void aSaveThatCannotWriteEndsAndOffersTheOtherResolutions() throws Exception {
		SmoothCropedPhotoActivity smooth = cutAndSave(new Intent().setData(picture));
		File notAFolder = new File(app.getCacheDir(), "storage");
		assertTrue(notAFolder.createNewFile());
		// The storage root sits under a plain file, so no folder can be made there and the first
		// save fails with the toast below.
		ShadowEnvironment.setExternalStorageDirectory(new File(notAFolder, "sdcard").toPath());
		smooth.findViewById(R.id.imgBtnSave).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_png).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_bg).performClick();
		waitForTheSave();
		assertEquals("Can't create directory to save image.", ShadowToast.getTextOfLatestToast());

		File sdcard = new File(app.getCacheDir(), "sdcard");
		// Creates the sdcard folder, which is the parent of the app-named entry.
		assertTrue(new File(sdcard, app.getString(R.string.app_name)).getParentFile().mkdirs());
		// A file now takes the app folder's name, so the retry after "Not saved" still has nowhere
		// to write.
		assertTrue(new File(sdcard, app.getString(R.string.app_name)).createNewFile());
		ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
		AlertDialog notSaved = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Not saved", shadowOf(notSaved).getTitle().toString());
		// Confirming "Not saved" opens the resolution dialog again, where JPG is picked.
		notSaved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_jpg).performClick();
		waitForTheSave();
		// The failed retry starts no next screen.
		assertNull(shadowOf(smooth).getNextStartedActivity());
	}

	@Test
	public void aLassoAroundTheSquareKeepsItsInside() {
		BackgroundCropActivty activity = open(picture);
		DrawingView dv = importInto(activity);
		activity.findViewById(R.id.lasso_btn).performClick();
		// The path is a square from 90 to 210 that encloses the red square (100 to 199) with a
		// white margin.
		float[][] path = {{90, 90}, {210, 90}, {210, 210}, {90, 210}};
		long now = SystemClock.uptimeMillis();
		// Runs one step past the last point. i = 0 is the DOWN at (90, 90), i = 1 to 3 are MOVEs,
		// and i = 4 is an UP back at path[0] that closes the loop. Each step comes 20 ms after the
		// last.
		for (int i = 0; i <= path.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float[] point = path[i % path.length];
			dv.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, point[0], point[1] + dv.getOffset(), 0));
		}
		// Drawing the lasso alone changes no pixel. Only the inside cut below does.
		assertEquals(Color.WHITE, dv.getFinalBitmap().getPixel(50, 50));
		activity.findViewById(R.id.inside_cut_lay).performClick();
		Bitmap cut = dv.getFinalBitmap();
		assertEquals(0, Color.alpha(cut.getPixel(50, 50)));
		// The inside cut removes what lies outside the lasso. (95, 95) is inside the lasso but
		// outside the square, so it stays white.
		assertEquals(Color.WHITE, cut.getPixel(95, 95));
		assertEquals(Color.RED, cut.getPixel(150, 150));
	}

	@Test
	public void beforeTheImportAToolOnlyWarnsAndBackClosesWithoutImporting() {
		BackgroundCropActivty activity = open(picture);
		// No import was awaited, so the tool only shows the warning toast.
		activity.findViewById(R.id.erase_btn).performClick();
		assertEquals(app.getString(R.string.import_img_warning), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btn_back).performClick();
		// Advances the main looper two seconds so any delayed close has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.isFinishing());
		// Back before an import closes the screen without a confirmation dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void anUnreadablePictureShowsTheImportErrorAndCloses() {
		BackgroundCropActivty activity = open(Uri.fromFile(new File(app.getCacheDir(), "missing.png")));
		waitFor(activity::isFinishing);
		assertEquals(app.getString(R.string.import_error), ShadowToast.getTextOfLatestToast());
		// No DrawingView was added as main_rel's second child.
		assertNull(((ViewGroup) activity.findViewById(R.id.main_rel)).getChildAt(1));
	}

	/** Cuts the background at (10, 10) on the crop screen of intent and saves: returns the smoothing screen. */
	private static SmoothCropedPhotoActivity cutAndSave(Intent crop) {
		BackgroundCropActivty activity = Robolectric.buildActivity(BackgroundCropActivty.class, crop).setup().get();
		DrawingView dv = importInto(activity);
		activity.findViewById(R.id.auto_btn).performClick();
		touch(dv, 10, 10);
		activity.findViewById(R.id.save_image_btn).performClick();
		Intent smooth = shadowOf(activity).getNextStartedActivity();
		assertEquals(SmoothCropedPhotoActivity.class.getName(), smooth.getComponent().getClassName());
		// The crop screen stays open under the smoothing screen.
		assertFalse(activity.isFinishing());
		return Robolectric.buildActivity(SmoothCropedPhotoActivity.class, smooth).setup().get();
	}

	/** Waits until the save's progress closes and the resolution dialog offers the choices left. */
	private static void waitForTheSave() {
		// The progress dialog is the latest one when the save starts. Once it closes, the latest
		// dialog must be the resolution AlertDialog, still showing.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	private BackgroundCropActivty open(Uri uri) {
		return Robolectric.buildActivity(BackgroundCropActivty.class, new Intent().setData(uri)).setup().get();
	}

	/**
	 * The import ends by adding the DrawingView as main_rel's child at index 1, which is why the
	 * wait is for two children. Measuring with 0, which is an UNSPECIFIED spec, lets the view
	 * choose its own size. The layout then gives it those bounds before any touch is dispatched.
	 */
	static DrawingView importInto(Activity activity) {
		ViewGroup main = activity.findViewById(R.id.main_rel);
		waitFor(() -> main.getChildCount() == 2);
		DrawingView dv = (DrawingView) main.getChildAt(1);
		dv.measure(0, 0);
		dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
		return dv;
	}

	/** Taps the point (x, y) of the picture: the finger sits the offset below it. */
	static void touch(DrawingView dv, float x, float y) {
		long now = SystemClock.uptimeMillis();
		float fingerY = y + dv.getOffset();
		dv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fingerY, 0));
		// The UP comes 10 ms after the DOWN at the same point, so the gesture is a tap with no
		// move.
		dv.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, fingerY, 0));
	}

	private void undo(BackgroundCropActivty activity) {
		View undo = activity.findViewById(R.id.btn_undo);
		// Undo must be enabled, since an earlier tool change was made.
		assertTrue(undo.isEnabled());
		// Keeping the dialog seen before the click lets the wait tell undo's new progress dialog
		// from an older one. The wait then lasts until that new dialog has closed.
		Dialog before = ShadowDialog.getLatestDialog();
		undo.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotNull(progress);
		waitFor(() -> progress != before && !progress.isShowing());
	}

	private static Intent waitForStart(Activity activity) {
		// getNextStartedActivity consumes the intent it returns. The one-element array lets the
		// lambda keep the first non-null one.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}
}
