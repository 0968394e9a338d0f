/* Replacement for uCrop (the served 2.2.0 lacks getOutputImageWidth/Height and needs the old support library): a crop screen that cuts the picture to the ratio selected by default, free style or not (a user who accepts the frame as offered). */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the source, centred, to the ratio selected by default (free style only lets a user drag
 * the frame, which opens at that ratio), writes it to the destination in the chosen format and returns it to the caller.
 */
public class UCropActivity extends Activity {

    /**
     * The crop happens at once, with no screen and no EXIF rotation. The library instead shows an
     * editor that turns the picture by its EXIF orientation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IOException("Not a picture");
            }
            int width = source.getWidth(), height = source.getHeight();
            Parcelable[] ratios = intent.getParcelableArrayExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS);
            if (ratios != null) {
                // The library reads a 0 in a ratio as the picture's own ratio. Here it yields a
                // zero or NaN side, so createBitmap throws and the result is RESULT_ERROR.
                AspectRatio ratio = (AspectRatio) ratios[intent.getIntExtra(UCrop.Options.EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, 0)];
                float wanted = ratio.getAspectRatioX() / ratio.getAspectRatioY();
                if (width > height * wanted) {
                    width = Math.round(height * wanted);
                } else {
                    height = Math.round(width / wanted);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            String format = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format), 90, out);
            }
            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) width / height)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, width)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, height));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
