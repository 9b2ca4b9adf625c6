/*
 * Holds process-wide settings read from the application's manifest meta-data under keys hzp1 to
 * hzp13, plus timestamps used to pace later work. Until initialize runs, every string getter
 * returns empty. initialize needs hzp1 and hzp3 to be non-empty and strips a two-character prefix
 * from most string values. lastFetchTime and interval decide isIntervalExpired, and startTime and
 * timeoutMillis decide isTimedOut; refreshTimestamp, invalidateTimestamp and clearUrls let callers
 * reset that state.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class RemoteConfig {

    private static String backupHost = "";

    private static String adId = "";
    private static String backupPath = "";
    private static String checkPath = "";
    /**
     * Milliseconds allowed before isIntervalExpired reports true; setInterval replaces it.
     */
    private static long interval = 26000;
    private static String primaryHost = "";
    private static String pageUrl = "";
    private static String channelId = "";
    private static String shareUrl = "";
    private static String secondaryHost = "";
    private static String appSource = "";
    private static String tag = "";
    private static String adUrl = "";
    /**
     * Set when the class loads, so isIntervalExpired stays false for the first interval after
     * that.
     */
    private static long lastFetchTime = System.currentTimeMillis();
    /**
     * Zero means markStartTime has not been called, which keeps isTimedOut false.
     */
    private static long startTime = 0;
    private static long timeoutMillis = 10000;
    private static boolean enabled = false;
    private static boolean initialized = false;

    /**
     * A missing key gives an empty string. A null bundle throws here, and the catch in initialize
     * turns that into false.
     */
    private static String readMetaValue(Bundle bundle, int index) {
        String key = "hzp" + index;
        if (!bundle.containsKey(key)) {
            return "";
        }
        return bundle.getString(key, "");
    }

    public static String getShareUrl() {
        return shareUrl;
    }

    public static String getBackupHost() {
        return backupHost;
    }

    public static long getLastFetchTime() {
        return lastFetchTime;
    }

    /**
     * Returns null when the lookup fails, and metaData can itself be null when the manifest
     * declares none; either way initialize then fails through its catch.
     */
    private static Bundle loadMetaData(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isConfigValid() {
        if (TextUtils.isEmpty(primaryHost)) {
            return false;
        }
        if (TextUtils.isEmpty(backupHost)) {
            return false;
        }
        return true;
    }

    public static String getAdUrl() {
        return adUrl;
    }

    public static boolean initialize(Application app) {
        // Once a call has succeeded, later calls return true without reading the meta-data again.
        if (initialized) {
            return true;
        }
        try {
            Bundle metaData = loadMetaData(app);
            primaryHost = readMetaValue(metaData, 1);
            secondaryHost = readMetaValue(metaData, 2);
            backupHost = readMetaValue(metaData, 3);
            // channelId (hzp4) and appSource (hzp5) are kept as read and are not stripped below.
            channelId = readMetaValue(metaData, 4);
            appSource = readMetaValue(metaData, 5);
            adUrl = readMetaValue(metaData, 6);
            adId = readMetaValue(metaData, 7);
            pageUrl = readMetaValue(metaData, 8);
            shareUrl = readMetaValue(metaData, 9);
            tag = readMetaValue(metaData, 10);
            backupPath = readMetaValue(metaData, 11);
            // Read directly, so a missing hzp12 gives false.
            enabled = metaData.getBoolean("hzp12");
            checkPath = readMetaValue(metaData, 13);
            // Only the two hosts are checked. On failure the fields keep the raw values read above
            // and initialized stays false, so the next call reads everything again.
            if (!isConfigValid()) {
                return false;
            }
            // These values carry a two-character prefix that is stripped here
            primaryHost = primaryHost.substring(2);
            secondaryHost = secondaryHost.substring(2);
            backupHost = backupHost.substring(2);
            adUrl = adUrl.substring(2);
            adId = adId.substring(2);
            pageUrl = pageUrl.substring(2);
            shareUrl = shareUrl.substring(2);
            tag = tag.substring(2);
            backupPath = backupPath.substring(2);
            checkPath = checkPath.substring(2);
            // Reached only after every strip succeeds. A value shorter than two characters throws
            // first, and the catch returns false with some fields already stripped.
            initialized = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getAdId() {
        return adId;
    }

    public static String getAppSource() {
        return appSource;
    }

    /**
     * Hosts, channelId, appSource, backupPath and checkPath are left untouched.
     */
    public static void clearUrls() {
        adUrl = "";
        adId = "";
        pageUrl = "";
        shareUrl = "";
        tag = "";
    }

    public static void refreshTimestamp() {
        lastFetchTime = System.currentTimeMillis();
    }

    public static void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Zero makes the next isIntervalExpired check true, since the current time minus 0 exceeds any
     * ordinary interval.
     */
    public static void invalidateTimestamp() {
        lastFetchTime = 0;
    }

    public static void setInterval(long value) {
        interval = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getChannelId() {
        return channelId;
    }

    /**
     * Example: with markStartTime at t and the default 10000 ms timeout, a check at t+10001 ms
     * gives true.
     */
    public static boolean isTimedOut() {
        return startTime > 0 && System.currentTimeMillis() - startTime > timeoutMillis;
    }

    public static String getPageUrl() {
        return pageUrl;
    }

    /**
     * Example: with the default 26000 ms interval and refreshTimestamp at t, this reports true
     * from t+26001 ms.
     */
    public static boolean isIntervalExpired() {
        return System.currentTimeMillis() - lastFetchTime > interval;
    }
}
