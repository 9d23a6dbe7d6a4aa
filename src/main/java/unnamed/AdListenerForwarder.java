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
 public final void a() {
  // Each callback passes the adapter itself to the matching listener method.
  AbstractAdViewAdapter.a(adapter).b(adapter);
 }

 @Override
 public final void b() {
  AbstractAdViewAdapter.a(adapter).c(adapter);
 }

 @Override
 public final void c() {
  AbstractAdViewAdapter.a(adapter).d(adapter);
 }

 @Override
 public final void d() {
  // Forwards the event first, then clears the adapter field through a(adapter, null). After this,
  // further callbacks that use the listener would get null.
  AbstractAdViewAdapter.a(adapter).e(adapter);
  AbstractAdViewAdapter.a(adapter, null);
 }

 @Override
 public final void onRewarded(RewardItem rewardItem) {
  AbstractAdViewAdapter.a(adapter).a(adapter, rewardItem);
 }

 @Override
 public final void e() {
  AbstractAdViewAdapter.a(adapter).f(adapter);
 }

  @Override
  public final void onRewardedVideoAdFailedToLoad(int i) {
    // The load error code is passed on unchanged.
    AbstractAdViewAdapter.a(adapter).a(adapter, i);
  }

  @Override
  public final void f() {
    AbstractAdViewAdapter.a(adapter).g(adapter);
  }
}
