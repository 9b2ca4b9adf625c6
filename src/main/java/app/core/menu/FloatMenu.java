/*
 * Builds the menu through a fluent Builder whose last call, listener, creates the menu and places
 * its button at once. Each later tap on the button rebuilds the dialog from the builder's current
 * fields. Items are laid out in horizontal rows of equal-width cells inside one vertical list,
 * with optional thin dividers, and the dialog window takes the builder's width. The Builder holds
 * all the settings, so its setters must run before listener().
 */
package app.core.menu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.view.FloatItem;

/**
 * A small floating button on the activity that opens a dialog of menu items, {@code columns} per row.
 * Tapping an item closes the dialog and reports it; when cancelable, a tap outside closes it and
 * reports dismiss.
 */
public class FloatMenu {
    /**
     * Read again each time the dialog opens, so later changes to this builder reach later dialogs.
     */
    private final Builder builder;
    /**
     * The most recently opened dialog; an item tap dismisses this one.
     */
    private Dialog dialog;

    private FloatMenu(Builder builder) {
        this.builder = builder;
    }

    private void show() {
        Activity activity = builder.activity;
        // 48 dp in pixels, for example 144 at density 3.0.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ImageView button = new ImageView(activity);
        button.setImageBitmap(builder.headerIcon);
        button.setOnClickListener(v -> openMenu());
        // Placed over the content in the top-start corner; nothing here removes it.
        activity.addContentView(button, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
    }

    private void openMenu() {
        Activity activity = builder.activity;
        // A new dialog on every tap, so the item views are rebuilt each time.
        dialog = new Dialog(activity);
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        // Only a cancel reaches dismiss(). An item tap calls dialog.dismiss() directly, which does
        // not fire this listener.
        dialog.setOnCancelListener(d -> builder.listener.dismiss());
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(builder.background);
        LinearLayout row = null;
        for (int i = 0; i < builder.items.size(); i++) {
            // A new row starts at every multiple of columns: with 5 items and 2 columns, the rows
            // hold items 0-1, 2-3 and 4. columns must be at least 1, because 0 makes the modulo
            // throw.
            if (i % builder.columns == 0) {
                row = new LinearLayout(activity);
                list.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A divider set on a row separates its cells.
                showDivider(row);
            }
            // Zero width with weight 1 splits each row evenly, so the cells of a short last row
            // grow wider; a lone item 4 fills its row.
            row.addView(itemView(activity, i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // A divider set on the list separates the rows.
        showDivider(list);
        dialog.setContentView(list);
        dialog.show();
        // The width is applied after show(), to the window the dialog has just set up.
        dialog.getWindow().setLayout(builder.width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView itemView(Activity activity, int position) {
        FloatItem item = builder.items.get(position);
        TextView view = new TextView(activity);
        view.setText(item.label);
        view.setTextColor(item.textColor);
        view.setBackgroundColor(item.bgColor);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Padding and the icon gap are raw pixels, not dp.
        view.setPadding(24, 24, 24, 24);
        view.setCompoundDrawablePadding(24);
        // The icon sits left of the label, at the bitmap's own size.
        view.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(activity.getResources(), item.icon), null, null, null);
        view.setOnClickListener(v -> {
            // The menu is closed before the listener runs, so anything the listener opens, such as
            // a confirmation, appears on its own.
            dialog.dismiss();
            builder.listener.onItemClick(position, item.tag);
        });
        return view;
    }

    private void showDivider(LinearLayout layout) {
        // Without the flag, neither the rows nor the list get dividers.
        if (!builder.showDivider) return;
        GradientDrawable divider = new GradientDrawable();
        // White at alpha 0x33, about 20 percent opaque, one pixel wide and tall.
        divider.setColor(0x33FFFFFF);
        divider.setSize(1, 1);
        layout.setDividerDrawable(divider);
        // Middle only, so there is no line before the first child or after the last.
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    /**
     * Fields default to null, false or 0, except columns, which starts at 1.
     */
    public static class Builder {
        private Activity activity;
        private Bitmap headerIcon;
        private boolean cancelable;
        private int width;
        private Drawable background;
        private List<FloatItem> items;
        private int columns = 1;
        private boolean showDivider;
        private FloatMenuEvents.Listener listener;

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder headerIcon(Bitmap headerIcon) {
            this.headerIcon = headerIcon;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder background(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder items(List<FloatItem> items) {
            this.items = items;
            return this;
        }

        public Builder columns(int columns) {
            this.columns = columns;
            return this;
        }

        public Builder showDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        /**
         * Builds the menu and puts its button on the activity.
         */
        public FloatMenu listener(FloatMenuEvents.Listener listener) {
            // The terminal call returns the shown menu, not the builder.
            this.listener = listener;
            FloatMenu menu = new FloatMenu(this);
            menu.show();
            return menu;
        }
    }
}
