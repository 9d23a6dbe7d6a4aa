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
  // Forwards only when both adapter fields are non-null, so nothing is sent before setup or after
  // they are cleared.
  if(AbstractAdViewAdapter.b(adapter) != null &&
          AbstractAdViewAdapter.a(adapter) != null) {
   Bundle extras = AbstractAdViewAdapter.b(adapter).c();
   AbstractAdViewAdapter.a(adapter).a(extras);
  }
 }
}
