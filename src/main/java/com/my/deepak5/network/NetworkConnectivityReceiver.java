/*
 * Tells whether there is a connection, using the application instance as the context.
 */
package com.my.deepak5.network;

import com.my.deepak5.utils.MyApplication;

public class NetworkConnectivityReceiver {

    public static boolean isConnected() {
        return NetworkManager.isOnline(MyApplication.getInstance());
    }
}
