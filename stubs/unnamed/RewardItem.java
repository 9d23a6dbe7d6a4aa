// Stand-in for AdMob's reward item of a rewarded video.
package unnamed;

public interface RewardItem {
}
