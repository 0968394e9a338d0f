/*
 * Lets the user cut a subject out of a picture and save the result. onCreate waits one second,
 * then tiles a checkered backdrop and decodes the intent's image on a worker thread behind a
 * progress dialog. Dismissing that dialog builds a DrawingView stacked over a green-tinted copy of
 * the image. The toolbar then switches dv between mode numbers 0 (zoom), 1 (erase), 2 (auto), 3
 * (lasso) and 4 (restore), and the seek bars feed its offset, radius and threshold. When the
 * "needForTut" preference is set, a tutorial uses the bundled icon and unlocks one tool at a time
 * from DrawingView action callbacks.
 */
package com.my.deepak5.changeBG;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.my.deepak5.R;

import java.io.File;
import java.io.FileOutputStream;

public class BackgroundCropActivty extends Activity implements android.view.View.OnClickListener {
	private RelativeLayout layAuto, layColor, layBackWord, layExtract, layZoom;
	/**
	 * Holds the intent data of the latest import. Outside tutorial mode, a null value makes the
	 * import fail.
	 */
	public static Uri selectedImageUri;
	/**
	 * Stays null until the import dialog is dismissed without failure. onClick and every seek-bar
	 * listener test it before use.
	 */
	private DrawingView dv;

	private ImageView imgUp, imgBtnExtract, imgBtnErase, imgBtnRestore, imgBtnAuto, imgBtnZoom, imgBtnUndo, imgBtnRedo;
	private ImageView imgBackground;
	/**
	 * Written on the import worker thread and read on the UI thread in setUpDrawingView, which
	 * recycles it once both views have their bitmaps.
	 */
	private Bitmap importedBitmap = null;
	private ImageButton imgBtnBack,imgBtnSave;

	private LinearLayout layBtnAuto, layBtnErase, layBtnRestore, layBtnExtract, layBtnZoom, layOffsetSeekBar, layThresholdSeekBar;
	private RelativeLayout laySeekBaroffset, laySeekBarContainer, layBtnup, layBtnDown,layArrowUp;
	private LinearLayout layInstruction , layExtractCut;
	/**
	 * btnArr and btnArr1 are parallel arrays with index 0 auto, 1 erase, 2 restore, 3 lasso and 4
	 * zoom. setSelectedOption relies on the same index meaning the same tool in both.
	 */
	private View[] btnArr = new View[5];
	private View[] btnArr1 = new View[5];
	private TextView tvHeaderTitle, tvDescription, tvUndo, tvRedo;
	private RelativeLayout layDescription;
	private RelativeLayout layMain,layDown;
	SharedPreferences sharedpreferences;
	private final static String MyPREFERENCES = "MyPrefs";
	private RelativeLayout layInstruction1,layInstruction2 ,layInsideCut,layOutsideCut ;
	private ImageView tintedView;
	private Animation animSlideUp, animSlideDown,scale_anim;
	
	/**
	 * width is the full screen width. height is the screen height minus 120 dp. Both bound the
	 * tiled backdrop and the imported image.
	 */
	private int height, width;
	private ImageButton imgBtnBackWord;

	private SeekBar seekBarOffSet,seekBarOffSet1 ,seekBarOffSet2;
	private SeekBar seekBarRadius;
	private SeekBar thresholdSeekBar;

	/**
	 * Position in the six-step backdrop cycle of backGroundChange. It is static, so it outlives a
	 * single screen instance; onCreate resets it to 1.
	 */
	public static int curBgType = 1;
	boolean canClose = true;
	/**
	 * Copied from the "needForTut" preference in onCreate. While true, tools unlock step by step
	 * and back opens the leave-tutorial dialog.
	 */
	private boolean isTutOpen = false;
	/**
	 * Set by the worker thread in importImageFromUri and read by the dismiss listener to choose
	 * between closing and building the editor.
	 */
	private boolean importFailed = false;
	boolean isUpdated = false;
	boolean showtailsSeek = false;
	
	@SuppressLint("RtlHardcoded")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_background_crop);

		// Loaded before the tutorial block below, which starts scale_anim right away.
		animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		scale_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_anim);
		initViews();

		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// A missing key reads as false, so tutorial mode runs only after something stores true.
		isTutOpen = sharedpreferences.getBoolean("needForTut", false);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// For example, on a 1080×1920 screen where 120 dp is 360 px, width becomes 1080 and height
		// becomes 1560.
		height = displaymetrics.heightPixels;

		width = displaymetrics.widthPixels;	
		height-=ImageUtils.dpToPx(this, 120);

		curBgType = 1;
		// Back is ignored until the import progress dialog is dismissed, where canClose becomes
		// true.
		canClose = false;

		// Tiling and import start one second after creation on the UI thread, unless the screen
		// was closed by then. Until the import dialog is dismissed dv stays null, so onClick only
		// shows a warning.
		layMain.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				imgBackground.setImageBitmap(ImageUtils.getTiledBitmap(BackgroundCropActivty.this, R.drawable.tbg2, width, height));
				importImageFromUri(getIntent().getData());
			}
		}, 1000);

		// Tutorial mode starts with every tool disabled. SlideUpAnimationListener and
		// onTutorialActionCompleted re-enable them one by one.
		if (isTutOpen) {
			layBtnup.setVisibility(View.GONE);
			layBtnDown.setVisibility(View.VISIBLE);
			layArrowUp.setVisibility(View.VISIBLE);
			layArrowUp.startAnimation(scale_anim);
			imgBtnAuto.setEnabled(false);
			imgBtnErase.setEnabled(false);
			imgBtnRestore.setEnabled(false);
			imgBtnExtract.setEnabled(false);
			imgBtnZoom.setEnabled(false);
			layBtnup.setEnabled(false);
			imgBtnBack.setEnabled(false);
			
			imgBtnSave.setEnabled(false);
			
			findViewById(R.id.erase_btn_lay1).setEnabled(false);
			findViewById(R.id.auto_btn_lay1).setEnabled(false);
			findViewById(R.id.lasso_btn_lay1).setEnabled(false);
			findViewById(R.id.restore_btn_lay1).setEnabled(false);
			findViewById(R.id.zoom_btn_lay1).setEnabled(false);
			
			
			layBtnErase.setEnabled(false);
			layBtnAuto.setEnabled(false);
			layBtnRestore.setEnabled(false);
			layBtnExtract.setEnabled(false);
			layBtnZoom.setEnabled(false);
		}
	}

	@SuppressWarnings("unchecked")
	@SuppressLint({ "NewApi", "Recycle" })
	private void initViews() {

		layArrowUp = findViewById(R.id.layArrowUp);
		layAuto = findViewById(R.id.rel_auto);
		layColor = findViewById(R.id.rel_color);
		layBackWord = findViewById(R.id.rel_bw);
		layExtract = findViewById(R.id.rel_lasso);
		layZoom = findViewById(R.id.rel_zoom);

		layDescription = findViewById(R.id.rel_desc);

		layInstruction = findViewById(R.id.rel_instr);
		layInstruction1 = findViewById(R.id.rel_instr1);
		layInstruction2 = findViewById(R.id.rel_instr2);

		laySeekBaroffset = findViewById(R.id.offset_seekbar_lay);
		laySeekBarContainer = findViewById(R.id.rel_seek_container);

		layBtnAuto = findViewById(R.id.auto_btn_rel);
		layBtnErase = findViewById(R.id.erase_btn_rel);
		layBtnRestore = findViewById(R.id.restore_btn_rel);
		layBtnExtract = findViewById(R.id.lasso_btn_rel);
		layBtnZoom = findViewById(R.id.zoom_btn_rel);

		tvHeaderTitle = findViewById(R.id.headertext);
		tvDescription = findViewById(R.id.txt_desc);
		layMain = findViewById(R.id.main_rel);

		layThresholdSeekBar = findViewById(R.id.lay_threshold_seek);
		layOffsetSeekBar = findViewById(R.id.lay_offset_seek);
		layExtractCut = findViewById(R.id.lay_lasso_cut);

		layInsideCut = findViewById(R.id.inside_cut_lay);
		layOutsideCut = findViewById(R.id.outside_cut_lay);

		imgBtnUndo = findViewById(R.id.btn_undo);
		imgBtnRedo = findViewById(R.id.btn_redo);

		imgUp = findViewById(R.id.btn_up);

		layBtnup = findViewById(R.id.rel_up_btns);
		layBtnDown = findViewById(R.id.rel_down_btns);
		layDown = findViewById(R.id.rel_down);

		imgBtnAuto = findViewById(R.id.auto_btn);
		imgBtnErase = findViewById(R.id.erase_btn);
		imgBtnRestore = findViewById(R.id.restore_btn);
		imgBtnExtract = findViewById(R.id.lasso_btn);
		imgBtnZoom = findViewById(R.id.zoom_btn);

		imgBtnBack = findViewById(R.id.btn_back);
		imgBtnSave = findViewById(R.id.save_image_btn);
		imgBtnBackWord = findViewById(R.id.btn_bg);

		imgBackground = findViewById(R.id.tbg_img);
		tvRedo = findViewById(R.id.txt_redo);

		// The *_rel and *_lay1 ids that onClick also handles get no listener here.
		imgUp.setOnClickListener(this);
		layDown.setOnClickListener(this);
		imgBtnBack.setOnClickListener(this);
		imgBtnUndo.setOnClickListener(this);
		imgBtnRedo.setOnClickListener(this);

		// Undo and redo stay disabled until DrawingView's UndoRedoListener reports a change.
		imgBtnUndo.setEnabled(false);
		imgBtnRedo.setEnabled(false);

		imgBtnSave.setOnClickListener(this);
		imgBtnBackWord.setOnClickListener(this);
		imgBtnErase.setOnClickListener(this);
		imgBtnAuto.setOnClickListener(this);
		imgBtnExtract.setOnClickListener(this);
		imgBtnRestore.setOnClickListener(this);
		imgBtnZoom.setOnClickListener(this);
		layInsideCut.setOnClickListener(this);
		layOutsideCut.setOnClickListener(this);
		 
		btnArr[0] = findViewById(R.id.auto_btn_lay);
		btnArr[1] = findViewById(R.id.erase_btn_lay);
		btnArr[2] = findViewById(R.id.restore_btn_lay);
		btnArr[3] = findViewById(R.id.lasso_btn_lay);
		btnArr[4] = findViewById(R.id.zoom_btn_lay);

		btnArr1[0] = findViewById(R.id.auto_btn_lay1);
		btnArr1[1] = findViewById(R.id.erase_btn_lay1);
		btnArr1[2] = findViewById(R.id.restore_btn_lay1);
		btnArr1[3] = findViewById(R.id.lasso_btn_lay1);
		btnArr1[4] = findViewById(R.id.zoom_btn_lay1);

		seekBarOffSet = findViewById(R.id.offset_seekbar);
		seekBarOffSet1 = findViewById(R.id.offset_seekbar1);
		seekBarOffSet2 = findViewById(R.id.offset_seekbar2);
		
		// One listener serves all three offset bars, so whichever bar moves sets the same dv
		// offset. progress maps to progress - 150; for example, 225 gives 75. setSelectedOption
		// adds 150 back when it syncs a bar.
		OnSeekBarChangeListener changeListener = new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean fromListener) {
				if (dv != null) {
					dv.setOffset(progress - 150);
					dv.invalidate();
				}
			}
		};
		seekBarOffSet.setOnSeekBarChangeListener(changeListener);
		seekBarOffSet1.setOnSeekBarChangeListener(changeListener);
		seekBarOffSet2.setOnSeekBarChangeListener(changeListener);
		
		seekBarRadius = findViewById(R.id.radius_seekbar);
		seekBarRadius.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean fromListener) {
				if (dv != null) {
					// Keeps the radius at least 2 when progress is 0. The initial progress of 18
					// gives 20.
					dv.setRadius(progress + 2);
					dv.invalidate();
				}
			}
		});
		thresholdSeekBar = findViewById(R.id.threshold_seekbar);
		thresholdSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				// Threshold (progress + 10) is applied only when a drag ends. A programmatic
				// setProgress, as in setUpDrawingView, moves the thumb without calling
				// setThreshold.
				if (dv != null) {
					int progress = arg0.getProgress();
					dv.setThreshold(progress + 10);
					dv.updateThreshold();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			}
		});
	}

	public void onClick(View v) {

		// Back works before the image is ready. Every other button only shows a toast while dv is
		// null.
		if(dv==null && v.getId() != R.id.btn_back){
			Toast.makeText(this, getResources().getString(R.string.import_img_warning), Toast.LENGTH_SHORT).show();
			return;
		}
		
		switch (v.getId()) {
		// The three ids are alternative controls for one tool. The *_lay1 variant skips
		// showLayoutButtons(false), so clicking it leaves the button panel as it is.
		case R.id.auto_btn:
		case R.id.auto_btn_lay1:
		case R.id.auto_btn_rel:
			setSelectedOption(R.id.auto_btn_lay);
			// Drawing tools turn dv touch handling on and detach any pan/zoom listener left on
			// layMain by zoom mode.
			dv.enableTouchClear(true);
			layMain.setOnTouchListener(null);
			dv.setMode(2);
			dv.invalidate();
			if (v.getId() != R.id.auto_btn_lay1) {
				showLayoutButtons(false);
			}
			// Tutorial step: hide the auto hint and show the drag instruction until dv reports
			// action 2.
			if (isTutOpen) {
				layAuto.setVisibility(View.GONE);
				layAuto.clearAnimation();
				tvDescription.setText(getResources().getString(R.string.targate_drag));
				layDescription.setVisibility(View.VISIBLE);
				layDescription.startAnimation(scale_anim);
				layInstruction.setVisibility(View.GONE);
				layBtnAuto.clearAnimation();
			}
			break;
		case R.id.erase_btn:
		case R.id.erase_btn_lay1:
		case R.id.erase_btn_rel:
			setSelectedOption(R.id.erase_btn_lay);
			dv.enableTouchClear(true);
			layMain.setOnTouchListener(null);
			dv.setMode(1);
			dv.invalidate();
			if (v.getId() != R.id.erase_btn_lay1) {
				showLayoutButtons(false);
			}
			if (isTutOpen) {
				layColor.setVisibility(View.GONE);
				layColor.clearAnimation();
				tvDescription.setText(getResources().getString(R.string.drag_color));
				layDescription.setVisibility(View.VISIBLE);
				layDescription.startAnimation(scale_anim);
				layBtnErase.clearAnimation();
			}
			break;

		case R.id.restore_btn:
		case R.id.restore_btn_lay1:
		case R.id.restore_btn_rel:
			setSelectedOption(R.id.restore_btn_lay);
			dv.enableTouchClear(true);
			layMain.setOnTouchListener(null);
			dv.setMode(4);
			dv.invalidate();
			if (v.getId() != R.id.restore_btn_lay1) {
				showLayoutButtons(false);
			}
			if (isTutOpen) {
				layBackWord.setVisibility(View.GONE);
				layBackWord.clearAnimation();
				tvDescription.setText(getResources().getString(R.string.drag_bw));
				layDescription.setVisibility(View.VISIBLE);
				layDescription.startAnimation(scale_anim);
				layBtnRestore.clearAnimation();
			}
			break;
		case R.id.lasso_btn:
		case R.id.lasso_btn_lay1:
		case R.id.lasso_btn_rel:
			// Lasso is the only tool that also shows the offset seek-bar row when selected.
			laySeekBaroffset.setVisibility(View.VISIBLE);
			setSelectedOption(R.id.lasso_btn_lay);
			dv.enableTouchClear(true);
			layMain.setOnTouchListener(null);
			dv.setMode(3);
			dv.invalidate();
			if (v.getId() != R.id.lasso_btn_lay1) {
				showLayoutButtons(false);
			}
			if (isTutOpen) {
				layExtract.setVisibility(View.GONE);
				layExtract.clearAnimation();
				tvDescription.setText(getResources().getString(R.string.draw_lasso));
				layDescription.setVisibility(View.VISIBLE);
				layDescription.startAnimation(scale_anim);
				layBtnExtract.clearAnimation();
			}
			break;
		case R.id.rel_down:
			showLayoutButtons(false);
			break;
		case R.id.btn_up:
			showLayoutButtons(true);
			break;
		case R.id.save_image_btn:
			// Stores dv's final bitmap in the static field that SavePoster reads. A null result
			// closes the screen without saving.
			if((bitmap = dv.getFinalBitmap() )!=null){
				SavePoster();
			}else{
				finish();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_bg:
			backGroundChange();
			break;
		case R.id.btn_undo:
			
		// undoChange runs on the UI thread through runOnUiThread. The worker thread only waits 500
		// ms and then dismisses the non-cancelable dialog, which blocks other input meanwhile.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "",
					getString(R.string.undoing) + "...", true);
			ringProgressDialog.setCancelable(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						runOnUiThread(new UndoTask());
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ringProgressDialog.dismiss();
				}

				class UndoTask implements Runnable {
					@Override
					public void run() {
						dv.undoChange();
					}
				}

			}).start();
			break;
		case R.id.btn_redo:

			// Same pattern as undo, with redoChange.
			final ProgressDialog ringProgressDialog1 = ProgressDialog.show(this, "",
					getString(R.string.redoing) + "...", true);
			ringProgressDialog1.setCancelable(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						runOnUiThread(new RedoTask());
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ringProgressDialog1.dismiss();
				}

				class RedoTask implements Runnable {
					@Override
					public void run() {
						dv.redoChange();
					}
				}
			}).start();
			break;
		case R.id.zoom_btn:
		case R.id.zoom_btn_lay1:
		case R.id.zoom_btn_rel:
			// Zoom turns off dv's own touch clearing and gives layMain a new MultiTouchListener on
			// each click. The mode numbers match the action numbers used in the tutorial
			// callbacks.
			dv.enableTouchClear(false);
			MultiTouchListener mulTouchListener = new MultiTouchListener();
			layMain.setOnTouchListener(mulTouchListener);
			setSelectedOption(R.id.zoom_btn_lay);
			dv.setMode(0);
			dv.invalidate();
			if (v.getId() != R.id.zoom_btn_lay1) {
				showLayoutButtons(false);
			}
			if (isTutOpen) {
				layZoom.setVisibility(View.GONE);
				layZoom.clearAnimation();
				tvDescription.setText(getResources().getString(R.string.zoom_pinch));
				layDescription.setVisibility(View.VISIBLE);
				layDescription.startAnimation(scale_anim);
				layBtnZoom.clearAnimation();
				// In the tutorial, lifting the finger after a pinch ends the tutorial through
				// ZoomTouchListener.
				mulTouchListener.setOnTouchCallbackListener(new ZoomTouchListener());
			}
			break;
		// inside_cut_lay and outside_cut_lay pass true and false to enableInsideCut and show the
		// offset row again.
		case R.id.inside_cut_lay:
			laySeekBaroffset.setVisibility(View.VISIBLE);
			dv.enableInsideCut(true);
			layInsideCut.clearAnimation();
			layOutsideCut.clearAnimation();
			break;
		case R.id.outside_cut_lay:
			laySeekBaroffset.setVisibility(View.VISIBLE);
			dv.enableInsideCut(false);
			layInsideCut.clearAnimation();
			layOutsideCut.clearAnimation();
			break;
		default:
			break;
		}
	}
	public static Bitmap bitmap;
	boolean checkMemory;
	@SuppressWarnings("unused")
	public void SavePoster(){
		try {
			File mediaStorageDir = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)));
			if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()){
				File mediaFile;
				String mImageName = "Photo_" + System.currentTimeMillis()
				+ ".png";
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ mImageName);
				try {
					if (!mediaFile.exists()) {
						mediaFile.createNewFile();
					}
					FileOutputStream fOut=new FileOutputStream(mediaFile);
					 // The image is first drawn into a new bitmap with the same size and config,
					 // and that copy is compressed and then recycled, so the static bitmap itself
					 // stays usable.
					 final Bitmap bm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
				        final Canvas canvas = new Canvas(bm);
				        canvas.drawBitmap(bitmap, 0, 0, null);
				        checkMemory = bm.compress(Bitmap.CompressFormat.PNG,100,fOut);
				    
					bm.recycle();

					fOut.flush();
					fOut.close();
					isUpdated=true;
					String path = mediaFile.getAbsolutePath();
					Intent intent = new Intent();
					intent.putExtra("sticker_path",path);
					// A caller that started this screen for a result receives result code 2 with the
					// absolute file path under "sticker_path" and the screen closes; otherwise the
					// cut-out goes on to SmoothCropedPhotoActivity. The scan requests below still run.
					setResult(2,intent);
					if (getCallingActivity() == null) startActivity(new Intent(this, SmoothCropedPhotoActivity.class));
					else finish();
					MediaScannerConnection.scanFile(this, new String[]{mediaFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri type) {
						}
					});
					// getUriForFile throws when no provider with this authority covers the file.
					// The catch then shows the error toast, although the result and navigation
					// above have already happened.
					Uri contentUri = FileProvider.getUriForFile(BackgroundCropActivty.this, getApplicationContext().getPackageName() + ".provider", mediaFile);


					Intent mediaScanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					mediaScanIntent.setData(contentUri);


					BackgroundCropActivty.this.sendBroadcast(mediaScanIntent);
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
				}
				Thread.sleep(1000);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * In the tutorial, back asks first. Skip clears the flag and closes, while continue (null
	 * listener) only dismisses the dialog. Otherwise back is honoured only once canClose is true.
	 */
	public void onBackPressed() {
		if (isTutOpen) {
			// Device-default dialog theme on API 14 and above, older Theme_Dialog below.
			@SuppressLint("InlinedApi") int theme = (Build.VERSION.SDK_INT >= 14) ? android.R.style.Theme_DeviceDefault_Dialog : android.R.style.Theme_Dialog;
			AlertDialog alertDialog = new AlertDialog.Builder(BackgroundCropActivty.this, theme)
					.setTitle(getResources().getString(R.string.tut_ext_title))
					.setIcon(R.drawable.icon)
					.setMessage(getResources().getString(R.string.tut_ext_msg))
					.setPositiveButton(getResources().getString(R.string.skip), new DialogSkip())
					.setNegativeButton(getResources().getString(R.string.cont), null)
					.create();
			alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
			alertDialog.show();
		} else if (canClose) {
			super.onBackPressed();
		}
	}

	/**
	 * Each press moves to the next of six backdrops and wraps from 6 to 1. The button then shows a
	 * preview of the drawable that the next press will tile. For example, from type 1 the screen
	 * shows tbg1 and the button shows tbg2.
	 */
	private void backGroundChange() {
		if (curBgType == 1) {
			curBgType = 2;
			// The old bitmap is cleared before a new full-screen tile is built.
			imgBackground.setImageBitmap(null);
			imgBackground.setImageBitmap(ImageUtils.getTiledBitmap(this, R.drawable.tbg1, width, height));
			imgBtnBackWord.setBackgroundResource(R.drawable.tbg2);
		} else if (curBgType == 2) {
			curBgType = 3;
			imgBackground.setImageBitmap(null);
			imgBackground.setImageBitmap(ImageUtils.getTiledBitmap(this, R.drawable.tbg2, width, height));
			imgBtnBackWord.setBackgroundResource(R.drawable.tbg3);
		} else if (curBgType == 3) {
			curBgType = 4;
			imgBackground.setImageBitmap(null);
			imgBackground.setImageBitmap(ImageUtils.getTiledBitmap(this, R.drawable.tbg3, width, height));
			imgBtnBackWord.setBackgroundResource(R.drawable.tbg4);
		} else if (curBgType == 4) {
			curBgType = 5;
			imgBackground.setImageBitmap(null);
			imgBackground.setImageBitmap(ImageUtils.getTiledBitmap(this, R.drawable.tbg4, width, height));
			imgBtnBackWord.setBackgroundResource(R.drawable.tbg5);
		} else if (curBgType == 5) {
			curBgType = 6;
			imgBackground.setImageBitmap(null);
			imgBackground.setImageBitmap(ImageUtils.getTiledBitmap(this, R.drawable.tbg5, width, height));
			imgBtnBackWord.setBackgroundResource(R.drawable.tbg);
		} else if (curBgType == 6) {
			curBgType = 1;
			imgBackground.setImageBitmap(null);
			imgBackground.setImageBitmap(ImageUtils.getTiledBitmap(this, R.drawable.tbg, width, height));
			imgBtnBackWord.setBackgroundResource(R.drawable.tbg1);
		}
	}

	/**
	 * show=true slides the tool panel up and does nothing if it is already visible. show=false
	 * slides it down, but never in tutorial mode, and only if the panel is currently visible.
	 */
	private void showLayoutButtons(boolean show) {
		if (show) {
			if (layBtnup.getVisibility() == View.VISIBLE) {
				return;
			}
			layBtnup.setVisibility(View.VISIBLE);
			layBtnup.startAnimation(animSlideUp);
			animSlideUp.setAnimationListener(new SlideUpAnimationListener());
		} else if (!isTutOpen && layBtnup.getVisibility() == View.VISIBLE) {
			layBtnup.startAnimation(animSlideDown);
			animSlideDown.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// The collapsed bar appears when the slide-down starts. The panel is removed
					// only when it ends, so the two overlap during the animation.
					layBtnDown.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					layBtnup.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * At the end of the slide-up the collapsed bar is hidden. In the tutorial this unlocks the
	 * first step, the auto tool, and animates its hint.
	 */
	class SlideUpAnimationListener implements AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}
		@Override
		public void onAnimationRepeat(Animation animation) {

		}
		@Override
		public void onAnimationEnd(Animation animation) {
			layBtnDown.setVisibility(View.INVISIBLE);
			if (isTutOpen) {
				layArrowUp.setVisibility(View.GONE);
				layArrowUp.clearAnimation();
				layAuto.setVisibility(View.VISIBLE);
				layAuto.startAnimation(scale_anim);
				imgBtnAuto.setEnabled(true);
				layBtnAuto.setEnabled(true);
				layBtnAuto.startAnimation(scale_anim);
			}
		}
	}

	/**
	 * Decodes on a worker thread while a non-cancelable dialog shows. Every path ends in the
	 * dialog's dismissal, and the listener registered below decides from importFailed what
	 * follows.
	 */
	private void importImageFromUri(Uri imageUri) {
		
		selectedImageUri = imageUri;
		this.importFailed = false;
		final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "",
				getResources().getString(R.string.importing_image), true);
		ringProgressDialog.setCancelable(false);

		new Thread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				try {
					if (isTutOpen) {
						// Tutorial mode ignores the intent and practises on the bundled icon,
						// scaled to the screen bounds.
						importedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
						importedBitmap = ImageUtils.resizeBitmap(importedBitmap, width, height);
					} else {
						if (selectedImageUri == null) {
							importFailed = true;
							ringProgressDialog.dismiss();
							return;
						}

						// Resampled with the longer screen side as the limit. A null result throws
						// at the log line and is caught below, which sets importFailed.
						importedBitmap = ImageUtils.getResampleImageBitmap(selectedImageUri, BackgroundCropActivty.this, (width > height ? width : height));
						Log.i("texting", importedBitmap.getWidth() + " " + width + " Resizing Image " + (importedBitmap.getWidth() > width || importedBitmap.getHeight() > height) + " " + importedBitmap.getHeight() + " " + height);
						// Resizes when either side exceeds its bound, or when both sides fall
						// short. With bounds 1080×1560: a 2000×1500 image is resized (too wide),
						// an 800×1200 image is resized (both short), and a 1080×1000 image is
						// kept, since neither side exceeds and the width is not short.
						if (importedBitmap.getWidth() > width || importedBitmap.getHeight() > height || (importedBitmap.getWidth() < width && importedBitmap.getHeight() < height)) {
							importedBitmap = ImageUtils.resizeBitmap(importedBitmap, width, height);

						}
					}

					if (importedBitmap == null) {
						importFailed = true;
					}
					// The one-second pause keeps the dialog up before the editor is built.
					Thread.sleep(1000);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					importFailed = true;
					ringProgressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					importFailed = true;
					ringProgressDialog.dismiss();
				}
				// Reached on every path except the early return for a null Uri, which dismisses on
				// its own.
				ringProgressDialog.dismiss();
			}
		}).start();
		// The dialog's dismissal is the single hand-off point. importFailed chooses between a toast
		// plus finish and building the editing views.
		ringProgressDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				canClose = true;
				if (importFailed) {
					Toast.makeText(BackgroundCropActivty.this, getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					setUpDrawingView();
				}
			}
		});
	}

	/**
	 * Runs on the UI thread from the dismiss listener and is the only place dv is created. After
	 * it, onClick and the seek bars act on the image.
	 */
	private void setUpDrawingView() {
		dv = new DrawingView(BackgroundCropActivty.this);
		// tintedView is a green-tinted copy placed under dv and shown only in restore mode, see
		// setSelectedOption.
		tintedView = new ImageView(BackgroundCropActivty.this);
		dv.setImageBitmap(importedBitmap);
		tintedView.setImageBitmap(getTintedBitmap(importedBitmap));
		dv.enableTouchClear(false);
		dv.setMode(0);
		dv.invalidate();
		// setProgress fires onProgressChanged now that dv exists, so the offset becomes 75 and the
		// radius 20. The threshold bar only moves its thumb.
		seekBarOffSet.setProgress(225);
		seekBarRadius.setProgress(18);
		thresholdSeekBar.setProgress(20);
		RelativeLayout layMainParent = findViewById(R.id.main_rel_parent);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layMainParent.getLayoutParams();
		// Clears any earlier views and resets the scale that zoom mode may have left on layMain.
		// tintedView is added first so that it lies under dv.
		layMain.removeAllViews();
		layMain.setScaleX(1.0f);
		layMain.setScaleY(1.0f);
		layMain.addView(tintedView);
		layMain.addView(dv);
		// Sets the parent's own params again, which requests a new layout.
		layMainParent.setLayoutParams(params);
		dv.invalidate();
		tintedView.setVisibility(View.GONE);
		// Picks the enabled or disabled drawable for each button. setBackGroundFromDrawable posts
		// the change to the UI thread, so DrawingView may call from any thread.
		dv.setUndoRedoListener(new DrawingView.UndoRedoListener() {

			@Override
			public void enableUndo(boolean enable, int count) {
				if (enable) {
					setBackGroundFromDrawable(tvUndo, count, imgBtnUndo, R.drawable.undo, enable);
				} else {
					setBackGroundFromDrawable(tvUndo, count, imgBtnUndo, R.drawable.undo_disable, enable);
				}
			}

			@Override
			public void enableRedo(boolean enable, int count) {
				if (enable) {
					setBackGroundFromDrawable(tvRedo, count, imgBtnRedo, R.drawable.redo, enable);
				} else {
					setBackGroundFromDrawable(tvRedo, count, imgBtnRedo, R.drawable.redo_disable, enable);
				}
			}

		});

		// Recycled after both views have been given their bitmaps. tintedView holds the separate
		// tinted copy made by getTintedBitmap.
		importedBitmap.recycle();

		// Completed actions drive the tutorial steps. In both modes, onAction 0 hides the seek-bar
		// container and 1 shows it again.
		if (isTutOpen) {
			dv.setActionListener(new DrawingView.ActionListener() {
				@Override
				public void onActionCompleted(int action) {
					onTutorialActionCompleted(action);
				}

				@Override
				public void onAction(final int action) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if(action == 0)
							{
								laySeekBarContainer.setVisibility(View.GONE);
								
							}
							if(action == 1)
							{
								laySeekBarContainer.setVisibility(View.VISIBLE);
							}
						}
					});
					
				}
			});

		} else {
			dv.setActionListener(new DrawingView.ActionListener() {
				@Override
				public void onActionCompleted(final int action) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Outside the tutorial, only completed action 5 matters here: it hides
							// the offset row.
							if (action == 5) {
								laySeekBaroffset.setVisibility(View.GONE);
							}
							
						}
					});
					
				}

				@Override
				public void onAction(final int action) {
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(action == 0)
							{
								laySeekBarContainer.setVisibility(View.GONE);
							}
							if(action == 1)
							{
								laySeekBarContainer.setVisibility(View.VISIBLE);
							}
						}
					});
					
				}
				
				
				
			});
		}
	}

	/**
	 * Skip from the back dialog: clearing the flag means the next launch starts without the
	 * tutorial. commit writes synchronously before finish.
	 */
	class DialogSkip implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putBoolean("needForTut", false);
			editor.commit();
			finish();
		}
	}

	/**
	 * Advances the tutorial by the number of the completed action. Each step enables the next tool
	 * and disables the one just used: auto (2) unlocks lasso, lasso (3) unlocks erase, erase (1)
	 * unlocks restore, and restore (4) unlocks zoom. Action 5 shows the inside/outside cut hints
	 * instead.
	 */
	private void onTutorialActionCompleted(final int action) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (action == 2) {
					layDescription.setVisibility(View.GONE);
					layDescription.clearAnimation();
					layExtract.setVisibility(View.VISIBLE);
					layExtract.startAnimation(scale_anim);
					layBtnExtract.startAnimation(scale_anim);
					imgBtnExtract.setEnabled(true);
					layBtnExtract.setEnabled(true);

					imgBtnAuto.setEnabled(false);
					layBtnAuto.setEnabled(false);

				}
				if (action == 1) {
					layDescription.setVisibility(View.GONE);
					layDescription.clearAnimation();
					layBackWord.setVisibility(View.VISIBLE);
					layBackWord.startAnimation(scale_anim);
					layBtnRestore.startAnimation(scale_anim);
					imgBtnRestore.setEnabled(true);
					layBtnRestore.setEnabled(true);

					imgBtnErase.setEnabled(false);
					layBtnErase.setEnabled(false);
				}

				if (action == 4) {
					layDescription.setVisibility(View.GONE);
					layDescription.clearAnimation();
					layZoom.setVisibility(View.VISIBLE);
					layZoom.startAnimation(scale_anim);
					layBtnZoom.startAnimation(scale_anim);
					imgBtnZoom.setEnabled(true);
					layBtnZoom.setEnabled(true);

					imgBtnRestore.setEnabled(false);
					layBtnRestore.setEnabled(false);
				}
				if (action == 3) {
					layInstruction.setVisibility(View.GONE);
					layInstruction1.clearAnimation();
					layInstruction2.clearAnimation();
					layOutsideCut.clearAnimation();
					layInsideCut.clearAnimation();
					
					layColor.setVisibility(View.VISIBLE);
					layColor.startAnimation(scale_anim);
					layBtnErase.startAnimation(scale_anim);
					imgBtnErase.setEnabled(true);
					layBtnErase.setEnabled(true);

					imgBtnExtract.setEnabled(false);
					layBtnExtract.setEnabled(false);
				}
				if (action == 5) {
					layDescription.setVisibility(View.GONE);
					layDescription.clearAnimation();
					layInstruction.setVisibility(View.VISIBLE);
					layInstruction1.startAnimation(scale_anim);
					layInstruction2.startAnimation(scale_anim);
					layOutsideCut.startAnimation(scale_anim);
					layInsideCut.startAnimation(scale_anim);
					laySeekBaroffset.setVisibility(View.GONE);
					layZoom.setVisibility(View.GONE);
					imgBtnZoom.clearAnimation();
				}
			}
		});
	}

	/**
	 * btn and count are not read. The background and enabled state change on the UI thread
	 * whichever thread calls.
	 */
	public void setBackGroundFromDrawable(TextView btn, int count, final ImageView button, final int drawableId, final boolean enable) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				button.setBackgroundResource(drawableId);
				button.setEnabled(enable);
			}
		});

	}

	/**
	 * Copies src into a new bitmap with the same size and config, then floods the whole canvas
	 * with green at alpha 80 of 255, roughly 31% over every pixel, transparent ones included.
	 */
	public Bitmap getTintedBitmap(final Bitmap src) {

		Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());

		Canvas cs = new Canvas(dest);
		Paint paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setAlpha(80);

		cs.drawBitmap(src, 0f, 0f, null);
		cs.drawPaint(paint);
		return dest;
	}

	/**
	 * Highlights the chosen tool in both button arrays by matching index and sets the per-tool
	 * panels and title. It needs dv and tintedView to exist, which holds because onClick is its
	 * only caller and returns early while dv is null.
	 */
	public void setSelectedOption(int id) {

		for (int i = 0; i < btnArr.length; i++) {
			// Each btnArr entry must be a RelativeLayout whose first child carries the highlight,
			// otherwise the cast or getChildAt fails.
			if (btnArr[i].getId() == id) {
				((RelativeLayout) btnArr[i]).getChildAt(0).setBackgroundResource(R.drawable.crop_buttons1);
				btnArr1[i].setBackgroundResource(R.drawable.crop_buttons1);
			} else {
				((RelativeLayout) btnArr[i]).getChildAt(0).setBackgroundResource(R.drawable.crop_buttons);
				btnArr1[i].setBackgroundColor(Color.TRANSPARENT);
			}
		}
		if (id == R.id.erase_btn_lay) {
			// Erase and restore share seekBarOffSet, auto uses seekBarOffSet1 and lasso uses
			// seekBarOffSet2. Setting progress fires the shared listener, which writes the same
			// offset back to dv.
			seekBarOffSet.setProgress(dv.getOffset() + 150);
			layOffsetSeekBar.setVisibility(View.VISIBLE);
			layThresholdSeekBar.setVisibility(View.GONE);
			layExtractCut.setVisibility(View.GONE);
			tvHeaderTitle.setText(getResources().getString(R.string.erase));
		}
		if (id == R.id.auto_btn_lay) {
			seekBarOffSet1.setProgress(dv.getOffset() + 150);
			layOffsetSeekBar.setVisibility(View.GONE);
			layThresholdSeekBar.setVisibility(View.VISIBLE);
			layExtractCut.setVisibility(View.GONE);
			tvHeaderTitle.setText(getResources().getString(R.string.auto));
		}
		if (id == R.id.lasso_btn_lay) {
			
			seekBarOffSet2.setProgress(dv.getOffset() + 150);
			layOffsetSeekBar.setVisibility(View.GONE);
			layThresholdSeekBar.setVisibility(View.GONE);
			layExtractCut.setVisibility(View.VISIBLE);
			tvHeaderTitle.setText(getResources().getString(R.string.lasso));
		}
		if (id == R.id.restore_btn_lay) {
			seekBarOffSet.setProgress(dv.getOffset() + 150);
			layOffsetSeekBar.setVisibility(View.VISIBLE);
			layThresholdSeekBar.setVisibility(View.GONE);
			layExtractCut.setVisibility(View.GONE);
			tvHeaderTitle.setText(getResources().getString(R.string.restore));
		}
		if (id == R.id.zoom_btn_lay) {
			layOffsetSeekBar.setVisibility(View.GONE);
			layThresholdSeekBar.setVisibility(View.GONE);
			layExtractCut.setVisibility(View.GONE);
			tvHeaderTitle.setText(getResources().getString(R.string.zoom));
		}
		// The green copy under dv shows only while restore is selected.
		if (id == R.id.restore_btn_lay) {
			tintedView.setVisibility(View.VISIBLE);
		} else {
			tintedView.setVisibility(View.GONE);
		}
		// Every tool except zoom passes layMain's current scale to dv.
		if (id != R.id.zoom_btn_lay) {
			dv.updateOnScale(layMain.getScaleX());
		}
	}

	/**
	 * Final tutorial step, reached from a zoom gesture. On touch-up it collapses the panel and
	 * shows a non-cancelable dialog. Its OK button clears the flag and closes the screen.
	 */
	class ZoomTouchListener implements MultiTouchListener.TouchCallbackListener {

		@Override
		public void onTouchUpCallback(View view) {
			layBtnDown.setVisibility(View.VISIBLE);
			layBtnup.setVisibility(View.GONE);
			layDescription.setVisibility(View.GONE);
			layDescription.clearAnimation();
			// Same API-level theme choice as in onBackPressed.
			@SuppressLint("InlinedApi") int theme = (Build.VERSION.SDK_INT >= 14) ? android.R.style.Theme_DeviceDefault_Dialog : android.R.style.Theme_Dialog;
			final Dialog dialog = new Dialog(BackgroundCropActivty.this, theme);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.instructiondialog);
			dialog.setCancelable(false);
			Button confirm = dialog.findViewById(R.id.ok);
			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putBoolean("needForTut", false);
					editor.commit();
					dialog.dismiss();
					finish();
				}
			});
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
			dialog.show();
		}

		@Override
		public void onTouchCallback(View view) {
		}
	}
	/**
	 * Releases the imported bitmap if it is still held and the static final bitmap, and clears
	 * both references so a later screen instance does not see them.
	 */
	@Override
	protected void onDestroy() {

		if(importedBitmap != null)
		{
			importedBitmap.recycle();
			importedBitmap = null;
		}
		if(bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}
	
	
}
