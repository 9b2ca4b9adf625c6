package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.util.Log;

/**
 * Small Android helpers shared by the SDK: the clock, logging, a two-button dialog and the
 * orientation.
 */
public class AndroidHelper {

    /**
     * Wall-clock milliseconds. The ad due times in HuaweiSdk are compared against it.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * The positive button runs the action; the negative one only closes the dialog.
     */
    public static void showDialog(Activity activity, String message, String positive, String negative, Runnable action) {
        // Either button also closes the dialog. A null action only throws once the positive button
        // is tapped.
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> action.run())
                .setNegativeButton(negative, null).show();
    }

    public static boolean isPortrait(Activity activity) {
        // A square or undefined orientation counts as not portrait.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
