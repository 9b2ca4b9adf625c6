package app.view;

import android.graphics.Bitmap;

/**
 * One entry of the floating menu: its label and icon, drawn in the given colours.
 */
public class FloatItem {
    public final String label;
    public final int textColor;
    /**
     * Packed ARGB colour ints.
     */
    public final int bgColor;
    public final Bitmap icon;
    /**
     * Not displayed; handed back through onItemClick to tell items apart.
     */
    public final String tag;

    public FloatItem(String label, int textColor, int bgColor, Bitmap icon, String tag) {
        this.label = label;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.icon = icon;
        this.tag = tag;
    }
}
