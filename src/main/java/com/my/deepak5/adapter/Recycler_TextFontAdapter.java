/*
 * Shows a grid of font samples, one row per entry of the font name array passed to the
 * constructor. Row 0 uses the default typeface, and every other row loads its typeface from the
 * app assets under "font/" plus the name. A tap passes the row's position and font name to the
 * callback set through setItemClickCallback. The view type equals the position, so each row gets
 * its own holder. Positions past the array map into fontFile, whose fonts are read from the app
 * file directory's "font" folder.
 */
package com.my.deepak5.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.deepak5.R;
import com.my.deepak5.listener.OnClickCallback;
import com.my.deepak5.utils.Configure;

import java.io.File;
import java.util.ArrayList;

public class Recycler_TextFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "Recycler_TextFontAdapter";
    /**
     * Font file names relative to the assets "font/" folder; the array's length is also the item
     * count.
     */
    final String[] fontArray;
    Activity context;
    int fontArraySize;

    /**
     * Receives every tap; it must be set through setItemClickCallback before the first tap,
     * because onClick calls it without a null check.
     */
    OnClickCallback<ArrayList<String>, Integer, String, Activity> mSingleCallback;

    public Recycler_TextFontAdapter(Activity context, String[] fonts) {
        this.context = context;
        fontArray = fonts;
        fontArraySize = fonts.length;
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.fonts_text_grid, viewGroup, false));
        // The inflated row takes the view type, which here is the position, as its id.
        viewHolder.itemView.setId(i);
        // Runs on every holder creation and keeps the parent list from taking focus.
        viewGroup.setFocusable(false);
        viewGroup.setFocusableInTouchMode(false);
        return viewHolder;
    }

    @Override 
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Positions inside the array use assets; any higher position is read as an index into
        // fontFile offset by the array length.
        if (i < fontArray.length) {
            // Position 0 is the system default entry, so no asset is loaded for it.
            if (i == 0) {
                ((ViewHolder) viewHolder).fontText.setTypeface(Typeface.DEFAULT);
            } else {
                MimeTypeMap.getFileExtensionFromUrl(fontArray[i]);
                // Rows from position 25 on show the sample text "Aa" before the typeface is
                // applied.
                if (i > 24) {
                    try {
                        ((ViewHolder) viewHolder).fontText.setText("Aa");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((ViewHolder) viewHolder).fontText.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/" + fontArray[i]));
            }
        } else {
            // The offset into fontFile: with 30 asset fonts, position 32 reads fontFile[2].
            int length = i - fontArray.length;
            if (fontFile != null) {
                // Takes the part after the last "/", so "/data/x/Abc.ttf" gives "Abc.ttf", which
                // is then looked up in the app's own font folder.
                String substring = fontFile[length].getAbsolutePath().substring(fontFile[length].getAbsolutePath().lastIndexOf("/") + 1);
                File fontDir = new File(Configure.GetFileDir(context).getPath() + File.separator + "font/");
                File appFont = new File(fontDir.getPath() + "/" + substring);
                ((ViewHolder) viewHolder).fontText.setText("" + substring);
                ((ViewHolder) viewHolder).fontText.setText("PM");
                // The typeface changes only when the copied file exists; a RuntimeException while
                // reading it falls back to the default typeface.
                if (appFont.exists()) {
                    try {
                        ((ViewHolder) viewHolder).fontText.setTypeface(Typeface.createFromFile(appFont));
                    } catch (RuntimeException unused) {
                        ((ViewHolder) viewHolder).fontText.setTypeface(Typeface.DEFAULT);
                    }
                }
            }
        }
        ((ViewHolder) viewHolder).fontText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (i < fontArray.length) {
                    // Asset fonts report their position and asset name; the list argument is
                    // always null here.
                    mSingleCallback.onClickCallBack(null, i, fontArray[i], context);
                    return;
                }
                int length = i - fontArray.length;
                String substring;
                if (fontFile != null) {
                    substring = fontFile[length].getAbsolutePath().substring(fontFile[length].getAbsolutePath().lastIndexOf("/") + 1);
                    // A file font is reported only when its copy exists in the app font folder,
                    // and it is reported by bare file name rather than full path.
                    if (new File(new File(Configure.GetFileDir(context).getPath() + File.separator + "font/").getPath() + "/" + substring).exists()) {
                        mSingleCallback.onClickCallBack(null, i, substring, context);
                    }
                    return;
                }
            }
        });
    }

    int selPos = -1;
    /**
     * Stores the position and rebinds every row.
     */
    public void setSelected(int position) {
        this.selPos = position;
       notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return fontArray.length;
    }

    public void setItemClickCallback(final OnClickCallback itemClickCallback) {
        this.mSingleCallback = itemClickCallback;
    }

    @Override 
    public long getItemId(int position) {
        // Stable ids are just the positions.
        return position;
    }

    @Override 
    public int getItemViewType(int position) {
        // Using the position as view type means the recycled pool only hands a holder back to the
        // same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView fontText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.grid_text);
        }
    }
    File[] fontFile;
}
