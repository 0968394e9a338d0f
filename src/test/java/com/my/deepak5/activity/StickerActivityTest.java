/*
 * Robolectric tests of StickerActivity's three ways to get a picture: a sticker downloaded from
 * the local content server, a gallery photo, and the camera. setUp starts that server, grants the
 * permissions, empties StickerActivity.thumbnail_bg and builds the activity before each test runs.
 * The gallery test checks the crop step. The camera test checks that a cancelled capture stops the
 * flow there. Results are read from the activity's shadow: the result code, the result intent and
 * any activity it started next.
 */
package com.my.deepak5.activity;

import static com.my.deepak5.TestSupport.row;
import static com.my.deepak5.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.deepak5.R;
import com.my.deepak5.TestSupport;
import com.my.deepak5.adapter.StickerAdapter;
import com.my.deepak5.model.Snap;
import com.my.deepak5.utils.AllConstants;
import com.my.deepak5.utils.PreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {

	private StickerActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.startContentServer();
		TestSupport.grantCameraAndStorage();
		// thumbnail_bg is static, so it outlives each activity. Clearing it keeps one test's
		// entries out of the next test.
		StickerActivity.thumbnail_bg.clear();
		activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
		activity.makeStickerDir();
	}

	@Test
	public void listsTheServersCategoriesAndReturnsADownloadedFreeSticker() {
		RecyclerView list = activity.findViewById(R.id.overlay_artwork);
		// The adapter is set only after the server's category list has arrived, so the test polls
		// until it exists.
		waitFor(() -> list.getAdapter() != null);
		StickerAdapter adapter = (StickerAdapter) list.getAdapter();
		// The categories keep the server's order: "animals" first, then "love".
		assertEquals("animals", ((Snap) adapter.mSnaps.get(0)).getText());
		assertEquals("love", ((Snap) adapter.mSnaps.get(1)).getText());

		RecyclerView cats = row(list, 0).findViewById(R.id.recyclerView);
		// Downloads the first sticker of the first category. The file lands under the sdcardPath
		// preference, at cat/animals/cat.png, and the test waits for it to appear on disk.
		row(cats, 0).findViewById(R.id.imgDownload).performClick();
		File file = new File(new PreferenceClass(activity).getString(AllConstants.sdcardPath), "cat/animals/cat.png");
		waitFor(file::exists);
		// Once the sticker is on disk, tapping its image finishes the picker with RESULT_OK and
		// the file's path in "st_path".
		row(cats, 0).findViewById(R.id.imageView).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(file.getPath(), shadowOf(activity).getResultIntent().getStringExtra("st_path"));
	}

	@Test
	public void aGalleryPhotoComesBackCroppedToTwoByThree() throws Exception {
		// A plain blue 300 x 300 square, so only its size can reveal the crop.
		File photo = TestSupport.picture("photo.png", 300, 300, Color.BLUE);
		activity.findViewById(R.id.btnGalleryPicker).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		// Feeds the photo back as the answer to the intent the gallery button started, as a picker
		// app would.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		TestSupport.runForResult(activity);

		Intent result = shadowOf(activity).getResultIntent();
		assertTrue(activity.isFinishing());
		assertEquals("colored", result.getStringExtra("st_color"));
		// "st_path" holds a URI string, so it is parsed and its path taken before decoding.
		Bitmap cropped = BitmapFactory.decodeFile(Uri.parse(result.getStringExtra("st_path")).getPath());
		// A 2:3 crop of a 300 x 300 square keeps the full height of 300 and cuts the width to 300
		// * 2 / 3 = 200.
		assertEquals(200, cropped.getWidth());
		assertEquals(300, cropped.getHeight());
	}

	@Test
	public void aCancelledCameraOpensNoCrop() {
		activity.findViewById(R.id.btnTakePicture).performClick();
		Intent capture = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// A cancelled capture comes back with no data intent at all.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
		// No activity is started after the cancel, so no crop screen opens.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
