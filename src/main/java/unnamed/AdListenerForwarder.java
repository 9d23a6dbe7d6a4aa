package unnamed;

import com.google.ads.mediation.AbstractAdViewAdapter;

/**
 Forwards rewarded video ad events to the adapter's mediation listener.
 */
public final class AdListenerForwarder implements RewardedVideoAdListener {
 private final AbstractAdViewAdapter adapter;

 public AdListenerForwarder(AbstractAdViewAdapter adapter) {
  this.adapter = adapter;
 }

 @Override
 public final void onRewardedVideoAdLoaded() {
  // Each callback passes the adapter itself to the matching listener method.
  AbstractAdViewAdapter.getRewardedListener(adapter).onAdLoaded(adapter);
 }

 @Override
 public final void onRewardedVideoAdOpened() {
  AbstractAdViewAdapter.getRewardedListener(adapter).onAdOpened(adapter);
 }

 @Override
 public final void onRewardedVideoStarted() {
  AbstractAdViewAdapter.getRewardedListener(adapter).onVideoStarted(adapter);
 }

 @Override
 public final void onRewardedVideoAdClosed() {
  // Forwards the event first, then clears the adapter field through setRewardedListener(adapter,
  // null). After this, further callbacks that use the listener would get null.
  AbstractAdViewAdapter.getRewardedListener(adapter).onAdClosed(adapter);
  AbstractAdViewAdapter.setRewardedListener(adapter, null);
 }

 @Override
 public final void onRewarded(RewardItem rewardItem) {
  AbstractAdViewAdapter.getRewardedListener(adapter).onRewarded(adapter, rewardItem);
 }

 @Override
 public final void onRewardedVideoAdLeftApplication() {
  AbstractAdViewAdapter.getRewardedListener(adapter).onAdLeftApplication(adapter);
 }

  @Override
  public final void onRewardedVideoAdFailedToLoad(int errorCode) {
    // The load error code is passed on unchanged.
    AbstractAdViewAdapter.getRewardedListener(adapter).onAdFailedToLoad(adapter, errorCode);
  }

  @Override
  public final void onRewardedVideoCompleted() {
    AbstractAdViewAdapter.getRewardedListener(adapter).onVideoCompleted(adapter);
  }
}
