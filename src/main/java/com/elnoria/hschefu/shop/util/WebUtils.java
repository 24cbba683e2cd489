/*
 * Checks for an active connected network through ConnectivityManager, and checkNet adds a short
 * toast when there is none.
 */
package com.elnoria.hschefu.shop.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/** Network state checks. */
public class WebUtils {

    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing connectivity service or no active network all count as
        // offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Tells the user when there is no network; true when there is. */
    public static boolean checkNet(Context context) {
        boolean connected = isNetworkConnected(context);
        if (!connected) {
            // The message asks the user to check the network connection.
            Toast.makeText(context, "网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }
}
