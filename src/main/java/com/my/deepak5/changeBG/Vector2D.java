/*
 * A PointF that adds in-place normalisation and the signed angle in degrees between two
 * directions.
 */
package com.my.deepak5.changeBG;

import android.graphics.PointF;

public class Vector2D extends PointF {

	public Vector2D(float x, float y) {
		super(x, y);
	}

	public Vector2D() {
		super();
	}

	/**
	 * Normalizes both arguments in place, then subtracts their atan2 angles, giving a result
	 * between -360 and 360; a = (1, 0) and b = (0, 1) gives 90.
	 */
	public static float getAngle(Vector2D a, Vector2D b) {
		a.normalize();
		b.normalize();
		return (float) ((Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x)) * (180 / Math.PI));
	}

	/**
	 * A zero-length vector divides by zero and leaves x and y as NaN.
	 */
	public void normalize() {
		float l = (float) Math.sqrt(x * x + y * y);
		x /= l;
		y /= l;
	}
}
