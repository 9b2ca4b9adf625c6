/*
 * Declares the hooks that a host forwards to an implementation: application and activity lifecycle
 * steps, permission and activity results, touch, scroll and drag input, and messages reported by
 * level. checkPermission, showRationale and showPrivacyDialog take the callback types declared
 * alongside, so an implementation can report back later instead of returning a value. canGoBack,
 * isReady and isInForeground let the caller query the implementation's state.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

public interface ActivityCallbacks {
    boolean canGoBack();

    void checkPermission(Activity activity, ActionCallback actionCallback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onAppCreate(Application application);

    void onCreate(Activity activity);

    void onDrag(float fraction, int left, int top, int right, int bottom, int state);

    void onError(String errorMessage);

    void onEvent(String eventName);

    void onInfo(String infoMessage);

    void onLowMemory();

    void onPause(Activity activity);

    /**
     * Receives the same arguments as Activity.onRequestPermissionsResult, plus the activity they
     * came from.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onResume(Activity activity);

    void onScroll(float deltaX, float deltaY, int scrollX, int scrollY, int state);

    void onStart(Activity activity);

    void onTouchEvent(MotionEvent event);

    void onWarning(String warningMessage);

    boolean isReady();

    boolean isInForeground();

    void showRationale(Activity activity, FinishCallback finishCallback);

    void showPrivacyDialog(Activity activity, LoginCallback loginCallback);
}
