// Stand-in for the Huawei ads SDK (not served by any registry here): only what the project calls.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of an ad's layout: reports the impression when it is shown and the click when tapped.
 */
public class NativeView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (nativeAd != null) nativeAd.report(true);
        });
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) nativeAd.report(false);
    }
}
