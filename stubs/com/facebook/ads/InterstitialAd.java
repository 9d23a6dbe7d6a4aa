// Stand-in for Facebook Audience Network's InterstitialAd: never fills, so show() has nothing to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        setListener(listener);
    }

    public void show() {
    }
}
