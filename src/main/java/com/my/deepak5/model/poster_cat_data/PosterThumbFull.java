/*
 * Carries one ready-made poster's id, thumbnail, ratio and lock flag between screens as an
 * immutable Parcelable. Both the constructor that takes a parcel and writeToParcel use the order
 * id, thumbnail, ratio, lock.
 */
package com.my.deepak5.model.poster_cat_data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ready-made poster of a category: its id, its thumbnail address (whose path holds
 * "thumb_image"; the same picture is served under "medium_image"), its ratio and whether it is
 * locked (poster_is_pro 1).
 */
public class PosterThumbFull implements Parcelable {

    private final int post_id;
    private final String post_thumb;
    private final String poster_ratio;
    private final int poster_is_pro;

    public PosterThumbFull(int post_id, String post_thumb, String poster_ratio, int poster_is_pro) {
        this.post_id = post_id;
        this.post_thumb = post_thumb;
        this.poster_ratio = poster_ratio;
        this.poster_is_pro = poster_is_pro;
    }

    protected PosterThumbFull(Parcel in) {
        // Java evaluates arguments left to right, so the reads run in the order int, string,
        // string, int, the same order writeToParcel writes.
        this(in.readInt(), in.readString(), in.readString(), in.readInt());
    }

    public static final Creator<PosterThumbFull> CREATOR = new Creator<PosterThumbFull>() {
        @Override
        public PosterThumbFull createFromParcel(Parcel in) {
            return new PosterThumbFull(in);
        }

        @Override
        public PosterThumbFull[] newArray(int size) {
            return new PosterThumbFull[size];
        }
    };

    public int getPost_id() {
        return post_id;
    }

    public String getPost_thumb() {
        return post_thumb;
    }

    public String getPoster_ratio() {
        return poster_ratio;
    }

    public int getPoster_is_pro() {
        return poster_is_pro;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the parcel constructor's reads, or the values land in the wrong
        // fields.
        dest.writeInt(post_id);
        dest.writeString(post_thumb);
        dest.writeString(poster_ratio);
        dest.writeInt(poster_is_pro);
    }
}
