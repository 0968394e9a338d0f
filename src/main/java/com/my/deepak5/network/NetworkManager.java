/*
 * Checks connectivity and registers or removes a receiver for connectivity broadcasts.
 */
package com.my.deepak5.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both end in false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Calls the receiver whenever the connection changes. */
    public static void registerNetworkBrReceiver(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterNetworkBrReceiver(Context context, BroadcastReceiver receiver) {
        // The receiver must have been registered with this same context, or the call throws.
        context.unregisterReceiver(receiver);
    }
}
