// Stand-in for AdMob's initialisation: there is no ad network to set up.
package unnamed;

import android.content.Context;

public class AdMobInitializer {
    public static void initialize(Context context, String appId) {
    }
}
