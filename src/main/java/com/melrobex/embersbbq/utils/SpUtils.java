/*
 * Wraps one private preferences file so that every caller reads and writes the same keys; each put
 * or remove takes effect in memory at once and is saved to disk in the background.
 */
package com.melrobex.embersbbq.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences store. init must run first, from App.onCreate, because
 * AppConfig reads it in its static initialisers.
 */
public class SpUtils {

    private static SharedPreferences preferences;

    private SpUtils() {
    }

    public static void init(Context context) {
        // The name "<package>_preferences" is the file that PreferenceManager's default
        // preferences use, so both see the same values; using the application context keeps the
        // store from holding on to an activity.
        preferences = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        // Throws NullPointerException if init has not run yet.
        return preferences.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
