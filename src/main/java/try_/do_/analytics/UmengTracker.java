/*
 * Bridges the hub's lifecycle hooks to the Umeng SDK. preInit passes the app key and channel read
 * from manifest meta-data. Each onCreate initializes the SDK with automatic page collection, then
 * requests a device ID that the callback hands to AnalyticsHub. Pause and resume go straight to
 * MobclickAgent.
 */
package try_.do_.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import app.core.AndroidHelper;

public class UmengTracker implements TrackerListener {

    private static String TAG = "UmengTrack";

    /**
     * Any exception, such as a missing meta-data bundle, is printed and yields the empty string,
     * while a bundle lacking the key yields null.
     */
    private static String getMetaData(Context context, String name) {
        String data = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = appInfo.metaData.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    // Requests the OAID and falls back to the UMID when it is empty
    private void initOaid(Activity activity) {
        UMConfigure.getOaid(activity, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String result) {
                // Example: an empty OAID with UMID "abc" stores "abc"; if both are null or empty,
                // "" is stored rather than null.
                if (TextUtils.isEmpty(result)) {
                    AndroidHelper.logInfo(TAG, "onGetOaid fail");
                    result = UMConfigure.getUMIDString(activity);
                    if (TextUtils.isEmpty(result)) {
                        AndroidHelper.logInfo(TAG, "UMID fail");
                        result = "";
                    } else {
                        AndroidHelper.logInfo(TAG, "UMID success");
                    }
                } else {
                    AndroidHelper.logInfo(TAG, "onGetOaid success");
                }

                AndroidHelper.logInfo(TAG, "initUM: " + result);
                // Runs only when the SDK delivers the result, so getDeviceId right after onCreate
                // can still return the previous value.
                AnalyticsHub.setDeviceId(result);
            }
        });
    }

    private static void initUmeng(Activity activity) {
        UMConfigure.init(activity, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void preInit(Application application) {
        UMConfigure.preInit(application, getMetaData(application, "UMENG_APPKEY"), getMetaData(application, "UMENG_CHANNEL"));
    }

    @Override
    public void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        // SDK init comes before the OAID request, and both repeat on every activity's onCreate.
        initUmeng(activity);
        initOaid(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

    }


}
