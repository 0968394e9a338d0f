package com.my.deepak5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import contentserver.ContentServer;

/** What the tests share: the content server, and waiting for the app's worker threads. */
public final class TestSupport {

	public interface Condition {
		boolean holds();
	}

	/** Starts the content server stand-in where the app's setting content_server points. */
	public static void startContentServer() throws Exception {
		Uri address = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.content_server));
		ContentServer.start(new File("stubs/content"), address.getPort());
	}

	/** Runs the main looper while the app's worker threads finish, for ten seconds at most. */
	public static void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.holds()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lays the list out on a screen-sized area and returns the view of the row at position. */
	public static View row(RecyclerView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}
}
