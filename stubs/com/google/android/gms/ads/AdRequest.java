// Stand-in for the Google Mobile Ads SDK class of this name, which no registry serves here.
// Not the real SDK: only the members this project calls.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
