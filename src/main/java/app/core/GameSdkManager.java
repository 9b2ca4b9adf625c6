package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Ad settings, read once from the manifest's application meta-data: slot ids ("a,b"), their
 * cumulative weights ("50,100"), refresh and clear delays in ms, the close view's side in dp and
 * the banner's height stretch.
 */
public class GameSdkManager {

    private static String[] bannerSlots = new String[0];
    private static int[] bannerWeights = new int[0];
    private static String[] iconSlots = new String[0];
    private static int[] iconWeights = new int[0];
    private static long bannerRefresh = 30000;
    private static long iconRefresh = 30000;
    private static long clickClearDelay = 2000;
    private static int closeSize = 16;
    private static float bannerStretch = 1;
    /**
     * Set only after every key is read. A failure leaves it false, so a later call tries again
     * from where the defaults or earlier values stand.
     */
    private static boolean initialized = false;

    public static void initialize(Context ctx) {
        // Later calls do nothing once the settings were read.
        if (initialized) return;
        try {
            // metaData is null when the manifest has none; the exception is caught and the
            // defaults stay.
            Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            bannerSlots = split(metaData.getString("banner_slots"));
            bannerWeights = toInts(split(metaData.getString("banner_weights")));
            iconSlots = split(metaData.getString("icon_slots"));
            iconWeights = toInts(split(metaData.getString("icon_weights")));
            // getInt falls back to the default when the key is missing or not an int. Delays are
            // read as int, so they can't exceed Integer.MAX_VALUE ms.
            bannerRefresh = metaData.getInt("banner_refresh", (int) bannerRefresh);
            iconRefresh = metaData.getInt("icon_refresh", (int) iconRefresh);
            clickClearDelay = metaData.getInt("click_clear_delay", (int) clickClearDelay);
            closeSize = metaData.getInt("close_size", closeSize);
            bannerStretch = metaData.getFloat("banner_stretch", bannerStretch);
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String[] split(String value) {
        // Null or "" gives no slots. Inner empty pieces stay: ",b" gives ["", "b"]. Trailing ones
        // are dropped: "a," gives ["a"].
        return TextUtils.isEmpty(value) ? new String[0] : value.split(",");
    }

    private static int[] toInts(String[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            // A non-number such as "5x" throws NumberFormatException. initialize catches it,
            // leaving the later keys at their defaults.
            result[i] = Integer.parseInt(values[i].trim());
        }
        return result;
    }

    /** Banner slot ids. */
    public static String[] getBannerSlots() {
        return bannerSlots;
    }

    /** Cumulative weights of the banner slots. */
    public static int[] getBannerWeights() {
        // Cumulative: "50,100" gives the first slot 50 and the second 50 of a total of 100.
        return bannerWeights;
    }

    /** Icon slot ids. */
    public static String[] getIconSlots() {
        return iconSlots;
    }

    /** Cumulative weights of the icon slots. */
    public static int[] getIconWeights() {
        return iconWeights;
    }

    /** Banner refresh delay in ms. */
    public static long getBannerRefreshDelay() {
        return bannerRefresh;
    }

    /** Icon refresh delay in ms. */
    public static long getIconRefreshDelay() {
        return iconRefresh;
    }

    /** Delay in ms before a clicked ad is cleared. */
    public static long getClickClearDelay() {
        return clickClearDelay;
    }

    /** Side of the close view in dp. */
    public static int getCloseSize() {
        return closeSize;
    }

    /** Stretch of the banner's height. */
    public static float getBannerStretch() {
        return bannerStretch;
    }
}
