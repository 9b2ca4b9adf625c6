/*
 * Drives the account menu end to end on the host activity. It seeds a saved file and the stored
 * privacy flag, taps the floating image button, and finds the three menu labels in the dialog. It
 * then taps the third label and confirms the alert. Finally it checks that the file is gone, the
 * privacy flag reads false and the activity is finishing.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import example.HostActivity;
import example.HostApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class AccountMenuTest {

    @Test
    public void floatingButtonOpensThreeItemsAndTheThirdDeletesTheAccount() throws Exception {
        Activity activity = Robolectric.setupActivity(HostActivity.class);
        // A file in the files folder, which the account removal must delete.
        File saved = new File(activity.getFilesDir(), "save.dat");
        assertTrue(saved.createNewFile());
        PrefsStore.putBoolean(activity, "privacy", true);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Clicks every ImageView child of the content frame; the floating menu button is one of
        // them.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView) content.getChildAt(i).performClick();
        }
        Dialog menu = ShadowDialog.getLatestDialog();
        ArrayList<View> items = new ArrayList<>();
        // Each label appends its matching views to the same list, so the count covers all three
        // labels together.
        for (String label : new String[] {"隐私政策", "用户协议", "注销账号"}) {
            menu.getWindow().getDecorView().findViewsWithText(items, label, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(3, items.size());

        // The third match, which belongs to the last label searched.
        items.get(2).performClick();
        assertFalse(menu.isShowing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertFalse(PrefsStore.getBoolean(activity, "privacy"));
        assertTrue(activity.isFinishing());
    }
}
