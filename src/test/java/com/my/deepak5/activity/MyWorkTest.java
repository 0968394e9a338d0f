/*
 * Robolectric tests for the two saved-work screens: designs in PosterWorkEditActivity and saved
 * poster images in MyPosterActivity. They use native graphics so the bitmaps are really drawn.
 * Designs are created by driving CreatePosterActivity through saveDesignWithText. Poster files are
 * placed in the app's downloads folder with fixed modification times, so the grid order can be
 * checked. setUp resets the file provider and grants permissions before each test.
 */
package com.my.deepak5.activity;

import static com.my.deepak5.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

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

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetFileProvider();
		TestSupport.grantCameraAndStorage();
	}

	@Test
	public void savedDesignsAreListedNewestFirstAndReopenWithTheirElements() throws Exception {
		// "One" is saved before "Two", so under newest-first ordering "Two" must be at grid
		// position 0.
		saveDesignWithText("One");
		saveDesignWithText("Two");
		PosterWorkEditActivity designs = Robolectric.buildActivity(PosterWorkEditActivity.class).setup().get();
		GridView grid = designs.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		Intent open = shadowOf(designs).getNextStartedActivity();
		// Reopening a saved design passes loadUserFrame as false. The default given is true, so
		// the check fails if the extra is missing.
		assertFalse(open.getBooleanExtra("loadUserFrame", true));
		CreatePosterActivity editor = Robolectric.buildActivity(CreatePosterActivity.class, open).setup().get();
		// stickerLayout is static on CreatePosterActivity, so it holds the children of the editor
		// built last, which is this reopened one.
		assertEquals("Two", ((TextView) CreatePosterActivity.stickerLayout.getChildAt(0)).getText().toString());
		View poster = editor.findViewById(R.id.posterLayout);
		// The saved 3:4 ratio is restored: width divided by height must be 0.75, within 0.01.
		assertEquals(3f / 4, (float) poster.getWidth() / poster.getHeight(), 0.01);
	}

	@Test
	public void withoutDesignsTheScreenSaysSo() {
		PosterWorkEditActivity designs = Robolectric.buildActivity(PosterWorkEditActivity.class).setup().get();
		TextView message = designs.findViewById(R.id.txt_dialog);
		waitFor(() -> message.getText().length() > 0);
		assertEquals(designs.getString(R.string.NoDesigns), message.getText().toString());
		assertEquals(View.VISIBLE, designs.findViewById(R.id.rel_text).getVisibility());
	}

	@Test
	public void postersAreListedOpenToShareAndCanBeDeleted() throws Exception {
		// This is the folder the editor saves posters into: the app name under the external
		// downloads directory.
		File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
				RuntimeEnvironment.getApplication().getString(R.string.app_name));
		folder.mkdirs();
		File older = TestSupport.picture("older.png", 30, 40, Color.RED);
		File newer = TestSupport.picture("newer.png", 30, 40, Color.BLUE);
		// Modification times of 1000 and 2000 ms since the epoch fix the order, so newer.png, with
		// the larger time, is listed first.
		older = moveTo(older, folder, 1000);
		newer = moveTo(newer, folder, 2000);

		MyPosterActivity posters = Robolectric.buildActivity(MyPosterActivity.class).setup().get();
		GridView grid = posters.findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		Intent share = shadowOf(posters).getNextStartedActivity();
		// Position 0 opens ShareActivity with the newer file's absolute path in the uri extra. For
		// a poster opened from here, the remove-watermark button stays hidden.
		assertEquals(newer.getAbsolutePath(), share.getStringExtra("uri"));
		ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		assertEquals(View.GONE, shareActivity.findViewById(R.id.btn_remowatermark).getVisibility());

		// getView(1) builds the cell for the older file. Confirming its delete dialog must shrink
		// the grid to one item and remove the file from disk.
		View cell = grid.getAdapter().getView(1, null, grid);
		cell.findViewById(R.id.imgDeletePoster).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertFalse(older.exists());
	}

	@Test
	public void withoutPostersTheEmptyTextShows() {
		MyPosterActivity posters = Robolectric.buildActivity(MyPosterActivity.class).setup().get();
		// The folder holds no pictures, so the empty-state layout must become visible; the wait
		// covers the list loading after setup.
		waitFor(() -> posters.findViewById(R.id.rel_text).getVisibility() == View.VISIBLE);
	}

	/**
	 * Moves the file into folder under its own name, stamps the given modification time in
	 * milliseconds since the epoch, and returns the new File.
	 */
	private static File moveTo(File file, File folder, long modified) {
		File moved = new File(folder, file.getName());
		file.renameTo(moved);
		moved.setLastModified(modified);
		return moved;
	}

	/**
	 * Opens the editor on a 300x400 yellow picture at ratio 3:4 with a user frame, adds one text
	 * element through the text dialog, and saves, which records one design. Each call writes
	 * background.png again.
	 */
	private static void saveDesignWithText(String text) throws Exception {
		File background = TestSupport.picture("background.png", 300, 400, Color.YELLOW);
		CreatePosterActivity editor = Robolectric.buildActivity(CreatePosterActivity.class, new Intent()
				.putExtra("ratio", "3:4").putExtra("loadUserFrame", true)
				.putExtra("profile", Uri.fromFile(background).toString()).putExtra("hex", "")).setup().get();
		editor.findViewById(R.id.btnText).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtText)).setText(text);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnTextDone).performClick();
		editor.findViewById(R.id.btnSave).performClick();
	}
}
