// Stand-in for the Google Play Billing Library type of this name, which no registry serves here.
// Not the real library: only the members this project calls.
package com.android.billingclient.api;

public final class Purchase {
    private final String sku;
    private final String purchaseToken;

    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
