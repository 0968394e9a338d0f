/*
 * Holds helpers used across tests: starting the local content server, replacing the app's request
 * queue to simulate being offline, granting permissions, and clearing FileProvider's static cache.
 * Most tests start the server in setup, then poll with waitFor while advancing the main looper,
 * because the app's work runs on real threads that post back to it.
 */
package com.my.deepak5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.my.deepak5.utils.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import contentserver.ContentServer;

/** What the tests share: the content server, and waiting for the app's worker threads. */
public final class TestSupport {

	/**
	 * A check that waitFor polls until it returns true.
	 */
	public interface Condition {
		boolean holds();
	}

	/** Starts the content server stand-in where the app's setting content_server points. */
	public static void startContentServer() throws Exception {
		// Only the port is taken from the setting; the server serves files from stubs/content on
		// that port.
		Uri address = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.content_server));
		ContentServer.start(new File("stubs/content"), address.getPort());
	}

	/**
	 * Takes the app offline: from now on each of its requests fails as with no connection. Returns
	 * the count of the requests sent.
	 */
	public static AtomicInteger offline() throws ReflectiveOperationException {
		AtomicInteger sent = new AtomicInteger();
		// Uses no cache, and a network that counts each request and then throws NoConnectionError,
		// so every request ends in its error listener.
		RequestQueue queue = new RequestQueue(new NoCache(), request -> {
			sent.incrementAndGet();
			throw new NoConnectionError();
		});
		// Without start no dispatcher runs, and requests would wait forever.
		queue.start();
		// Replaces the private queue field; getRequestQueue creates a queue only when the field is
		// null, so it returns this one from now on. Must run after the application is created.
		Field field = MyApplication.class.getDeclaredField("mRequestQueue");
		field.setAccessible(true);
		field.set(MyApplication.getInstance(), queue);
		return sent;
	}

	/** Grants the camera and the storage, as a user accepting the prompts would. */
	public static void grantCameraAndStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/**
	 * Forgets the folders that FileProvider cached for an earlier test's application: each test has
	 * its own, while a device keeps one.
	 */
	public static void resetFileProvider() throws ReflectiveOperationException {
		// Clears FileProvider's static cache of path settings, which would otherwise still point
		// at folders of an earlier test's application.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/** Runs the main looper while the app's worker threads finish, for ten seconds at most. */
	public static void waitFor(Condition condition) {
		// The deadline is ten seconds of real time from the call.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round moves the main looper 100 ms, running what worker threads posted, before
			// the condition is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.holds()) {
				return;
			}
			// Fails the test once the deadline has passed without the condition holding.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// Gives the real worker threads time to run between rounds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs the activity that caller started last for a result, as the system would, and hands its
	 * result back to caller. Returns the activity that ran.
	 */
	public static Activity runForResult(Activity caller) throws ClassNotFoundException {
		// getNextStartedActivity removes the intent it returns, so a second call sees the next
		// start, or null.
		Intent intent = shadowOf(caller).getNextStartedActivity();
		Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// The result is read after setup, so only a result set during onCreate, onStart or
		// onResume is passed back.
		shadowOf(caller).receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
		return started;
	}

	/** A PNG picture of width x height in one colour, in the app's cache folder. */
	public static File picture(String name, int width, int height, int color) throws IOException {
		// Every pixel gets the colour; PNG at quality 100 keeps it exact.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Lays the list out on a screen-sized area and returns the view of the row at position. */
	public static View row(RecyclerView list, int position) {
		// Measures and lays out the list on 480 × 2000 pixels so rows get holders. A row outside
		// that height has no holder, and the call then fails with a null holder.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}
}
