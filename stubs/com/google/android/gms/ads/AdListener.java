// Stand-in for AdListener of Google Mobile Ads (com.google.android.gms.ads): onAdClosed() is called
// when an interstitial ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
