/*
 * Builds a one-column floating menu with privacy policy, user agreement and account deletion
 * entries. Because menuDialog is never cleared, the menu is built only once per process. The first
 * two entries open PolicyDialog with type 1 or 2. The third asks for confirmation, then clears app
 * caches and ends the process.
 */
package com.lorvavo.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.constants.CacheCleaner;
import app.view.FloatItem;
import app.core.menu.FloatMenu;
import app.core.menu.FloatMenuEvents;
import app.core.AndroidHelper;
import app.res.LayoutIds;
import app.res.MiscIds;

public class AccountMenu {
    private static FloatMenu menuDialog;
    /**
     * Cleared before refilling, so a rebuild would not duplicate entries.
     */
    private static ArrayList<FloatItem> items = new ArrayList<>();
    private static String[] labels = new String[] {"隐私政策", "用户协议", "注销账号"};
    /**
     * Runs parallel to labels: index i pairs labels[i] with icons[i]. The loop runs over
     * icons.length, so labels needs at least as many entries.
     */
    private static int[] icons = new int[] {LayoutIds.privacyIcon, LayoutIds.agreementIcon, LayoutIds.logoutIcon};
    private static Dialog dialog =null;
    public static void showMenu(final Activity activity){
        // Once a menu has been built, later calls return at once.
        if (menuDialog!=null) return;
        items.clear();
        for (int i=0;i<icons.length;i++){
            // Tags run from "1" to "3", one more than the click position. onItemClick dispatches
            // on position, not on the tag.
            FloatItem item = new FloatItem(labels[i],
                    Color.WHITE, 0x99000000,
                    BitmapFactory.decodeResource(activity.getResources(), icons[i]), String.valueOf(i+1));
            items.add(item);
        }
        menuDialog = new FloatMenu.Builder()
                .activity(activity)
                .headerIcon(BitmapFactory.decodeResource(activity.getResources(), LayoutIds.headerIcon))
                .cancelable(true)
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .background(activity.getResources().getDrawable(MiscIds.menuBackground))
                .items(items)
                .columns(1)
                .showDivider(false)
                .listener(new FloatMenuEvents.Listener() {
                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void onItemClick(int position, String tag) {
                        if (position==0){
                            PolicyDialog.showPolicyDialog(activity, 1);
                        } else if (position==1){
                            PolicyDialog.showPolicyDialog(activity, 2);
                        } else if (position==2){
                            AndroidHelper.showDialog(activity, "注销账号会删除游戏数据，"+"需要重新进入游戏生效，您确定要注销吗？", "是的", "放弃", new Runnable() {
                                @Override
                                public void run() {
                                    // Caches are cleared before finishing and killing the process,
                                    // because nothing after killProcess runs.
                                    CacheCleaner.clearAppCaches(activity);
                                    activity.finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            });
                        }
                    }
                });
    }
}
