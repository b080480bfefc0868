/*
 * Holds four world-file download URLs and an ad unit identifier as static fields, plus a helper
 * that reports whether the device has network access. The fields are not final, so any code can
 * reassign them at runtime.
 */
package com.obvovel.dollmcpe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Constants {

    // Mods URLs
    public static String URL_1 = "https://downloads.example/files/2024mods/pinkprincess/map1.mcworld";
    public static String URL_2 = "https://downloads.example/files/2024mods/pinkprincess/map2.mcworld";
    public static String URL_3 = "https://downloads.example/files/2024mods/pinkprincess/map3.mcworld";
    public static String URL_4 = "https://downloads.example/files/2024mods/pinkprincess/map4.mcworld";

    // Admob ID
    public static String ADMOB_OPEN_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    // Check Internet Connection
    public static boolean isOnline(Context context) {
        // The method checks only the active network and returns false when there is none. It
        // returns true both when the network is connected and while it is still connecting, so
        // true does not mean a request will succeed.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
