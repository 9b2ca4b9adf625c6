/*
 * Mirrors BannerViewFactory for the icon layouts. Each method calls its bind, so each inflated
 * root must be a NativeView that holds an adTitle text view; only the layout resource differs from
 * the banner version.
 */
package com.lorvavo.view;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.nativead.NativeAd;

import app.res.R;

/**
 * Builds the icon ad views, one layout per creative kind; each has the close view transientDimen.
 */
public class NativeViewFactory {

    /**
     * The view comes back unattached to parent, so the caller adds it.
     */
    public static View createLargeImageView(NativeAd ad, ViewGroup parent) {
        return BannerViewFactory.bind(ad, parent, R.layout.icon_large_image);
    }

    public static View createThreeImageView(NativeAd ad, ViewGroup parent) {
        return BannerViewFactory.bind(ad, parent, R.layout.icon_three_image);
    }

    public static View createVideoView(NativeAd ad, ViewGroup parent) {
        return BannerViewFactory.bind(ad, parent, R.layout.icon_video);
    }

    public static View createSmallImageView(NativeAd ad, ViewGroup parent) {
        return BannerViewFactory.bind(ad, parent, R.layout.icon_small_image);
    }

    public static View createAppInstallView(NativeAd ad, ViewGroup parent) {
        return BannerViewFactory.bind(ad, parent, R.layout.icon_app_install);
    }
}
