/*
 * Menu callbacks: a cancel, or an item tap with its position and tag.
 */
package app.core.menu;

public interface FloatMenuEvents {
    interface Listener {
        void dismiss();

        void onItemClick(int position, String tag);
    }
}
