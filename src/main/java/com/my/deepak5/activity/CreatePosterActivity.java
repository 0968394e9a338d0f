/*
 * Builds a poster on screen and saves it. onCreate sizes the canvas from intent extras or reopens
 * a stored design, and the toolbar buttons start pickers whose results come back through
 * onActivityResult. Every element ends in stickerLayout through addElement, with its offset, scale
 * and turn. Each element's kind and source are kept in a view tag that elementsJson reads at save
 * time, and openDesign replays that JSON through the same addText and addImage calls. savePoster
 * needs setBackground to have run first, since it uses posterWidth and posterHeight.
 */
package com.my.deepak5.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.my.deepak5.R;
import com.my.deepak5.adapter.Recycler_TextFontAdapter;
import com.my.deepak5.changeBG.BackgroundCropActivty;
import com.my.deepak5.changeBG.ImageUtils;
import com.my.deepak5.changeBG.MultiTouchListener;
import com.my.deepak5.database.DataBaseHandler;
import com.my.deepak5.model.TemplateInfo;
import com.my.deepak5.movableLayout.CreatePoster_ListFragment;
import com.my.deepak5.utils.PreferenceClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The poster editor: a background at a ratio, with stickers, arts, cut-out photos and texts on top
 * that are moved, scaled and rotated by touch. Save writes the watermarked poster, stores the
 * design and opens ShareActivity.
 */
public class CreatePosterActivity extends AppCompatActivity implements View.OnClickListener {

    /** The added elements, bottom to top. */
    public static RelativeLayout stickerLayout;
    /** Holds the layers list. */
    public static FrameLayout layerContainer;
    /** The last saved poster, without watermark. */
    public static Bitmap withoutWatermark;

    /**
     * Request codes tell onActivityResult which picker answered; REQUEST_CUTOUT is started from
     * the photo result, not from a button.
     */
    private static final int REQUEST_BACKGROUND = 101, REQUEST_STICKER = 102, REQUEST_ART = 103,
            REQUEST_PHOTO = 104, REQUEST_CUTOUT = 105;
    /**
     * Tag under which the layers fragment is added, and by which refreshLayers finds it again.
     */
    protected static final String LAYERS = "layers";

    /**
     * Passed to ShareActivity as the watertag extra; a subclass sets its own value in its
     * constructor.
     */
    protected String watertag = "CREATEPOSTER";
    private RelativeLayout posterLayout;
    private ImageView imgBackground;
    /**
     * Kept so the background picker opens at the current ratio and the saved design records it.
     */
    private String ratio = "1:1";
    /**
     * Pixel size chosen by setBackground; the element picture size and the saved thumbnail and
     * background are derived from it.
     */
    private int posterWidth, posterHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_poster);
        posterLayout = findViewById(R.id.posterLayout);
        imgBackground = findViewById(R.id.imgBackground);
        stickerLayout = findViewById(R.id.stickerLayout);
        layerContainer = findViewById(R.id.layerContainer);
        for (int id : new int[]{R.id.btn_back, R.id.btnSave, R.id.btnBackground, R.id.btnSticker, R.id.btnArt,
                R.id.btnPhoto, R.id.btnText, R.id.btnLayers}) {
            findViewById(id).setOnClickListener(this);
        }
        // commitNow adds the fragment at once, so a later findFragmentByTag(LAYERS) in
        // refreshLayers finds it.
        getSupportFragmentManager().beginTransaction().replace(R.id.layerContainer, createLayersFragment(), LAYERS).commitNow();

        Intent intent = getIntent();
        // A missing extra counts as true, and the canvas is built from ratio, profile and hex.
        // Otherwise the stored design at index position of the USER list is reopened.
        if (intent.getBooleanExtra("loadUserFrame", true)) {
            setBackground(intent.getStringExtra("ratio"), intent.getStringExtra("profile"), intent.getStringExtra("hex"));
        } else {
            DataBaseHandler db = DataBaseHandler.getDbHandler(this);
            openDesign(db.getTemplateListDes("USER").get(intent.getIntExtra("position", 0)));
            db.close();
        }
    }

    protected Fragment createLayersFragment() {
        return new CreatePoster_ListFragment();
    }

    /** Lists the elements in the layers fragment. */
    protected void refreshLayers() {
        ((CreatePoster_ListFragment) getSupportFragmentManager().findFragmentByTag(LAYERS)).getLayoutChild();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btnSave:
                savePoster();
                break;
            case R.id.btnBackground:
                startActivityForResult(new Intent(this, BgImageActivity.class).putExtra("isStart", true).putExtra("ratio", ratio), REQUEST_BACKGROUND);
                break;
            case R.id.btnSticker:
                startActivityForResult(new Intent(this, StickerActivity.class), REQUEST_STICKER);
                break;
            case R.id.btnArt:
                startActivityForResult(new Intent(this, ArtActivity.class), REQUEST_ART);
                break;
            case R.id.btnPhoto:
                startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                        getString(R.string.select_picture)), REQUEST_PHOTO);
                break;
            case R.id.btnText:
                showTextDialog();
                break;
            case R.id.btnLayers:
                // Toggles the layers list and rebuilds it only when it becomes visible, so it
                // shows elements added since it was last open.
                layerContainer.setVisibility(layerContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (layerContainer.getVisibility() == View.VISIBLE) {
                    refreshLayers();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the RESULT_OK filter because the cut-out screen answers with result code
        // 2, which the next branch would discard.
        if (requestCode == REQUEST_CUTOUT && resultCode == 2 && data != null) {
            addImage(data.getStringExtra("sticker_path"), 0, 0, 1, 0);
        } else if (resultCode != RESULT_OK || data == null) {
            return;
        } else if (requestCode == REQUEST_BACKGROUND) {
            setBackground(data.getStringExtra("ratio"), data.getStringExtra("profile"), data.getStringExtra("hex"));
        } else if (requestCode == REQUEST_STICKER) {
            addImage(data.getStringExtra("st_path"), 0, 0, 1, 0);
        } else if (requestCode == REQUEST_ART) {
            addImage(data.getStringExtra("art_path"), 0, 0, 1, 0);
        } else if (requestCode == REQUEST_PHOTO && data.getData() != null) {
            // A chosen photo is not added directly; it goes through the crop screen first and
            // comes back as REQUEST_CUTOUT.
            startActivityForResult(new Intent(this, BackgroundCropActivty.class).setData(data.getData()), REQUEST_CUTOUT);
        }
    }

    /** Sizes the poster to the ratio "W:H" and shows the picture at profile, or else the colour hex. */
    private void setBackground(String ratio, String profile, String hex) {
        this.ratio = ratio;
        String[] parts = ratio.split(":");
        // For "9:16", wide is 9 / 16 = 0.5625.
        float wide = Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen height minus 136 dp kept for the rest of the layout.
        int maxHeight = metrics.heightPixels - ImageUtils.dpToPx(this, 48 + 64 + 24);
        posterWidth = metrics.widthPixels;
        // Fits to the screen width first, and to maxHeight if that is too tall. Example: width
        // 1080 and ratio 9:16 give height 1920; with maxHeight 1592 the poster becomes 1592 high
        // and Math.round(1592 * 0.5625) = 896 wide.
        posterHeight = Math.round(posterWidth / wide);
        if (posterHeight > maxHeight) {
            posterHeight = maxHeight;
            posterWidth = Math.round(maxHeight * wide);
        }
        ViewGroup.LayoutParams params = posterLayout.getLayoutParams();
        params.width = posterWidth;
        params.height = posterHeight;
        posterLayout.setLayoutParams(params);
        if (profile != null && !profile.isEmpty()) {
            // Glide requests the picture at the poster's pixel size and delivers it later; the old
            // background stays until it is ready.
            Glide.with(this).asBitmap().load(profile).into(new CustomTarget<Bitmap>(posterWidth, posterHeight) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    imgBackground.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } else if (hex != null && !hex.isEmpty()) {
            // The previous picture is cleared so the colour is not hidden behind it.
            imgBackground.setImageDrawable(null);
            imgBackground.setBackgroundColor(Color.parseColor(hex));
        }
    }

    /** Adds a picture element on top; it appears once the file at path is loaded. */
    private void addImage(String path, float x, float y, float scale, float rotation) {
        final ImageView image = new ImageView(this);
        // The tag records kind and source; elementsJson strips the "image:" prefix to store the
        // path.
        image.setTag(R.id.element, "image:" + path);
        // The element is added before its picture loads, so stacking follows call order even when
        // loads finish out of order. This keeps a reopened design's layers in their saved order.
        addElement(image, x, y, scale, rotation);
        // Pictures are requested at half the poster's shorter side, e.g. 540 px for 1080 x 1920.
        // Math.max keeps the size at least 1 before the poster is sized.
        int size = Math.max(1, Math.min(posterWidth, posterHeight) / 2);
        Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>(size, size) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                image.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Adds a text element on top, in the font of assets/font/ (null for the default one). */
    private void addText(String text, String font, float x, float y, float scale, float rotation) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        view.setTypeface(font == null ? Typeface.DEFAULT : Typeface.createFromAsset(getAssets(), "font/" + font));
        // Plain "text" means the default font; elementsJson turns it into no font entry.
        view.setTag(R.id.element, font == null ? "text" : "text:" + font);
        addElement(view, x, y, scale, rotation);
    }

    private void addElement(View view, float x, float y, float scale, float rotation) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred in the layout, so x and y are offsets from the centre, not from the corner.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setTranslationX(x);
        view.setTranslationY(y);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotation(rotation);
        // Each element gets its own touch listener for moving and scaling, and rotating once
        // enableRotation is on.
        view.setOnTouchListener(new MultiTouchListener().enableRotation(true));
        stickerLayout.addView(view, params);
    }

    private void showTextDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_add_text);
        final EditText edtText = dialog.findViewById(R.id.edtText);
        final String[] fonts;
        try {
            // Every file in assets/font is offered; a failure to list them is rethrown as an
            // unchecked exception.
            fonts = getAssets().list("font");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // One-slot array so the click lambda can change the choice; null stands for the default
        // font.
        final String[] chosen = {null};
        RecyclerView rvFonts = dialog.findViewById(R.id.rvFonts);
        rvFonts.setLayoutManager(new GridLayoutManager(this, 4));
        Recycler_TextFontAdapter adapter = new Recycler_TextFontAdapter(this, fonts);
        adapter.setItemClickCallback((type, position, name, activity) -> {
            // The first cell stands for the default font, so position 0 clears the choice. The
            // typed text is shown in the chosen font as a preview.
            chosen[0] = (Integer) position == 0 ? null : (String) name;
            edtText.setTypeface(chosen[0] == null ? Typeface.DEFAULT : Typeface.createFromAsset(getAssets(), "font/" + chosen[0]));
        });
        rvFonts.setAdapter(adapter);
        dialog.findViewById(R.id.btnTextDone).setOnClickListener(v -> {
            String text = edtText.getText().toString().trim();
            // Blank or whitespace-only input adds nothing but still closes the dialog.
            if (!text.isEmpty()) {
                addText(text, chosen[0], 0, 0, 1, 0);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Keeps the poster in withoutWatermark, writes it with the watermark (none once removeWatermark
     * is bought) as a PNG where My Posters lists them, stores the design and opens ShareActivity on the file.
     */
    private void savePoster() {
        layerContainer.setVisibility(View.GONE);
        // The layout is drawn at its current on-screen size into a fresh bitmap, and this unmarked
        // copy stays in the static field.
        withoutWatermark = Bitmap.createBitmap(posterLayout.getWidth(), posterLayout.getHeight(), Bitmap.Config.ARGB_8888);
        posterLayout.draw(new Canvas(withoutWatermark));
        // A mutable copy takes the watermark, so withoutWatermark itself stays unmarked.
        Bitmap marked = withoutWatermark.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
        // Text height is a fraction of the width: a 1080 px poster gets 60 px text. For 1080 x
        // 1920 it is right-aligned at (1047.6, 1862.4), near the bottom right corner.
        paint.setTextSize(marked.getWidth() / 18f);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        if (!new PreferenceClass(this).getBoolean("removeWatermark", false)) {
            new Canvas(marked).drawText(getString(R.string.app_name), marked.getWidth() * 0.97f, marked.getHeight() * 0.97f, paint);
        }
        // One timestamp names all three files, tying together the poster, thumbnail and background
        // of one save.
        long time = System.currentTimeMillis();
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name));
        File designs = new File(getFilesDir(), "designs");
        dir.mkdirs();
        designs.mkdirs();
        File poster = new File(dir, "Poster_" + time + ".png");
        File thumb = new File(designs, "thumb_" + time + ".png");
        File background = new File(designs, "bg_" + time + ".png");
        try {
            writePng(marked, poster);
            // The thumbnail is 300 px wide and keeps the ratio in integer maths: 1080 x 1920 gives
            // 300 * 1920 / 1080 = 533 px high.
            writePng(Bitmap.createScaledBitmap(withoutWatermark, 300, Math.max(1, 300 * posterHeight / posterWidth), true), thumb);
            Bitmap bg = Bitmap.createBitmap(posterWidth, posterHeight, Bitmap.Config.ARGB_8888);
            // Only the background view is drawn here, so reopening the design shows the background
            // without elements, which are rebuilt from the JSON.
            imgBackground.draw(new Canvas(bg));
            writePng(bg, background);
            DataBaseHandler db = DataBaseHandler.getDbHandler(this);
            // Id 0 and type USER; onCreate reads the USER list back by index when loadUserFrame is
            // false.
            db.insertTemplateRow(new TemplateInfo(0, thumb.getPath(), ratio, background.getPath(),
                    elementsJson().toString(), "USER"));
            db.close();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return;
        }
        // ShareActivity gets the watermarked file, not the bitmap in withoutWatermark.
        startActivity(new Intent(this, ShareActivity.class).putExtra("uri", Uri.fromFile(poster).toString())
                .putExtra("watertag", watertag).putExtra("way", "Editor"));
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value does not affect PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The elements, bottom to top, with where each was moved, scaled and turned. */
    private JSONArray elementsJson() throws JSONException {
        JSONArray elements = new JSONArray();
        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            View view = stickerLayout.getChildAt(i);
            // The tag was set by addImage or addText; every child is expected to carry one for the
            // prefix handling below.
            String tag = (String) view.getTag(R.id.element);
            JSONObject element = new JSONObject().put("x", view.getTranslationX()).put("y", view.getTranslationY())
                    .put("scale", view.getScaleX()).put("rotation", view.getRotation());
            // Text views store their text and font; any other view is stored as a picture path.
            if (view instanceof TextView) {
                element.put("text", ((TextView) view).getText().toString());
                // JSONObject.put with a null value removes the key, so a default-font text has no
                // font entry. openDesign reads that back as null through isNull.
                element.put("font", tag.startsWith("text:") ? tag.substring("text:".length()) : null);
            } else {
                element.put("path", tag.substring("image:".length()));
            }
            elements.put(element);
        }
        return elements;
    }

    /** Shows a saved design: its ratio, background and elements. */
    private void openDesign(TemplateInfo design) {
        // The saved background PNG is loaded as the picture; hex is null since any colour is
        // already in that image.
        setBackground(design.getRATIO(), design.getBACKGROUND(), null);
        try {
            JSONArray elements = new JSONArray(design.getELEMENTS());
            for (int i = 0; i < elements.length(); i++) {
                JSONObject e = elements.getJSONObject(i);
                float x = (float) e.getDouble("x"), y = (float) e.getDouble("y");
                float scale = (float) e.getDouble("scale"), rotation = (float) e.getDouble("rotation");
                // Only text entries have a "text" key, so its presence tells the two kinds apart.
                if (e.has("text")) {
                    addText(e.getString("text"), e.isNull("font") ? null : e.getString("font"), x, y, scale, rotation);
                } else {
                    addImage(e.getString("path"), x, y, scale, rotation);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
