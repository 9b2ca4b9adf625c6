/*
 * Checks how the SDK reacts when an icon ad cannot be loaded. It starts the SDK with changed
 * manifest settings and reads the static next-show time.
 */
package app.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AdFailureTest {

    /**
     * Changes the manifest's settings, starts the SDK on a plain activity and lets the first ad
     * check run.
     */
    static void startWith(Consumer<Bundle> settings) {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the meta-data before onAppCreate, because GameSdkManager reads it only when it
        // initializes.
        settings.accept(shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData);
        HuaweiSdk sdk = new HuaweiSdk();
        sdk.onAppCreate(app);
        Activity activity = Robolectric.setupActivity(Activity.class);
        sdk.onCreate(activity);
        sdk.onResume(activity);
        // onResume posts the first ad check one second out, so one second of idling lets that
        // single tick run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void failedIconLoadIsTriedAgainTenSecondsLater() {
        startWith(metaData -> {
            // Splitting on commas gives an empty first slot id and icon-slot-b, with a single
            // cumulative weight of 100.
            metaData.putString("icon_slots", ",icon-slot-b");
            metaData.putString("icon_weights", "100");
        });
        long delay = HuaweiSdk.iconShowTime - AndroidHelper.now();
        // The retry must fall between 9 and 10 seconds from now, which allows for the time passed
        // since it was set.
        assertTrue("next try in " + delay + " ms", delay > 9000 && delay <= 10000);
    }
}
