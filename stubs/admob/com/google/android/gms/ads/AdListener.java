// Stand-in for the Google Mobile Ads SDK (not served here; see README): ads load blank at once.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
