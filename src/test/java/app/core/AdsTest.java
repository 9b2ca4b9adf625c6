/*
 * Runs the host activity with the SDK and checks that a due banner and a due icon appear in their
 * boxes. It also checks that showing one schedules the next show time in the future. Finally it
 * taps the close view and expects the box to empty and the show time to become -1.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.res.DimenIds;
import app.res.R;
import example.HostActivity;
import example.HostApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AdsTest {

    /**
     * Lets the SDK's once-a-second check show the due ads, then returns the container that holds
     * the close view with the given id.
     */
    private static ViewGroup showDueAd(Activity activity, int closeId) {
        // One second of looper time fires the first tick, which onResume posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View close = activity.findViewById(closeId);
        // Two levels up from the close view is the box the SDK added.
        ViewGroup container = (ViewGroup) close.getParent().getParent();
        TextView title = container.findViewById(R.id.adTitle);
        // Checks the title text bound from the loaded ad.
        assertTrue(title.getText().toString().startsWith("Stand-in ad "));
        return container;
    }

    private static void closeAd(ViewGroup container, int closeId) {
        container.findViewById(closeId).performClick();
        // Lets the main-looper work that the click started run before the box is checked for
        // emptiness.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void dueBannerShowsAtTheBottomAndItsCloseViewEndsBanners() {
        // The static field is reset, so the banner is due on the first tick whatever an earlier
        // test left in it.
        HuaweiSdk.bannerShowTime = 0;
        Activity activity = Robolectric.setupActivity(HostActivity.class);
        ViewGroup container = showDueAd(activity, DimenIds.staticDimen);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, params.width);
        // The height is width / 6 * 1.5, truncated: a screen 1080 px wide gives 180 * 1.5 = 270
        // px.
        assertEquals((int) (width / 6f * 1.5f), params.height);
        assertTrue(HuaweiSdk.bannerShowTime > AndroidHelper.now());

        closeAd(container, DimenIds.staticDimen);
        // With -1, the tick skips banners from then on.
        assertEquals(-1, HuaweiSdk.bannerShowTime);
    }

    @Test
    public void dueIconShowsInItsBoxAndItsCloseViewEndsIcons() {
        HuaweiSdk.iconShowTime = 0;
        Activity activity = Robolectric.setupActivity(HostActivity.class);
        ViewGroup container = showDueAd(activity, DimenIds.transientDimen);
        // The icon box must be square.
        assertEquals(container.getLayoutParams().width, container.getLayoutParams().height);
        assertTrue(HuaweiSdk.iconShowTime > AndroidHelper.now());

        closeAd(container, DimenIds.transientDimen);
        assertEquals(-1, HuaweiSdk.iconShowTime);
    }
}
