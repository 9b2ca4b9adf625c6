package app.res;

/**
 * Drawable ids of the account menu's item icons and of its floating button.
 */
public class LayoutIds {
    public static final int privacyIcon = R.drawable.privacy_icon;
    public static final int agreementIcon = R.drawable.agreement_icon;
    public static final int logoutIcon = R.drawable.logout_icon;
    /**
     * The floating button's picture; the other three are item icons.
     */
    public static final int headerIcon = R.drawable.header_icon;
}
