/*
 * Runs ArtActivity against the local content server and checks its category list, free and locked
 * downloads, a failing download and the ads rows. setUp clears the activity's static category
 * list, starts the activity and waits for the server's answer to fill the list. Items are reached
 * through the nested lists with TestSupport.row, and downloads are awaited as files under the
 * folder that sdcardPath names.
 */
package com.my.deepak5.activity;

import static com.my.deepak5.TestSupport.row;
import static com.my.deepak5.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.deepak5.R;
import com.my.deepak5.TestSupport;
import com.my.deepak5.customdialog.CutomeProgressDialogFragment;
import com.my.deepak5.model.Snap;
import com.my.deepak5.utils.AllConstants;
import com.my.deepak5.utils.PreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArtActivityTest {

	private ActivityController<ArtActivity> controller;
	private ArtActivity activity;
	private RecyclerView list;

	@Before
	public void setUp() throws Exception {
		// The server must run before the activity requests its categories in onCreate.
		TestSupport.startContentServer();
		// The list is static and survives between tests, so it is cleared to make each test fetch
		// again.
		ArtActivity.thumbnail_bg.clear();
		controller = Robolectric.buildActivity(ArtActivity.class).setup();
		activity = controller.get();
		// Called before any test reads sdcardPath and downloads under it.
		activity.makeStickerDir();
		list = activity.findViewById(R.id.overlay_artwork);
		// The adapter is set only after the server's answer is posted back to the main looper.
		waitFor(() -> list.getAdapter() != null);
	}

	@Test
	public void listsTheServersCategoriesAndReturnsADownloadedFreeArt() {
		// Three categories from the stub server, plus an ads row as the fourth row.
		assertEquals(List.of("frames", "lines", "shapes", "Ads"), titles());
		View gold = item(0, 0);
		gold.findViewById(R.id.imgDownload).performClick();
		File file = new File(new PreferenceClass(activity).getString(AllConstants.sdcardPath), "cat/frames/gold.png");
		waitFor(file::exists);
		// The item is looked up again after the download, since the list may have re-bound its
		// rows.
		item(0, 0).findViewById(R.id.imageView).performClick();
		// Picking a downloaded art finishes the activity with its path as art_path.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(file.getPath(), shadowOf(activity).getResultIntent().getStringExtra("art_path"));
	}

	@Test
	public void aLockedArtOpensTheStoreWhereBuyingEndsUnpaid() {
		View silver = item(0, 1);
		// Item 1 of frames is locked, so its lock icon shows.
		assertEquals(View.VISIBLE, silver.findViewById(R.id.iv_lock).getVisibility());
		silver.findViewById(R.id.imgDownload).performClick();
		File file = new File(new PreferenceClass(activity).getString(AllConstants.sdcardPath), "cat/frames/pro_silver.png");
		waitFor(file::exists);
		item(0, 1).findViewById(R.id.imageView).performClick();
		// The store's list gets its adapter after the product list loads, so the test waits for
		// the fragment, its view and that adapter.
		waitFor(() -> store() != null && store().getView() != null
				&& ((RecyclerView) store().getView().findViewById(R.id.rv_store)).getAdapter() != null);

		View store = store().getView();
		String prices = ((TextView) store.findViewById(R.id.subType)).getText().toString();
		// The price summary must show both the monthly and the one-time price.
		assertTrue(prices, prices.contains("Monthly subscription: ₹400.00") && prices.contains("One time Purchase : ₹2,000.00"));
		RecyclerView products = store.findViewById(R.id.rv_store);
		assertEquals(5, products.getAdapter().getItemCount());
		TextView lifetime = row(products, 4).findViewById(R.id.tv_product_name);
		// The fifth product row shows the currency and amount on two lines.
		assertEquals("INR\n2000.00", lifetime.getText().toString());

		store.findViewById(R.id.buy_now).performClick();
		// Buying closes the store; then an alert shows, ads stay enabled and the activity stays
		// open.
		waitFor(() -> store() == null);
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		assertFalse(new PreferenceClass(activity).getBoolean("isAdsDisabled", false));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aDownloadThatFailsLeavesNoFileAndReturnsNothing() throws Exception {
		File cat = new File(new PreferenceClass(activity).getString(AllConstants.sdcardPath), "cat");
		// A plain file named cat is put where the download folder goes, so creating cat/frames
		// fails and the download cannot be saved.
		cat.delete();
		assertTrue(cat.createNewFile());
		item(0, 0).findViewById(R.id.imgDownload).performClick();
		// The download button showing again marks the end of the failed download.
		waitFor(() -> item(0, 0).findViewById(R.id.imgDownload).getVisibility() == View.VISIBLE);
		assertFalse(new File(cat, "frames/gold.png").exists());
		item(0, 0).findViewById(R.id.imageView).performClick();
		// An art that was never downloaded returns nothing and leaves the activity open.
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getResultIntent());
	}

	@Test
	public void adsRowsStandEveryFourthRowAndVanishOnceAdsAreDisabled() {
		assertEquals("Ads", titles().get(3));
		new PreferenceClass(activity).putBoolean("isAdsDisabled", true);
		// Pausing and resuming makes the activity read isAdsDisabled again and drop the ads row.
		controller.pause().resume();
		assertEquals(List.of("frames", "lines", "shapes"), titles());
	}

	private List<String> titles() {
		// Rows are Snap objects or other values; a non-Snap row is shown by its String.valueOf,
		// which gives "Ads" for the ads row.
		List<Object> rows = ((com.my.deepak5.adapter.ArtAdapter) list.getAdapter()).mSnaps;
		List<String> titles = new ArrayList<>();
		for (Object row : rows) {
			titles.add(row instanceof Snap ? ((Snap) row).getText() : String.valueOf(row));
		}
		return titles;
	}

	private View item(int category, int position) {
		// Each category row holds its own inner list; both levels are laid out before the item is
		// taken.
		RecyclerView inner = row(list, category).findViewById(R.id.recyclerView);
		return row(inner, position);
	}

	private CutomeProgressDialogFragment store() {
		// The store is found by the tag it is shown under.
		return (CutomeProgressDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("IN_APP_DIALOG");
	}
}
