/*
 * Fans activity lifecycle events out to a static list of analytics trackers and holds the device
 * ID they report. preInit registers the Umeng tracker and forwards the Application to each
 * tracker, so it must run first; before that the list is empty and the activity callbacks do
 * nothing. Each callback visits trackers in registration order.
 */
package try_.do_.analytics;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public class AnalyticsHub {

    /**
     * Shared by every static method here and filled only through addTracker.
     */
    private static ArrayList<TrackerListener> trackers = new ArrayList<>();

    // OAID reported by Umeng, or the UMID when no OAID is available
    private static String deviceId = "";

    public static void onPause(Activity activity) {
        for (int i = 0; i < trackers.size(); i++) {
            TrackerListener trackerListener = trackers.get(i);
            trackerListener.onPause(activity);
        }
    }

    private static void addTracker(TrackerListener trackerListener) {
        // Null trackers are dropped so the forwarding loops never call a method on null.
        if (trackerListener == null) return;
        try {
            trackers.add(trackerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume(Activity activity) {
        for (int i = 0; i < trackers.size(); i++) {
            TrackerListener trackerListener = trackers.get(i);
            trackerListener.onResume(activity);
        }
    }

    public static void onCreate(Activity activity) {
        for (int i = 0; i < trackers.size(); i++) {
            TrackerListener trackerListener = trackers.get(i);
            trackerListener.onCreate(activity);
        }
    }

    public static void setDeviceId(String deviceId) {
        AnalyticsHub.deviceId = deviceId;
    }

    /**
     * Returns the empty string until a tracker's asynchronous callback calls setDeviceId.
     */
    public static String getDeviceId() {
        return deviceId;
    }

    public static void preInit(Application app) {

        // Registering before the loop lets the new tracker receive preInit in the same call.
        addTracker(new UmengTracker());

        for (int i = 0; i < trackers.size(); i++) {
            TrackerListener trackerListener = trackers.get(i);
            trackerListener.preInit(app);
        }
    }

    public static void onDestroy(Activity activity) {
        for (int i = 0; i < trackers.size(); i++) {
            TrackerListener trackerListener = trackers.get(i);
            trackerListener.onDestroy(activity);
        }
    }
}
