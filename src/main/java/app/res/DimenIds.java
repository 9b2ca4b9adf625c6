/*
 * Exposes view ids from the SDK's R class as plain constants; AdsTest finds the banner's close
 * view by staticDimen and the icon's close view by transientDimen.
 */
package app.res;

/**
 * View ids looked up in the SDK's layouts.
 */
public class DimenIds {
    public static final int staticDimen = R.id.staticDimen;
    public static final int transientDimen = R.id.transientDimen;
    public static final int webView = R.id.webView;
    public static final int closeButton = R.id.closeButton;
    public static final int title = R.id.title;
    public static final int message = R.id.message;
    public static final int agreeButton = R.id.agreeButton;
    public static final int disagreeButton = R.id.disagreeButton;
}
