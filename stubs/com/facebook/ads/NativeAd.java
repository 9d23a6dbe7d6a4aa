// Stand-in for Facebook Audience Network's NativeAd: never fills.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NoFillAd {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(AdListener listener) {
        setListener(listener);
    }
}
