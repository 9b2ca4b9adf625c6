// Stand-in for the Huawei ads SDK (not served by any registry here): only what the project calls.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;

/**
 * One loaded ad of a slot. Its events go to the loader's AdListener until it is destroyed.
 */
public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    private final String slotId;
    private final int creativeType;
    private AdListener adListener;

    NativeAd(String slotId, int creativeType, AdListener adListener) {
        this.slotId = slotId;
        this.creativeType = creativeType;
        this.adListener = adListener;
    }

    public int getCreativeType() {
        return creativeType;
    }

    /**
     * Fixed text here; the real ad gives its served title.
     */
    public String getTitle() {
        return "Stand-in ad " + slotId;
    }

    public void destroy() {
        adListener = null;
    }

    void report(boolean click) {
        if (adListener == null) return;
        if (click) {
            adListener.onAdClicked();
        } else {
            adListener.onAdImpression();
        }
    }
}
