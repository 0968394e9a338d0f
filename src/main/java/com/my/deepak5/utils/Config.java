/*
 * Saves one int setting through PreferenceClass.
 */
package com.my.deepak5.utils;

import android.content.Context;

public class Config {

    public static void SaveInt(String key, int value, Context context) {
        new PreferenceClass(context).putInt(key, value);
    }
}
