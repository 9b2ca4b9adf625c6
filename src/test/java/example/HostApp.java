package example;

import android.app.Application;

import app.core.HuaweiSdk;

/**
 * The game's Application: holds the one SDK object and starts it.
 */
public class HostApp extends Application {
    /**
     * The one SDK object; activities reach it through getApplication().
     */
    public final HuaweiSdk sdk = new HuaweiSdk();

    @Override
    public void onCreate() {
        super.onCreate();
        sdk.onAppCreate(this);
    }
}
