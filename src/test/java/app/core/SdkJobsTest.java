/*
 * Robolectric tests that drive the shared SDK object through a host app and activity, checking
 * what it reads at start, how it follows the activity lifecycle, and the consent, policy-page and
 * permission flows. Each test reaches the SDK only through the application that @Config installs,
 * and reads results from Robolectric shadows: the latest dialog, the last WebView load, the last
 * permission request. Posted work runs only when a test idles the main looper, so asserts that
 * depend on it come after an idle call.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvavo.view.PolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.atomic.AtomicInteger;

import app.constants.HostConfig;
import app.res.DimenIds;
import example.HostActivity;
import example.HostApp;
import try_.do_.analytics.AnalyticsHub;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SdkJobsTest {

    /**
     * Taken from the HostApp instance, whose onCreate has already called sdk.onAppCreate before
     * any test body runs.
     */
    private final HuaweiSdk sdk = ((HostApp) RuntimeEnvironment.getApplication()).sdk;

    @Test
    public void startReadsSettingsAndSetsDeviceIdWhileHooksFollowTheActivity() {
        assertTrue(sdk.isReady());
        assertEquals("http://localhost:8080/", RemoteConfig.getBackupHost());
        assertEquals("Example Games", RemoteConfig.getTag());
        assertEquals("channel-slot", RemoteConfig.getChannelId());
        // Sets a sentinel so the empty id asserted after setup proves the activity start overwrote
        // it.
        AnalyticsHub.setDeviceId("unset");

        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        // Runs tasks the SDK posted during create, start and resume.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AnalyticsHub.getDeviceId());
        assertTrue(sdk.isInForeground());
        // Back stays blocked while consent is pending; HostActivity.onBackPressed checks
        // canGoBack.
        assertFalse(sdk.canGoBack());

        // The consent buttons are found through the activity's own view tree, not a separate
        // dialog window.
        controller.get().findViewById(DimenIds.agreeButton).performClick();
        assertTrue(sdk.canGoBack());
        // Pausing goes through HostActivity.onPause, which reports to the SDK before calling
        // super.
        controller.pause();
        assertFalse(sdk.isInForeground());
    }

    @Test
    public void consentIsAskedOnceAndDisagreeAsksAgain() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AtomicInteger logins = new AtomicInteger();
        sdk.showPrivacyDialog(activity, logins::incrementAndGet);
        TextView message = activity.findViewById(DimenIds.message);
        assertTrue(message.getText().toString().contains("《隐私政策》和《用户协议》"));

        // Disagreeing opens a confirmation alert and must not run the login callback, so the count
        // stays 0.
        activity.findViewById(DimenIds.disagreeButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals("不同意隐私政策将无法进入游戏", shadowOf(confirm).getMessage().toString());
        assertEquals(0, logins.get());

        // The agree button is still reachable after the alert, and agreeing runs the callback
        // once.
        activity.findViewById(DimenIds.agreeButton).performClick();
        assertEquals(1, logins.get());

        // A second activity checks that consent is remembered: the callback runs at once, count
        // becomes 2, and no message view is added.
        Activity later = Robolectric.setupActivity(Activity.class);
        sdk.showPrivacyDialog(later, logins::incrementAndGet);
        assertEquals(2, logins.get());
        assertNull(later.findViewById(DimenIds.message));
    }

    @Test
    public void policyPagesShowTheirTitleAndAssetWithUsFilledIn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String[][] pages = {{"隐私政策", "file:///android_asset/policy.html"}, {"用户协议", "file:///android_asset/agree.html"}};
        // Type 1 and type 2 index rows 0 and 1 of pages, so type 2 expects the second title with
        // agree.html.
        for (int type = 1; type <= 2; type++) {
            PolicyDialog.showPolicyDialog(activity, type);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(pages[type - 1][0], ((TextView) dialog.findViewById(DimenIds.title)).getText().toString());
            // Reads the most recent loadDataWithBaseURL call on the dialog's WebView.
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) dialog.findViewById(DimenIds.webView)).getLastLoadDataWithBaseURL();
            assertEquals(pages[type - 1][1], page.baseUrl);
            assertTrue(page.data.contains(pages[type - 1][0]));
            assertTrue(page.data.contains("Example Games"));
            // The page template's placeholder must be replaced by the configured tag asserted just
            // above.
            assertFalse(page.data.contains("{us}"));
            dialog.findViewById(DimenIds.closeButton).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void permissionsAreAskedAtMostOncePer36Hours() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AtomicInteger continued = new AtomicInteger();
        // With no stored time the callback runs immediately and the current time is saved under
        // "permission".
        sdk.checkPermission(activity, continued::incrementAndGet);
        assertEquals(1, continued.get());
        assertTrue(PrefsStore.getLong(activity, "permission") > 0);

        sdk.checkPermission(activity, continued::incrementAndGet);
        assertEquals(2, continued.get());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Back-dates the stored time by 37 hours, one hour past the 36-hour window, so the next
        // check shows the rationale instead of continuing.
        PrefsStore.putLong(activity, "permission", AndroidHelper.now() - 37L * 3600 * 1000);
        sdk.checkPermission(activity, continued::incrementAndGet);
        assertEquals(2, continued.get());
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rationale);
        // Accepting the rationale requests permissions; idling lets the request reach the shadow
        // activity.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HostConfig.PERMISSION_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Empty result arrays still resume the flow, bringing the count to 3.
        sdk.onRequestPermissionsResult(activity, HostConfig.PERMISSION_REQUEST_CODE, new String[0], new int[0]);
        assertEquals(3, continued.get());

        sdk.showRationale(activity, continued::incrementAndGet);
        // Dismissing the rationale without accepting also continues, once the posted work runs.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, continued.get());
    }
}
