/*
 * Loads native ads through HMS native ad loaders and shows the loaded ad in a FrameLayout supplied
 * by the caller, as a banner with a close control. show stores the container and activity, builds
 * the loaders once through loadAds, picks one with selectLoader and starts a request. The shared
 * loadedListener then stores the ad and calls showBanner, which sizes the container, builds the
 * view for the ad's creative type and wires the close control. All state is static and shared by
 * these steps, and HuaweiSdk.bannerShowTime records when the next refresh is due, or -1 after a
 * close or click.
 */
package com.lorvavo.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import java.util.ArrayList;
import java.util.Random;

import app.core.AndroidHelper;
import app.core.GameSdkManager;
import app.core.HuaweiSdk;
import app.core.RemoteConfig;
import app.constants.CacheCleaner;
import app.res.DimenIds;

public class BannerAdManager {

    /**
     * Width-to-height ratio used by resizeContainer; with the default 6, a container 720 px wide
     * gets a height of 120 px before the stretch factor is applied.
     */
    public static float aspectRatio = 6;
    private static FrameLayout container;
    private static Activity activity;
    /**
     * Built once by loadAds, and its non-null value is what stops later calls from rebuilding it.
     * Slot loaders come first, in configuration order, and the channel-key loader, if any, comes
     * last.
     */
    private static ArrayList<NativeAdLoader> loaders;
    /**
     * Index in loaders of selectedLoader, or -1 until one is chosen.
     */
    private static int loaderIndex = -1;
    /**
     * The ad currently shown or about to be shown; a replaced ad is destroyed before this
     * reference is overwritten.
     */
    private static NativeAd nativeAd;
    private static NativeAdLoader selectedLoader;
    /**
     * Consecutive failures since the last load or impression; once it reaches 10, onAdFailed stops
     * pushing the refresh time out.
     */
    private static int failCount;
    private static int[] weights = null;

    /**
     * Stores an absolute wall-clock time in milliseconds, so a delay of 15000 at time T makes
     * bannerShowTime T+15000.
     */
    private static void setNextRefreshTime(long delay) {
        HuaweiSdk.bannerShowTime = System.currentTimeMillis()+delay;
    }

    private static long getRefreshDelay() {
        return GameSdkManager.getBannerRefreshDelay();
    }

    /**
     * A non-empty channel key is enough by itself. Otherwise at least one banner slot is required.
     */
    public static boolean isAvailable() {
        String key = RemoteConfig.getChannelId();
        if (!TextUtils.isEmpty(key)) return true;
        String[] names = GameSdkManager.getBannerSlots();
        return (names != null && names.length > 0);
    }

    /**
     * This sets a square side of sideDp times density. For example, 40 dp at density 3 gives 120
     * px.
     */
    private static void sizeView(Activity activity, View view) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (wm != null) wm.getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int sideDp = GameSdkManager.getCloseSize();
        layoutParams.height = layoutParams.width = (int) (sideDp * density);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Shared by every loader, so whichever slot delivers an ad replaces the current one. The
     * previous ad is destroyed first to release it, the failure count resets, and display goes to
     * the activity last stored by show or loadAds.
     */
    static final NativeAd.NativeAdLoadedListener loadedListener = new NativeAd.NativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            AndroidHelper.logInfo("duckSDKImpl-BannerAd", "bannerAd loaded 0");
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = ad;
            failCount = 0;
            showBanner(activity);
        }
    };

    /**
     * Shared by every loader. A failure defers the next refresh by 15 seconds, up to 10 times in a
     * row; after that the refresh time keeps its last value. A click schedules clearAd with limit
     * set, which puts bannerShowTime at -1.
     */
    static final AdListener adListener = new AdListener() {
        @Override
        public void onAdFailed(int reason) {
            AndroidHelper.logInfo("duckSDKImpl-BannerAd", "bannerAd display fail: "+reason);
            if (failCount >= 10) return;
            setNextRefreshTime(15_000);
            failCount++;
        }

        @Override
        public void onAdImpression() {
            AndroidHelper.logInfo("duckSDKImpl-BannerAd", "bannerAd display");
            failCount = 0;
        }

        @Override
        public void onAdClicked() {
            AndroidHelper.logInfo("duckSDKImpl-BannerAd", "bannerAd click");
            clearAdDelayed(GameSdkManager.getClickClearDelay(), true);
        }

        @Override
        public void onAdClosed() {
            AndroidHelper.logInfo("duckSDKImpl-BannerAd", "bannerAd close");
        }
    };

    /**
     * Chooses a BannerViewFactory layout from the ad's creative type code. Several codes share a
     * layout, and any code not listed falls back to the large-image layout used for 2 and 102.
     */
    private static View createAdView(Activity activity, NativeAd ad, ViewGroup parent) {
        int type = ad.getCreativeType();
        AndroidHelper.logInfo("duckSDKImpl-BannerAd", "banner create type = "+type);
        if (type == 2
                || type == 102) {
            return BannerViewFactory.createLargeImageView(ad, parent);
        } else if (type == 3
                || type == 6) {
            return BannerViewFactory.createThreeImageView(ad, parent);
        } else if (type == 103
                || type == 106) {
            return BannerViewFactory.createVideoView(ad, parent);
        } else if (type == 11) {
            return BannerViewFactory.createVideoView(ad, parent);
        } else if (type == 7
                || type == 107) {
            return BannerViewFactory.createSmallImageView(ad, parent);
        } else if (type == 8
                || type == 108) {
            return BannerViewFactory.createAppInstallView(ad, parent);
        } else {
            return BannerViewFactory.createLargeImageView(ad, parent);
        }
    }

    /**
     * Posts to the main looper, so the clear runs on the UI thread after millis milliseconds even
     * when it is scheduled from an ad callback.
     */
    private static void clearAdDelayed(long millis, boolean limit) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAd(limit);
            }
        }, millis);
    }

    private static void clearAd(boolean limit) {
        // With limit true, bannerShowTime is set to -1. Otherwise it is set to now plus the
        // refresh delay.
        if (container != null) container.removeAllViews();
        if (limit) {
            HuaweiSdk.bannerShowTime = -1;
        }else {
            setNextRefreshTime(getRefreshDelay());
        }
        // Nulling the ad makes showBanner return early until a new ad loads.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Builds the loaders only once; a non-null list makes repeat calls return at once. Every
     * loader shares one configuration: video starts muted, multiple images are requested, and the
     * ad-choices icon is placed at position 2.
     */
    public static void loadAds(Activity activity, boolean mix) {
        if (!isAvailable()) return;
        if (loaders != null) return;

        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true)
                .build();
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder().setChoicesPosition(2)
                .setRequestMultiImages(true).setVideoConfiguration(videoConfiguration).build();

        BannerAdManager.activity = activity;
        loaders = new ArrayList<>();
        String[] names = GameSdkManager.getBannerSlots();
        // If no banner slots are configured but a channel key exists, names is null here and this
        // loop throws.
        for (int i = 0;i < names.length;i++) {
            NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity, names[i]);
            builder.setNativeAdOptions(adConfiguration);
            builder.setNativeAdLoadedListener(loadedListener);
            builder.setAdListener(adListener);
            NativeAdLoader loader = builder.build();
            loaders.add(loader);
        }

        String key = RemoteConfig.getChannelId();
        // When a channel key is set, its loader is appended and selected at once, so show has a
        // loader even if selectLoader later returns without choosing one.
        if (!TextUtils.isEmpty(key)) {
            NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity, key);
            builder.setNativeAdOptions(adConfiguration);
            builder.setNativeAdLoadedListener(loadedListener);
            builder.setAdListener(adListener);
            NativeAdLoader loader = builder.build();

            loaders.add(loader);
            selectedLoader = loader;
            loaderIndex = loaders.size()-1;
        }
    }

    /**
     * Container and activity are set before the request because the load callback renders into
     * them. Each call re-rolls the loader choice and sends a fresh request, and the result arrives
     * later through loadedListener.
     */
    public static void show(Activity activity, FrameLayout wrapper, boolean mix) {
        if (!isAvailable()) return;
        container = wrapper;
        BannerAdManager.activity = activity;
        BannerAdManager.loadAds(activity, mix);
        selectLoader();
        AdParam adParam = new AdParam.Builder().build();
        // If there is no channel key and selectLoader returns early on the first call,
        // selectedLoader is still null here, and no banner is loaded.
        if (selectedLoader != null) selectedLoader.loadAd(adParam);
    }

    // Picks a loader at random, weighted by the configured thresholds
    private static void selectLoader() {
        if (CacheCleaner.shouldSkip()) return;
        if (!isAvailable()) return;
        try {
            // The roll runs from 0 to 99, and the winner is the first index whose threshold
            // exceeds it, so the weights are cumulative: with {30, 70, 100}, a roll of 45 picks
            // index 1. A roll past every threshold, or an index beyond the loader count, falls to
            // the last loader, which is the channel-key loader when one exists. An exception, such
            // as from a null weights array, leaves the previous choice in place.
            int roll = new Random().nextInt(100);
            int winner = -1;
            int[] weights = GameSdkManager.getBannerWeights();
            for (int i = 0;i < weights.length;i++) {
                if (roll < weights[i]) {
                    winner = i;
                    break;
                }
            }
            int loaderSize = loaders.size();
            if (loaderSize == 0) return;
            if (winner < 0 || winner >= loaderSize) winner = loaderSize-1;
            selectedLoader = loaders.get(winner);
            loaderIndex = winner;
        } catch (Exception ignored) {
        }
    }

    /**
     * Height is derived from the current layout width: a width of 1080 with ratio 6 and stretch
     * 1.2 gives 1080 / 6 * 1.2 = 216 px.
     */
    private static void resizeContainer(FrameLayout container) {
        float stretch = GameSdkManager.getBannerStretch();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = (int)(params.width / aspectRatio * stretch);
        container.setLayoutParams(params);
    }

    /**
     * Runs from loadedListener and resets the refresh time first, so the next cycle is timed from
     * this display. Old views are removed before the new one is added, so the container holds a
     * single ad. The close control is found by id inside the added view, made square, and a tap on
     * it clears the ad 500 ms later with limit set.
     */
    private static void showBanner(Activity activity) {
        if (nativeAd == null) return;
        setNextRefreshTime(getRefreshDelay());
		BannerAdManager.activity = activity;
        container.removeAllViews();
        resizeContainer(container);
        View adView = createAdView(activity, nativeAd, container);
        if (adView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(adView, params);
            adView.setTag("noclick");

            View closeView = container.findViewById(DimenIds.staticDimen);
            sizeView(activity, closeView);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearAdDelayed(500, true);
                }
            });
        }
    }
}
