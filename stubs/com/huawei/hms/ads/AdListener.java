// Stand-in for the Huawei ads SDK (not served by any registry here): only what the project calls.
package com.huawei.hms.ads;

/**
 * Receives an ad's events; every method does nothing unless overridden.
 */
public class AdListener {
    public void onAdFailed(int reason) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
