// Stand-in for the Huawei ads SDK (not served by any registry here): only what the project calls.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/**
 * Loads the ads of one slot. The answer comes on the main looper: an empty slot id fails, any
 * other slot gets an ad whose creative type is the system property "standin.creativeType" (2 by
 * default).
 */
public class NativeAdLoader {
    /** The reason given to onAdFailed for an empty slot id. */
    public static final int ERROR_INVALID_SLOT = 1;

    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Unlike the real loader, makes no request and ignores adParam.
     */
    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(builder.slotId)) {
                builder.adListener.onAdFailed(ERROR_INVALID_SLOT);
                return;
            }
            int creativeType = Integer.getInteger("standin.creativeType", 2);
            builder.loadedListener.onNativeAdLoaded(new NativeAd(builder.slotId, creativeType, builder.adListener));
        });
    }

    public static class Builder {
        private final String slotId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String slotId) {
            this.slotId = slotId;
        }

        /**
         * Unlike the real builder, options are ignored.
         */
        public Builder setNativeAdOptions(NativeAdConfiguration options) {
            return this;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener loadedListener) {
            this.loadedListener = loadedListener;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
