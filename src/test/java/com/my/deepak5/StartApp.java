/*
 * Launches the app under Robolectric with every permission it requests and a local content server.
 * It then follows the app's own activity starts for up to ten hops and draws the last screen, plus
 * any dialog it shows, into a PNG. Clock and looper are advanced between steps so that delays,
 * fades and worker threads can finish.
 */
package com.my.deepak5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: runs the app in its host, Robolectric, from the launcher activity named by
 * -Dstart (its class name), follows the activities it starts and writes a
 * picture of the screen it reaches to target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// GET_ACTIVITIES fills info.activities, searched below; GET_PERMISSIONS fills
		// requestedPermissions, granted next.
		PackageInfo info = pm.getPackageInfo("com.my.deepak5", PackageManager.GET_PERMISSIONS | PackageManager.GET_ACTIVITIES);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
		TestSupport.startContentServer();

		// The leading dot makes the match stop at a class name boundary: ".SplashActivity" matches
		// …activity.SplashActivity but not …MySplashActivity.
		String name = "." + System.getProperty("start", "SplashActivity");
		Intent intent = null;
		// Scans every declared activity; if several names match, the last one wins.
		for (ActivityInfo activity : info.activities) {
			if (activity.name.endsWith(name)) {
				intent = new Intent().setClassName("com.my.deepak5", activity.name);
			}
		}
		Activity activity = null;
		// Stops when an activity starts nothing new within its waiting rounds, or after ten hops.
		for (int hop = 0; intent != null && hop < 10; hop++) {
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			intent = null;
			// Each round moves the main clock one second, gives worker threads 200 ms of real
			// time, then runs what they posted. After five empty rounds the activity counts as the
			// last one.
			for (int second = 0; second < 5 && intent == null; second++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				Thread.sleep(200);
				shadowOf(Looper.getMainLooper()).idle();
				Intent next = shadowOf(activity).getNextStartedActivity();
				// Only this app's own activities are followed; intents for other apps, or with no
				// component, are ignored.
				if (next != null && next.getComponent() != null
						&& next.getComponent().getPackageName().equals("com.my.deepak5")) {
					intent = next;
				}
			}
		}
		// If -Dstart matched no activity, activity is still null here and the run stops with an
		// exception.
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		Bitmap screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		// Drawn twice: fading pictures start their fade at the first frame.
		for (int frame = 0; frame < 2; frame++) {
			draw(activity.getWindow().getDecorView(), canvas, screen, View.MeasureSpec.EXACTLY);
			// A showing dialog is drawn over the screen at its own size, bounded by the screen.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				draw(dialog.getWindow().getDecorView(), canvas, screen, View.MeasureSpec.AT_MOST);
			}
			// Advances the clock so the second frame is drawn after the fades have run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// The file is named after the class of the last activity reached, for example
		// target/HomeActivity.png.
		File file = new File("target", activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Reached " + activity.getClass().getName() + ", screen written to " + file.getAbsolutePath());
	}

	/** Draws the window's view centred on the screen: the whole screen, or at most it (mode). */
	private static void draw(View view, Canvas canvas, Bitmap screen, int mode) {
		// EXACTLY makes the view fill the screen; AT_MOST lets it take its own size up to the
		// screen's.
		int width = View.MeasureSpec.makeMeasureSpec(screen.getWidth(), mode);
		int height = View.MeasureSpec.makeMeasureSpec(screen.getHeight(), mode);
		view.measure(width, height);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// Saved and restored so this translation does not carry over to the next draw.
		int save = canvas.save();
		// Centres the view: with a 480-pixel screen and a 300-pixel dialog, the shift is (480 −
		// 300) / 2 = 90.
		canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
		view.draw(canvas);
		canvas.restoreToCount(save);
	}
}
