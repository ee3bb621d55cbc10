// Stand-in for Google Mobile Ads' InterstitialAd: no ad is ever served here, so isLoaded() is
// always false and the callers take their no-ad branch.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Unlike the real class, requests no ad.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
