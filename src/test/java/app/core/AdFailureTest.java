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

@RunWith(RobolectricTestRunner.class)
public class AdFailureTest {

    @Test
    public void failedIconLoadIsTriedAgainTenSecondsLater() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("icon_slots", ",icon-slot-b");
        metaData.putString("icon_weights", "100");
        HuaweiSdk sdk = new HuaweiSdk();
        sdk.onAppCreate(app);
        Activity activity = Robolectric.setupActivity(Activity.class);
        sdk.onCreate(activity);
        sdk.onResume(activity);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long delay = HuaweiSdk.splashTime - AndroidHelper.now();
        assertTrue("next try in " + delay + " ms", delay > 9000 && delay <= 10000);
    }
}
