/*
 * Robolectric tests, with native graphics, for the flow from picker to editor to share screen.
 * BgImageActivity crops a colour or gallery picture and names its ratio; CreatePosterActivity and
 * ReadyPosterActivity place elements and save; ShareActivity shares the file or rewrites it
 * without the watermark. The static fields stickerLayout and withoutWatermark on
 * CreatePosterActivity carry state from the editor into the assertions and into ShareActivity.
 * Tests therefore read them right after building their own editor, and one test clears
 * withoutWatermark on purpose.
 */
package com.my.deepak5.activity;

import static com.my.deepak5.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.my.deepak5.R;
import com.my.deepak5.TestSupport;
import com.my.deepak5.database.DataBaseHandler;
import com.my.deepak5.inappbilling.BillingConstants;
import com.my.deepak5.model.TemplateInfo;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterEditorTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startContentServer();
		TestSupport.resetFileProvider();
		TestSupport.grantCameraAndStorage();
	}

	@Test
	public void aColourBackgroundGoesThroughTheCropIntoTheEditorAtItsRatio() throws Exception {
		BgImageActivity picker = Robolectric.buildActivity(BgImageActivity.class).setup().get();
		picker.makeStickerDir();
		// Confirming the colour dialog starts the crop. runForResult hands the crop's result back,
		// and the picker may start the editor later, so the wait uses peekNextStartedActivity,
		// which looks without consuming.
		picker.findViewById(R.id.btnColorPicker).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.runForResult(picker);
		waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
		Intent editor = shadowOf(picker).getNextStartedActivity();
		assertEquals(CreatePosterActivity.class.getName(), editor.getComponent().getClassName());
		// A colour background is sent to the editor with the 3:4 ratio.
		assertEquals("3:4", editor.getStringExtra("ratio"));

		CreatePosterActivity activity = Robolectric.buildActivity(CreatePosterActivity.class, editor).setup().get();
		ImageView background = activity.findViewById(R.id.imgBackground);
		waitFor(() -> background.getDrawable() != null);
		View poster = activity.findViewById(R.id.posterLayout);
		// The poster layout keeps that ratio: 300 wide by 400 high gives 0.75, within 0.01.
		assertEquals(3f / 4, (float) poster.getWidth() / poster.getHeight(), 0.01);
	}

	@Test
	public void elementsAreListedRestackedSavedAndShared() throws Exception {
		CreatePosterActivity activity = openEditor(CreatePosterActivity.class);
		File sticker = TestSupport.picture("sticker.png", 40, 40, Color.RED);
		// The sticker button starts StickerActivity for a result. receiveResult then answers with
		// the picture path and "colored", as if a sticker had been chosen.
		activity.findViewById(R.id.btnSticker).performClick();
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(StickerActivity.class.getName(), request.getComponent().getClassName());
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra("st_path", sticker.getPath()).putExtra("st_color", "colored"));
		activity.findViewById(R.id.btnText).performClick();
		Dialog textDialog = ShadowDialog.getLatestDialog();
		((EditText) textDialog.findViewById(R.id.edtText)).setText("Sale");
		// Choosing the font in row 1 must change the text's typeface away from the default.
		TestSupport.row(textDialog.findViewById(R.id.rvFonts), 1).performClick();
		textDialog.findViewById(R.id.btnTextDone).performClick();

		// Elements are added to stickerLayout in the order they are made: the image at child 0 and
		// the text at child 1.
		View image = CreatePosterActivity.stickerLayout.getChildAt(0);
		TextView text = (TextView) CreatePosterActivity.stickerLayout.getChildAt(1);
		waitFor(() -> ((ImageView) image).getDrawable() != null);
		assertEquals("Sale", text.getText().toString());
		assertNotEquals(Typeface.DEFAULT, text.getTypeface());

		activity.findViewById(R.id.btnLayers).performClick();
		DragListView layers = activity.findViewById(R.id.drag_list_view);
		// The layers list puts the topmost element first, so its rows are in reverse child order:
		// text in row 0, image in row 1.
		List<Pair<Long, View>> rows = ((DragItemAdapter<Pair<Long, View>, ?>) layers.getAdapter()).getItemList();
		assertEquals(text, rows.get(0).second);
		assertEquals(image, rows.get(1).second);
		// Dragging row 0 below row 1 puts the text underneath, which moves the image to child
		// index 1, on top.
		drag(layers, 0, 1);
		assertEquals(image, CreatePosterActivity.stickerLayout.getChildAt(1));

		// Saving starts ShareActivity with the watertag extra and the file URI. The file lands in
		// the downloads folder for the app name and is not empty.
		activity.findViewById(R.id.btnSave).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("CREATEPOSTER", share.getStringExtra("watertag"));
		File saved = new File(Uri.parse(share.getStringExtra("uri")).getPath());
		assertEquals(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), activity.getString(R.string.app_name)),
				saved.getParentFile());
		assertTrue(saved.length() > 0);
		// The save also records one design of type USER that keeps the 3:4 ratio.
		List<TemplateInfo> designs = DataBaseHandler.getDbHandler(activity).getTemplateListDes("USER");
		assertEquals(1, designs.size());
		assertEquals("3:4", designs.get(0).getRATIO());

		ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		// Share-more starts a chooser. The stream inside its EXTRA_INTENT must use the app's
		// provider authority.
		shareActivity.findViewById(R.id.btnShareMore).performClick();
		Intent sent = shadowOf(shareActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(activity.getString(R.string.provider_name), stream.getAuthority());
	}

	@Test
	public void aReadyPosterOpensWithItsPictureAndSavesAsInbuilt() throws Exception {
		// ReadyPosterActivity saves with the INBUILT tag. Its withoutWatermark bitmap must hold
		// the green background at pixel (5, 5).
		ReadyPosterActivity activity = openEditor(ReadyPosterActivity.class);
		activity.findViewById(R.id.btnSave).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals("INBUILT", share.getStringExtra("watertag"));
		assertEquals(Color.GREEN, ReadyPosterActivity.withoutWatermark.getPixel(5, 5));
	}

	@Test
	public void removingTheWatermarkRewritesTheSharedFileWithoutIt() throws Exception {
		CreatePosterActivity editor = openEditor(CreatePosterActivity.class);
		editor.findViewById(R.id.btnSave).performClick();
		Intent share = shadowOf(editor).getNextStartedActivity();
		File saved = new File(Uri.parse(share.getStringExtra("uri")).getPath());
		// The saved file carries the watermark, so it must differ from the in-memory copy without
		// one.
		assertFalse(BitmapFactory.decodeFile(saved.getPath()).sameAs(CreatePosterActivity.withoutWatermark));

		// After the watermark is removed, the file is rewritten to match withoutWatermark. The
		// check polls because the write may finish after the click returns, and the button is then
		// hidden.
		ShareActivity activity = removeWatermark(share);
		waitFor(() -> {
			Bitmap written = BitmapFactory.decodeFile(saved.getPath());
			return written != null && written.sameAs(CreatePosterActivity.withoutWatermark);
		});
		assertEquals(View.GONE, activity.findViewById(R.id.btn_remowatermark).getVisibility());

		// With the poster gone from memory, as after a restart, the file is kept as it is.
		long length = saved.length();
		// Clearing the static bitmap leaves ShareActivity nothing to rewrite the file from.
		CreatePosterActivity.withoutWatermark = null;
		removeWatermark(share);
		// The wait ends once the progress dialog shown for the attempt has closed, so the length
		// is compared only after the attempt is over.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(length, saved.length());
	}

	@Test
	public void aBuyersPosterIsSavedWithoutTheWatermark() throws Exception {
		// A lifetime in-app purchase is recorded as bought now.
		BillingClient.recordPurchase(RuntimeEnvironment.getApplication(), BillingClient.SkuType.INAPP,
				BillingConstants.SKU_REMOVE_LIFETIME_ADS, System.currentTimeMillis());
		// Building the home makes it read the recorded purchase before the editor runs, so the
		// saved file must equal withoutWatermark.
		Robolectric.buildActivity(PosterActivity.class).setup();
		CreatePosterActivity editor = openEditor(CreatePosterActivity.class);
		editor.findViewById(R.id.btnSave).performClick();
		File saved = new File(Uri.parse(shadowOf(editor).getNextStartedActivity().getStringExtra("uri")).getPath());
		assertTrue(BitmapFactory.decodeFile(saved.getPath()).sameAs(CreatePosterActivity.withoutWatermark));
	}

	@Test
	public void theCropsSizeNamesTheRatio() throws Exception {
		// A 450x450 picture is named 2:3.
		assertEquals("2:3", ratioOfCrop(450, 450));
		// The same crop is checked again under the German locale, where decimals print with a
		// comma, so a ratio built through locale-sensitive formatting would fail here.
		Locale.setDefault(Locale.GERMANY);
		assertEquals("2:3", ratioOfCrop(450, 450));
	}

	@Test
	public void startedForAResultThePickerReturnsTheExtrasInsteadOfOpeningTheEditor() throws Exception {
		// With isStart set, the picker finishes and returns ratio 9:16 and loadUserFrame as true
		// in its result, and starts no editor.
		BgImageActivity picker = Robolectric.buildActivity(BgImageActivity.class,
				new Intent().putExtra("isStart", true).putExtra("ratio", "9:16")).setup().get();
		pickFromGallery(picker, TestSupport.picture("pick.png", 1080, 1918, Color.GRAY));
		waitFor(picker::isFinishing);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("9:16", result.getStringExtra("ratio"));
		assertTrue(result.getBooleanExtra("loadUserFrame", false));
		assertNull(shadowOf(picker).getNextStartedActivity());
	}

	@Test
	public void aCancelledGalleryPickOpensNothing() {
		BgImageActivity picker = Robolectric.buildActivity(BgImageActivity.class).setup().get();
		picker.findViewById(R.id.btnGalleryPicker).performClick();
		// A cancelled pick with no data must start nothing, even after posted work has run on the
		// main looper.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(picker).getNextStartedActivity());
	}

	/** The ratio that BgImageActivity names for the crop of a picture of width x height. */
	private String ratioOfCrop(int width, int height) throws Exception {
		// A fresh picker is built on every call, so the second call in theCropsSizeNamesTheRatio
		// runs under the new default locale.
		BgImageActivity picker = Robolectric.buildActivity(BgImageActivity.class).setup().get();
		pickFromGallery(picker, TestSupport.picture("crop.png", width, height, Color.GRAY));
		waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
		return shadowOf(picker).getNextStartedActivity().getStringExtra("ratio");
	}

	/** Opens the share screen on the saved poster and removes its watermark, watching the video. */
	private static ShareActivity removeWatermark(Intent share) {
		// Each call builds a new ShareActivity from the same intent, so the second call sees the
		// file as the first one left it.
		ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		activity.findViewById(R.id.btn_remowatermark).performClick();
		((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return activity;
	}

	/**
	 * Clicks the gallery button, answers the intent it started with the picture's file URI as
	 * data, then lets runForResult deliver the crop back to the picker.
	 */
	private static void pickFromGallery(BgImageActivity picker, File picture) throws Exception {
		picker.findViewById(R.id.btnGalleryPicker).performClick();
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		TestSupport.runForResult(picker);
	}

	/**
	 * The background is 300x400 green at 3:4, the same 0.75 ratio. T lets the same setup build
	 * ReadyPosterActivity.
	 */
	private static <T extends CreatePosterActivity> T openEditor(Class<T> type) throws Exception {
		File background = TestSupport.picture("background.png", 300, 400, Color.GREEN);
		T activity = Robolectric.buildActivity(type, new Intent().putExtra("ratio", "3:4")
				.putExtra("loadUserFrame", true).putExtra("profile", Uri.fromFile(background).toString())
				.putExtra("hex", "")).setup().get();
		ImageView image = activity.findViewById(R.id.imgBackground);
		// Tests save or read pixels only after the background has loaded, so the picture is part
		// of what they check.
		waitFor(() -> image.getDrawable() != null);
		return activity;
	}

	/** Drags the row at from by its handle onto the row at to. */
	private static void drag(DragListView layers, int from, int to) {
		// Waits until the target row has a holder, because both rows are looked up by adapter
		// position.
		RecyclerView list = layers.getRecyclerView();
		waitFor(() -> list.findViewHolderForAdapterPosition(to) != null);
		View handle = list.findViewHolderForAdapterPosition(from).itemView.findViewById(R.id.img_move);
		View target = list.findViewHolderForAdapterPosition(to).itemView;
		// Touch points are given in the layers view's own coordinates, so window positions are
		// made relative to it. For example, a handle at window y 100, 20 high, under a layers view
		// at y 40 gives y = 70.
		int[] origin = new int[2], at = new int[2];
		layers.getLocationInWindow(origin);
		handle.getLocationInWindow(at);
		float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
		target.getLocationInWindow(at);
		// Ending 90% of the way down the target row takes the dragged row past the target's
		// midpoint.
		float toY = at[1] - origin[1] + target.getHeight() * 0.9f;
		long now = SystemClock.uptimeMillis();
		layers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves, each 16 ms apart, with the looper idled after each one, let the drag library
		// handle every step before the next.
		for (int step = 1; step <= 10; step++) {
			layers.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 16, MotionEvent.ACTION_MOVE, x, y + (toY - y) * step / 10, 0));
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
		}
		layers.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, toY, 0));
		// The final second of idle time lets the drop finish before the children are checked.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}
}
