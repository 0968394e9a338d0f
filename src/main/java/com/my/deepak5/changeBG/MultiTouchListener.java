/*
 * Touch listener that drags, pinch-scales and, when enabled, rotates the view it is attached to by
 * changing its translation, scale and rotation. Each pointer position is mapped through the view's
 * matrix into parent coordinates. A move applies only the change since the stored point, span and
 * vector. Down, second-finger-down and finger-up events reset those stored values, so the view
 * does not jump when the number of fingers changes.
 */
package com.my.deepak5.changeBG;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it (and rotates it, once enabled) with two.
 * Positions are taken in the parent's coordinates, so the view's own transform does not disturb
 * them.
 */
public class MultiTouchListener implements View.OnTouchListener {

	public interface TouchCallbackListener {
		void onTouchCallback(View view);

		void onTouchUpCallback(View view);
	}

	private boolean isRotateEnabled = false;
	private TouchCallbackListener touchCallbackListener;
	/**
	 * Values from the last event: the pan point (the midpoint when two fingers are down), the
	 * distance between fingers and the vector between them.
	 */
	private float prevX, prevY, prevSpan;
	private Vector2D prevVector;

	public MultiTouchListener enableRotation(boolean enable) {
		isRotateEnabled = enable;
		return this;
	}

	public void setOnTouchCallbackListener(TouchCallbackListener listener) {
		touchCallbackListener = listener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startPan(view, event, 0);
			if (touchCallbackListener != null) {
				touchCallbackListener.onTouchCallback(view);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startPinch(view, event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one of two fingers lifts, panning continues from the finger that stays; if the
			// first finger lifted, the remaining one is at index 1.
			startPan(view, event, event.getActionIndex() == 0 ? 1 : 0);
			break;
		case MotionEvent.ACTION_MOVE:
			float[] p = inParent(view, event, 0);
			if (event.getPointerCount() > 1) {
				float[] q = inParent(view, event, 1);
				Vector2D vector = new Vector2D(q[0] - p[0], q[1] - p[1]);
				float span = vector.length();
				// A stored span of 0 is skipped to avoid dividing by zero. Fingers moving from 100
				// to 150 pixels apart scale the view by 1.5.
				if (prevSpan > 0) {
					view.setScaleX(view.getScaleX() * span / prevSpan);
					view.setScaleY(view.getScaleY() * span / prevSpan);
				}
				prevSpan = span;
				if (isRotateEnabled) {
					view.setRotation(view.getRotation() + Vector2D.getAngle(prevVector, new Vector2D(vector.x, vector.y)));
				}
				prevVector = vector;
				// With two fingers the midpoint moves the view, so a pinch also pans it.
				p = new float[]{(p[0] + q[0]) / 2, (p[1] + q[1]) / 2};
			}
			view.setTranslationX(view.getTranslationX() + p[0] - prevX);
			view.setTranslationY(view.getTranslationY() + p[1] - prevY);
			prevX = p[0];
			prevY = p[1];
			break;
		case MotionEvent.ACTION_UP:
			if (touchCallbackListener != null) {
				touchCallbackListener.onTouchUpCallback(view);
			}
			break;
		default:
			break;
		}
		// Always consuming the event keeps the later move and up events coming to this listener.
		return true;
	}

	private void startPan(View view, MotionEvent event, int index) {
		float[] p = inParent(view, event, index);
		prevX = p[0];
		prevY = p[1];
	}

	private void startPinch(View view, MotionEvent event) {
		float[] p = inParent(view, event, 0), q = inParent(view, event, 1);
		prevVector = new Vector2D(q[0] - p[0], q[1] - p[1]);
		prevSpan = prevVector.length();
		prevX = (p[0] + q[0]) / 2;
		prevY = (p[1] + q[1]) / 2;
	}

	private static float[] inParent(View view, MotionEvent event, int index) {
		float[] point = {event.getX(index), event.getY(index)};
		// The matrix holds the view's scale, rotation and translation, so mapping through it and
		// adding left and top gives parent coordinates that stay put as the view itself moves.
		view.getMatrix().mapPoints(point);
		point[0] += view.getLeft();
		point[1] += view.getTop();
		return point;
	}
}
