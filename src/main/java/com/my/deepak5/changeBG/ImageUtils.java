/*
 * Static bitmap helpers. Decoding first reads only the picture's size through getBitmapDims, then
 * decodes with a power-of-two sample size and, if the result is still too large, scales it exactly
 * to the bound. open() gives each of the two reads its own fresh stream.
 */
package com.my.deepak5.changeBG;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers of the background eraser: decoding a picture from a uri at a bounded size,
 * fitting, tiling and masking.
 */
public class ImageUtils {

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** A width x height bitmap covered with the drawable's picture repeated. */
	public static Bitmap getTiledBitmap(Context context, int resId, int width, int height) {
		Bitmap tile = BitmapFactory.decodeResource(context.getResources(), resId);
		// A zero or negative size becomes 1, so createBitmap does not throw.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		new Canvas(bitmap).drawPaint(paint);
		return bitmap;
	}

	/**
	 * Decodes a content, file or android.resource uri (a bare path counts as a file) so that its
	 * longer side is at most maxSize.
	 */
	public static Bitmap getResampleImageBitmap(Uri uri, Context context, int maxSize) throws IOException {
		BitmapFactory.Options options = getBitmapDims(uri, context);
		// getBitmapDims swallows open errors and leaves the sizes non-positive, so unreadable
		// input stops here.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("Not a picture: " + uri);
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size while one more halving would still leave the longer side at or
		// above maxSize. A 4000-pixel side with a maxSize of 1000 gives 4, decoding to exactly
		// 1000.
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap;
		try (InputStream in = open(uri, context)) {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		}
		if (bitmap == null) {
			throw new IOException("Not a picture: " + uri);
		}
		// Sampling only reaches powers of two, so a 3000-pixel side with a maxSize of 1000 decodes
		// at 1500 and is then scaled down to 1000.
		if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSize) {
			bitmap = resizeBitmap(bitmap, maxSize, maxSize);
		}
		return bitmap;
	}

	/** Scales the bitmap, keeping its proportions, to the largest size that fits width x height. */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		// The smaller ratio wins so that both sides fit: 2000 by 1000 into 1000 by 1000 gives 0.5
		// and a result of 1000 by 500.
		float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
				Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
	}

	/** The picture's size in outWidth and outHeight, without decoding it. */
	public static BitmapFactory.Options getBitmapDims(Uri uri, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeStream returns no bitmap and only fills the out
		// fields.
		options.inJustDecodeBounds = true;
		try (InputStream in = open(uri, context)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return options;
	}

	/** The original's pixels where the mask has some, with the mask's alpha. */
	public static Bitmap bitmapmasking(Bitmap original, Bitmap mask) {
		// The result takes the mask's size, and original is drawn at its top left without scaling.
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, 0, 0, null);
		Paint paint = new Paint();
		// DST_IN keeps what is already drawn and multiplies its alpha by the mask's alpha, so
		// fully transparent mask pixels clear the original there.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, 0, 0, paint);
		return result;
	}

	private static InputStream open(Uri uri, Context context) throws IOException {
		// A uri with no scheme is read as a plain file path.
		if (uri.getScheme() == null) {
			return new FileInputStream(uri.getPath());
		}
		InputStream in = context.getContentResolver().openInputStream(uri);
		// openInputStream can return null, and turning that into IOException gives callers a
		// single failure path.
		if (in == null) {
			throw new IOException("Cannot open " + uri);
		}
		return in;
	}
}
