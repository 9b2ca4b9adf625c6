// Stand-in for the Huawei ads SDK (not served by any registry here): only what the project calls.
package com.huawei.hms.ads;

/**
 * How video ads play; the stand-in shows no video, so it keeps nothing.
 */
public class VideoConfiguration {
    public static class Builder {
        /**
         * Ignored here, unlike the real builder.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
