/*
 * Hooks a tracker implements: AnalyticsHub passes it the Application in preInit, then forwards
 * each activity lifecycle event.
 */
package try_.do_.analytics;

import android.app.Activity;
import android.app.Application;

public interface TrackerListener {

    void preInit(Application application);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onCreate(Activity activity);
}
