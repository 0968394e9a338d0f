/*
 * Robolectric tests for the splash screen and the poster home screen, each run after setUp has
 * started the content server and granted camera and storage. The splash tests move the main
 * looper's clock by hand to check the timed hand-off to PosterActivity and the offline retry
 * dialog. The home tests wait for the poster list's adapter to be set, then click rows, header
 * buttons and lock badges. Purchases recorded on BillingClient and flags in PreferenceClass are
 * shared state that the home reads when it starts, so a test seeds them before it builds the
 * activity.
 */
package com.my.deepak5.activity;

import static com.my.deepak5.TestSupport.row;
import static com.my.deepak5.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import com.my.deepak5.R;
import com.my.deepak5.TestSupport;
import com.my.deepak5.adapter.PosterAdapter;
import com.my.deepak5.inappbilling.BillingConstants;
import com.my.deepak5.model.poster_cat_data.Snap1;
import com.my.deepak5.utils.PreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Read once per test instance from the application context. The offline tests make the shadow
	 * report no connection by setting the active network to null, and restore the saved one to go
	 * back online.
	 */
	private final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);

	/**
	 * Every test builds screens that load lists from the content server, and some need camera or
	 * storage access, so both are prepared before each one.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startContentServer();
		TestSupport.grantCameraAndStorage();
	}

	@Test
	public void onlineTheSplashShowsTheVersionAndOpensTheHomeAfter800Ms() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("version : 53.0", ((TextView) splash.findViewById(R.id.txtAppVersion)).getText().toString());
		// Idling 700 ms and then 100 more brackets the hand-off. Nothing has started at 700 ms and
		// PosterActivity has started by 800 ms, so moving the splash delay out of that window
		// fails one of the two checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(PosterActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineRetryWaitsForTheNetworkAndNoCloses() {
		// The current network is saved here so the same object can be put back after the offline
		// half of the test.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// While there is no network, Yes must leave the dialog showing and start nothing, even
		// after a full second of idle time.
		dialog.findViewById(R.id.txtYes).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		// With the saved network restored, the same Yes button closes the dialog and opens the
		// home.
		dialog.findViewById(R.id.txtYes).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(dialog.isShowing());
		assertEquals(PosterActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// A second splash, again offline, checks the other button: No finishes the activity
		// instead of retrying.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SplashActivity other = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.txtNo).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void theHomeListsTheServersPostersWhichOpenOrAskForTheStore() {
		PosterActivity home = Robolectric.buildActivity(PosterActivity.class).setup().get();
		RecyclerView list = home.findViewById(R.id.rvPosters);
		// The adapter is only set once the lists have come back from the content server, so every
		// home test waits for it before reading rows.
		waitFor(() -> list.getAdapter() != null);
		PosterAdapter adapter = (PosterAdapter) list.getAdapter();
		// Three items are one header row at position 0 plus the two categories served, Festival
		// and Sale, at positions 1 and 2.
		assertEquals(3, adapter.getItemCount());
		assertEquals("Festival", ((Snap1) adapter.mSnaps.get(1)).getText());
		assertEquals("Sale", ((Snap1) adapter.mSnaps.get(2)).getText());

		// The see-more arrow adds the fragment tagged poster_list. Popping the back stack straight
		// away returns the home to its list for the steps that follow.
		row(list, 1).findViewById(R.id.seeMoreImageview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("poster_list"));
		home.getSupportFragmentManager().popBackStackImmediate();

		RecyclerView festival = row(list, 1).findViewById(R.id.recyclerView);
		// The first Festival poster opens ReadyPosterActivity with the image path in the profile
		// extra. Building that activity from the same intent checks that the path really loads a
		// picture.
		row(festival, 0).findViewById(R.id.imageView).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(ReadyPosterActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getStringExtra("profile").endsWith("/poster/medium_image/Festival/1.png"));
		ReadyPosterActivity poster = Robolectric.buildActivity(ReadyPosterActivity.class, open).setup().get();
		ImageView picture = poster.findViewById(R.id.imgBackground);
		waitFor(() -> picture.getDrawable() != null);

		// The second poster opens the in-app dialog fragment instead. The wait checks both the
		// fragment and its view because the view may not exist as soon as the fragment is found.
		row(festival, 1).findViewById(R.id.imageView).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("IN_APP_DIALOG") != null
				&& home.getSupportFragmentManager().findFragmentByTag("IN_APP_DIALOG").getView() != null);
		// Cancelling brings up a confirmation AlertDialog. Its positive button must close every
		// dialog and start no activity.
		home.getSupportFragmentManager().findFragmentByTag("IN_APP_DIALOG").getView().findViewById(R.id.ivCancel).performClick();
		((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void eachStartReReadsThePurchasesSoAnExpiredSubscriptionLocksAgain() {
		// Both unlocked flags are set to true first, so the test can only pass if starting the
		// home writes them back to false.
		PreferenceClass preferences = new PreferenceClass(RuntimeEnvironment.getApplication());
		preferences.putBoolean("isAdsDisabled", true);
		preferences.putBoolean("removeWatermark", true);
		// The subscription was bought 31 days ago: 31 * 24 * 60 * 60 gives 2,678,400 seconds as an
		// int, and * 1000L turns it into 2,678,400,000 ms as a long, so the subtraction cannot
		// overflow.
		BillingClient.recordPurchase(RuntimeEnvironment.getApplication(), BillingClient.SkuType.SUBS,
				BillingConstants.SKU_MONTHLY_ADS, System.currentTimeMillis() - 31 * 24 * 60 * 60 * 1000L);
		PosterActivity home = Robolectric.buildActivity(PosterActivity.class).setup().get();
		RecyclerView list = home.findViewById(R.id.rvPosters);
		waitFor(() -> list.getAdapter() != null);
		// The default passed to getBoolean is true, so these checks fail if a flag was simply
		// removed rather than written as false.
		assertFalse(preferences.getBoolean("isAdsDisabled", true));
		assertFalse(preferences.getBoolean("removeWatermark", true));
		RecyclerView festival = row(list, 1).findViewById(R.id.recyclerView);
		assertEquals(View.VISIBLE, row(festival, 1).findViewById(R.id.iv_lock).getVisibility());
	}

	@Test
	public void theHeaderButtonsOpenTheirScreens() {
		PosterActivity home = Robolectric.buildActivity(PosterActivity.class).setup().get();
		RecyclerView list = home.findViewById(R.id.rvPosters);
		waitFor(() -> list.getAdapter() != null);
		View header = row(list, 0);
		// The two arrays pair each header button with the screen it opens, so their indices must
		// stay aligned. getNextStartedActivity consumes the intent, so each loop pass sees only
		// its own click.
		int[] buttons = {R.id.imgSetting, R.id.imgCreate, R.id.imgEdit, R.id.imgSave};
		Class<?>[] screens = {SettingActivity.class, BgImageActivity.class, PosterWorkEditActivity.class, MyPosterActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			header.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void offlineEachListIsAskedForThreeTimesThenShowsAMessage() throws Exception {
		// These lists are static on each activity and may still hold items from an earlier test,
		// so they are cleared before any screen is built.
		BgImageActivity.thumbnail_bg.clear();
		StickerActivity.thumbnail_bg.clear();
		ArtActivity.thumbnail_bg.clear();
		for (Class<? extends Activity> screen : List.of(PosterActivity.class, BgImageActivity.class,
				StickerActivity.class, ArtActivity.class)) {
			// TestSupport.offline() returns a counter of the requests sent. Each screen must send
			// exactly three before it hides its loading view and shows the check-internet toast.
			AtomicInteger sent = TestSupport.offline();
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
			// The screen's simple name is the assertion message, so a failure names the screen
			// that sent the wrong count.
			assertEquals(screen.getSimpleName(), 3, sent.get());
			assertEquals(activity.getString(R.string.check_internet_msg), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aCellRecycledFromSeeMoreShowsItsPictureAgain() {
		PosterActivity home = Robolectric.buildActivity(PosterActivity.class).setup().get();
		RecyclerView posters = home.findViewById(R.id.rvPosters);
		// Cleared so the picker loads its backgrounds from the server instead of reusing a list
		// left by an earlier test.
		BgImageActivity.thumbnail_bg.clear();
		BgImageActivity picker = Robolectric.buildActivity(BgImageActivity.class).setup().get();
		RecyclerView backgrounds = picker.findViewById(R.id.bgRecyclerView);
		waitFor(() -> posters.getAdapter() != null && backgrounds.getAdapter() != null);
		for (RecyclerView cells : List.<RecyclerView>of(row(posters, 1).findViewById(R.id.recyclerView),
				row(backgrounds, 0).findViewById(R.id.recyclerView))) {
			// One holder from each list is bound to position 5 and then back to 0, as happens when
			// a cell is reused after scrolling. The image view must end up visible again, both in
			// the home's Festival row and in the picker's first row.
			RecyclerView.ViewHolder holder = cells.getChildViewHolder(row(cells, 0));
			RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) cells.getAdapter();
			adapter.onBindViewHolder(holder, 5);
			adapter.onBindViewHolder(holder, 0);
			assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imageView).getVisibility());
		}
	}
}
