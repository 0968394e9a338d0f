/*
 * Holds one row of a category list, fixed at construction: gravity, title and pictures.
 */
package com.my.deepak5.model;

import java.util.ArrayList;

/** A row of the category lists: its layout gravity, its title and its pictures. */
public class Snap {

    private final int mGravity;
    private final String mText;
    private final ArrayList<BackgroundImage> mBackgroundImages;

    public Snap(int gravity, String text, ArrayList<BackgroundImage> backgroundImages) {
        mGravity = gravity;
        mText = text;
        // Keeps the caller's list itself, not a copy, so later changes to that list show in this
        // row.
        mBackgroundImages = backgroundImages;
    }

    public int getGravity() {
        return mGravity;
    }

    public String getText() {
        return mText;
    }

    public ArrayList<BackgroundImage> getBackgroundImages() {
        return mBackgroundImages;
    }
}
