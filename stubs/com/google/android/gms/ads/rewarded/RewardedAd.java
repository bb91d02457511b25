// Stand-in for the Google Mobile Ads SDK rewarded ad, which no registry serves here.
// Not the real SDK: an ad is ready once loaded; showing it reports opened, reward earned,
// then closed. Callbacks are posted to the main looper, as the real SDK reports asynchronously.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    // Error code reported when show() is called before an ad has loaded.
    private static final int ERROR_NOT_READY = 1;

    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public String getType() {
            return "reward";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    };

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        loaded = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onRewardedAdLoaded);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!loaded) {
            main.post(() -> callback.onRewardedAdFailedToShow(ERROR_NOT_READY));
            return;
        }
        loaded = false;
        main.post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(REWARD);
            callback.onRewardedAdClosed();
        });
    }
}
