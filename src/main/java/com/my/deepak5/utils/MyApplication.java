/*
 * Sets up the app's single instance and its shared Volley request queue, and records whether this
 * is the first launch. Screens reach the instance through getInstance and add requests with a tag,
 * which cancelPendingRequests can later cancel.
 */
package com.my.deepak5.utils;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: one Volley request queue for the whole app.
 */
public class MyApplication extends Application {

    public static final String TAG = MyApplication.class.getSimpleName();
    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;
    private boolean isFirst;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs, so getInstance returns null until onCreate has run.
        mInstance = this;
        PreferenceClass preferenceClass = new PreferenceClass(this);
        // On the first launch the flag is missing and reads as false, so isFirst is true; the flag
        // is then written as true, so later launches read false.
        isFirst = !preferenceClass.getBoolean("isLaunched", false);
        preferenceClass.putBoolean("isLaunched", true);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /** True during the first run of the app after it is installed. */
    public boolean isFirst() {
        return isFirst;
    }

    public RequestQueue getRequestQueue() {
        // The queue is created on first use, so requests made before that create it then.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag falls back to TAG, so cancelPendingRequests(TAG) also cancels those
        // requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    public void cancelPendingRequests(Object tag) {
        // If no request was ever queued, there is nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
