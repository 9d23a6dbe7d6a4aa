// Stand-in for AdMob's rewarded video listener, under the names its one implementer uses.
package unnamed;

public interface RewardedVideoAdListener {
    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
