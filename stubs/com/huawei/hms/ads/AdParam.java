// Stand-in for the Huawei ads SDK (not served by any registry here): only what the project calls.
package com.huawei.hms.ads;

/**
 * The request of one ad load; the stand-in needs nothing in it.
 */
public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
