// Stand-in for AdMob's mediation adapter: the listener and rewarded ad it holds, under the names
// that AdListenerForwarder and BannerAdRefresher use.
package com.google.ads.mediation;

import android.os.Bundle;

import unnamed.RewardItem;

public abstract class AbstractAdViewAdapter {
    private RewardedListener rewardedListener;
    private RewardedAd rewardedAd;

    /** The mediation listener that rewarded video events are passed on to. */
    public interface RewardedListener {
        void onRewarded(AbstractAdViewAdapter adapter, RewardItem rewardItem);

        void onAdFailedToLoad(AbstractAdViewAdapter adapter, int errorCode);

        void onAdMetadataChanged(Bundle metadata);

        void onAdLoaded(AbstractAdViewAdapter adapter);

        void onAdOpened(AbstractAdViewAdapter adapter);

        void onVideoStarted(AbstractAdViewAdapter adapter);

        void onAdClosed(AbstractAdViewAdapter adapter);

        void onAdLeftApplication(AbstractAdViewAdapter adapter);

        void onVideoCompleted(AbstractAdViewAdapter adapter);
    }

    /** The rewarded ad whose metadata is read. */
    public interface RewardedAd {
        Bundle getAdMetadata();
    }

    public static RewardedListener getRewardedListener(AbstractAdViewAdapter adapter) {
        return adapter.rewardedListener;
    }

    public static void setRewardedListener(AbstractAdViewAdapter adapter, RewardedListener rewardedListener) {
        adapter.rewardedListener = rewardedListener;
    }

    /**
     * Nothing here ever sets it, so this always returns null, unlike the real adapter's loaded ad.
     */
    public static RewardedAd getRewardedAd(AbstractAdViewAdapter adapter) {
        return adapter.rewardedAd;
    }
}
