/*
 * Robolectric tests for quoteActivity. A theme button recolours the background and stores the
 * choice in the "data" preferences, and tapping a card's text copies its description to the
 * clipboard and shows a toast.
 */
package com.my.deepak5.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.my.deepak5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuoteActivityTest {

	@Test
	public void theThemeSwitchRecolorsTheScreenAndIsKept() {
		// The theme3 button sets the background colour to #212121 and stores "theme3" under the
		// theme key.
		quoteActivity activity = Robolectric.buildActivity(quoteActivity.class).setup().get();
		activity.findViewById(R.id.theme3_button).performClick();
		ColorDrawable background = (ColorDrawable) activity.findViewById(R.id.background).getBackground();
		assertEquals(Color.parseColor("#212121"), background.getColor());
		assertEquals("theme3", activity.getSharedPreferences("data", Context.MODE_PRIVATE).getString("theme", ""));
	}

	@Test
	public void copyPutsTheCardsDescriptionOnTheClipboard() {
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// A clip set beforehand must still be there after the activity opens, so the later match
		// shows that the tap wrote the clipboard.
		clipboard.setPrimaryClip(ClipData.newPlainText("note", "copied before"));
		quoteActivity activity = Robolectric.buildActivity(quoteActivity.class).setup().get();
		assertEquals("copied before", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		activity.findViewById(R.id.button2).performClick();
		// The first child of viewpager2 is the ViewPager. Measuring it and laying it out at
		// 320x400 attaches its pages before any are looked up.
		ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.viewpager2)).getChildAt(0);
		shadowOf(Looper.getMainLooper()).idle();
		pager.measure(0, 0);
		pager.layout(0, 0, 320, 400);
		// The last attached child is the page whose text is tapped and whose description is
		// compared.
		ViewGroup page = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
		page.findViewById(R.id.textview1).performClick();
		String description = ((TextView) page.findViewById(R.id.description)).getText().toString();
		assertEquals(description, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to clipboard.", ShadowToast.getTextOfLatestToast());
	}
}
