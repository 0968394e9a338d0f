package com.my.deepak5;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.my.deepak5";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final int VERSION_CODE = 53;
    public static final String VERSION_NAME = "53.0";
}
