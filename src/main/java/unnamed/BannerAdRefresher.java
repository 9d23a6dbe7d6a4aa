/*
 * Relays metadata changes from the adapter's rewarded ad to the adapter's rewarded listener. It
 * reads both through static accessors on AbstractAdViewAdapter each time the event fires.
 */
package unnamed;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;

/**
 Passes updated ad metadata on to the adapter's mediation listener.
 */

public final class BannerAdRefresher extends AdMetadataListener {

 private final AbstractAdViewAdapter adapter;

 public BannerAdRefresher(AbstractAdViewAdapter adapter) {
  this.adapter = adapter;
 }

 @Override
 public final void onAdMetadataChanged() {
  // Both objects must be present. If either one is null, for example after the listener has been
  // cleared, the event is dropped.
  if(AbstractAdViewAdapter.getRewardedAd(adapter) != null &&
          AbstractAdViewAdapter.getRewardedListener(adapter) != null) {
   Bundle extras = AbstractAdViewAdapter.getRewardedAd(adapter).getAdMetadata();
   AbstractAdViewAdapter.getRewardedListener(adapter).onAdMetadataChanged(extras);
  }
 }
}
