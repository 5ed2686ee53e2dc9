// Stand-in for the Audience Network SDK (an ad service, not served by the registries): only what
// the editor calls, and it never loads an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    /**
     * Both arguments are ignored here, unlike the SDK, which requests ads for this placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
