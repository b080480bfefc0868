/*
 * Saves and reads string values in one private SharedPreferences file named after the app_name
 * string resource. Both methods open that same file, so a key saved here can be read back with
 * readPreferences.
 */
package com.obvovel.dollmcpe.database;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvovel.dollmcpe.R;

public class Preferences {

    public static final String URL_SKIN_DOWNLOAD = "https://minotar.net/skin/";
    public static final String URL_SKIN_RENDER = "https://minecraftskinstealer.com/api/v1/skin/render/fullbody/";

    public static void savePreferences(Context c, String key, String value) {
        SharedPreferences prefs =
                c.getSharedPreferences(c.getString(R.string.app_name), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the caller until the write finishes.
        editor.commit();
    }

    public static String readPreferences(Context c, String key) {
        SharedPreferences prefs =
                c.getSharedPreferences(c.getString(R.string.app_name), Activity.MODE_PRIVATE);
        // Returns "-1" for a missing key, so callers must compare with that string, not null.
        return prefs.getString(key, "-1");
    }
}
