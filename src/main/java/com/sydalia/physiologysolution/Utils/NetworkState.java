/*
 * Connectivity check: getInstance wraps the application's ConnectivityManager in a new object on
 * each call, and isOnline reads the active network at the moment it is asked.
 */
package com.sydalia.physiologysolution.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkState {

    private ConnectivityManager connectivityManager;

    private NetworkState(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkState getInstance(Context context) {
        return new NetworkState(context);
    }

    /**
     * True when the active network is connected.
     */
    public boolean isOnline() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, as when tests set it to null, gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
