package com.lorvavo.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

import app.res.R;

/**
 * Builds the banner ad views, one layout per creative kind; each has the close view staticDimen.
 */
public class BannerViewFactory {

    /**
     * Inflates the layout, shows the ad's title and hands the ad to the layout's NativeView root.
     */
    static View bind(NativeAd ad, ViewGroup parent, int layout) {
        // The layout's root must be a NativeView or the cast throws. The parent only supplies
        // layout params; the caller adds the view.
        NativeView nativeView = (NativeView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // Every layout passed in needs a TextView with id adTitle, or the next line throws
        // NullPointerException.
        TextView title = nativeView.findViewById(R.id.adTitle);
        title.setText(ad.getTitle());
        nativeView.setNativeAd(ad);
        return nativeView;
    }

    public static View createLargeImageView(NativeAd ad, ViewGroup parent) {
        return bind(ad, parent, R.layout.banner_large_image);
    }

    public static View createThreeImageView(NativeAd ad, ViewGroup parent) {
        return bind(ad, parent, R.layout.banner_three_image);
    }

    public static View createVideoView(NativeAd ad, ViewGroup parent) {
        return bind(ad, parent, R.layout.banner_video);
    }

    public static View createSmallImageView(NativeAd ad, ViewGroup parent) {
        return bind(ad, parent, R.layout.banner_small_image);
    }

    public static View createAppInstallView(NativeAd ad, ViewGroup parent) {
        return bind(ad, parent, R.layout.banner_app_install);
    }
}
