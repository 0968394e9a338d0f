/*
 * Checks that DotsProgressBar keeps a tick scheduled on the main looper only while it is attached
 * to a window. A getNextScheduledTaskTime of Duration.ZERO means nothing is queued. After a second
 * attached, a task is always pending. After removal, a second of idling drains the queue.
 * Re-attaching schedules again without the clock moving.
 */
package com.my.deepak5.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DotsProgressBarTest {

	@Test
	public void theDotsTickWhileAttachedOnly() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		DotsProgressBar dots = new DotsProgressBar(activity);
		content.addView(dots);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		content.removeView(dots);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		content.addView(dots);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
