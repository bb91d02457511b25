// Stand-in for the Google Play Billing Library type of this name, which no registry serves here.
// Not the real library: only the members this project calls.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
