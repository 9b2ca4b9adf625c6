// Stand-in for the Huawei ads SDK (not served by any registry here): only what the project calls.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoConfiguration;

/**
 * Options of a native ad request; the stand-in's ads do not depend on them, so it keeps nothing.
 */
public class NativeAdConfiguration {
    public static class Builder {
        /**
         * Unlike the real builder, options are ignored.
         */
        public Builder setChoicesPosition(int choicesPosition) {
            return this;
        }

        public Builder setRequestMultiImages(boolean requestMultiImages) {
            return this;
        }

        public Builder setVideoConfiguration(VideoConfiguration videoConfiguration) {
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration();
        }
    }
}
