/*
 * Holds one poster category row, fixed at construction: id, title, gravity, ratio and posters.
 */
package com.my.deepak5.model.poster_cat_data;

import java.util.ArrayList;

/** A row of the home list: a poster category with its id, title, layout gravity, ratio and posters. */
public class Snap1 {

    private final int cat_id;
    private final String text;
    private final int gravity;
    private final String ratio;
    private final ArrayList<PosterThumbFull> posterThumbFulls;

    /**
     * Stores the list itself, not a copy, so the caller's later changes to it show in this row.
     */
    public Snap1(int cat_id, String text, int gravity, String ratio, ArrayList<PosterThumbFull> posterThumbFulls) {
        this.cat_id = cat_id;
        this.text = text;
        this.gravity = gravity;
        this.ratio = ratio;
        this.posterThumbFulls = posterThumbFulls;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getText() {
        return text;
    }

    public int getGravity() {
        return gravity;
    }

    public String getRatio() {
        return ratio;
    }

    public ArrayList<PosterThumbFull> getPosterThumbFulls() {
        return posterThumbFulls;
    }
}
