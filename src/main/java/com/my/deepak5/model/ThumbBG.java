/*
 * Holds the server answer's list of categories.
 */
package com.my.deepak5.model;

import java.util.ArrayList;

/** The content server's answer: its categories. */
public class ThumbBG {

    private ArrayList<MainBG> thumbnail_bg;

    public ArrayList<MainBG> getThumbnail_bg() {
        return thumbnail_bg;
    }
}
