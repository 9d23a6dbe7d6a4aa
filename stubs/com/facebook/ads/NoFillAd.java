// Stand-in for Facebook Audience Network's ad loading, as a network with no ad to fill answers:
// every load ends in the listener's onError on the main thread, and nothing is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

abstract class NoFillAd implements Ad {
    private AdListener listener;

    /**
     * Both arguments are ignored; no ad is requested.
     */
    NoFillAd(Context context, String placementId) {
    }

    void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onError(NoFillAd.this, AdError.NO_FILL);
                }
            });
        }
    }
}
