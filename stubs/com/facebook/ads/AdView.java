// Stand-in for Facebook Audience Network's banner AdView: never fills.
package com.facebook.ads;

import android.content.Context;

public class AdView extends NoFillAd {

    public AdView(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(AdListener listener) {
        setListener(listener);
    }
}
