/*
 * A test activity that hands each lifecycle, input and result callback to the SDK held by HostApp.
 * On create it chains consent into a permission check, and only after both does it log that the
 * game continues.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import app.core.AndroidHelper;
import app.core.HuaweiSdk;

/**
 * The game's Activity: forwards its events to the SDK, asks for consent and then for permissions.
 */
public class HostActivity extends Activity {
    HuaweiSdk sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = ((HostApp) getApplication()).sdk;
        sdk.onCreate(this);
        // The permission check runs inside the consent callback, so it starts only after consent
        // is given.
        sdk.showPrivacyDialog(this, () -> sdk.checkPermission(this, () -> AndroidHelper.logInfo("HostActivity", "game continues")));
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        // The SDK hears about the pause before the framework pause runs.
        sdk.onPause(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the SDK reports it cannot go back, such as while consent is
        // pending.
        if (sdk.canGoBack()) super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The SDK only observes touches; the return value still comes from the default handling.
        sdk.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        sdk.onLowMemory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }
}
