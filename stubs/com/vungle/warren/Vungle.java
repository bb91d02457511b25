// Stand-in for the Vungle SDK, which no registry serves here. Not the real SDK.
// Init succeeds, but with no ad server behind it no ad is ever cached, so canPlayAd is
// false and playAd reports an error. Callbacks are posted to the main looper.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Vungle {
    private Vungle() {
    }

    public static void init(String appId, Context context, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public static boolean canPlayAd(String placementId) {
        return false;
    }

    public static void playAd(String placementId, Object config, PlayAdCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(placementId,
                new IllegalStateException("No ad cached for placement " + placementId)));
    }
}
