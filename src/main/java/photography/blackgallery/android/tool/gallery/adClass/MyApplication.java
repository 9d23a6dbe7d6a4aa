/*
 * Starts ad loads for screens. Each public method builds a new ad object on every call, using the
 * unit id read from LauncherActivity's static ad config. It attaches a listener made by
 * hideOnError and then calls loadAd. The show methods only forward to the matching load method.
 */
package photography.blackgallery.android.tool.gallery.adClass;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;

import unnamed.GalleryApplication;

/**
 * The application, with the native and banner ads that screens put into their ad containers. A
 * container is hidden when its ad fails to load.
 */
public class MyApplication extends GalleryApplication {

    public static void loadNativeAd(Activity activity, FrameLayout container) {
        // The config is read on every call, so an id delivered after startup is used by the next
        // load.
        NativeAd nativeAd = new NativeAd(activity, LauncherActivity.adConfig.getFbInter());
        nativeAd.setAdListener(hideOnError(container));
        nativeAd.loadAd();
    }

    public static void showFinishNativeAd(Activity activity, FrameLayout container) {
        loadNativeAd(activity, container);
    }

    public static void showNativeAd(Activity activity, FrameLayout container) {
        loadNativeAd(activity, container);
    }

    public static void loadBanner(Activity activity, FrameLayout container) {
        AdView adView = new AdView(activity, LauncherActivity.adConfig.getFbInter());
        adView.setAdListener(hideOnError(container));
        adView.loadAd();
    }

    public static void showBannerAd(Activity activity, FrameLayout container) {
        loadBanner(activity, container);
    }

    /**
     * Each container gets its own listener. Only an error changes the UI, and GONE means the
     * container takes up no layout space.
     */
    private static AdListener hideOnError(final FrameLayout container) {
        return new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
    }
}
