// Stand-in for the Google Mobile Ads SDK (not served here; see README): ads load blank at once.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
