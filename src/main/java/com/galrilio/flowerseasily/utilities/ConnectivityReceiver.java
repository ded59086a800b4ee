/*
 * Reports whether there is an active network and it is connected, using the connectivity service
 * reached through the application instance.
 */
package com.galrilio.flowerseasily.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // No active network gives false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
