/*
 * Carries one picture's two addresses and lock flag between screens as a Parcelable. The fields
 * are written and read back in one fixed order.
 */
package com.my.deepak5.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a content category: its address relative to the kind's base address, its
 * thumbnail and whether it is locked (is_pro 1).
 */
public class BackgroundImage implements Parcelable {

    private String image_url;
    private String thumb_url;
    private int is_pro;

    /**
     * Reads in the order writeToParcel writes: image_url, thumb_url, is_pro. Changing one order
     * without the other puts values into the wrong fields.
     */
    protected BackgroundImage(Parcel in) {
        image_url = in.readString();
        thumb_url = in.readString();
        is_pro = in.readInt();
    }

    /**
     * Android uses this creator to rebuild pictures, singly or as arrays, from a parcel.
     */
    public static final Creator<BackgroundImage> CREATOR = new Creator<BackgroundImage>() {
        @Override
        public BackgroundImage createFromParcel(Parcel in) {
            return new BackgroundImage(in);
        }

        @Override
        public BackgroundImage[] newArray(int size) {
            return new BackgroundImage[size];
        }
    };

    public String getImage_url() {
        return image_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public int getIs_pro() {
        return is_pro;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeString(thumb_url);
        dest.writeInt(is_pro);
    }
}
