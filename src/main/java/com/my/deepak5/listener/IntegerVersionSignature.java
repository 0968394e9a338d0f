/*
 * Gives Glide a cache key that holds only a version number, so pictures cached under one version
 * are not reused under another. equals and hashCode compare that number for the memory cache, and
 * updateDiskCacheKey feeds it to the disk cache key.
 */
package com.my.deepak5.listener;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/** A Glide cache key part made of a version number: another number loads the pictures anew. */
public class IntegerVersionSignature implements Key {

    private final int currentVersion;

    public IntegerVersionSignature(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    @Override
    public boolean equals(Object o) {
        // Equal versions give equal keys; hashCode returns the same number, so the two methods
        // always agree.
        return o instanceof IntegerVersionSignature && ((IntegerVersionSignature) o).currentVersion == currentVersion;
    }

    @Override
    public int hashCode() {
        return currentVersion;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writes the version as four bytes (32 / 8) in ByteBuffer's default big-endian order, so
        // version 7 adds 00 00 00 07 to the digest.
        messageDigest.update(ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(currentVersion).array());
    }
}
