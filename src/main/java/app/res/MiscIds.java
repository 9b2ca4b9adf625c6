package app.res;

/**
 * Drawable id of the account menu's background.
 */
public class MiscIds {
    public static final int menuBackground = R.drawable.menu_background;
}
