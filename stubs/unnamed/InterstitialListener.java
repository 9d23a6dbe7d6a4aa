// Stand-in for the AdMob interstitial's listener: every callback does nothing unless overridden.
package unnamed;

public class InterstitialListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
