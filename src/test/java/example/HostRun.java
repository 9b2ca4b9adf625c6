/*
 * Starts the host app and activity under Robolectric, advances the main looper clock by one minute
 * so delayed work runs, then prints the visible view tree as one indented line per view.
 */
package example;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Starts the host app and activity, lets a minute pass, and prints each visible view.
 * Run with: mvn -q test -Dtest=HostRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HostRun {
    @Test
    public void run() {
        // Sends logcat output, including the activity's info log, to the console.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMinutes(1));
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id give a non-positive value, so no resource name is looked up for
        // them.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        // Children print two spaces deeper than their parent, in child-index order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
