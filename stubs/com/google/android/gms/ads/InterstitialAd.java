// Stand-in for InterstitialAd of Google Mobile Ads (com.google.android.gms.ads): loadAd makes it
// loaded; show() of a loaded ad uses it up and, having no ad screen to show, closes it at once
// (AdListener.onAdClosed()). No ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // May be set again; InterstitialAd throws IllegalStateException then.
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
