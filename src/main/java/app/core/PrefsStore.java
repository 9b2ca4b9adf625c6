/*
 * Thin wrapper over one private SharedPreferences file named by prefsName, offering contains and
 * typed get and put for long and boolean values. Missing keys read as 0 or false, so a stored zero
 * or false looks the same as an absent key unless contains is checked.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private static String prefsName = "gamestore";

    public static boolean contains(Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    public static long getLong(Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    public static boolean getBoolean(Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // apply queues the write in the background, and commit on the same editor then blocks the
        // calling thread until it returns.
        editor.putBoolean(key, value).apply();
        editor.commit();
    }

    public static void putLong(Context ctx, String key, long value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value).apply();
        editor.commit();
    }
}
