/*
 * Holds string keys shared by screens for preferences and arguments.
 */
package com.my.deepak5.utils;

/**
 * Keys shared between screens: preferences and fragment arguments.
 */
public class AllConstants {
    public static final String sdcardPath = "sdcardPath";
    public static final String DIALOG_DATA = "dialog_data";
    public static final String isRated = "isRated";
}
