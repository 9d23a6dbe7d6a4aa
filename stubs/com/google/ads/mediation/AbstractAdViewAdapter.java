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
        void a(AbstractAdViewAdapter adapter, RewardItem rewardItem);

        void a(AbstractAdViewAdapter adapter, int errorCode);

        void a(Bundle metadata);

        void b(AbstractAdViewAdapter adapter);

        void c(AbstractAdViewAdapter adapter);

        void d(AbstractAdViewAdapter adapter);

        void e(AbstractAdViewAdapter adapter);

        void f(AbstractAdViewAdapter adapter);

        void g(AbstractAdViewAdapter adapter);
    }

    /** The rewarded ad whose metadata is read. */
    public interface RewardedAd {
        Bundle c();
    }

    public static RewardedListener a(AbstractAdViewAdapter adapter) {
        return adapter.rewardedListener;
    }

    public static void a(AbstractAdViewAdapter adapter, RewardedListener rewardedListener) {
        adapter.rewardedListener = rewardedListener;
    }

    public static RewardedAd b(AbstractAdViewAdapter adapter) {
        return adapter.rewardedAd;
    }
}
