/*
 * A view that shows an editable copy of a picture and changes it in place from touches. Strokes
 * clear pixels or restore them, a flood fill clears a region of similar colour, and a drawn lasso
 * clears either its inside or its outside. orgBitmap stays unchanged and feeds the restore brush,
 * while curBitmap is the bitmap that is drawn and edited. Before each change a copy of curBitmap
 * goes on undoList and redoList is emptied, so undo and redo swap whole bitmaps. Listeners are
 * told when a touch starts and ends, when an action completes, and how long the undo and redo
 * lists are.
 */
package com.my.deepak5.changeBG;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The editable cut-out of BackgroundCropActivty. Modes: 0 zoom (touches go to the parent), 1 erase,
 * 2 auto (clears the similar colour around the touched point), 3 lasso (the drawn path keeps its
 * inside or its outside), 4 restore. The working point sits offset pixels above the finger.
 */
public class DrawingView extends View {

	public interface UndoRedoListener {
		void enableUndo(boolean enable, int count);

		void enableRedo(boolean enable, int count);
	}

	/**
	 * onAction: 0 when a touch starts, 1 when it ends. onActionCompleted: the mode that changed the
	 * picture (1 erase, 2 auto, 3 lasso cut, 4 restore), or 5 when a lasso path is closed and waits
	 * for enableInsideCut.
	 */
	public interface ActionListener {
		void onAction(int action);

		void onActionCompleted(int action);
	}

	private Bitmap orgBitmap, curBitmap;
	private final ArrayList<Bitmap> undoList = new ArrayList<>();
	private final ArrayList<Bitmap> redoList = new ArrayList<>();
	/**
	 * offset is in screen pixels and gets divided by scale. radius is the brush half-width.
	 * threshold is the largest per-channel difference the auto fill accepts.
	 */
	private int mode = 0, offset = 0, radius = 20, threshold = 30;
	/**
	 * pointX and pointY hold the last working point and stay -1 until the first touch; they place
	 * the marker and seed updateThreshold.
	 */
	private float scale = 1f, pointX = -1, pointY = -1;
	/**
	 * lastWasAuto is true only while the newest undo entry is the one saved just before an auto
	 * fill.
	 */
	private boolean touchClear = false, lastWasAuto = false;
	private final Path strokePath = new Path(), lassoPath = new Path();
	private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint restorePaint;
	private UndoRedoListener undoRedoListener;
	private ActionListener actionListener;

	public DrawingView(Context context) {
		super(context);
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(3);
		markPaint.setColor(Color.RED);
	}

	public void setImageBitmap(Bitmap bitmap) {
		orgBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		curBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		// The restore brush copies the eraser's stroke style but draws orgBitmap through a SRC
		// shader, so a stroke puts the original pixels back. CLAMP never shows because both
		// bitmaps have the same size.
		restorePaint = new Paint(erasePaint);
		restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		restorePaint.setShader(new BitmapShader(orgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		undoList.clear();
		redoList.clear();
		requestLayout();
	}

	public void setMode(int mode) {
		this.mode = mode;
		lassoPath.reset();
	}

	public void enableTouchClear(boolean enable) {
		touchClear = enable;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	/** Keeps brush and offset the same size on screen when the parent is zoomed. */
	public void updateOnScale(float scale) {
		this.scale = scale <= 0 ? 1f : scale;
	}

	public void setUndoRedoListener(UndoRedoListener listener) {
		undoRedoListener = listener;
	}

	public void setActionListener(ActionListener listener) {
		actionListener = listener;
	}

	/** Runs the last auto clear again with the current threshold. */
	public void updateThreshold() {
		if (!lastWasAuto || undoList.isEmpty() || pointX < 0) {
			return;
		}
		// Starts again from the bitmap saved before the fill and adds no new undo entry. Raising
		// the threshold from 30 to 50 therefore clears a wider area of the original instead of
		// building on the last result.
		curBitmap = undoList.get(undoList.size() - 1).copy(Bitmap.Config.ARGB_8888, true);
		clearSimilarColour((int) pointX, (int) pointY);
		invalidate();
	}

	/** Cuts along the closed lasso path: inside true keeps the inside, false keeps the outside. */
	public void enableInsideCut(boolean inside) {
		if (lassoPath.isEmpty()) {
			return;
		}
		saveUndo();
		lassoPath.close();
		// The cut paints CLEAR over the filled area, so keeping the inside takes the inverse fill,
		// which clears everything outside the path.
		lassoPath.setFillType(inside ? Path.FillType.INVERSE_WINDING : Path.FillType.WINDING);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		new Canvas(curBitmap).drawPath(lassoPath, paint);
		lassoPath.reset();
		invalidate();
		completed(3);
	}

	public void undoChange() {
		move(undoList, redoList);
	}

	public void redoChange() {
		move(redoList, undoList);
	}

	/**
	 * The current bitmap goes on the other list before it is replaced, so an undo followed by a
	 * redo returns the same state. The restored bitmap no longer directly follows an auto fill, so
	 * lastWasAuto is dropped.
	 */
	private void move(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
		if (from.isEmpty()) {
			return;
		}
		to.add(curBitmap);
		curBitmap = from.remove(from.size() - 1);
		lastWasAuto = false;
		invalidate();
		notifyUndoRedo();
	}

	/** The cut-out in the whole frame of the picture; null when nothing is left. */
	public Bitmap getFinalBitmap() {
		int w = curBitmap.getWidth(), h = curBitmap.getHeight();
		int[] pixels = new int[w * h];
		curBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pixel : pixels) {
			if (Color.alpha(pixel) != 0) {
				return curBitmap.copy(Bitmap.Config.ARGB_8888, false);
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (curBitmap == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(curBitmap.getWidth(), curBitmap.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (curBitmap == null) {
			return;
		}
		canvas.drawBitmap(curBitmap, 0, 0, null);
		if (mode == 3) {
			canvas.drawPath(lassoPath, markPaint);
		}
		if (pointX >= 0 && touchClear && mode != 0) {
			// Sizes are divided by scale so the marker keeps the same size on screen. Auto mode
			// shows a fixed 10-pixel marker instead of the brush radius.
			canvas.drawCircle(pointX, pointY, mode == 2 ? 10 / scale : radius / scale, markPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false in zoom mode, or while touch editing is off, leaves the gesture to the
		// parent.
		if (!touchClear || mode == 0 || curBitmap == null) {
			return false;
		}
		// The working point sits offset screen pixels above the finger; at scale 2 with an offset
		// of 100 it lies 50 view pixels higher.
		float x = event.getX(), y = event.getY() - offset / scale;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			action(0);
			if (mode == 1 || mode == 4) {
				saveUndo();
				strokePath.reset();
				strokePath.moveTo(x, y);
				strokePath.lineTo(x, y);
				stroke();
			} else if (mode == 3) {
				lassoPath.reset();
				lassoPath.moveTo(x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 1 || mode == 4) {
				strokePath.lineTo(x, y);
				stroke();
			} else if (mode == 3) {
				lassoPath.lineTo(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			action(1);
			// The auto fill runs once, at the point where the finger lifts.
			if (mode == 2) {
				saveUndo();
				clearSimilarColour((int) x, (int) y);
			}
			lastWasAuto = mode == 2;
			pointX = x;
			pointY = y;
			invalidate();
			completed(mode == 3 ? 5 : mode);
			return true;
		default:
			return true;
		}
		pointX = x;
		pointY = y;
		invalidate();
		return true;
	}

	private void stroke() {
		Paint paint = mode == 1 ? erasePaint : restorePaint;
		// Stroke width is a diameter in view pixels, so a radius of 20 at scale 2 gives a width of
		// 20.
		paint.setStrokeWidth(radius * 2 / scale);
		new Canvas(curBitmap).drawPath(strokePath, paint);
	}

	/** Clears the connected pixels whose channels differ from the touched one by at most threshold. */
	private void clearSimilarColour(int x, int y) {
		int w = curBitmap.getWidth(), h = curBitmap.getHeight();
		// A point outside the bitmap, such as one pushed above the top by the offset, changes
		// nothing, and neither does touching a pixel that is already clear.
		if (x < 0 || y < 0 || x >= w || y >= h) {
			return;
		}
		int[] pixels = new int[w * h];
		curBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int seed = pixels[y * w + x];
		if (Color.alpha(seed) == 0) {
			return;
		}
		// seen is set whenever a pixel is pushed, so each pixel enters at most once and a stack of
		// width times height entries cannot overflow.
		int[] stack = new int[w * h];
		boolean[] seen = new boolean[w * h];
		int top = 0;
		stack[top++] = y * w + x;
		seen[y * w + x] = true;
		while (top > 0) {
			int p = stack[--top];
			pixels[p] = Color.TRANSPARENT;
			int px = p % w, py = p / w;
			// Neighbours left, right, up and down; -1 marks one past an edge so the fill does not
			// wrap onto the next row.
			int[] next = {px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1, py > 0 ? p - w : -1, py < h - 1 ? p + w : -1};
			for (int n : next) {
				// Each neighbour is compared with the seed colour, not with the pixel it came
				// from, so a gradual shade stops once it drifts past the threshold. Pixels already
				// cleared fail because their alpha is 0.
				if (n >= 0 && !seen[n] && similar(pixels[n], seed)) {
					seen[n] = true;
					stack[top++] = n;
				}
			}
		}
		curBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	private boolean similar(int c, int seed) {
		// With a threshold of 30 and a seed red of 200, reds from 170 to 230 pass, and green and
		// blue must pass the same test.
		return Color.alpha(c) != 0 && Math.abs(Color.red(c) - Color.red(seed)) <= threshold
				&& Math.abs(Color.green(c) - Color.green(seed)) <= threshold
				&& Math.abs(Color.blue(c) - Color.blue(seed)) <= threshold;
	}

	private void saveUndo() {
		undoList.add(curBitmap.copy(Bitmap.Config.ARGB_8888, true));
		redoList.clear();
		lastWasAuto = false;
		notifyUndoRedo();
	}

	private void notifyUndoRedo() {
		if (undoRedoListener != null) {
			undoRedoListener.enableUndo(!undoList.isEmpty(), undoList.size());
			undoRedoListener.enableRedo(!redoList.isEmpty(), redoList.size());
		}
	}

	private void action(int action) {
		if (actionListener != null) {
			actionListener.onAction(action);
		}
	}

	private void completed(int action) {
		if (actionListener != null) {
			actionListener.onActionCompleted(action);
		}
	}
}
