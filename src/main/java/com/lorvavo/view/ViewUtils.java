/*
 * Declares one static helper that takes a view and an alpha value.
 */
package com.lorvavo.view;

import android.view.View;

public class ViewUtils {
    public static void setViewAlpha(View v, float alpha) {
    }
}
