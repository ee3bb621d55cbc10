// Stand-in for Google Mobile Ads' AdListener: no ad is ever served here, so it is never called.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
