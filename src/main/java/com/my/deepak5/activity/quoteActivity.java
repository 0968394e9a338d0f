/*
 * Shows swipeable pages of title and description cards under a colour theme kept in preferences.
 * onCreate binds views and listeners in initialize, then initializeLogic applies the saved theme
 * and builds the first pager. _theme saves the choice and calls _colors, which sets the
 * colorPrimary and colorPrimaryDark fields and recolours the window. Each category button refills
 * the shared `map` list, stamping each entry with the current colorPrimaryDark, and passes it to
 * _ViewPager, which wraps it in an AdapterVP. Tapping a page's copy view puts that page's
 * description on the clipboard.
 */
package com.my.deepak5.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.my.deepak5.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class quoteActivity extends AppCompatActivity {
	
	private LinearLayout background;
	private LinearLayout linear2;
	private LinearLayout linear4;
	private LinearLayout linear3;
	private LinearLayout theme1_button;
	private LinearLayout theme2_button;
	private LinearLayout theme3_button;
	private LinearLayout linear5;
	private LinearLayout viewpager;
	private LinearLayout viewpager2;
	private LinearLayout viewpager3;
	private LinearLayout viewpager4;
	private HorizontalScrollView hscroll3;
	private LinearLayout linear7;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	
	/**
	 * Holds the chosen theme under the "theme" key. _theme writes it on every theme change, and
	 * initializeLogic reads it once at startup.
	 */
	private SharedPreferences data;
	private SharedPreferences two;
	
	/**
	 * Scratch map for building list entries. It is replaced with a new HashMap before each entry,
	 * so every element of `map` is a distinct object.
	 */
	private HashMap<String, Object> vmap = new HashMap<>();
	private String color = "";
	private String theme_color = "";
	/**
	 * Hex colour strings set only by _colors and passed to Color.parseColor. colorPrimaryDark is
	 * read when entries are built and when each card is tinted.
	 */
	private String colorPrimary = "";
	private String colorPrimaryDark = "";
	/**
	 * The one list handed to every AdapterVP. The adapter keeps this same object, so clearing and
	 * refilling it changes the data behind pagers built earlier, and none of them is notified.
	 */
	private ArrayList<HashMap<String, Object>> map = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_quote);
		// initialize must run first: initializeLogic uses the bound views and the `data`
		// preferences, and would hit null fields otherwise.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		background = findViewById(R.id.background);
		linear2 = findViewById(R.id.linear2);
		linear4 = findViewById(R.id.linear4);
		linear3 = findViewById(R.id.linear3);
		theme1_button = findViewById(R.id.theme1_button);
		theme2_button = findViewById(R.id.theme2_button);
		theme3_button = findViewById(R.id.theme3_button);
		linear5 = findViewById(R.id.linear5);
		viewpager = findViewById(R.id.viewpager);
		viewpager2 = findViewById(R.id.viewpager2);
		viewpager3 = findViewById(R.id.viewpager3);
		viewpager4 = findViewById(R.id.viewpager4);
		hscroll3 = findViewById(R.id.hscroll3);
		linear7 = findViewById(R.id.linear7);
		button1 = findViewById(R.id.button1);
		button2 = findViewById(R.id.button2);
		button3 = findViewById(R.id.button3);
		button4 = findViewById(R.id.button4);
		button5 = findViewById(R.id.button5);
		button6 = findViewById(R.id.button6);
		// Both preference files are private to the app.
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);
		two = getSharedPreferences("two", Activity.MODE_PRIVATE);
		
		// Each theme button saves its theme and recolours the screen at once. Pages that are
		// already built keep the colour they were stamped with until their list is rebuilt.
		theme1_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_theme("theme1");
			}
		});
		
		theme2_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_theme("theme2");
			}
		});
		
		theme3_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_theme("theme3");
			}
		});
		
		// Buttons 1 to 4 work the same way. Each shows one of the four pager hosts, hides the
		// other three, refills `map` with five entries and builds a new pager in the visible host.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				viewpager.setVisibility(View.VISIBLE);
				viewpager2.setVisibility(View.GONE);
				viewpager3.setVisibility(View.GONE);
				viewpager4.setVisibility(View.GONE);
				// `map` must be emptied first, because the handler appends to the shared list
				// rather than making a new one.
				map.clear();
				vmap.clear();
				vmap = new HashMap<>();
				vmap.put("title", "Comming Soon");
				vmap.put("description", "Comming Soon");
				// The colour is copied when the entry is built. A theme change afterwards does not
				// alter it.
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "Search Algorithm");
				vmap.put("description", "Comming Soon");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "Android Developer");
				vmap.put("description", "Comming Soon");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "UI Design");
				vmap.put("description", "Comming Soon");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "UI Design");
				vmap.put("description", "Comming Soon");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				// The 120 is in pixels, not dp. It becomes the pager's right padding, where part
				// of the next page shows.
				_ViewPager(viewpager, map, 120d);
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				viewpager.setVisibility(View.GONE);
				viewpager2.setVisibility(View.VISIBLE);
				viewpager3.setVisibility(View.GONE);
				viewpager4.setVisibility(View.GONE);
				map.clear();
				vmap.clear();
				vmap = new HashMap<>();
				vmap.put("title", "mira");
				vmap.put("description", "A\u00a0404 error\u00a0is an HTTP status code that means that the page you were trying to reach on a website couldn't be found on their server. To be clear, the\u00a0404 error\u00a0indicates that while the server itself is reachable, the specific page showing the\u00a0error\u00a0is not.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "Search Algorithm");
				vmap.put("description", "A\u00a0search algorithm\u00a0is the step-by-step procedure used to locate specific data among a collection of data. It is considered a fundamental procedure in computing. In computer science, when\u00a0searching\u00a0for data, the difference between a fast application and a slower one often lies in the use of the proper\u00a0search algorithm.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "Android Developer");
				vmap.put("description", "An\u00a0Android Developer\u00a0is a Software\u00a0Developer\u00a0who specializes in designing applications for the\u00a0Android\u00a0marketplace. The\u00a0Android\u00a0marketplace is the direct competitor to Apple's app store. This means most of an\u00a0Android Developer's\u00a0job revolves around creating the apps we use on our smartphones and tablets.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "UI Design");
				vmap.put("description", "They are in charge of\u00a0designing\u00a0each screen or page with which a user interacts and ensuring that the\u00a0UI\u00a0visually communicates the path that a UX\u00a0designer\u00a0has laid out.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "UI Design");
				vmap.put("description", "They are in charge of\u00a0designing\u00a0each screen or page with which a user interacts and ensuring that the\u00a0UI\u00a0visually communicates the path that a UX\u00a0designer\u00a0has laid out.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				_ViewPager(viewpager2, map, 120d);
			}
		});
		
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				viewpager.setVisibility(View.GONE);
				viewpager2.setVisibility(View.GONE);
				viewpager3.setVisibility(View.VISIBLE);
				viewpager4.setVisibility(View.GONE);
				map.clear();
				vmap.clear();
				vmap = new HashMap<>();
				vmap.put("title", "mote");
				vmap.put("description", "A\u00a0404 error\u00a0is an HTTP status code that means that the page you were trying to reach on a website couldn't be found on their server. To be clear, the\u00a0404 error\u00a0indicates that while the server itself is reachable, the specific page showing the\u00a0error\u00a0is not.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "Search Algorithm");
				vmap.put("description", "A\u00a0search algorithm\u00a0is the step-by-step procedure used to locate specific data among a collection of data. It is considered a fundamental procedure in computing. In computer science, when\u00a0searching\u00a0for data, the difference between a fast application and a slower one often lies in the use of the proper\u00a0search algorithm.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "Android Developer");
				vmap.put("description", "An\u00a0Android Developer\u00a0is a Software\u00a0Developer\u00a0who specializes in designing applications for the\u00a0Android\u00a0marketplace. The\u00a0Android\u00a0marketplace is the direct competitor to Apple's app store. This means most of an\u00a0Android Developer's\u00a0job revolves around creating the apps we use on our smartphones and tablets.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "UI Design");
				vmap.put("description", "They are in charge of\u00a0designing\u00a0each screen or page with which a user interacts and ensuring that the\u00a0UI\u00a0visually communicates the path that a UX\u00a0designer\u00a0has laid out.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "UI Design");
				vmap.put("description", "They are in charge of\u00a0designing\u00a0each screen or page with which a user interacts and ensuring that the\u00a0UI\u00a0visually communicates the path that a UX\u00a0designer\u00a0has laid out.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				_ViewPager(viewpager3, map, 120d);
			}
		});
		
		button4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				viewpager.setVisibility(View.GONE);
				viewpager2.setVisibility(View.GONE);
				viewpager3.setVisibility(View.GONE);
				viewpager4.setVisibility(View.VISIBLE);
				map.clear();
				vmap.clear();
				vmap = new HashMap<>();
				vmap.put("title", "tomas");
				vmap.put("description", "A\u00a0404 error\u00a0is an HTTP status code that means that the page you were trying to reach on a website couldn't be found on their server. To be clear, the\u00a0404 error\u00a0indicates that while the server itself is reachable, the specific page showing the\u00a0error\u00a0is not.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "Search Algorithm");
				vmap.put("description", "A\u00a0search algorithm\u00a0is the step-by-step procedure used to locate specific data among a collection of data. It is considered a fundamental procedure in computing. In computer science, when\u00a0searching\u00a0for data, the difference between a fast application and a slower one often lies in the use of the proper\u00a0search algorithm.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "Android Developer");
				vmap.put("description", "An\u00a0Android Developer\u00a0is a Software\u00a0Developer\u00a0who specializes in designing applications for the\u00a0Android\u00a0marketplace. The\u00a0Android\u00a0marketplace is the direct competitor to Apple's app store. This means most of an\u00a0Android Developer's\u00a0job revolves around creating the apps we use on our smartphones and tablets.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "UI Design");
				vmap.put("description", "They are in charge of\u00a0designing\u00a0each screen or page with which a user interacts and ensuring that the\u00a0UI\u00a0visually communicates the path that a UX\u00a0designer\u00a0has laid out.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				vmap = new HashMap<>();
				vmap.put("title", "UI Design");
				vmap.put("description", "They are in charge of\u00a0designing\u00a0each screen or page with which a user interacts and ensuring that the\u00a0UI\u00a0visually communicates the path that a UX\u00a0designer\u00a0has laid out.");
				vmap.put("color", colorPrimaryDark);
				map.add(vmap);
				_ViewPager(viewpager4, map, 120d);
			}
		});
		
		button5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		button6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
	}
	
	/**
	 * Runs once after initialize. It sets up the clipboard, hides views, applies the saved or
	 * default theme and fills the first pager.
	 */
	private void initializeLogic() {
		getApplicationContext();
		// The clipboard starts empty only when the user has nothing copied.
		if (!((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip()) {
			((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard",""));
		}
		// Hiding theme3_button here leaves the dark theme reachable only through a saved "theme3"
		// value.
		theme3_button.setVisibility(View.GONE);
		viewpager2.setVisibility(View.GONE);
		// An empty or missing saved value falls back to theme2. Because _theme also saves its
		// argument, "theme2" is stored on the first launch.
		if (data.getString("theme", "").equals("")) {
			_theme("theme2");
		}
		else {
			_theme(data.getString("theme", ""));
		}
		// The theme is applied before these entries are built, so their "color" holds the palette
		// just chosen and not the empty initial string.
		map.clear();
		vmap.clear();
		vmap = new HashMap<>();
		vmap.put("title", "Comming Soon");
		vmap.put("description", "Comming Soon");
		vmap.put("color", colorPrimaryDark);
		map.add(vmap);
		vmap = new HashMap<>();
		vmap.put("title", "Comming Soon");
		vmap.put("description", "Comming Soon");
		vmap.put("color", colorPrimaryDark);
		map.add(vmap);
		vmap = new HashMap<>();
		vmap.put("title", "Comming Soon");
		vmap.put("description", "Comming Soon");
		vmap.put("color", colorPrimaryDark);
		map.add(vmap);
		vmap = new HashMap<>();
		vmap.put("title", "Comming Soon");
		vmap.put("description", "Comming Soon");
		vmap.put("color", colorPrimaryDark);
		map.add(vmap);
		vmap = new HashMap<>();
		vmap.put("title", "Comming Soon");
		vmap.put("description", "Comming Soon");
		vmap.put("color", colorPrimaryDark);
		map.add(vmap);
		// This first pager goes into `viewpager`, the host that button1 also fills later.
		_ViewPager(viewpager, map, 120d);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Inner class, so it can read and write the activity's colour fields and call its clipboard
	 * and card helpers. The view returned by instantiateItem also serves as the page key.
	 */
	class AdapterVP extends PagerAdapter {
		
		ArrayList<HashMap<String, Object>> _list;
		private LayoutInflater layoutInflater;
		
		public AdapterVP(ArrayList<HashMap<String, Object>> _arr) {
			_list = _arr;
		}
		
		@Override
		public int getCount() {
			// The count is read from the shared list, so it follows any later refill of `map`.
			return _list.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's key is its root view, so the two match only when they are the same view.
			return view.equals(object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The inflated view is not attached during inflation (false). It is added to the
			// container below, so it joins the container only once.
			layoutInflater = LayoutInflater.from(container.getContext());
			View inflate = layoutInflater.inflate(R.layout.view_pager, container, false);
			
			ImageView image = inflate.findViewById(R.id.image);
			TextView title = inflate.findViewById(R.id.title);
			TextView description = inflate.findViewById(R.id.description);
			TextView textview1 = inflate.findViewById(R.id.textview1);
			// Overwrites the activity's `color` field with this page's stored colour. Each entry
			// must have a "color" key, or toString throws a NullPointerException.
			color = _list.get(position).get("color").toString();
			LinearLayout cardview = inflate.findViewById(R.id.cardview);
			// Wraps the layout with id `cardview` in a CardView: 60 px margins, 25 px corner
			// radius, 25 elevation and 5 maximum elevation. The card colour comes from the
			// activity's current colorPrimaryDark when the page is inflated, not from the entry.
			_addCardView(cardview, 60, 25, 25, 5, true, colorPrimaryDark);
			title.setText(_list.get(position).get("title").toString());
			description.setText(_list.get(position).get("description").toString());
			
			// Copies this page's description to the clipboard
			textview1.setOnClickListener(new View.OnClickListener() {
				// `position` is captured when the page is created, and the description is looked
				// up only when the view is tapped. If `map` has been refilled since, the text
				// comes from the new entry at that index.
				public void onClick(View v) {
					SketchwareUtil.showMessage(getApplicationContext(), "Copied to clipboard.");
					((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", _list.get(position).get("description").toString()));
				}
			});
			
			// Index 0 places the new page first among the container's children. The pager still
			// lays pages out by position.
			container.addView(inflate, 0);
			
			return inflate;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem returned as this page's key.
			container.removeView((View) object);
		}
		
	}
	
	/**
	 * Builds a fresh ViewPager and adapter on each call and puts the pager in `_view`, which must
	 * be a LinearLayout or the cast throws ClassCastException.
	 */
	private void _ViewPager(final View _view, final ArrayList<HashMap<String, Object>> _arr, final double _paddingRight) {
		// The pager fills the width and wraps its height.
		ViewGroup.LayoutParams matchMatch=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		final ViewPager vp= new ViewPager(_view.getContext());
		vp.setLayoutParams(matchMatch);
		// With clipping off, the right padding shows part of the following page. For example, a
		// 1080 px wide pager with 120 px padding gives a 960 px page and a 120 px strip of the
		// next one.
		vp.setClipToPadding(false);
		vp.setPadding(0,0,(int)_paddingRight,0);
		vp.setAdapter(new AdapterVP(_arr));
		LinearLayout layout=(LinearLayout)_view;
		// Removing the old children ensures a repeated call on the same host leaves one pager and
		// not a stack of them.
		if (layout.getChildCount()!=0){
			layout.removeAllViews();
		}
		layout.addView(vp);
	}
	
	
	/**
	 * Sizes are raw pixels cast to int, not dp. `_backgroundColor` must be a colour string that
	 * Color.parseColor accepts, or it throws.
	 */
	private void _addCardView(final View _child, final double _margins, final double _roundCorner, final double _elevation, final double _maxElevation, final boolean _preventCornerOverlap, final String _backgroundColor) {
		CardView cardView=new CardView(this);
		LinearLayout.LayoutParams cardParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// The card fills its new parent, minus the same margin on all four sides.
		cardParam.setMargins((int)_margins,(int)_margins,(int)_margins,(int)_margins);
		cardView.setLayoutParams(cardParam);
		cardView.setCardBackgroundColor(Color.parseColor(_backgroundColor));
		cardView.setRadius((float)_roundCorner);
		cardView.setCardElevation((float)_elevation);
		cardView.setMaxCardElevation((float)_maxElevation);
		cardView.setPreventCornerOverlap(_preventCornerOverlap);
		
		// Wraps the child in the card, replacing the parent's contents
		if (_child.getParent() instanceof LinearLayout) {
			// Any siblings of the child are discarded along with it. If the parent is not a
			// LinearLayout, nothing happens and the child stays uncarded.
			ViewGroup group = (ViewGroup) _child.getParent();
			group.removeView(_child);
			group.removeAllViews();
			group.addView(cardView);
			cardView.addView(_child);
		}
	}
	
	
	/**
	 * Saves the choice first and then applies it, so the stored value and the on-screen colours
	 * match after each call.
	 */
	private void _theme(final String _themeIndex) {
		// commit() writes to disk synchronously, so the value is stored before this method
		// returns.
		data.edit().putString("theme", _themeIndex).commit();
		_colors(_themeIndex);
	}
	
	
	/**
	 * Only "theme3" and "theme2" are matched. Any other value, including "theme1" and unknown
	 * stored strings, gets the white palette.
	 */
	private void _colors(final String _themeIndex) {
		if (_themeIndex.equals("theme3")) {
			colorPrimary = "#212121";
			colorPrimaryDark = "#171717";
			if (Build.VERSION.SDK_INT >= 23) {
				// The dark palette clears the light-status-bar flag from the existing flags, so the
				// icons stay light. The other two branches replace all system UI flags with that flag.
				getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
			
			getWindow().setNavigationBarColor(Color.parseColor(colorPrimary));
			getWindow().setStatusBarColor(Color.parseColor(colorPrimary));
		}
		else {
			// The light palettes set the light-status-bar flag, so status bar icons are drawn dark
			// against the pale bar.
			if (_themeIndex.equals("theme2")) {
				colorPrimary = "#FFF3E0";
				colorPrimaryDark = "#FFE0B2";
				if (Build.VERSION.SDK_INT >= 23) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
				
				getWindow().setNavigationBarColor(Color.parseColor(colorPrimary));
				getWindow().setStatusBarColor(Color.parseColor(colorPrimary));
			}
			else {
				// The white palette with a light grey darker shade.
				colorPrimary = "#FFFFFF";
				colorPrimaryDark = "#EEEEEE";
				if (Build.VERSION.SDK_INT >= 23) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
				
				getWindow().setNavigationBarColor(Color.parseColor(colorPrimary));
				getWindow().setStatusBarColor(Color.parseColor(colorPrimary));
			}
		}
		// The screen background uses the primary colour. Cards use the darker shade through the
		// entries and _addCardView.
		background.setBackgroundColor(Color.parseColor(colorPrimary));
		// The swatches get fixed colours whatever the theme. Each one matches the colorPrimaryDark
		// of the palette it selects: #EEEEEE for the default branch, #FFE0B2 for theme2 and
		// #171717 for theme3.
		_SX_CornerRadius_card(theme1_button, "#EEEEEE", 50d);
		_SX_CornerRadius_card(theme2_button, "#FFE0B2", 50d);
		_SX_CornerRadius_card(theme3_button, "#171717", 50d);
	}
	
	
	/**
	 * Replaces the view's background with a rounded, single-colour GradientDrawable. The radius is
	 * in pixels, after being cut to a whole number.
	 */
	private void _SX_CornerRadius_card(final View _view, final String _colour, final double _number) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(Color.parseColor(_colour));
		d.setCornerRadius((int)_number);
		_view.setBackground(d);
		// Elevation is 5 px. It gives the rounded swatch a shadow.
		_view.setElevation(5);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
