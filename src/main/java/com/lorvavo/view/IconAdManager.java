/*
 * Loads native ads through one HMS native ad loader per configured icon slot and shows the loaded
 * ad in a FrameLayout supplied by the caller, with a close control. show records the activity and
 * container, builds the loaders once through loadAds, picks one by weighted random choice and
 * requests an ad. The shared loadedListener stores the result and calls showAd to render it. All
 * state is static and shared, and HuaweiSdk.iconShowTime holds the next refresh time, or -1 after
 * a close or click.
 */
package com.lorvavo.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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

public class IconAdManager {
    /**
     * One loader is built per icon slot on the first load, and the list is then reused for every
     * later show.
     */
    private static ArrayList<NativeAdLoader> loaders;
    /**
     * The loader chosen by selectLoader and used by show for each request; it keeps its last value
     * when a later selection returns early.
     */
    private static NativeAdLoader loader;
    /**
     * Index in loaders of the chosen loader, or -1 before any choice.
     */
    private static int loaderIndex = -1;
    private static NativeAd nativeAd;
	private static Activity activity;
    private static FrameLayout container;
    /**
     * Consecutive failures, reset by a load or an impression; once it reaches 6, onAdFailed stops
     * deferring the refresh.
     */
    public static int failCount;

    /**
     * Stores an absolute time, so a 10000 ms delay at time T puts T+10000 in iconShowTime.
     */
    private static void setNextRefreshTime(long delay) {
        HuaweiSdk.iconShowTime = System.currentTimeMillis()+delay;
    }

    /**
     * With limit true, iconShowTime is set to -1 instead of a future time. Without limit, the next
     * refresh is pushed out by the normal delay.
     */
    private static void clearAd(boolean limit) {
        // Views are removed before the ad below is destroyed, so nothing on screen still shows it.
        if (container != null) container.removeAllViews();
        if (limit) {
            HuaweiSdk.iconShowTime = -1;
        }else {
            setNextRefreshTime(getRefreshDelay());
        }

        // Nulling the ad makes showAd return early until a new ad loads.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Delay in milliseconds used after a normal display or after a clear without limit.
     */
    private static long getRefreshDelay() {
        return GameSdkManager.getIconRefreshDelay();
    }

    /**
     * This returns true only when the SDK is enabled and at least one icon slot is configured.
     * loadAds relies on it, so iconSlots is never null there.
     */
    public static boolean isAvailable() {
        if (RemoteConfig.isEnabled()) {
            String[] names = GameSdkManager.getIconSlots();
            return (names != null && names.length > 0);
        }
        return false;
    }

    /**
     * This makes the view square, with a side of sideDp scaled by screen density. For example, 40
     * dp at density 2.75 gives 110 px. If there is no WindowManager, the metrics stay at their
     * defaults.
     */
    private static void sizeIconView(Activity activity, View iconView) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (wm != null) wm.getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        int sideDp = GameSdkManager.getCloseSize();
        layoutParams.height = layoutParams.width = (int) (sideDp * density);
        iconView.setLayoutParams(layoutParams);
    }

    /**
     * Shared by every icon loader, so an ad from any slot replaces the current one. The old ad is
     * destroyed before its reference is overwritten, and the new one is shown in the activity
     * stored by show.
     */
    static final NativeAd.NativeAdLoadedListener loadedListener = new NativeAd.NativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            AndroidHelper.logInfo("duckSDKImpl-IconAd", "iconAd loaded 0");
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = ad;
            failCount = 0;
            showAd(activity);
        }
    };

    /**
     * Each failure, up to 6 in a row, moves iconShowTime to 10 seconds from now; later failures
     * leave it unchanged until a load or impression resets the count.
     */
    static final AdListener adListener = new AdListener() {
        @Override
        public void onAdFailed(int reason) {
            AndroidHelper.logInfo("duckSDKImpl-IconAd", "iconAd display fail = "+reason);
            if (failCount >= 6) return;
            setNextRefreshTime(10_000);
            failCount++;
        }

        @Override
        public void onAdImpression() {
            AndroidHelper.logInfo("duckSDKImpl-IconAd", "iconAd display");
            failCount = 0;
        }

        @Override
        public void onAdClicked() {
            AndroidHelper.logInfo("duckSDKImpl-IconAd", "iconAd click");
            // A click clears the ad after the configured delay, and limit=true sets iconShowTime to
            // -1.
            clearAdDelayed(GameSdkManager.getClickClearDelay(), true);
        }

        @Override
        public void onAdClosed() {
            AndroidHelper.logInfo("duckSDKImpl-IconAd", "iconAd close");
        }
    };

    /**
     * Same type-code mapping as the banner path, but built through NativeViewFactory; codes not
     * listed fall back to the large-image layout.
     */
    private static View createIconView(Activity activity, NativeAd ad, ViewGroup parent) {
        int type = ad.getCreativeType();
        AndroidHelper.logInfo("duckSDKImpl-IconAd", "icon create type = "+type);
        if (type == 2
                || type == 102) {
            return NativeViewFactory.createLargeImageView(ad, parent);
        } else if (type == 3
                || type == 6) {
            return NativeViewFactory.createThreeImageView(ad, parent);
        } else if (type == 103
                || type == 106) {
            return NativeViewFactory.createVideoView(ad, parent);
        } else if (type == 11) {
            return NativeViewFactory.createVideoView(ad, parent);
        } else if (type == 7
                || type == 107) {
            return NativeViewFactory.createSmallImageView(ad, parent);
        } else if (type == 8
                || type == 108) {
            return NativeViewFactory.createAppInstallView(ad, parent);
        } else {
            return NativeViewFactory.createLargeImageView(ad, parent);
        }
    }

    /**
     * The refresh time is reset at display, so the next cycle counts from now. The container is
     * emptied first so it holds a single ad. The close control is then found by id within the new
     * view, made square from the close size, and set to clear the ad 500 ms after a tap.
     */
    private static void showAd(Activity activity) {
        if (nativeAd == null) return;
        setNextRefreshTime(getRefreshDelay());
		IconAdManager.activity = activity;
        container.removeAllViews();
        View adView = createIconView(activity, nativeAd, container);
        if (adView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(adView, params);
            adView.setTag("icon_noclick");

            View closeView = container.findViewById(DimenIds.transientDimen);
            sizeIconView(activity, closeView);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearAdDelayed(500, true);
                }
            });
        }
    }

    /**
     * Builds one loader per icon slot the first time only; a non-null list makes later calls
     * return at once. All loaders share one configuration with muted video start, multiple images
     * and the ad-choices icon at position 2. There is no channel-key loader here, so the loader is
     * chosen only by selectLoader.
     */
    public static void loadAds(Activity activity) {
        if (!isAvailable()) return;
        if (loaders != null) return;

        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true)
                .build();
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder().setChoicesPosition(2)
                .setRequestMultiImages(true).setVideoConfiguration(videoConfiguration).build();

        IconAdManager.activity = activity;
        loaders = new ArrayList<>();
        String[] iconSlots = GameSdkManager.getIconSlots();
        for (int i = 0;i < iconSlots.length;i++) {
            NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity, iconSlots[i]);
            builder.setNativeAdOptions(adConfiguration);
            builder.setNativeAdLoadedListener(loadedListener);
            builder.setAdListener(adListener);
            NativeAdLoader loader = builder.build();
            loaders.add(loader);
        }
    }

    /**
     * Posts through the main looper so clearAd changes views on the UI thread after the delay.
     */
    private static void clearAdDelayed(long millis, boolean limit) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAd(limit);
            }
        }, millis);
    }

    /**
     * Container and activity are set before the request because the load callback renders into
     * them. loadAds must run before selectLoader so the loader list exists when the choice is
     * made.
     */
    public static void show(Activity activity, FrameLayout wrapper) {
        if (!isAvailable()) return;
        IconAdManager.activity = activity;
        container = wrapper;
        IconAdManager.loadAds(activity);
        selectLoader();
        AdParam adParam = new AdParam.Builder().build();
        loader.loadAd(adParam);
    }

    private static int[] weights = null;

    // Picks a loader at random, weighted by the configured thresholds
    private static void selectLoader() {
        if (CacheCleaner.shouldSkip()) return;
        if (!isAvailable()) return;
        try {
            // The roll from 0 to 99 is compared with cumulative thresholds, and the first larger
            // one wins: with {50, 100}, a roll of 72 picks index 1. No match, or an index past the
            // loader count, selects the last loader, and an exception leaves the earlier choice
            // unchanged.
            int roll = new Random().nextInt(100);
            int winner = -1;
            int[] weights = GameSdkManager.getIconWeights();
            for (int i = 0;i < weights.length;i++) {
                if (roll < weights[i]) {
                    winner = i;
                    break;
                }
            }
            int loaderSize = loaders.size();
            if (loaderSize == 0) return;
            if (winner < 0 || winner >= loaderSize) winner = loaderSize-1;
            loader = loaders.get(winner);
            loaderIndex = winner;
        } catch (Exception ignored) {
        }
    }

}
