/*
 * Serializable holder for one image's raw bytes, with a fixed serialVersionUID.
 */
package com.my.deepak5.database;

import java.io.Serializable;

public class BitmapDataObject implements Serializable {

    private static final long serialVersionUID = 111696345129311948L;

    public byte[] imageByteArray;

}
