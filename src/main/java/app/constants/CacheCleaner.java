package app.constants;

import android.content.Context;

import java.io.File;

import app.core.RemoteConfig;

public class CacheCleaner {

    /**
     * Stays empty when the package lookup fails, so the consent message then shows no version.
     */
    private static String versionName = "";

    /**
     * Keeps the app's versionName, shown in the consent message.
     */
    public static void initialize(Context ctx) {
        try {
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * The weighted ad pick is skipped while the SDK switch is off.
     */
    public static boolean shouldSkip() {
        return !RemoteConfig.isEnabled();
    }

    /**
     * Deletes the app's cache and files folders and clears the "gamestore" preferences.
     */
    public static void clearAppCaches(Context ctx) {
        delete(ctx.getCacheDir());
        delete(ctx.getFilesDir());
        // commit writes at once, so the preferences are already cleared when this method returns.
        ctx.getSharedPreferences("gamestore", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Children are removed first because File.delete only removes empty folders. listFiles returns
     * null for a plain file, so the recursion stops there. The top folder itself is deleted too.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
