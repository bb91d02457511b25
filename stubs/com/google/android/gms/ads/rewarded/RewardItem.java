// Stand-in for the Google Mobile Ads SDK type of this name, which no registry serves here.
// Not the real SDK: only the members this project calls.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
