// Stand-in for the Google Mobile Ads SDK (not served here; see README): ads load blank at once.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
