/*
 * Robolectric tests for SettingActivity and Policy_Activity: the cache-size label and the
 * clear-cache dialog, the policy page load, and the policy and contact rows both offline and
 * online.
 */
package com.my.deepak5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.my.deepak5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theCacheDialogClearsNestedCacheFilesAndTheLabelReadsTheNewSize() throws Exception {
		// A 1 MiB file in a nested folder plus a 512 KiB top-level file makes 1,572,864 bytes,
		// which is 1.50 MB in units of 1024 x 1024. The label must therefore count nested folders
		// and print two decimals.
		File nested = new File(context.getCacheDir(), "glide/thumbs");
		nested.mkdirs();
		try (RandomAccessFile file = new RandomAccessFile(new File(nested, "a.png"), "rw")) {
			file.setLength(1024 * 1024);
		}
		try (RandomAccessFile file = new RandomAccessFile(new File(context.getCacheDir(), "b.png"), "rw")) {
			file.setLength(512 * 1024);
		}
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView label = activity.findViewById(R.id.lblCacheSize);
		assertEquals(context.getString(R.string.pref_data_cache_size, "1.50 MB"), label.getText().toString());

		activity.findViewById(R.id.lyCacheDesc).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txtCacheClear).performClick();
		// After clearing, the label reads 0.00 MB. The cache directory still exists but is empty,
		// nested folder included.
		assertEquals(context.getString(R.string.pref_data_cache_size, "0.00 MB"), label.getText().toString());
		assertTrue(context.getCacheDir().isDirectory());
		assertEquals(0, context.getCacheDir().listFiles().length);
		assertEquals(context.getString(R.string.pref_data_cache_cleared), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePolicyScreenLoadsThePageNamedByPrivercyPolicy() {
		Policy_Activity activity = Robolectric.buildActivity(Policy_Activity.class).setup().get();
		WebView web = activity.findViewById(R.id.webviewPolicy);
		// The WebView must load the privercy_policy string as its URL and stay visible.
		assertEquals(context.getString(R.string.privercy_policy), shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	@Test
	public void offlineThePolicyAndFeedbackRowsOnlyShowTheCheckInternetMessage() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(manager).setActiveNetworkInfo(null);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		for (int row : new int[]{R.id.lyPolicy, R.id.lymainContactus}) {
			// The toast record is reset on each pass, so the latest toast comes from this row's
			// click; neither row may start an activity.
			ShadowToast.reset();
			activity.findViewById(row).performClick();
			assertEquals(context.getString(R.string.check_internet_msg), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	public void onlineTheRowsOpenTheirScreensAndBackClosesOnceTheAdFails() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.lyPolicy).performClick();
		assertEquals(Policy_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.lymainContactus).performClick();
		// The contact row starts a chooser. The data of the intent inside it must carry the
		// developer_email string as its scheme-specific part.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(context.getString(R.string.developer_email), mail.getData().getSchemeSpecificPart());

		// Back does not finish the activity at once. It finishes only after work posted to the
		// main looper has run, which here is when the ad fails to load.
		activity.findViewById(R.id.btn_back).performClick();
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
