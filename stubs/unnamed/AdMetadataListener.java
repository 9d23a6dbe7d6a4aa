// Stand-in for AdMob's ad metadata listener.
package unnamed;

public abstract class AdMetadataListener {
    public void onAdMetadataChanged() {
    }
}
