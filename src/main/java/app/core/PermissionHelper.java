/*
 * Throttles runtime permission prompts using a timestamp stored through PrefsStore.
 * requestPermissions runs the completion at once unless the device is above Android 5.1,
 * permissions were given, and the throttle allows a prompt; the first call ever only records the
 * time. When a prompt is due, it asks only for the permissions not yet granted, after a dialog
 * that cannot be cancelled.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

import app.constants.HostConfig;

public class PermissionHelper {

    /**
     * The only way out of the dialog is its button, which issues the system permission request
     * with HostConfig.PERMISSION_REQUEST_CODE.
     */
    private static void showRationaleDialog(Activity activity, String[] permissions) {
        new AlertDialog.Builder(activity).setCancelable(false).setMessage("为了更好的体验，需要获取一些权限").setPositiveButton("好", (dialog, which) -> {
            dialog.dismiss();
            activity.requestPermissions(permissions, HostConfig.PERMISSION_REQUEST_CODE);
        }).create().show();
    }

    /**
     * The first call stores the current time and returns false. Later calls return true only after
     * 129600000 ms (36 hours), and they reset the stored time, so the next prompt waits another 36
     * hours. Example: stored at t, a call at t+20h gives false and a call at t+37h gives true.
     */
    private static boolean shouldRequestPermission(Activity activity) {
        long lastRequestTime = PrefsStore.getLong(activity, "permission");
        long currentTime = AndroidHelper.now();
        if (lastRequestTime <= 0) {
            PrefsStore.putLong(activity, "permission", currentTime);
            return false;
        } else if (currentTime - lastRequestTime < 129600000) {
            return false;
        } else {
            PrefsStore.putLong(activity, "permission", currentTime);
            return true;
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, Runnable complete) {
        boolean proceed = true;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (permissions != null && permissions.length != 0) {
                // This is the only call to shouldRequestPermission, and it updates the stored
                // timestamp as a side effect.
                if (shouldRequestPermission(activity)) {
                    proceed = false;
                }
            }
        }
        if (proceed) {
            complete.run();
            return;
        }
        ArrayList<String> missingPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(perm);
            }
        }
        if (missingPermissions.size() == 0) {
            complete.run();
        } else {
            // On this path complete is not run here.
            showRationaleDialog(activity, missingPermissions.toArray(new String[0]));
        }
    }
}
