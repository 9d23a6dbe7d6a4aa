// Stand-in for AdMob's interstitial ad, as a network with no ad to fill answers: every load ends in
// onAdFailedToLoad on the main thread, isLoaded stays false and show does nothing.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdMobInterstitial {
    /** AdMob's error code for a request that was answered with no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    private InterstitialListener listener;

    public AdMobInterstitial(Context context) {
    }

    /**
     * The id is ignored here; AdMob loads ads for it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final InterstitialListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            });
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
