package app.res;

/**
 * Style id of the policy dialog.
 */
public class ArrayIds {
    public static final int dialogTheme = R.style.dialogTheme;
}
