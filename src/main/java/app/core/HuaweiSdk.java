/*
 * Connects the game's Application and Activity hooks to the SDK's parts. onAppCreate loads remote
 * config, the manifest ad settings, the version name and analytics. onCreate adds a bottom banner
 * box, a right-side icon box and the account menu to the activity, so it must run before onResume,
 * whose tick fills those boxes. Between onResume and onPause, a main-thread tick runs every second
 * and shows the banner and icon once the static show times come due. The privacy dialog holds
 * login until consent is stored, and the permission result is routed back to the stored callback;
 * hooks such as onStart, onDrag and onError only log.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvavo.view.AccountMenu;
import com.lorvavo.view.BannerAdManager;
import com.lorvavo.view.IconAdManager;
import com.lorvavo.view.PolicyDialog;

import app.constants.CacheCleaner;
import app.constants.HostConfig;
import try_.do_.analytics.AnalyticsHub;

/**
 * The SDK object that the game's Application and Activity hand their hooks to.
 */
public class HuaweiSdk implements ActivityCallbacks {

    private static final String TAG = "HuaweiSdk";

    /**
     * When the next banner and icon ad are due, in ms; -1 means no more.
     */
    public static long bannerShowTime = 0;
    public static long iconShowTime = 0;

    /**
     * Bound to the main looper, so the ad tick and the views it touches run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the result of RemoteConfig.initialize, which isReady reports.
     */
    private boolean ready = false;
    private boolean inForeground = false;
    /**
     * True from the moment the consent dialog opens until it reports back; canGoBack returns the
     * opposite.
     */
    private boolean waitingForConsent = false;
    /**
     * Kept by checkPermission so that onRequestPermissionsResult can run it later; it is null
     * until the first check.
     */
    private ActionCallback permissionCallback;
    /**
     * Latest activity from onCreate or onResume; the tick shows ads into it.
     */
    private Activity activity;
    private FrameLayout bannerContainer;
    private FrameLayout iconContainer;

    /**
     * Runs each second while the game is in front and shows the ads that are due.
     */
    private final Runnable adCheck = new Runnable() {
        @Override
        public void run() {
            long now = AndroidHelper.now();
            // -1 makes every tick skip this kind of ad while it stays -1. The start value 0 is
            // already due, so the first tick after onResume tries both. With now = 5000, a
            // bannerShowTime of 4000 shows a banner and one of 6000 waits.
            if (bannerShowTime != -1 && now >= bannerShowTime) {
                BannerAdManager.show(activity, bannerContainer, false);
            }
            if (iconShowTime != -1 && now >= iconShowTime) {
                IconAdManager.show(activity, iconContainer);
            }
            // Reposts itself, so a single chain ticks every 1000 ms until onPause or the next
            // onResume removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onAppCreate(Application application) {
        // Remote config goes first, and its success alone decides isReady; the later steps run
        // either way.
        ready = RemoteConfig.initialize(application);
        GameSdkManager.initialize(application);
        CacheCleaner.initialize(application);
        AnalyticsHub.preInit(application);
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
        AnalyticsHub.onCreate(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        bannerContainer = new FrameLayout(activity);
        // Full screen width in pixels, height taken from its content, pinned to the bottom of the
        // content frame.
        activity.addContentView(bannerContainer, new FrameLayout.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // A square of 80 dp, which is 160 px at density 2.0 and 240 px at 3.0.
        int iconSide = (int) (80 * metrics.density);
        iconContainer = new FrameLayout(activity);
        activity.addContentView(iconContainer, new FrameLayout.LayoutParams(iconSide, iconSide, Gravity.END | Gravity.CENTER_VERTICAL));
        // Added after both ad boxes, so the account button is drawn above them.
        AccountMenu.showMenu(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // onResume may bring a new activity instance, so the reference is refreshed before the
        // tick restarts.
        this.activity = activity;
        AnalyticsHub.onResume(activity);
        inForeground = true;
        // Removing first keeps a repeated onResume from starting a second, parallel tick; the
        // first check comes one second later.
        handler.removeCallbacks(adCheck);
        handler.postDelayed(adCheck, 1000);
    }

    @Override
    public void onPause(Activity activity) {
        AnalyticsHub.onPause(activity);
        inForeground = false;
        // Stops the tick, so no ad is shown while the game is in the background.
        handler.removeCallbacks(adCheck);
    }

    /**
     * Agreement is remembered, so on later launches the game continues at once.
     */
    @Override
    public void showPrivacyDialog(Activity activity, LoginCallback loginCallback) {
        if (PrefsStore.getBoolean(activity, "privacy")) {
            loginCallback.onLogin();
            return;
        }
        waitingForConsent = true;
        // The lambda does not inspect resultCode: any result the dialog reports stores the flag,
        // clears the wait and continues the login.
        PolicyDialog.showFirstRunDialog(activity, AndroidHelper.isPortrait(activity), resultCode -> {
            PrefsStore.putBoolean(activity, "privacy", true);
            waitingForConsent = false;
            loginCallback.onLogin();
        });
    }

    @Override
    public void checkPermission(Activity activity, ActionCallback actionCallback) {
        permissionCallback = actionCallback;
        // Stays null when the package lookup throws, and is then passed on as is.
        String[] permissions = null;
        try {
            permissions = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The helper also gets the callback directly, besides the stored copy that
        // onRequestPermissionsResult uses.
        PermissionHelper.requestPermissions(activity, permissions, actionCallback::onAction);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Matches only request code 1001 and runs the callback whatever the grant results are;
        // other request codes are ignored.
        if (requestCode == HostConfig.PERMISSION_REQUEST_CODE && permissionCallback != null) {
            permissionCallback.onAction();
        }
    }

    @Override
    public void showRationale(Activity activity, FinishCallback finishCallback) {
        // The callback is tied to dismissal, so it runs whether the player taps the button or
        // closes the dialog another way.
        new AlertDialog.Builder(activity).setMessage("为了更好的体验，需要获取一些权限").setPositiveButton("好", null)
                .setOnDismissListener(dialog -> finishCallback.onFinish()).show();
    }

    @Override
    public boolean canGoBack() {
        // Back is refused only while the first-run consent dialog is pending.
        return !waitingForConsent;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isInForeground() {
        return inForeground;
    }

    @Override
    public void onStart(Activity activity) {
        AndroidHelper.logInfo(TAG, "onStart " + activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AndroidHelper.logInfo(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    @Override
    public void onLowMemory() {
        AndroidHelper.logInfo(TAG, "onLowMemory");
    }

    @Override
    public void onDrag(float fraction, int left, int top, int right, int bottom, int state) {
        AndroidHelper.logInfo(TAG, "onDrag " + fraction + " " + left + " " + top + " " + right + " " + bottom + " " + state);
    }

    @Override
    public void onScroll(float deltaX, float deltaY, int scrollX, int scrollY, int state) {
        AndroidHelper.logInfo(TAG, "onScroll " + deltaX + " " + deltaY + " " + scrollX + " " + scrollY + " " + state);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        AndroidHelper.logInfo(TAG, "onTouchEvent " + event);
    }

    @Override
    public void onError(String errorMessage) {
        AndroidHelper.logInfo(TAG, "onError " + errorMessage);
    }

    @Override
    public void onEvent(String eventName) {
        AndroidHelper.logInfo(TAG, "onEvent " + eventName);
    }

    @Override
    public void onInfo(String infoMessage) {
        AndroidHelper.logInfo(TAG, "onInfo " + infoMessage);
    }

    @Override
    public void onWarning(String warningMessage) {
        AndroidHelper.logInfo(TAG, "onWarning " + warningMessage);
    }
}
