/*
 * TextView that always draws its text in the LobsterTwo bold-italic font loaded from the app
 * assets. All three constructors call setType, so it applies whether the view is inflated from XML
 * or built in code; each instance loads its own Typeface from the asset.
 */
package com.my.deepak5.changeBG;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyFontcaption extends TextView {
    public MyFontcaption(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }
    public MyFontcaption(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }
    public MyFontcaption(Context context) {
        super(context);
        setType(context);
    }

    private void setType(Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "LobsterTwo-BoldItalic.otf");
        setTypeface(typeface, Typeface.NORMAL);
    }
}
